/* Part of the backend stand-in (see BackendServer): the endpoints of the managing and sharing devices,
 * and the device helpers that MonitorRoutes and AddingRoutes share. */
package backend;

import static backend.BackendServer.str;
import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringJoiner;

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

    // ---------------------------------------------------------------- helpers shared with MonitorRoutes, AddingRoutes

    /** The device that the code names (see device()); without one the request is refused. */
    static JsonObject knownDevice(BackendServer s, String code) {
        JsonObject d = device(s, code);
        if (d == null) {
            throw new BackendServer.Refusal(BackendServer.fail(NO_DEVICE, "该设备不存在！"));
        }
        return d;
    }

    static JsonObject user(BackendServer s, String uid) {
        return s.find("users", "user_id", uid);
    }

    /** A device by its id, its IMEI or its MAC (any case, with or without separators). */
    static JsonObject device(BackendServer s, String code) {
        if (code == null) {
            return null;
        }
        String c = code.trim();
        String mac = macKey(c);
        for (JsonElement e : s.array("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (c.equals(str(d, "device_id")) || c.equals(str(d, "device_imei"))
                    || mac.equals(macKey(str(d, "device_mac")))) {
                return d;
            }
        }
        return null;
    }

    private static String macKey(String mac) {
        return mac.replaceAll("[:\\-\\s]", "").toUpperCase(Locale.ROOT);
    }

    static boolean isOwner(JsonObject d, String uid) {
        return uid != null && uid.equals(str(d, "owner"));
    }

    static boolean isFollower(JsonObject d, String uid) {
        return uid != null && d.getAsJsonArray("followers").contains(new JsonPrimitive(uid));
    }

    /** The name this user sees: a follower's own alias, else the device's name. */
    static String nameFor(JsonObject d, String uid) {
        if (uid != null && d.has("aliases") && d.getAsJsonObject("aliases").has(uid)) {
            return d.getAsJsonObject("aliases").get(uid).getAsString();
        }
        return str(d, "name");
    }

    /** The keys of DeviceBean (ManagerFragment, MonitorListActivity, the detail screens). */
    static JsonObject deviceJson(JsonObject d, String uid) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"device_id", "model", "type", "device_mac", "device_imei", "device_status",
                "visible"}) {
            o.add(k, d.get(k));
        }
        o.addProperty("name", nameFor(d, uid));
        o.addProperty("concern", d.getAsJsonArray("followers").size());
        o.addProperty("user_id", text(d, "owner"));
        return o;
    }

    /** A user as the follower list and the adding screens show him. */
    static JsonObject userJson(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"user_id", "nickname", "icon", "icon_small"}) {
            o.addProperty(k, text(u, k));
        }
        o.add("gender", u.get("gender"));
        o.addProperty("city", text(u, "city"));
        return o;
    }

    // ---------------------------------------------------------------- manager list

    /** user_id -> "myself" (owned) and "concern" (followed), DeviceBean keys. */
    private static JsonObject deviceList(BackendServer s, BackendServer.Request r) {
        String uid = str(s.user(r), "user_id");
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

    // ---------------------------------------------------------------- rename

    /** user_id, device_id, name: the owner renames the device; a follower sets the name only he sees. */
    private static JsonObject changeName(BackendServer s, BackendServer.Request r) {
        String uid = r.get("user_id");
        String name = r.get("name").trim();
        JsonObject d = knownDevice(s, r.get("device_id"));
        if (isOwner(d, uid)) {
            d.addProperty("name", name);
        } else if (isFollower(d, uid)) {
            if (!d.has("aliases")) {
                d.add("aliases", new JsonObject());
            }
            d.getAsJsonObject("aliases").addProperty(uid, name);
        } else {
            return BackendServer.fail(NOT_ALLOWED, "不是您的设备！");
        }
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- visibility in search

    /** user_id, device_id, visible (1 found by search, 0 hidden); owner only. */
    private static JsonObject visible(BackendServer s, BackendServer.Request r) {
        JsonObject d = knownDevice(s, r.get("device_id"));
        if (!isOwner(d, r.get("user_id"))) {
            return BackendServer.fail(NOT_ALLOWED, "不是您的设备！");
        }
        d.addProperty("visible", Integer.parseInt(r.get("visible")));
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- remove / unfollow

    /**
     * user_id, device_id. The owner's device leaves him: it is unbound (no owner, no followers, its own
     * name again) and leaves the monitor lists of all who lose it. A follower stops following it.
     */
    private static JsonObject remove(BackendServer s, BackendServer.Request r) {
        String uid = r.get("user_id");
        JsonObject d = knownDevice(s, r.get("device_id"));
        JsonPrimitive id = new JsonPrimitive(str(d, "device_id"));
        if (isOwner(d, uid)) {
            d.add("owner", JsonNull.INSTANCE);
            d.add("followers", new JsonArray());
            d.remove("aliases");
            d.addProperty("name", str(d, "model"));
            d.addProperty("visible", 1);
            for (JsonElement e : s.array("users")) {
                e.getAsJsonObject().getAsJsonArray("monitors").remove(id);
            }
        } else if (isFollower(d, uid)) {
            d.getAsJsonArray("followers").remove(new JsonPrimitive(uid));
            if (d.has("aliases")) {
                d.getAsJsonObject("aliases").remove(uid);
            }
            user(s, uid).getAsJsonArray("monitors").remove(id);
        } else {
            return BackendServer.fail(NOT_ALLOWED, "该设备不是您的，也未被您关注！");
        }
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- followers

    /** user_id -> "followers": one entry {user{...}} per user following any of his devices. */
    private static JsonObject myFollowers(BackendServer s, BackendServer.Request r) {
        String uid = str(s.user(r), "user_id");
        Set<String> seen = new HashSet<>();
        JsonArray followers = new JsonArray();
        for (JsonElement e : s.array("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (!isOwner(d, uid)) {
                continue;
            }
            for (JsonElement f : d.getAsJsonArray("followers")) {
                if (seen.add(f.getAsString())) {
                    JsonObject entry = new JsonObject();
                    entry.add("user", userJson(user(s, f.getAsString())));
                    followers.add(entry);
                }
            }
        }
        JsonObject o = BackendServer.ok();
        o.add("followers", followers);
        return o;
    }

    // ---------------------------------------------------------------- invite, apply

    private static void newMessage(BackendServer s, String type, String from, String to, JsonArray devices) {
        JsonObject m = new JsonObject();
        m.addProperty("message_id", s.nextId("message"));
        m.addProperty("msg_type", type);
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.add("devices", devices);
        m.addProperty("status", 0);
        s.array("messages").add(m);
    }

    /** The digits of a phone number as typed or picked from contacts, without a leading 86 / 0086. */
    private static String phoneDigits(String v) {
        String d = v.replaceAll("[^0-9]", "");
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
        String uid = str(s.user(r), "user_id");
        String phone = phoneDigits(r.get("passive_id"));
        JsonObject invitee = null;
        for (JsonElement e : s.array("users")) {
            if (!phone.isEmpty() && phone.equals(phoneDigits(text(e.getAsJsonObject(), "mobile")))) {
                invitee = e.getAsJsonObject();
                break;
            }
        }
        if (invitee == null) {
            return BackendServer.fail(NO_USER, "该手机号未注册！");
        }
        String to = str(invitee, "user_id");
        if (to.equals(uid)) {
            return BackendServer.fail(NOT_ALLOWED, "不能邀请自己！");
        }
        JsonArray devices = new JsonArray();
        boolean followed = false;
        for (JsonElement id : JsonParser.parseString(r.get("devices")).getAsJsonArray()) {
            JsonObject d = device(s, id.getAsString());
            if (d == null || !isOwner(d, uid)) {
                continue;
            }
            if (isFollower(d, to)) {
                followed = true;
            } else if (!devices.contains(d.get("device_id"))) {
                devices.add(d.get("device_id"));
            }
        }
        if (devices.isEmpty()) {
            return followed ? BackendServer.fail(ALREADY_FOLLOWED, "已关注该设备！")
                    : BackendServer.fail(MISSING, "请选择您的设备！");
        }
        newMessage(s, "invited", uid, to, devices);
        return BackendServer.ok();
    }

    /**
     * user_id (who asks), passive_id (the owner), devices (the device id), time, msg_type "applyfor": a
     * request message ("apply") to the owner. Already following: E_1000_0017; a request for it still
     * waiting: E_1000_0020.
     */
    private static JsonObject applyFollow(BackendServer s, BackendServer.Request r) {
        String uid = str(s.user(r), "user_id");
        JsonObject d = device(s, r.get("devices"));
        if (d == null || str(d, "owner") == null) {
            return BackendServer.fail(NO_DEVICE, "该设备不存在或未被绑定！");
        }
        if (isOwner(d, uid)) {
            return BackendServer.fail(OWN_DEVICE, "这是您自己的设备！");
        }
        if (isFollower(d, uid)) {
            return BackendServer.fail(ALREADY_FOLLOWED, "已关注该设备！");
        }
        JsonArray devices = new JsonArray();
        devices.add(d.get("device_id"));
        for (JsonElement e : s.array("messages")) {
            JsonObject m = e.getAsJsonObject();
            if ("apply".equals(str(m, "msg_type")) && uid.equals(str(m, "from")) && m.get("status").getAsInt() == 0
                    && m.getAsJsonArray("devices").contains(d.get("device_id"))) {
                return BackendServer.fail(ALREADY_ASKED, "已申请过关注！");
            }
        }
        newMessage(s, "apply", uid, str(d, "owner"), devices);
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- messages

    /** user_id -> "messages" sent to him, newest first, with the sender's nickname and the device names. */
    private static JsonObject getMessage(BackendServer s, BackendServer.Request r) {
        String uid = str(s.user(r), "user_id");
        JsonArray out = new JsonArray();
        JsonArray all = s.array("messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (uid.equals(str(m, "to"))) {
                StringJoiner names = new StringJoiner(", ");
                for (JsonElement id : m.getAsJsonArray("devices")) {
                    names.add(str(device(s, id.getAsString()), "name"));
                }
                // As MessageActivity shows them.
                JsonObject shown = m.deepCopy();
                shown.addProperty("nickname", str(user(s, str(m, "from")), "nickname"));
                shown.addProperty("device_name", names.toString());
                out.add(shown);
            }
        }
        JsonObject o = BackendServer.ok();
        o.add("messages", out);
        return o;
    }

    /** The message that the request's message_id names; without one the request is refused. */
    private static JsonObject message(BackendServer s, BackendServer.Request r) {
        JsonObject m = s.find("messages", "message_id", r.get("message_id"));
        if (m == null) {
            throw new BackendServer.Refusal(BackendServer.fail(NO_MESSAGE, "该消息不存在！"));
        }
        return m;
    }

    /**
     * message_id, status (1 accept, 2 refuse), user_id. Accepting makes the follower follow the listed
     * devices (the sender of an "apply", the receiver of an "invited") that the granting user still owns,
     * and marks the message accepted (1); refusing marks it refused (2). Both stay until deleted.
     */
    private static JsonObject dealtMessage(BackendServer s, BackendServer.Request r) {
        JsonObject m = message(s, r);
        if (!r.get("user_id").equals(str(m, "to"))) {
            return BackendServer.fail(NOT_ALLOWED, "不是您的消息！");
        }
        if (m.get("status").getAsInt() != 0) {
            return BackendServer.fail(ALREADY_DEALT, "该消息已处理！");
        }
        boolean accept = "1".equals(r.get("status"));
        if (accept) {
            boolean apply = "apply".equals(str(m, "msg_type"));
            String follower = apply ? str(m, "from") : str(m, "to");
            String owner = apply ? str(m, "to") : str(m, "from");
            for (JsonElement id : m.getAsJsonArray("devices")) {
                JsonObject d = device(s, id.getAsString());
                if (isOwner(d, owner) && !isFollower(d, follower)) {
                    d.getAsJsonArray("followers").add(follower);
                }
            }
        }
        m.addProperty("status", accept ? 1 : 2);
        return BackendServer.ok();
    }

    /** message_id, user_id: the receiver or the sender deletes the message. */
    private static JsonObject deleteMessage(BackendServer s, BackendServer.Request r) {
        JsonObject m = message(s, r);
        String uid = r.get("user_id");
        if (!uid.equals(str(m, "to")) && !uid.equals(str(m, "from"))) {
            return BackendServer.fail(NOT_ALLOWED, "不是您的消息！");
        }
        s.array("messages").remove(m);
        return BackendServer.ok();
    }
}
