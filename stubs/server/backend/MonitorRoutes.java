/* Part of the backend stand-in (see BackendServer): the endpoints of monitoring, and the
 * remote-control listener that get_ctrl_server_info points the app at (the device's control server). */
package backend;

import static backend.BackendServer.str;
import static backend.DeviceRoutes.device;
import static backend.DeviceRoutes.deviceJson;
import static backend.DeviceRoutes.isFollower;
import static backend.DeviceRoutes.isOwner;
import static backend.DeviceRoutes.knownDevice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class MonitorRoutes {
    /** Records are one a minute. */
    private static final int STEP = 60;

    private MonitorRoutes() {
    }

    static void register(BackendServer s) {
        ControlListener control = new ControlListener(s);
        s.route("smartlive_device/v1/monitors", r -> monitors(s, r));
        s.route("smartlive_business/v1/trends", r -> trends(s, r));
        s.route("smartlive_device/v1/add_monitor", r -> addMonitor(s, r));
        s.route("smartlive_device/v1/removal_monitor", r -> removeMonitor(s, r));
        s.route("smartlive_device/v1/get_ctrl_server_info", control::info);
        s.route("smartlive_business/v1/history", r -> history(s, r));
        s.route("smartlive_business/v1/get_newest_time", r -> newestTime(s, r));
        s.route("smartlive_business/v1/history24s_data", r -> dayData(s, r));
    }

    /** Time of the newest record: the current minute, in seconds. */
    private static long newest() {
        long now = System.currentTimeMillis() / 1000;
        return now - now % STEP;
    }

    /**
     * A device with its latest readings flattened (MonitorBean keys): DeviceBean keys, status (1 online,
     * 0 when shut down), created_time (seconds), pm25, pm10, co2, tvoc, hcho, temperature, humidity,
     * battery and, for BYCEM-K01, noise, windspeed, co, lux, mbar. type is the device's type code for the
     * monitor list, and its model name in trends (MonitorFragment3.handleData compares it with "BYCEM-K01").
     */
    private static JsonObject live(JsonObject d, String uid, boolean modelAsType) {
        JsonObject o = deviceJson(d, uid);
        if (modelAsType) {
            o.addProperty("type", str(d, "model"));
        }
        o.addProperty("status", "shutdown".equals(o.get("device_status").getAsString()) ? 0 : 1);
        o.addProperty("created_time", newest());
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("readings").entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    // ---------------------------------------------------------------- monitor list, add and remove

    /** user_id -> "devices": the user's monitored devices, in the order he added them, with readings. */
    private static JsonObject monitors(BackendServer s, BackendServer.Request r) {
        JsonObject u = s.user(r);
        String uid = str(u, "user_id");
        JsonArray out = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("monitors")) {
            JsonObject d = s.find("devices", "device_id", id.getAsString());
            if (d != null) {
                out.add(live(d, uid, false));
            }
        }
        JsonObject o = BackendServer.ok();
        o.add("devices", out);
        return o;
    }

    /** user_id, device_id: monitors a device the user owns or follows. */
    private static JsonObject addMonitor(BackendServer s, BackendServer.Request r) {
        JsonObject u = s.user(r);
        String uid = str(u, "user_id");
        JsonObject d = knownDevice(s, r.get("device_id"));
        if (!isOwner(d, uid) && !isFollower(d, uid)) {
            return BackendServer.fail(DeviceRoutes.NOT_ALLOWED, "该设备不是您的，也未被您关注！");
        }
        JsonArray monitors = u.getAsJsonArray("monitors");
        if (!monitors.contains(d.get("device_id"))) {
            monitors.add(d.get("device_id"));
        }
        return BackendServer.ok();
    }

    /** user_id, device_id: stops monitoring it. */
    private static JsonObject removeMonitor(BackendServer s, BackendServer.Request r) {
        s.user(r).getAsJsonArray("monitors").remove(new JsonPrimitive(r.get("device_id")));
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- live loop

    /** user_id, device (JSON array of {device_id, type}) -> "data": the latest readings of those devices. */
    private static JsonObject trends(BackendServer s, BackendServer.Request r) {
        String uid = r.get("user_id");
        JsonArray data = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.get("device")).getAsJsonArray()) {
            JsonObject d = device(s, str(e.getAsJsonObject(), "device_id"));
            if (d != null) {
                data.add(live(d, uid, true));
            }
        }
        JsonObject o = BackendServer.ok();
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- history

    /**
     * The reading at time t: the device's reading moved by two slow waves whose phases come from the device
     * and the key, so every call gives the same record; kept to the reading's decimals, never negative
     * (but temperature).
     */
    private static String vary(String deviceId, String key, String base, long t) {
        BigDecimal b = new BigDecimal(base);
        double phase = ((deviceId + "/" + key).hashCode() & 0xffff) / 65536.0 * 2 * Math.PI;
        double wave = Math.sin(2 * Math.PI * t / 21600.0 + phase) * 0.7
                + Math.sin(2 * Math.PI * t / 2220.0 + 2 * phase) * 0.3;
        double v;
        if (key.equals("temperature")) {
            v = b.doubleValue() + 1.5 * wave;
        } else {
            double amplitude = key.equals("mbar") ? 0.005 : key.equals("humidity") ? 0.08 : 0.12;
            v = Math.max(0, b.doubleValue() * (1 + amplitude * wave));
        }
        return BigDecimal.valueOf(v).setScale(Math.max(0, b.scale()), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * One record: time (seconds) and every reading of the device but the battery, under the keys of
     * HistoryBean (pm25, pm10, co2, tvoc, hcho, temperature, humidity) and BYCemOtherBean (also co, noise,
     * illuminance, pressure, wind_speed).
     */
    private static JsonObject record(JsonObject d, long t) {
        JsonObject o = new JsonObject();
        o.addProperty("time", t);
        String id = str(d, "device_id");
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("readings").entrySet()) {
            String key = e.getKey();
            if (key.equals("battery")) {
                continue;
            }
            String name = key.equals("lux") ? "illuminance" : key.equals("mbar") ? "pressure"
                    : key.equals("windspeed") ? "wind_speed" : key;
            o.addProperty(name, vary(id, key, e.getValue().getAsString(), t));
        }
        return o;
    }

    /** The reply with "data": the records in [from, to) (seconds), one a minute, ascending, none after the newest. */
    private static JsonObject records(JsonObject d, long from, long to) {
        JsonArray data = new JsonArray();
        long end = Math.min(to, newest() + 1);
        for (long t = from + Math.floorMod(-from, STEP); t < end; t += STEP) {
            data.add(record(d, t));
        }
        JsonObject o = BackendServer.ok();
        o.add("data", data);
        return o;
    }

    /** user_id, device_id, begin_time (s), interval (s) -> "data": records in [begin, begin + interval). */
    private static JsonObject history(BackendServer s, BackendServer.Request r) {
        long begin = Long.parseLong(r.get("begin_time"));
        return records(knownDevice(s, r.get("device_id")), begin, begin + Long.parseLong(r.get("interval")));
    }

    /** device (MAC) -> "other": time of its newest record, seconds. */
    private static JsonObject newestTime(BackendServer s, BackendServer.Request r) {
        knownDevice(s, r.get("device"));
        JsonObject o = BackendServer.ok();
        o.addProperty("other", newest());
        return o;
    }

    /** device (MAC), start_time, end_time (s) -> "data": records from start to end, both included. */
    private static JsonObject dayData(BackendServer s, BackendServer.Request r) {
        return records(knownDevice(s, r.get("device")), Long.parseLong(r.get("start_time")),
                Long.parseLong(r.get("end_time")) + 1);
    }

    // ---------------------------------------------------------------- remote control

    /**
     * The device's control server: a TCP listener on 127.0.0.1, started on the first get_ctrl_server_info.
     * It reads the app's lines {"source":"app_client","service":"remote_control","content":{"cmd",
     * "device_id","token"}}, records the command, sets the device's device_status to it (running / pause)
     * and answers {"cmd":...} with the state the device is in.
     */
    static final class ControlListener {
        private final BackendServer s;
        private ServerSocket socket;

        ControlListener(BackendServer s) {
            this.s = s;
        }

        /** user_id, device_id -> IP, port of the listener. */
        JsonObject info(BackendServer.Request r) throws IOException {
            knownDevice(s, r.get("device_id"));
            JsonObject o = BackendServer.ok();
            o.addProperty("IP", "127.0.0.1");
            o.addProperty("port", port());
            return o;
        }

        synchronized int port() throws IOException {
            if (socket == null) {
                socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                Thread t = new Thread(this::accept, "remote-control-listener");
                t.setDaemon(true);
                t.start();
            }
            return socket.getLocalPort();
        }

        private void accept() {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    Thread t = new Thread(() -> serve(c), "remote-control-" + c.getPort());
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        private void serve(Socket c) {
            try (Socket conn = c;
                 BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(),
                         StandardCharsets.UTF_8))) {
                OutputStream out = conn.getOutputStream();
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    JsonObject reply;
                    synchronized (s) {
                        reply = command(line);
                    }
                    out.write((BackendServer.GSON.toJson(reply) + "\r\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                // the app closed the connection
            }
        }

        private JsonObject command(String line) {
            JsonObject reply = new JsonObject();
            JsonObject content = JsonParser.parseString(line).getAsJsonObject().getAsJsonObject("content");
            String cmd = str(content, "cmd");
            String uid = str(content, "token");
            JsonObject d = device(s, str(content, "device_id"));
            if (d == null) {
                return refused(reply, "该设备不存在！");
            }
            if (!isOwner(d, uid)) {
                return refused(reply, "不是您的设备！");
            }
            JsonObject record = new JsonObject();
            record.addProperty("device_id", str(d, "device_id"));
            record.addProperty("cmd", cmd);
            record.addProperty("user_id", uid);
            record.addProperty("time", System.currentTimeMillis() / 1000);
            s.array("commands").add(record);
            // A device that is shut down does not take commands; it answers with its state.
            if (!"shutdown".equals(str(d, "device_status"))) {
                d.addProperty("device_status", cmd);
            }
            reply.addProperty("cmd", str(d, "device_status"));
            return reply;
        }

        private static JsonObject refused(JsonObject reply, String why) {
            reply.addProperty("cmd", "");
            reply.addProperty("res_msg", why);
            return reply;
        }
    }
}
