/* Part of the backend stand-in (see BackendServer): the endpoints of the account jobs (A1-A18). */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    /** Third-party platforms, as the app names them in "type" and in the login reply. */
    private static final String[] THIRD_TYPES = {"wechat", "qq", "weibo"};

    /** Fields of a stored user that are never sent back. */
    private static final String[] HIDDEN = {"password", "monitors", "thirds"};

    private static final String USER = "smartlive_user/v1/user/";

    static void register(BackendServer s) {
        // login_name (mobile), password (md5)
        s.route(USER + "login", r -> {
            String mobile = value(r, "login_name", "mobile");
            String password = value(r, "password");
            if (mobile == null || password == null) {
                return BackendServer.fail("E_1001_0005", "请输入帐号和密码！");
            }
            JsonObject u = s.find("users", "mobile", mobile);
            if (u == null) {
                return BackendServer.fail("E_1001_0001", "该帐号不存在！");
            }
            if (!password.equalsIgnoreCase(text(u, "password"))) {
                return BackendServer.fail("E_1001_0001", "帐号或密码错误！");
            }
            return loginReply(u);
        });

        // thirdpart_id, type (wechat|qq|weibo), nickname, gender, icon, thirdpart_token, thirdpart_expire_date
        s.route(USER + "login_third", r -> {
            String type = value(r, "type");
            String id = value(r, "thirdpart_id");
            if (!isThirdType(type) || id == null) {
                return BackendServer.fail("E_1001_0005", "第三方帐号信息不完整！");
            }
            JsonObject u = findByThird(s, type, id);
            if (u == null) {
                u = newUser(s, "", "", value(r, "nickname"), value(r, "gender"));
                if (value(r, "icon") != null) {
                    u.addProperty("icon", value(r, "icon"));
                    u.addProperty("icon_small", value(r, "icon"));
                }
            }
            thirds(u).add(type, third(r, id, thirds(u).getAsJsonObject(type)));
            return loginReply(u);
        });

        // mobile, country_code
        s.route(USER + "getsms_verify_code", r -> {
            String mobile = value(r, "mobile", "login_name");
            if (!isMobile(mobile)) {
                return BackendServer.fail("E_1001_0005", "请输入正确的手机号！");
            }
            s.newSmsCode(mobile);
            return BackendServer.ok();
        });

        // mobile, sms_verify_code (the code stays valid for the call that follows)
        s.route(USER + "check_verify_code", r -> {
            if (!codeMatches(s, r)) {
                return wrongCode();
            }
            return BackendServer.ok();
        });

        // mobile, country_code: refused when a user already has the number
        s.route(USER + "check_mobile", r -> {
            String mobile = value(r, "mobile", "login_name");
            if (!isMobile(mobile)) {
                return BackendServer.fail("E_1001_0005", "请输入正确的手机号！");
            }
            if (s.find("users", "mobile", mobile) != null) {
                return mobileUsed();
            }
            return BackendServer.ok();
        });

        // login_name (mobile), sms_verify_code, nickname, password (md5), gender, country_code
        s.route(USER + "register", r -> {
            String mobile = value(r, "login_name", "mobile");
            String password = value(r, "password");
            if (!isMobile(mobile) || password == null) {
                return BackendServer.fail("E_1001_0005", "请输入手机号和密码！");
            }
            if (s.find("users", "mobile", mobile) != null) {
                return mobileUsed();
            }
            if (!codeMatches(s, r)) {
                return wrongCode();
            }
            s.smsCodes.remove(mobile);
            JsonObject u = newUser(s, mobile, password, value(r, "nickname"), value(r, "gender"));
            return loginReply(u);
        });

        // mobile, sms_verify_code, password (new md5), country_code
        s.route(USER + "forget_password", r -> {
            String mobile = value(r, "mobile", "login_name");
            String password = value(r, "password", "new_password");
            JsonObject u = s.find("users", "mobile", mobile);
            if (u == null) {
                return BackendServer.fail("E_1001_0001", "该帐号不存在！");
            }
            if (password == null) {
                return BackendServer.fail("E_1001_0005", "请输入新密码！");
            }
            if (!codeMatches(s, r)) {
                return wrongCode();
            }
            s.smsCodes.remove(mobile);
            u.addProperty("password", password);
            return BackendServer.ok();
        });

        // user_id, mobile, sms_verify_code, password (md5, optional), country_code
        s.route(USER + "bind_mobile", r -> {
            JsonObject u = s.find("users", "user_id", value(r, "user_id"));
            if (u == null) {
                return noUser();
            }
            String mobile = value(r, "mobile", "login_name");
            if (!isMobile(mobile)) {
                return BackendServer.fail("E_1001_0005", "请输入正确的手机号！");
            }
            JsonObject holder = s.find("users", "mobile", mobile);
            if (holder != null && holder != u) {
                return mobileUsed();
            }
            if (!codeMatches(s, r)) {
                return wrongCode();
            }
            s.smsCodes.remove(mobile);
            u.addProperty("mobile", mobile);
            if (value(r, "password") != null) {
                u.addProperty("password", value(r, "password"));
            }
            return loginReply(u);
        });

        // user_id plus the fields that change (nickname, gender, city ...)
        s.route(USER + "change_user_info", r -> {
            JsonObject u = s.find("users", "user_id", value(r, "user_id"));
            if (u == null) {
                return noUser();
            }
            for (Map.Entry<String, String> e : r.form.entrySet()) {
                String key = e.getKey();
                if (key.equals("user_id") || key.equals("mobile") || key.equals("status") || hidden(key)) {
                    continue;
                }
                if (key.equals("gender")) {
                    try {
                        u.addProperty(key, Integer.parseInt(e.getValue().trim()));
                    } catch (NumberFormatException ex) {
                        return BackendServer.fail("E_1001_0005", "性别参数错误！");
                    }
                } else {
                    u.addProperty(key, e.getValue());
                }
            }
            JsonObject out = BackendServer.ok();
            out.add("user", publicUser(u));
            return out;
        });

        // multipart: user_id, icon (file)
        s.route(USER + "change_user_icon", r -> {
            JsonObject u = s.find("users", "user_id", value(r, "user_id"));
            if (u == null) {
                return noUser();
            }
            byte[] icon = r.files.get("icon");
            if (icon == null || icon.length == 0) {
                return BackendServer.fail("E_1001_0005", "请选择头像图片！");
            }
            String base = "icon_" + text(u, "user_id") + "_" + s.nextId("icons");
            s.files.put(base + ".png", icon);
            s.files.put(base + "_small.png", smallIcon(icon));
            u.addProperty("icon", s.fileUrl(base + ".png"));
            u.addProperty("icon_small", s.fileUrl(base + "_small.png"));
            JsonObject out = BackendServer.ok();
            out.addProperty("icon", text(u, "icon"));
            out.addProperty("icon_small", text(u, "icon_small"));
            return out;
        });

        // user_id, mobile (new), sms_verify_code, country_code
        s.route(USER + "change_mobile", r -> {
            JsonObject u = s.find("users", "user_id", value(r, "user_id"));
            if (u == null) {
                return noUser();
            }
            String mobile = value(r, "mobile");
            if (!isMobile(mobile)) {
                return BackendServer.fail("E_1001_0005", "请输入正确的手机号！");
            }
            JsonObject holder = s.find("users", "mobile", mobile);
            if (holder != null && holder != u) {
                return mobileUsed();
            }
            if (!codeMatches(s, r)) {
                return wrongCode();
            }
            s.smsCodes.remove(mobile);
            u.addProperty("mobile", mobile);
            return BackendServer.ok();
        });

        // user_id, password (old md5), new_password (md5)
        s.route(USER + "change_password", r -> {
            JsonObject u = s.find("users", "user_id", value(r, "user_id"));
            if (u == null) {
                return noUser();
            }
            String old = value(r, "password");
            String fresh = value(r, "new_password");
            if (fresh == null) {
                return BackendServer.fail("E_1001_0005", "请输入新密码！");
            }
            if (old == null || !old.equalsIgnoreCase(text(u, "password"))) {
                return BackendServer.fail("E_1001_0006", "原密码错误！");
            }
            u.addProperty("password", fresh);
            return BackendServer.ok();
        });

        // user_id, type, thirdpart_id, thirdpart_token, thirdpart_expire_date
        s.route(USER + "bind", r -> {
            JsonObject u = s.find("users", "user_id", value(r, "user_id"));
            if (u == null) {
                return noUser();
            }
            String type = value(r, "type");
            String id = value(r, "thirdpart_id");
            if (!isThirdType(type) || id == null) {
                return BackendServer.fail("E_1001_0005", "第三方帐号信息不完整！");
            }
            JsonObject holder = findByThird(s, type, id);
            if (holder != null && holder != u) {
                return BackendServer.fail("E_1001_0007", "该第三方帐号已绑定其他用户！");
            }
            JsonObject t = third(r, id, thirds(u).getAsJsonObject(type));
            t.addProperty("user_id", text(u, "user_id"));
            thirds(u).add(type, t);
            JsonObject out = BackendServer.ok();
            out.add(type, t.deepCopy());
            return out;
        });

        // user_id, type, thirdpart_id
        s.route(USER + "remove_third", r -> {
            JsonObject u = s.find("users", "user_id", value(r, "user_id"));
            if (u == null) {
                return noUser();
            }
            String type = value(r, "type");
            JsonObject t = isThirdType(type) ? thirds(u).getAsJsonObject(type) : null;
            String id = value(r, "thirdpart_id");
            if (t == null || (id != null && !id.equals(text(t, "thirdpart_id")))) {
                return BackendServer.fail("E_1001_0008", "该第三方帐号未绑定！");
            }
            boolean hasMobile = !text(u, "mobile").isEmpty() && !text(u, "password").isEmpty();
            if (!hasMobile && thirds(u).size() <= 1) {
                return BackendServer.fail("E_1001_0009", "登录的帐号不能进行解绑操作！");
            }
            thirds(u).remove(type);
            return BackendServer.ok();
        });

        // user_id
        s.route(USER + "logout", r -> {
            if (s.find("users", "user_id", value(r, "user_id")) == null) {
                return noUser();
            }
            return BackendServer.ok();
        });

        // user_id, text
        s.route("smartlive_facility/v1/suggestion", r -> {
            JsonObject u = s.find("users", "user_id", value(r, "user_id"));
            if (u == null) {
                return noUser();
            }
            String text = value(r, "text");
            if (text == null || text.trim().isEmpty()) {
                return BackendServer.fail("E_1001_0005", "请输入反馈内容！");
            }
            JsonObject sug = new JsonObject();
            sug.addProperty("id", s.nextId("suggestions"));
            sug.addProperty("user_id", text(u, "user_id"));
            sug.addProperty("text", text);
            sug.addProperty("time", System.currentTimeMillis() / 1000);
            s.array("suggestions").add(sug);
            return BackendServer.ok();
        });
    }

    /** The reply of login, login_third, register: user, user_id, status and the bound platforms. */
    private static JsonObject loginReply(JsonObject u) {
        JsonObject out = BackendServer.ok();
        out.add("user", publicUser(u));
        out.addProperty("user_id", text(u, "user_id"));
        out.addProperty("status", u.has("status") ? u.get("status").getAsInt() : 1);
        for (String type : THIRD_TYPES) {
            JsonObject t = thirds(u).getAsJsonObject(type);
            if (t != null) {
                JsonObject copy = t.deepCopy();
                copy.addProperty("user_id", text(u, "user_id"));
                out.add(type, copy);
            }
        }
        return out;
    }

    /** The user's plain fields (UserBean's), without the password, monitors and third-party accounts. */
    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (!hidden(e.getKey()) && e.getValue().isJsonPrimitive()) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return o;
    }

    private static JsonObject newUser(BackendServer s, String mobile, String password, String nickname, String gender) {
        String id;
        do {
            id = s.nextId("users");
        } while (s.find("users", "user_id", id) != null);
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("nickname", nickname == null ? (mobile.isEmpty() ? "user" + id : mobile) : nickname);
        int g = 0;
        try {
            g = gender == null ? 0 : Integer.parseInt(gender.trim());
        } catch (NumberFormatException ignored) {
            // keeps 0
        }
        u.addProperty("gender", g);
        u.addProperty("city", "");
        u.addProperty("icon", "");
        u.addProperty("icon_small", "");
        u.addProperty("status", 1);
        u.add("monitors", new com.google.gson.JsonArray());
        u.add("thirds", new JsonObject());
        s.array("users").add(u);
        return u;
    }

    /** A third-party account record from the request, keeping what an earlier one held. */
    private static JsonObject third(BackendServer.Request r, String id, JsonObject before) {
        JsonObject t = before == null ? new JsonObject() : before;
        t.addProperty("thirdpart_id", id);
        if (value(r, "thirdpart_token") != null) {
            t.addProperty("thirdpart_token", value(r, "thirdpart_token"));
        }
        String expire = value(r, "thirdpart_expire_date", "thirdpart_expired_date");
        if (expire != null) {
            t.addProperty("thirdpart_expired_date", expire);
        }
        return t;
    }

    private static JsonObject findByThird(BackendServer s, String type, String id) {
        for (JsonElement e : s.array("users")) {
            JsonObject t = thirds(e.getAsJsonObject()).getAsJsonObject(type);
            if (t != null && id.equals(text(t, "thirdpart_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject thirds(JsonObject u) {
        if (!u.has("thirds") || !u.get("thirds").isJsonObject()) {
            u.add("thirds", new JsonObject());
        }
        return u.getAsJsonObject("thirds");
    }

    /** The sent code equals the last one sent to the mobile number. */
    private static boolean codeMatches(BackendServer s, BackendServer.Request r) {
        String mobile = value(r, "mobile", "login_name");
        String code = value(r, "sms_verify_code", "verify_code", "code");
        return mobile != null && code != null && code.equals(s.smsCodes.get(mobile));
    }

    /** A small copy of the avatar (at most 120 px a side), or the same bytes when they are no image. */
    private static byte[] smallIcon(byte[] bytes) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(bytes));
            if (src == null) {
                return bytes;
            }
            double k = Math.min(1.0, 120.0 / Math.max(src.getWidth(), src.getHeight()));
            int w = Math.max(1, (int) (src.getWidth() * k));
            int h = Math.max(1, (int) (src.getHeight() * k));
            BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    dst.setRGB(x, y, src.getRGB((int) (x / k), (int) (y / k)));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            return bytes;
        }
    }

    /** The first of the keys that the request holds with a non-empty value, or null. */
    private static String value(BackendServer.Request r, String... keys) {
        for (String k : keys) {
            String v = r.get(k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean hidden(String key) {
        for (String h : HIDDEN) {
            if (h.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isThirdType(String type) {
        for (String t : THIRD_TYPES) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("\\d{5,15}");
    }

    private static JsonObject noUser() {
        return BackendServer.fail("E_1001_0001", "用户不存在！");
    }

    private static JsonObject mobileUsed() {
        return BackendServer.fail("E_1001_0002", "该手机号已被注册！");
    }

    private static JsonObject wrongCode() {
        return BackendServer.fail("E_1001_0003", "验证码错误！");
    }
}
