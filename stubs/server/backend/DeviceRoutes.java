/* Part of the backend stand-in (see BackendServer): the endpoints of the managing and sharing jobs (D1-D9),
 * and the device helpers that MonitorRoutes shares. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DeviceRoutes {
    static final String MISSING = "E_1000_0001";
    static final String NO_USER = "E_1000_0002";
    static final String NO_DEVICE = "E_1000_0005";
    static final String NOT_ALLOWED = "E_1000_0006";
    /** Tested by AddMachineInfoActivity: the device is already followed. */
    static final String ALREADY_FOLLOWED = "E_1000_0017";
    static final String OWN_DEVICE = "E_1000_0018";
    /** Tested by DeviceListActivity and AddMachineInfoActivity: a request for it is already waiting. */
    static final String ALREADY_ASKED = "E_1000_0020";
    static final String NO_MESSAGE = "E_1000_0021";
    static final String ALREADY_DEALT = "E_1000_0022";

    private DeviceRoutes() {
    }

    static void register(BackendServer s) {
        s.route("smartlive_device/v1/device_list", r -> deviceList(s, r));
        s.route("smartlive_device/v1/change_name", r -> changeName(s, r));
        s.route("smartlive_device/v1/visible", r -> visible(s, r));
        s.route("smartlive_device/v1/remove", r -> remove(s, r));
        s.route("smartlive_device/v1/my_followers", r -> myFollowers(s, r));
        s.route("smartlive_device/v1/follow", r -> follow(s, r));
        s.route("smartlive_device/v1/Apply_follow", r -> applyFollow(s, r));
        s.route("smartlive_message/v1/get_message", r -> getMessage(s, r));
        s.route("smartlive_message/v1/dealt_message", r -> dealtMessage(s, r));
        s.route("smartlive_message/v1/delete_message", r -> deleteMessage(s, r));
    }

    // ---------------------------------------------------------------- helpers shared with MonitorRoutes

    /** A string member, or null when absent or JSON null. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** The array member, created when missing. */
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (!e.isJsonNull() && e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    static boolean removeValue(JsonArray a, String v) {
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).isJsonNull() && a.get(i).getAsString().equals(v)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    static JsonObject user(BackendServer s, String uid) {
        return s.find("users", "user_id", uid);
    }

    /** A device by its id, else by MAC (any case), else by IMEI. */
    static JsonObject device(BackendServer s, String key) {
        if (blank(key)) {
            return null;
        }
        JsonObject d = s.find("devices", "device_id", key);
        if (d != null) {
            return d;
        }
        for (JsonElement e : s.array("devices")) {
            JsonObject o = e.getAsJsonObject();
            if (key.equalsIgnoreCase(str(o, "device_mac")) || key.equals(str(o, "device_imei"))) {
                return o;
            }
        }
        return null;
    }

    static boolean isOwner(JsonObject d, String uid) {
        return uid != null && uid.equals(str(d, "owner"));
    }

    static boolean isFollower(JsonObject d, String uid) {
        return uid != null && contains(arr(d, "followers"), uid);
    }

    /** The name this user sees: a follower's own alias, else the device's name. */
    static String nameFor(JsonObject d, String uid) {
        if (uid != null && d.has("aliases") && d.getAsJsonObject("aliases").has(uid)) {
            return d.getAsJsonObject("aliases").get(uid).getAsString();
        }
        return str(d, "name");
    }

    static int intOf(JsonObject d, String key, int dflt) {
        try {
            String v = str(d, key);
            return v == null ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The keys of DeviceBean (ManagerFragment, MonitorListActivity, the detail screens). */
    static JsonObject deviceJson(JsonObject d, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("device_id", str(d, "device_id"));
        o.addProperty("name", nameFor(d, uid));
        o.addProperty("model", str(d, "model"));
        o.addProperty("type", str(d, "type"));
        o.addProperty("device_mac", str(d, "device_mac"));
        o.addProperty("device_imei", str(d, "device_imei"));
        o.addProperty("device_status", str(d, "device_status") == null ? "running" : str(d, "device_status"));
        o.addProperty("visible", intOf(d, "visible", 1));
        o.addProperty("concern", arr(d, "followers").size());
        o.addProperty("user_id", str(d, "owner") == null ? "" : str(d, "owner"));
        return o;
    }

    static JsonObject userJson(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", str(u, "user_id"));
        o.addProperty("nickname", str(u, "nickname") == null ? "" : str(u, "nickname"));
        o.addProperty("icon", str(u, "icon") == null ? "" : str(u, "icon"));
        o.addProperty("icon_small", str(u, "icon_small") == null ? "" : str(u, "icon_small"));
        o.addProperty("mobile", str(u, "mobile") == null ? "" : str(u, "mobile"));
        return o;
    }

    /** Device ids sent as a JSON array (InviteActivity) or as one id / a comma list (the apply callers). */
    static List<String> ids(String raw) {
        List<String> out = new ArrayList<>();
        if (blank(raw)) {
            return out;
        }
        String t = raw.trim();
        if (t.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) {
                if (e.isJsonObject()) {
                    String id = str(e.getAsJsonObject(), "device_id");
                    if (id != null) {
                        out.add(id);
                    }
                } else if (!e.isJsonNull()) {
                    out.add(e.getAsString());
                }
            }
        } else {
            for (String p : t.split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- D1 manager list

    /** user_id -> "myself" (owned) and "concern" (followed), DeviceBean keys. */
    private static JsonObject deviceList(BackendServer s, BackendServer.Request r) {
        String uid = r.get("user_id");
        if (user(s, uid) == null) {
            return BackendServer.fail(NO_USER, "no such user");
        }
        JsonArray myself = new JsonArray();
        JsonArray concern = new JsonArray();
        for (JsonElement e : s.array("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (isOwner(d, uid)) {
                myself.add(deviceJson(d, uid));
            } else if (isFollower(d, uid)) {
                concern.add(deviceJson(d, uid));
            }
        }
        JsonObject o = BackendServer.ok();
        o.add("myself", myself);
        o.add("concern", concern);
        return o;
    }

    // ---------------------------------------------------------------- D2 rename

    /** user_id, device_id, name: the owner renames the device; a follower sets the name only he sees. */
    private static JsonObject changeName(BackendServer s, BackendServer.Request r) {
        String uid = r.get("user_id");
        String name = r.get("name");
        JsonObject d = device(s, r.get("device_id"));
        if (d == null) {
            return BackendServer.fail(NO_DEVICE, "no such device");
        }
        if (blank(name)) {
            return BackendServer.fail(MISSING, "the name is empty");
        }
        name = name.trim();
        if (isOwner(d, uid)) {
            d.addProperty("name", name);
        } else if (isFollower(d, uid)) {
            if (!d.has("aliases")) {
                d.add("aliases", new JsonObject());
            }
            d.getAsJsonObject("aliases").addProperty(uid, name);
        } else {
            return BackendServer.fail(NOT_ALLOWED, "not your device");
        }
        JsonObject o = BackendServer.ok();
        o.addProperty("name", name);
        return o;
    }

    // ---------------------------------------------------------------- D3 visibility in search

    /** user_id, device_id, visible (1 found by search, 0 hidden); owner only. */
    private static JsonObject visible(BackendServer s, BackendServer.Request r) {
        JsonObject d = device(s, r.get("device_id"));
        if (d == null) {
            return BackendServer.fail(NO_DEVICE, "no such device");
        }
        if (!isOwner(d, r.get("user_id"))) {
            return BackendServer.fail(NOT_ALLOWED, "not your device");
        }
        String v = r.get("visible");
        if (!"0".equals(v) && !"1".equals(v)) {
            return BackendServer.fail(MISSING, "visible must be 0 or 1");
        }
        d.addProperty("visible", Integer.parseInt(v));
        JsonObject o = BackendServer.ok();
        o.addProperty("visible", Integer.parseInt(v));
        return o;
    }

    // ---------------------------------------------------------------- D4 remove / unfollow

    /**
     * user_id, device_id. The owner's device leaves him: it is unbound (no owner, no followers, its own
     * name again) and leaves the monitor lists of all who lose it. A follower stops following it.
     */
    private static JsonObject remove(BackendServer s, BackendServer.Request r) {
        String uid = r.get("user_id");
        JsonObject d = device(s, r.get("device_id"));
        if (d == null) {
            return BackendServer.fail(NO_DEVICE, "no such device");
        }
        String id = str(d, "device_id");
        if (isOwner(d, uid)) {
            d.add("owner", JsonNull.INSTANCE);
            d.add("followers", new JsonArray());
            d.remove("aliases");
            d.addProperty("name", str(d, "model"));
            d.addProperty("visible", 1);
            for (JsonElement e : s.array("users")) {
                removeValue(arr(e.getAsJsonObject(), "monitors"), id);
            }
        } else if (isFollower(d, uid)) {
            removeValue(arr(d, "followers"), uid);
            if (d.has("aliases")) {
                d.getAsJsonObject("aliases").remove(uid);
            }
            JsonObject u = user(s, uid);
            if (u != null) {
                removeValue(arr(u, "monitors"), id);
            }
        } else {
            return BackendServer.fail(NOT_ALLOWED, "neither your device nor followed");
        }
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- D8 followers

    /** user_id -> "followers": one entry per user following any of his devices: {user{...}, devices[{device_id,name}]}. */
    private static JsonObject myFollowers(BackendServer s, BackendServer.Request r) {
        String uid = r.get("user_id");
        if (user(s, uid) == null) {
            return BackendServer.fail(NO_USER, "no such user");
        }
        Map<String, JsonObject> byUser = new LinkedHashMap<>();
        for (JsonElement e : s.array("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (!isOwner(d, uid)) {
                continue;
            }
            for (JsonElement f : arr(d, "followers")) {
                JsonObject fu = user(s, f.getAsString());
                if (fu == null) {
                    continue;
                }
                JsonObject entry = byUser.get(f.getAsString());
                if (entry == null) {
                    entry = new JsonObject();
                    entry.add("user", userJson(fu));
                    entry.add("devices", new JsonArray());
                    byUser.put(f.getAsString(), entry);
                }
                JsonObject dev = new JsonObject();
                dev.addProperty("device_id", str(d, "device_id"));
                dev.addProperty("name", str(d, "name"));
                entry.getAsJsonArray("devices").add(dev);
            }
        }
        JsonArray followers = new JsonArray();
        byUser.values().forEach(followers::add);
        JsonObject o = BackendServer.ok();
        o.add("followers", followers);
        return o;
    }

    // ---------------------------------------------------------------- D7 invite, N6 apply

    private static JsonObject newMessage(BackendServer s, String type, String from, String to, List<String> devices,
                                         String time) {
        JsonObject m = new JsonObject();
        m.addProperty("message_id", s.nextId("message"));
        m.addProperty("msg_type", type);
        m.addProperty("from", from);
        m.addProperty("to", to);
        JsonArray ds = new JsonArray();
        devices.forEach(ds::add);
        m.add("devices", ds);
        m.addProperty("status", 0);
        m.addProperty("created_time", System.currentTimeMillis() / 1000);
        if (time != null) {
            m.addProperty("time", time);
        }
        s.array("messages").add(m);
        return m;
    }

    /** The digits of a phone number as typed or picked from contacts, without a leading 86 / 0086. */
    private static String phoneDigits(String v) {
        String d = v == null ? "" : v.replaceAll("[^0-9]", "");
        if (d.startsWith("0086")) {
            d = d.substring(4);
        } else if (d.startsWith("86") && d.length() == 13) {
            d = d.substring(2);
        }
        return d;
    }

    /**
     * user_id (inviter), msg_type "invited", passive_id (the invitee's phone number), time, devices (JSON
     * array of device ids): an invitation to the invitee for the listed devices the inviter owns.
     */
    private static JsonObject follow(BackendServer s, BackendServer.Request r) {
        String uid = r.get("user_id");
        if (user(s, uid) == null) {
            return BackendServer.fail(NO_USER, "no such user");
        }
        String phone = phoneDigits(r.get("passive_id"));
        if (phone.isEmpty()) {
            return BackendServer.fail(MISSING, "no mobile number");
        }
        JsonObject invitee = null;
        for (JsonElement e : s.array("users")) {
            if (phone.equals(phoneDigits(str(e.getAsJsonObject(), "mobile")))) {
                invitee = e.getAsJsonObject();
                break;
            }
        }
        if (invitee == null) {
            return BackendServer.fail(NO_USER, "no user with this mobile number");
        }
        String to = str(invitee, "user_id");
        if (to.equals(uid)) {
            return BackendServer.fail(NOT_ALLOWED, "cannot invite yourself");
        }
        List<String> devices = new ArrayList<>();
        boolean followed = false;
        for (String id : ids(r.get("devices"))) {
            JsonObject d = device(s, id);
            if (d == null || !isOwner(d, uid)) {
                continue;
            }
            if (isFollower(d, to)) {
                followed = true;
            } else if (!devices.contains(str(d, "device_id"))) {
                devices.add(str(d, "device_id"));
            }
        }
        if (devices.isEmpty()) {
            return followed ? BackendServer.fail(ALREADY_FOLLOWED, "already followed")
                    : BackendServer.fail(MISSING, "no device of yours chosen");
        }
        JsonObject m = newMessage(s, "invited", uid, to, devices, r.get("time"));
        JsonObject o = BackendServer.ok();
        o.addProperty("message_id", str(m, "message_id"));
        return o;
    }

    /**
     * user_id (who asks), passive_id (the owner), devices (a device id, or several), time, msg_type
     * "applyfor": a request message ("apply") to the owner. Already following: E_1000_0017; a request
     * for it still waiting: E_1000_0020.
     */
    private static JsonObject applyFollow(BackendServer s, BackendServer.Request r) {
        String uid = r.get("user_id");
        if (user(s, uid) == null) {
            return BackendServer.fail(NO_USER, "no such user");
        }
        List<String> asked = ids(r.get("devices"));
        if (asked.isEmpty()) {
            return BackendServer.fail(MISSING, "no device");
        }
        String owner = null;
        List<String> devices = new ArrayList<>();
        for (String id : asked) {
            JsonObject d = device(s, id);
            if (d == null || str(d, "owner") == null) {
                return BackendServer.fail(NO_DEVICE, "no such device or it has no owner");
            }
            if (isOwner(d, uid)) {
                return BackendServer.fail(OWN_DEVICE, "this is your own device");
            }
            if (isFollower(d, uid)) {
                return BackendServer.fail(ALREADY_FOLLOWED, "already followed");
            }
            if (owner != null && !owner.equals(str(d, "owner"))) {
                return BackendServer.fail(NOT_ALLOWED, "devices of different owners");
            }
            owner = str(d, "owner");
            devices.add(str(d, "device_id"));
        }
        for (JsonElement e : s.array("messages")) {
            JsonObject m = e.getAsJsonObject();
            if ("apply".equals(str(m, "msg_type")) && uid.equals(str(m, "from")) && intOf(m, "status", 0) == 0) {
                for (JsonElement id : arr(m, "devices")) {
                    if (devices.contains(id.getAsString())) {
                        return BackendServer.fail(ALREADY_ASKED, "request already sent");
                    }
                }
            }
        }
        JsonObject m = newMessage(s, "apply", uid, owner, devices, r.get("time"));
        JsonObject o = BackendServer.ok();
        o.addProperty("message_id", str(m, "message_id"));
        return o;
    }

    // ---------------------------------------------------------------- D9 messages

    private static JsonObject messageJson(BackendServer s, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("message_id", str(m, "message_id"));
        o.addProperty("msg_type", str(m, "msg_type"));
        JsonObject from = user(s, str(m, "from"));
        JsonObject fu = new JsonObject();
        fu.addProperty("user_id", str(m, "from"));
        fu.addProperty("nickname", from == null || str(from, "nickname") == null ? "" : str(from, "nickname"));
        fu.addProperty("icon", from == null || str(from, "icon") == null ? "" : str(from, "icon"));
        o.add("from_user", fu);
        JsonArray ds = new JsonArray();
        StringBuilder names = new StringBuilder();
        for (JsonElement id : arr(m, "devices")) {
            JsonObject d = device(s, id.getAsString());
            JsonObject dj = new JsonObject();
            dj.addProperty("device_id", id.getAsString());
            dj.addProperty("name", d == null ? "" : str(d, "name"));
            ds.add(dj);
            names.append(names.length() > 0 ? ", " : "").append(dj.get("name").getAsString());
        }
        o.add("devices", ds);
        // The same, flat, as MessageActivity shows them.
        o.addProperty("nickname", fu.get("nickname").getAsString());
        o.addProperty("device_name", names.toString());
        o.addProperty("status", intOf(m, "status", 0));
        o.add("created_time", new JsonPrimitive(m.get("created_time").getAsLong()));
        return o;
    }

    /** user_id -> "messages" sent to him, newest first. */
    private static JsonObject getMessage(BackendServer s, BackendServer.Request r) {
        String uid = r.get("user_id");
        if (user(s, uid) == null) {
            return BackendServer.fail(NO_USER, "no such user");
        }
        JsonArray out = new JsonArray();
        JsonArray all = s.array("messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (uid.equals(str(m, "to"))) {
                out.add(messageJson(s, m));
            }
        }
        JsonObject o = BackendServer.ok();
        o.add("messages", out);
        return o;
    }

    private static JsonObject message(BackendServer s, String id) {
        return s.find("messages", "message_id", id);
    }

    /**
     * message_id, status (1 accept, 2 refuse), user_id. Accepting makes the follower follow the listed
     * devices (the sender of an "apply", the receiver of an "invited") that the granting user still owns,
     * and marks the message accepted (1); refusing marks it refused (2). Both stay until deleted.
     */
    private static JsonObject dealtMessage(BackendServer s, BackendServer.Request r) {
        JsonObject m = message(s, r.get("message_id"));
        if (m == null) {
            return BackendServer.fail(NO_MESSAGE, "no such message");
        }
        String uid = r.get("user_id");
        if (uid != null && !uid.equals(str(m, "to"))) {
            return BackendServer.fail(NOT_ALLOWED, "not your message");
        }
        String status = r.get("status");
        if (!"1".equals(status) && !"2".equals(status)) {
            return BackendServer.fail(MISSING, "accept (1) or refuse (2)?");
        }
        boolean accept = "1".equals(status);
        if (intOf(m, "status", 0) != 0) {
            return BackendServer.fail(ALREADY_DEALT, "already dealt with");
        }
        if (!accept) {
            m.addProperty("status", 2);
            return BackendServer.ok();
        }
        boolean apply = "apply".equals(str(m, "msg_type"));
        String follower = apply ? str(m, "from") : str(m, "to");
        String owner = apply ? str(m, "to") : str(m, "from");
        JsonArray followed = new JsonArray();
        for (JsonElement id : arr(m, "devices")) {
            JsonObject d = device(s, id.getAsString());
            if (d != null && isOwner(d, owner) && !isOwner(d, follower)) {
                if (!isFollower(d, follower)) {
                    arr(d, "followers").add(follower);
                }
                followed.add(id.getAsString());
            }
        }
        m.addProperty("status", 1);
        JsonObject o = BackendServer.ok();
        o.add("devices", followed);
        return o;
    }

    /** message_id (user_id): the receiver or the sender deletes the message. */
    private static JsonObject deleteMessage(BackendServer s, BackendServer.Request r) {
        JsonObject m = message(s, r.get("message_id"));
        if (m == null) {
            return BackendServer.fail(NO_MESSAGE, "no such message");
        }
        String uid = r.get("user_id");
        if (uid != null && !uid.equals(str(m, "to")) && !uid.equals(str(m, "from"))) {
            return BackendServer.fail(NOT_ALLOWED, "not your message");
        }
        s.array("messages").remove(m);
        return BackendServer.ok();
    }
}
