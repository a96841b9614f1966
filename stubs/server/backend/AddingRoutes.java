/* Part of the backend stand-in (see BackendServer): the endpoints of the adding-device jobs (N1-N8). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class AddingRoutes {
    static final String E_NO_USER = "E_1000_0001";
    static final String E_NO_DEVICE = "E_1000_0002";
    static final String E_BOUND = "E_1000_0004";

    private AddingRoutes() {
    }

    static void register(BackendServer s) {
        // Not an app endpoint: the MXChip FTC stand-in, playing the device, reports that it joined
        // the Wi-Fi with the key the app gave it ("cem" + key; the app polls with the key alone).
        s.route("device_stub/joined", r -> {
            JsonObject d = findDevice(s, r.get("mac"));
            String key = r.get("key");
            if (d == null) {
                return BackendServer.fail(E_NO_DEVICE, "no such device");
            }
            if (key == null || key.isEmpty()) {
                return BackendServer.fail("E_1000_0003", "no key");
            }
            if (key.startsWith("cem")) {
                key = key.substring(3);
            }
            JsonObject joined = s.state.has("joined") ? s.state.getAsJsonObject("joined") : new JsonObject();
            s.state.add("joined", joined);
            joined.addProperty(key, d.get("device_id").getAsString());
            return BackendServer.ok();
        });

        // Polled by AddMachineActivity (ssid, key): "device" [one device] once a device joined with that key.
        s.route("smartlive_device/v1/search_configuring_device", r -> {
            JsonObject out = BackendServer.ok();
            String key = r.get("key");
            JsonObject joined = s.state.has("joined") ? s.state.getAsJsonObject("joined") : null;
            if (key != null && joined != null && joined.has(key)) {
                JsonObject d = s.find("devices", "device_id", joined.get(key).getAsString());
                if (d != null) {
                    JsonArray list = new JsonArray();
                    list.add(deviceJson(s, d));
                    out.add("device", list);
                }
            }
            return out;
        });

        // device = MAC (EspTouch), or a code (QR / typed): MAC, IMEI or device id. Flat device fields.
        s.route("smartlive_device/v1/device_info", r -> {
            JsonObject d = findDevice(s, r.get("device"));
            if (d == null) {
                return BackendServer.fail(E_NO_DEVICE, "no such device");
            }
            return merge(BackendServer.ok(), deviceJson(s, d));
        });

        // By device_imei (digits) or by name; hidden devices are left out; empty result leaves out device_list.
        s.route("smartlive_device/v1/fuzzy_search", r -> {
            String imei = r.get("device_imei");
            String name = r.get("name");
            JsonArray exact = new JsonArray();
            JsonArray partial = new JsonArray();
            for (JsonElement e : s.array("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (d.has("visible") && d.get("visible").getAsInt() == 0) {
                    continue;
                }
                String value;
                String wanted;
                if (imei != null && !imei.isEmpty()) {
                    value = str(d, "device_imei");
                    wanted = imei;
                } else if (name != null && !name.trim().isEmpty()) {
                    value = str(d, "name").toLowerCase(Locale.ROOT);
                    wanted = name.trim().toLowerCase(Locale.ROOT);
                } else {
                    break;
                }
                if (value.equals(wanted)) {
                    exact.add(deviceJson(s, d));
                } else if (value.contains(wanted)) {
                    partial.add(deviceJson(s, d));
                }
            }
            exact.addAll(partial);
            JsonObject out = BackendServer.ok();
            if (exact.size() > 0) {
                out.add("device_list", exact);
            }
            return out;
        });

        // Adding a found device by id (AddMachineInfoActivity: user_id, device_id, visible, name).
        s.route("smartlive_device/v1/measure", r -> {
            JsonObject d = s.find("devices", "device_id", r.get("device_id"));
            JsonObject out = bind(s, r.get("user_id"), d);
            if (out != null) {
                return out;
            }
            if (r.get("visible") != null && r.get("visible").matches("[01]")) {
                d.addProperty("visible", Integer.parseInt(r.get("visible")));
            }
            if (r.get("name") != null && !r.get("name").trim().isEmpty()) {
                d.addProperty("name", r.get("name").trim());
            }
            return merge(BackendServer.ok(), deviceJson(s, d));
        });

        // Binding by MAC or code (user_id, device; optional utcoffset, timezone, place_lon, place_lat).
        s.route("smartlive_device/v1/binding_device", r -> {
            JsonObject d = findDevice(s, r.get("device"));
            JsonObject out = bind(s, r.get("user_id"), d);
            if (out != null) {
                return out;
            }
            for (String k : new String[]{"utcoffset", "timezone", "place_lon", "place_lat"}) {
                if (r.get(k) != null) {
                    d.addProperty(k, r.get(k));
                }
            }
            return merge(BackendServer.ok(), deviceJson(s, d));
        });
    }

    /** Makes the device the user's; answers the failure reply, or null when bound. */
    private static JsonObject bind(BackendServer s, String userId, JsonObject d) {
        if (s.find("users", "user_id", userId) == null) {
            return BackendServer.fail(E_NO_USER, "no such user");
        }
        if (d == null) {
            return BackendServer.fail(E_NO_DEVICE, "no such device");
        }
        if (d.has("owner") && !d.get("owner").isJsonNull()) {
            return BackendServer.fail(E_BOUND, "device already bound");
        }
        d.addProperty("owner", userId);
        return null;
    }

    /** The device whose MAC (any case, with or without separators), IMEI or id is the code. */
    static JsonObject findDevice(BackendServer s, String code) {
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        String c = code.trim();
        String mac = macKey(c);
        for (JsonElement e : s.array("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (c.equals(str(d, "device_id")) || c.equals(str(d, "device_imei"))
                    || (mac.length() == 12 && mac.equals(macKey(str(d, "device_mac"))))) {
                return d;
            }
        }
        return null;
    }

    private static String macKey(String mac) {
        return mac.replaceAll("[:\\-\\s]", "").toUpperCase(Locale.ROOT);
    }

    /** A device as the adding screens read it; "user" (the owner) only for a bound device. */
    static JsonObject deviceJson(BackendServer s, JsonObject d) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"device_id", "name", "model", "type", "device_mac", "device_imei"}) {
            o.addProperty(k, str(d, k));
        }
        o.addProperty("visible", d.has("visible") ? d.get("visible").getAsInt() : 1);
        o.addProperty("status", str(d, "device_status"));
        o.addProperty("device_status", str(d, "device_status"));
        if (d.has("owner") && !d.get("owner").isJsonNull()) {
            JsonObject u = s.find("users", "user_id", d.get("owner").getAsString());
            if (u != null) {
                JsonObject user = new JsonObject();
                for (String k : new String[]{"user_id", "nickname", "icon", "icon_small"}) {
                    user.addProperty(k, str(u, k));
                }
                o.add("user", user);
            }
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (java.util.Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
        return into;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
