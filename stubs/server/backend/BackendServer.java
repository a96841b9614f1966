/*
 * Stand-in for the app's backend (api.vendor.example:9292 and topics.vendor.example:9123), which cannot be
 * had here. A small working replacement on the JDK's HTTP server: one process, routed by path, state in
 * memory seeded from seed.json beside this file. The app reaches it through the JVM proxy setting
 * (http.proxyHost / http.proxyPort), so no URL in the app changes.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** One endpoint: answers the request with the reply object (see ok() and fail()). */
    public interface Route {
        JsonObject handle(Request request) throws Exception;
    }

    /** A request as the routes see it: path, Host header, form fields or multipart parts, query. */
    public static class Request {
        public String method;
        public String path;
        public String host;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public String get(String key) {
            return form.get(key);
        }
    }

    /** Thrown by a route to answer at once with its reply (a fail()). */
    static final class Refusal extends RuntimeException {
        final JsonObject reply;

        Refusal(JsonObject reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    public static final Gson GSON = new Gson();

    /** The whole state: "users", "devices", "messages", "topics"... as loaded from seed.json. */
    public final JsonObject state;
    /** SMS codes sent, by mobile number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Files served back (avatars, topic images): path -> bytes. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every request received, path and form, for the tests to read. */
    public final java.util.List<Request> received = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    public BackendServer() {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        AccountRoutes.register(this);
        MonitorRoutes.register(this);
        DeviceRoutes.register(this);
        AddingRoutes.register(this);
        TopicRoutes.register(this);
    }

    /** Registers the route for a path (without the leading slash, e.g. "smartlive_user/v1/user/login"). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on the given port (0 for a free one); answers the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The base of URLs that this server serves back, as the app sees them (reached through the proxy). */
    public String fileUrl(String name) {
        return "http://api.vendor.example:9292/files/" + name;
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("res_code", "E_0000");
        o.addProperty("res_msg", "ok");
        return o;
    }

    public static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("res_code", code);
        o.addProperty("res_msg", msg);
        return o;
    }

    /** A fresh six-digit SMS code for the mobile number, kept and printed. */
    public String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    public JsonArray array(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first object of the named array whose key has the value, or null. */
    public JsonObject find(String array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array(array)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A member as a string, or null when absent or JSON null. */
    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A member as a string, or "" when absent or JSON null. */
    static String text(JsonObject o, String key) {
        String v = str(o, key);
        return v == null ? "" : v;
    }

    /** The user that the request's user_id names; without one the request is refused. */
    JsonObject user(Request r) {
        JsonObject u = find("users", "user_id", r.get("user_id"));
        if (u == null) {
            throw new Refusal(fail("E_1001_0001", "用户不存在！"));
        }
        return u;
    }

    /** A new id for the named counter. */
    public synchronized String nextId(String counter) {
        JsonObject ids = state.has("next_ids") ? state.getAsJsonObject("next_ids") : new JsonObject();
        state.add("next_ids", ids);
        int n = ids.has(counter) ? ids.get(counter).getAsInt() : 1000;
        ids.addProperty(counter, n + 1);
        return String.valueOf(n);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] reply;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Request r = parse(ex);
            if (r.path.startsWith("files/") && files.containsKey(r.path.substring(6))) {
                reply = files.get(r.path.substring(6));
                type = r.path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png";
            } else {
                received.add(r);
                Route route = routes.get(r.path);
                JsonObject out;
                if (route == null) {
                    status = 404;
                    out = fail("E_404", "no such path: " + r.path);
                } else {
                    synchronized (this) {
                        try {
                            out = route.handle(r);
                        } catch (Refusal e) {
                            out = e.reply;
                        }
                    }
                }
                reply = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = GSON.toJson(fail("E_9999", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply);
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        r.host = ex.getRequestHeaders().getFirst("Host");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, r.form);
        }
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delim))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            String name = m.group(1);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.put(name, bytes);
            } else {
                r.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java backend.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 9292);
        System.out.println("backend listening on 127.0.0.1:" + port
                + " (point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }
}
