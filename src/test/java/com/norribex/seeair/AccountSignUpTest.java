package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToolUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A3 third-party log-in, A4 register, A5 forgotten password, A6 bind a phone; the sign-up input rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUpTest extends AppTestSupport {

    @After
    public void forgetSignInAccount() {
        System.clearProperty("umeng.weixin.uid");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String click(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for an SMS code for the mobile, types the one the server sent and goes on. */
    private void enterSmsCode(RegisterOrForgetActivity a, String mobile) {
        type(a, R.id.registerOrForget_mobile_et, mobile);
        a.findViewById(R.id.registerOrForget_getcode).performClick();
        waitFor(() -> server.smsCodes.containsKey(mobile));
        type(a, R.id.registerOrForget_code_et, server.smsCodes.get(mobile));
        a.findViewById(R.id.registerOrForget_next).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, type);
    }

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static MainActivity thirdLogin(int button) {
        LoginActivity login = loginScreen();
        login.findViewById(button).performClick();
        return next(login, MainActivity.class);
    }

    @Test
    public void thirdPartyLogInFindsOrCreatesTheUser() {
        System.setProperty("umeng.weixin.uid", "wx-carol");
        thirdLogin(R.id.login_wx);
        assertEquals("Carol", GlobleUserInfo.getInstance().getBean().getNickname());
        assertEquals("wx-carol", GlobleUserInfo.getInstance().getWx().getThirdpart_id());
        assertEquals(ToolUtil.TYPE_WX, DTPrefs.getInstance().getLoginType());
        assertEquals(3, server.array("users").size());

        thirdLogin(R.id.login_sina);
        JsonObject created = server.find("users", "nickname", "sina user");
        assertEquals("sina-uid-1", created.getAsJsonObject("thirds").getAsJsonObject("weibo")
                .get("thirdpart_id").getAsString());
        assertEquals(created.get("user_id").getAsString(), GlobleUserInfo.getInstance().getBean().getUser_id());
        assertEquals(ToolUtil.TYPE_SINA, DTPrefs.getInstance().getLoginType());
    }

    @Test
    public void registerWithSmsCode() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_register).performClick();
        RegisterOrForgetActivity sms = follow(login, RegisterOrForgetActivity.class);
        assertEquals(sms.getString(R.string.registerOrForget_register),
                ((TextView) sms.findViewById(R.id.registerOrForget_title)).getText().toString());
        enterSmsCode(sms, "13900000009");
        RegisterActivity register = next(sms, RegisterActivity.class);
        type(register, R.id.register_password_et, "abcdef");
        type(register, R.id.register_nickname_et, "Dave");
        click(register, R.id.register_gender_male);
        register.findViewById(R.id.register_complete).performClick();
        next(register, MainActivity.class);
        JsonObject user = server.find("users", "mobile", "13900000009");
        assertEquals("Dave", user.get("nickname").getAsString());
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals(ToolUtil.md5Encode("abcdef"), user.get("password").getAsString());
        assertEquals(user.get("user_id").getAsString(), GlobleUserInfo.getInstance().getBean().getUser_id());
        assertEquals("13900000009", DTPrefs.getInstance().getAccount());
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_forget_password).performClick();
        RegisterOrForgetActivity sms = follow(login, RegisterOrForgetActivity.class);
        enterSmsCode(sms, "13800000001");
        ChangeUserInfoActivity reset = next(sms, ChangeUserInfoActivity.class);
        type(reset, R.id.changeUserInfo_password, "newpass1");
        reset.findViewById(R.id.changeUserInfo_change).performClick();
        waitFor(reset::isFinishing);
        assertEquals(ToolUtil.md5Encode("newpass1"), server.find("users", "user_id", "1001").get("password").getAsString());
        signIn("13800000001", "newpass1");
        assertEquals("Alice", GlobleUserInfo.getInstance().getBean().getNickname());
    }

    @Test
    public void bindPhoneToThirdPartyAccount() {
        System.setProperty("umeng.weixin.uid", "wx-carol");
        MainActivity main = thirdLogin(R.id.login_wx);
        main.findViewById(R.id.id_bottom_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.me_setting_rl).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);
        assertTrue(texts(setting.getWindow().getDecorView()).contains("绑定手机"));
        setting.findViewById(R.id.setting_mobile_rl).performClick();
        RegisterOrForgetActivity sms = follow(setting, RegisterOrForgetActivity.class);
        enterSmsCode(sms, "13900000010");
        waitFor(sms::isFinishing);
        assertEquals("13900000010", server.find("users", "user_id", "1003").get("mobile").getAsString());
        assertTrue(texts(setting.findViewById(R.id.setting_mobile_rl)).contains("13900000010"));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_password_rl).getVisibility());
    }

    @Test
    public void signUpScreensCheckTheirInputAndRefuseAWrongCode() {
        RegisterOrForgetActivity sms = Robolectric.buildActivity(RegisterOrForgetActivity.class,
                new Intent().putExtra("titleType", 1)).setup().get();
        assertEquals("请输入手机号！", click(sms, R.id.registerOrForget_getcode));
        type(sms, R.id.registerOrForget_mobile_et, "13900000011");
        type(sms, R.id.registerOrForget_code_et, "12345");
        assertEquals("请输入正确的短信验证码！", click(sms, R.id.registerOrForget_next));
        assertTrue(server.received.isEmpty());
        sms.findViewById(R.id.registerOrForget_getcode).performClick();
        waitFor(() -> server.smsCodes.containsKey("13900000011"));
        type(sms, R.id.registerOrForget_code_et, "000000".equals(server.smsCodes.get("13900000011")) ? "111111" : "000000");
        click(sms, R.id.registerOrForget_next);
        waitFor(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(sms).getNextStartedActivity());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("mobile", "13900000011").putExtra("code", "000000")).setup().get();
        assertEquals("请设置好密码！", click(register, R.id.register_complete));
        type(register, R.id.register_password_et, "abcdef");
        assertEquals("请设置好昵称", click(register, R.id.register_complete));

        ChangeUserInfoActivity reset = Robolectric.buildActivity(ChangeUserInfoActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertEquals(reset.getString(R.string.changeUserInfoActivity_password_empty),
                click(reset, R.id.changeUserInfo_change));
        type(reset, R.id.changeUserInfo_password, "12345");
        assertEquals(reset.getString(R.string.changeUserInfoActivity_password_less),
                click(reset, R.id.changeUserInfo_change));
        assertEquals(2, server.received.size());
    }
}
