/*
 * Robolectric tests that drive the sign-in, registration, password reset and phone-binding screens
 * through their views. They check the results against the test backend's stored users, the global
 * user info and the saved preferences. The backend records each SMS code it sends per mobile, so a
 * test can type the real code.
 */
package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Third-party log-in, registering, a forgotten password, binding a phone; the sign-up input rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUpTest extends AppTestSupport {

    /** Asks for an SMS code for the mobile, types the one the server sent and goes on. */
    private void enterSmsCode(RegisterOrForgetActivity a, String mobile) {
        type(a, R.id.registerOrForget_mobile_et, mobile);
        click(a, R.id.registerOrForget_getcode);
        // The code arrives asynchronously, so the test waits until the server has recorded one for
        // this mobile before reading it.
        waitFor(() -> server.smsCodes.containsKey(mobile));
        type(a, R.id.registerOrForget_code_et, server.smsCodes.get(mobile));
        click(a, R.id.registerOrForget_next);
    }

    @Test
    public void thirdPartyLogInFindsOrCreatesTheUser() {
        // Carol's WeChat id belongs to a seeded user, so signing in loads her record and the users
        // array stays at three.
        signInWithWeChat("wx-carol");
        assertEquals("Carol", GlobleUserInfo.getInstance().getBean().getNickname());
        assertEquals("wx-carol", GlobleUserInfo.getInstance().getWx().getThirdpart_id());
        assertEquals(ToolUtil.TYPE_WX, DTPrefs.getInstance().getLoginType());
        assertEquals(3, server.array("users").size());

        // An unknown Weibo id makes the backend create a user, and that new user's id becomes the
        // signed-in user's id.
        open(loginScreen(), R.id.login_sina, MainActivity.class);
        JsonObject created = server.find("users", "nickname", "sina user");
        assertEquals("sina-uid-1", created.getAsJsonObject("thirds").getAsJsonObject("weibo")
                .get("thirdpart_id").getAsString());
        assertEquals(created.get("user_id").getAsString(), GlobleUserInfo.getInstance().getBean().getUser_id());
        assertEquals(ToolUtil.TYPE_SINA, DTPrefs.getInstance().getLoginType());

        // a QQ user whose profile says 女 is stored and shown as female
        stub("umeng.qq.gender", "女");
        MainActivity qq = open(loginScreen(), R.id.login_qq, MainActivity.class);
        assertEquals(0, server.find("users", "nickname", "qq user").get("gender").getAsInt());
        click(qq, R.id.id_bottom_four);
        assertEquals("女", text(qq, R.id.me_gender_info));
    }

    @Test
    public void registerWithSmsCode() {
        RegisterOrForgetActivity sms = open(loginScreen(), R.id.login_register, RegisterOrForgetActivity.class);
        // The same screen serves registering and password reset; its title tells which one is
        // running.
        assertEquals(sms.getString(R.string.registerOrForget_register), text(sms, R.id.registerOrForget_title));
        enterSmsCode(sms, "13900000009");
        RegisterActivity register = next(sms, RegisterActivity.class);
        type(register, R.id.register_password_et, "abcdef");
        type(register, R.id.register_nickname_et, "Dave");
        // Choosing male makes the stored gender 1, which is checked below.
        click(register, R.id.register_gender_male);
        open(register, R.id.register_complete, MainActivity.class);
        JsonObject user = server.find("users", "mobile", "13900000009");
        assertEquals("Dave", user.get("nickname").getAsString());
        assertEquals(1, user.get("gender").getAsInt());
        // The backend stores the MD5 hex of the password, so the expected value is computed with
        // the same helper.
        assertEquals(ToolUtil.md5Encode("abcdef"), user.get("password").getAsString());
        assertEquals(user.get("user_id").getAsString(), GlobleUserInfo.getInstance().getBean().getUser_id());
        assertEquals("13900000009", DTPrefs.getInstance().getAccount());
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        RegisterOrForgetActivity sms = open(loginScreen(), R.id.login_forget_password, RegisterOrForgetActivity.class);
        enterSmsCode(sms, "13800000001");
        // After a valid code, the forgot-password flow leads to ChangeUserInfoActivity to set the
        // new password.
        ChangeUserInfoActivity reset = next(sms, ChangeUserInfoActivity.class);
        type(reset, R.id.changeUserInfo_password, "newpass1");
        click(reset, R.id.changeUserInfo_change);
        // The screen finishes once the reset reply arrives, so the stored hash can be checked
        // after that.
        waitFor(reset::isFinishing);
        assertEquals(ToolUtil.md5Encode("newpass1"), user("1001").get("password").getAsString());
        // Signing in with the new password shows the reset took effect for user 1001.
        signIn("13800000001", "newpass1");
        assertEquals("Alice", GlobleUserInfo.getInstance().getBean().getNickname());
    }

    @Test
    public void bindPhoneToThirdPartyAccount() {
        SettingActivity setting = settings(signInWithWeChat("wx-carol"));
        // A WeChat-only account has no mobile, so settings offers to bind one.
        assertTrue(texts(setting).contains("绑定手机"));
        RegisterOrForgetActivity sms = open(setting, R.id.setting_mobile_rl, RegisterOrForgetActivity.class);
        enterSmsCode(sms, "13900000010");
        // In the bind flow the SMS screen itself finishes after a correct code instead of opening
        // a next screen.
        waitFor(sms::isFinishing);
        assertEquals("13900000010", user("1003").get("mobile").getAsString());
        // Settings now lists the bound number and shows the password row.
        assertTrue(texts(setting.findViewById(R.id.setting_mobile_rl)).contains("13900000010"));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_password_rl).getVisibility());
    }

    @Test
    public void signUpScreensCheckTheirInputAndRefuseAWrongCode() {
        RegisterOrForgetActivity sms = launch(RegisterOrForgetActivity.class, new Intent().putExtra("titleType", 1));
        // An empty mobile is refused locally with a prompt.
        assertEquals("请输入手机号！", click(sms, R.id.registerOrForget_getcode));
        type(sms, R.id.registerOrForget_mobile_et, "13900000011");
        type(sms, R.id.registerOrForget_code_et, "12345");
        // A five-digit code is refused before any request is made, so server.received is still
        // empty below.
        assertEquals("请输入正确的短信验证码！", click(sms, R.id.registerOrForget_next));
        assertTrue(server.received.isEmpty());
        click(sms, R.id.registerOrForget_getcode);
        waitFor(() -> server.smsCodes.containsKey("13900000011"));
        type(sms, R.id.registerOrForget_code_et,
                "000000".equals(server.smsCodes.get("13900000011")) ? "111111" : "000000");
        click(sms, R.id.registerOrForget_next);
        // The wrong code is answered with an error toast, and no next screen starts.
        assertEquals("验证码错误！", toast());
        assertNull(shadowOf(sms).getNextStartedActivity());

        // Launched directly with extras, so the password and nickname checks run without an SMS
        // round-trip.
        RegisterActivity register = launch(RegisterActivity.class,
                new Intent().putExtra("mobile", "13900000011").putExtra("code", "000000"));
        assertEquals("请设置好密码！", click(register, R.id.register_complete));
        type(register, R.id.register_password_et, "abcdef");
        assertEquals("请设置好昵称", click(register, R.id.register_complete));

        // With type 1 the screen checks a password; an empty value and a five-character value are
        // both refused locally.
        ChangeUserInfoActivity reset = launch(ChangeUserInfoActivity.class, new Intent().putExtra("type", 1));
        assertEquals(reset.getString(R.string.changeUserInfoActivity_password_empty),
                click(reset, R.id.changeUserInfo_change));
        type(reset, R.id.changeUserInfo_password, "12345");
        assertEquals(reset.getString(R.string.changeUserInfoActivity_password_less),
                click(reset, R.id.changeUserInfo_change));
        // The count of two covers the SMS screen's code request and code check; the refused inputs
        // on the later screens add nothing.
        assertEquals(2, server.received.size());
    }
}
