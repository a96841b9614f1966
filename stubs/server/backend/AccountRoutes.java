/* Part of the backend stand-in (see BackendServer): the endpoints of the account and its settings. */
package backend;

import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {
    private AccountRoutes() {
    }

    /** Fields of a stored user that are never sent back. */
    private static final List<String> HIDDEN = List.of("password", "monitors", "thirds");

    private static final String USER = "smartlive_user/v1/user/";

    static void register(BackendServer s) {
        // login_name (mobile), password (md5)
        s.route(USER + "login", r -> {
            JsonObject u = s.find("users", "mobile", value(r, "login_name"));
            if (u == null) {
                return BackendServer.fail("E_1001_0001", "该帐号不存在！");
            }
            if (!value(r, "password").equalsIgnoreCase(text(u, "password"))) {
                return BackendServer.fail("E_1001_0001", "帐号或密码错误！");
            }
            return loginReply(u);
        });

        // thirdpart_id, type (wechat|qq|weibo), nickname, gender, icon, thirdpart_token, thirdpart_expire_date
        s.route(USER + "login_third", r -> {
            String type = value(r, "type");
            String id = value(r, "thirdpart_id");
            if (id == null) {
                return BackendServer.fail("E_1001_0005", "第三方帐号信息不完整！");
            }
            JsonObject u = findByThird(s, type, id);
            if (u == null) {
                // the app sends 2 for 男 and 1 otherwise; users are stored with 1 = male, 0 = female
                u = newUser(s, "", "", value(r, "nickname"), "2".equals(value(r, "gender")) ? "1" : "0");
                if (value(r, "icon") != null) {
                    u.addProperty("icon", value(r, "icon"));
                    u.addProperty("icon_small", value(r, "icon"));
                }
            }
            third(u, type, id, r);
            return loginReply(u);
        });

        // mobile, country_code
        s.route(USER + "getsms_verify_code", r -> {
            String mobile = value(r, "mobile");
            if (!isMobile(mobile)) {
                return badMobile();
            }
            s.newSmsCode(mobile);
            return BackendServer.ok();
        });

        // mobile, sms_verify_code (the code stays valid for the call that follows)
        s.route(USER + "check_verify_code", r -> {
            String code = value(r, "sms_verify_code");
            return code != null && code.equals(s.smsCodes.get(value(r, "mobile"))) ? BackendServer.ok() : wrongCode();
        });

        // mobile, country_code: refused when a user already has the number
        s.route(USER + "check_mobile", r -> {
            freeMobile(s, value(r, "mobile"), null);
            return BackendServer.ok();
        });

        // login_name (mobile), sms_verify_code, nickname, password (md5), gender, country_code
        s.route(USER + "register", r -> {
            String mobile = value(r, "login_name");
            freeMobile(s, mobile, null);
            useCode(s, mobile, r);
            return loginReply(newUser(s, mobile, value(r, "password"), value(r, "nickname"), value(r, "gender")));
        });

        // mobile, sms_verify_code, password (new md5), country_code
        s.route(USER + "forget_password", r -> {
            String mobile = value(r, "mobile");
            JsonObject u = s.find("users", "mobile", mobile);
            if (u == null) {
                return BackendServer.fail("E_1001_0001", "该帐号不存在！");
            }
            useCode(s, mobile, r);
            u.addProperty("password", value(r, "password"));
            return BackendServer.ok();
        });

        // bind_mobile (a third-party user's first number) and change_mobile:
        // user_id, mobile (new), sms_verify_code, country_code
        BackendServer.Route setMobile = r -> {
            JsonObject u = s.user(r);
            String mobile = value(r, "mobile");
            freeMobile(s, mobile, u);
            useCode(s, mobile, r);
            u.addProperty("mobile", mobile);
            return BackendServer.ok();
        };
        s.route(USER + "bind_mobile", setMobile);
        s.route(USER + "change_mobile", setMobile);

        // user_id, nickname or gender
        s.route(USER + "change_user_info", r -> {
            JsonObject u = s.user(r);
            if (value(r, "nickname") != null) {
                u.addProperty("nickname", value(r, "nickname"));
            }
            if (value(r, "gender") != null) {
                u.addProperty("gender", Integer.parseInt(value(r, "gender")));
            }
            return BackendServer.ok();
        });

        // multipart: user_id, icon (file)
        s.route(USER + "change_user_icon", r -> {
            JsonObject u = s.user(r);
            byte[] icon = r.files.get("icon");
            if (icon == null || icon.length == 0) {
                return BackendServer.fail("E_1001_0005", "请选择头像图片！");
            }
            // a name of its own for every upload, even across servers, so no cache shows an earlier picture
            String base = "icon_" + text(u, "user_id") + "_" + s.nextId("icons") + "_" + UUID.randomUUID();
            s.files.put(base + ".png", icon);
            s.files.put(base + "_small.png", smallIcon(icon));
            u.addProperty("icon", s.fileUrl(base + ".png"));
            u.addProperty("icon_small", s.fileUrl(base + "_small.png"));
            JsonObject out = BackendServer.ok();
            out.add("icon", u.get("icon"));
            out.add("icon_small", u.get("icon_small"));
            return out;
        });

        // user_id, password (old md5), new_password (md5)
        s.route(USER + "change_password", r -> {
            JsonObject u = s.user(r);
            if (!value(r, "password").equalsIgnoreCase(text(u, "password"))) {
                return BackendServer.fail("E_1001_0006", "原密码错误！");
            }
            u.addProperty("password", value(r, "new_password"));
            return BackendServer.ok();
        });

        // user_id, type, thirdpart_id, thirdpart_token, thirdpart_expire_date
        s.route(USER + "bind", r -> {
            JsonObject u = s.user(r);
            String type = value(r, "type");
            String id = value(r, "thirdpart_id");
            if (id == null) {
                return BackendServer.fail("E_1001_0005", "第三方帐号信息不完整！");
            }
            JsonObject holder = findByThird(s, type, id);
            if (holder != null && holder != u) {
                return BackendServer.fail("E_1001_0007", "该第三方帐号已绑定其他用户！");
            }
            third(u, type, id, r);
            return BackendServer.ok();
        });

        // user_id, type, thirdpart_id
        s.route(USER + "remove_third", r -> {
            JsonObject u = s.user(r);
            String type = value(r, "type");
            JsonObject t = thirds(u).getAsJsonObject(type);
            if (t == null || !text(t, "thirdpart_id").equals(value(r, "thirdpart_id"))) {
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
            s.user(r);
            return BackendServer.ok();
        });

        // user_id, text
        s.route("smartlive_facility/v1/suggestion", r -> {
            JsonObject u = s.user(r);
            JsonObject sug = new JsonObject();
            sug.addProperty("user_id", text(u, "user_id"));
            sug.addProperty("text", value(r, "text"));
            s.array("suggestions").add(sug);
            return BackendServer.ok();
        });
    }

    /** The reply of login, login_third, register: user, user_id, status and the bound platforms. */
    private static JsonObject loginReply(JsonObject u) {
        JsonObject out = BackendServer.ok();
        JsonObject user = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (!HIDDEN.contains(e.getKey())) {
                user.add(e.getKey(), e.getValue());
            }
        }
        out.add("user", user);
        out.add("user_id", u.get("user_id"));
        out.add("status", u.get("status"));
        // each bound platform under its type (wechat, qq, weibo)
        for (Map.Entry<String, JsonElement> e : thirds(u).entrySet()) {
            out.add(e.getKey(), e.getValue().deepCopy());
        }
        return out;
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
        u.addProperty("gender", gender == null ? 0 : Integer.parseInt(gender));
        u.addProperty("city", "");
        u.addProperty("icon", "");
        u.addProperty("icon_small", "");
        u.addProperty("status", 1);
        u.add("monitors", new JsonArray());
        u.add("thirds", new JsonObject());
        s.array("users").add(u);
        return u;
    }

    /** Binds the third-party account of the request to the user, keeping what an earlier record held. */
    private static void third(JsonObject u, String type, String id, BackendServer.Request r) {
        JsonObject t = thirds(u).has(type) ? thirds(u).getAsJsonObject(type) : new JsonObject();
        t.addProperty("thirdpart_id", id);
        if (value(r, "thirdpart_token") != null) {
            t.addProperty("thirdpart_token", value(r, "thirdpart_token"));
        }
        if (value(r, "thirdpart_expire_date") != null) {
            t.addProperty("thirdpart_expired_date", value(r, "thirdpart_expire_date"));
        }
        thirds(u).add(type, t);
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
        return u.getAsJsonObject("thirds");
    }

    /** Refuses a malformed number, or one that a user other than u has. */
    private static void freeMobile(BackendServer s, String mobile, JsonObject u) {
        if (!isMobile(mobile)) {
            throw new BackendServer.Refusal(badMobile());
        }
        JsonObject holder = s.find("users", "mobile", mobile);
        if (holder != null && holder != u) {
            throw new BackendServer.Refusal(BackendServer.fail("E_1001_0002", "该手机号已被注册！"));
        }
    }

    /** Uses up the sent code when it is the last one sent to the mobile number; else refuses the request. */
    private static void useCode(BackendServer s, String mobile, BackendServer.Request r) {
        String code = value(r, "sms_verify_code");
        if (code == null || !s.smsCodes.remove(mobile, code)) {
            throw new BackendServer.Refusal(wrongCode());
        }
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

    /** The value the request holds for the key, or null when absent or empty. */
    private static String value(BackendServer.Request r, String key) {
        String v = r.get(key);
        return v == null || v.isEmpty() ? null : v;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("\\d{5,15}");
    }

    private static JsonObject badMobile() {
        return BackendServer.fail("E_1001_0005", "请输入正确的手机号！");
    }

    private static JsonObject wrongCode() {
        return BackendServer.fail("E_1001_0003", "验证码错误！");
    }
}
