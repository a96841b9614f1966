/* Part of the backend stand-in (see BackendServer): the endpoints of adding devices. */
package backend;

import static backend.BackendServer.str;
import static backend.BackendServer.text;
import static backend.DeviceRoutes.knownDevice;
import static backend.DeviceRoutes.user;
import static backend.DeviceRoutes.userJson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class AddingRoutes {
    static final String E_BOUND = "E_1000_0004";

    private AddingRoutes() {
    }

    static void register(BackendServer s) {
        // Not an app endpoint: the MXChip FTC stand-in, playing the device, reports that it joined
        // the Wi-Fi with the key the app gave it ("cem" + key; the app polls with the key alone).
        s.route("device_stub/joined", r -> {
            JsonObject d = knownDevice(s, r.get("mac"));
            String key = r.get("key");
            d.addProperty("joined_key", key.startsWith("cem") ? key.substring(3) : key);
            // a device that joins the network is online again
            if ("shutdown".equals(str(d, "device_status"))) {
                d.addProperty("device_status", "running");
            }
            return BackendServer.ok();
        });

        // Polled by AddMachineActivity (ssid, key): "device" [one device] once a device joined with that key.
        s.route("smartlive_device/v1/search_configuring_device", r -> {
            JsonObject out = BackendServer.ok();
            JsonObject d = s.find("devices", "joined_key", r.get("key"));
            if (d != null) {
                JsonArray list = new JsonArray();
                list.add(deviceJson(s, d));
                out.add("device", list);
            }
            return out;
        });

        // device = MAC (EspTouch), or a code (QR / typed): MAC, IMEI or device id. Flat device fields.
        s.route("smartlive_device/v1/device_info", r -> deviceReply(s, knownDevice(s, r.get("device"))));

        // By device_imei (digits) or by name; hidden devices are left out; empty result leaves out device_list.
        s.route("smartlive_device/v1/fuzzy_search", r -> {
            String imei = r.get("device_imei");
            String wanted = imei != null ? imei : r.get("name").trim().toLowerCase(Locale.ROOT);
            JsonArray exact = new JsonArray();
            JsonArray partial = new JsonArray();
            for (JsonElement e : s.array("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("visible").getAsInt() == 0) {
                    continue;
                }
                String value = imei != null ? text(d, "device_imei") : text(d, "name").toLowerCase(Locale.ROOT);
                if (value.equals(wanted)) {
                    exact.add(deviceJson(s, d));
                } else if (value.contains(wanted)) {
                    partial.add(deviceJson(s, d));
                }
            }
            exact.addAll(partial);
            JsonObject out = BackendServer.ok();
            if (!exact.isEmpty()) {
                out.add("device_list", exact);
            }
            return out;
        });

        // Adding a found device by id (AddMachineInfoActivity: user_id, device_id, visible, name).
        s.route("smartlive_device/v1/measure", r -> {
            JsonObject d = bind(s, r, r.get("device_id"));
            d.addProperty("visible", Integer.parseInt(r.get("visible")));
            if (r.get("name") != null) {
                d.addProperty("name", r.get("name").trim());
            }
            return deviceReply(s, d);
        });

        // Binding by MAC or code (user_id, device; also utcoffset, timezone, place_lon, place_lat).
        s.route("smartlive_device/v1/binding_device", r -> deviceReply(s, bind(s, r, r.get("device"))));
    }

    /** Makes the device that the code names the user's (and answers it), or refuses the request. */
    private static JsonObject bind(BackendServer s, BackendServer.Request r, String code) {
        String userId = str(s.user(r), "user_id");
        JsonObject d = knownDevice(s, code);
        if (!d.get("owner").isJsonNull()) {
            throw new BackendServer.Refusal(BackendServer.fail(E_BOUND, "该设备已被绑定！"));
        }
        d.addProperty("owner", userId);
        return d;
    }

    /** A device as the adding screens read it: DeviceBean keys, status, and "user" (the owner) when bound. */
    private static JsonObject deviceJson(BackendServer s, JsonObject d) {
        JsonObject o = DeviceRoutes.deviceJson(d, null);
        o.add("status", d.get("device_status"));
        JsonObject owner = user(s, text(d, "owner"));
        if (owner != null) {
            o.add("user", userJson(owner));
        }
        return o;
    }

    /** The reply with the device's fields flat (device_info, measure, binding_device). */
    private static JsonObject deviceReply(BackendServer s, JsonObject d) {
        JsonObject o = BackendServer.ok();
        deviceJson(s, d).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }
}
