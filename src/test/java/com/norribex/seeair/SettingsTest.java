package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A11-A17: the settings reached from the Me tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Me tab -> settings row, as the user reaches the settings. */
    private static SettingActivity settings(MainActivity main) {
        click(main, R.id.id_bottom_four);
        click(main, R.id.me_setting_rl);
        return follow(main, SettingActivity.class);
    }

    private static View view(Object screen, int id) {
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
    }

    /** Clicks as a user does, after the looper ran (butterknife takes one click per looper turn). */
    private static void click(Object screen, int id) {
        idle();
        view(screen, id).performClick();
    }

    /** The class name of the activity started last, or null. */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    @After
    public void settle() {
        idle();
    }

    private static void type(Object screen, int id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    /** Clicks the view and answers the toast shown once the looper (and any reply) has run. */
    private static String toastOf(Object screen, int id) {
        idle();
        ShadowToast.reset();
        view(screen, id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view on the screen and follows the activity that `from` then starts. */
    private static <T extends Activity> T open(Activity from, Object screen, int id, Class<T> type) {
        click(screen, id);
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent() != null);
        return follow(from, type);
    }

    /** The texts of the last action sheet shown; clicks the item with the given text when not null. */
    private static java.util.List<String> sheet(String click) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        for (int i = 0; click != null && i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && click.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject user(String id) {
        return server.find("users", "user_id", id);
    }

    private boolean sent(String path) {
        synchronized (server.received) {
            return server.received.stream().anyMatch(r -> r.path.endsWith(path));
        }
    }

    @Test
    public void changeMobileNumber() {
        SettingActivity setting = settings(signIn("13800000001", "123456"));
        UserMobileActivity ask = open(setting, setting, R.id.setting_mobile_rl, UserMobileActivity.class);
        type(ask, R.id.changemobile_mobile_et, "13900000009");
        UserChangeMobileActivity check = open(ask, ask, R.id.changemobile_next, UserChangeMobileActivity.class);
        assertEquals("13900000009", text(check, R.id.mobilecheck_tv));
        type(check, R.id.mobilecheck_mobile_et, server.smsCodes.get("13900000009"));
        click(check, R.id.mobilecheck_commit);
        waitFor(check::isFinishing);
        assertTrue(ask.isFinishing());
        assertEquals("13900000009", user("1001").get("mobile").getAsString());
        assertEquals("13900000009", text(setting, R.id.setting_mobile));
        assertEquals("13900000009", text(setting, R.id.setting_current_account));
        // the next start logs in with the new number
        assertEquals("13900000009", DTPrefs.getInstance().getAccount());
    }

    @Test
    public void changePassword() {
        SettingActivity setting = settings(signIn("13800000001", "123456"));
        click(setting, R.id.setting_password_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.password_et, "123456");
        UserPasswordActivity change = open(setting, dialog, R.id.password_ok, UserPasswordActivity.class);
        type(change, R.id.changemobile_password_new, "abcdef");
        type(change, R.id.changemobile_password_new_two, "abcdef");
        click(change, R.id.changepassword_next);
        waitFor(change::isFinishing);
        assertEquals(ToolUtil.md5Encode("abcdef"), user("1001").get("password").getAsString());
        assertEquals(ToolUtil.md5Encode("abcdef"), DTPrefs.getInstance().getPassword());
    }

    @Test
    public void bindQqAccount() {
        SettingActivity setting = settings(signIn("13800000001", "123456"));
        click(setting, R.id.setting_qq_rl);
        waitFor(() -> "已绑定".equals(text(setting, R.id.setting_qq)));
        JsonObject qq = user("1001").getAsJsonObject("thirds").getAsJsonObject("qq");
        assertEquals("qq-uid-1", qq.get("thirdpart_id").getAsString());
        assertEquals("qq-uid-1", GlobleUserInfo.getInstance().getQq().getThirdpart_id());
    }

    /** Drags the row to the left by its unbind button's width, as a finger would. */
    private static void swipe(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float[] xs = {row.getWidth() - 10, row.getWidth() - 60, row.getWidth() - 400, row.getWidth() - 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0));
        }
        idle();
    }

    @Test
    public void unbindQqBySwipingItsRow() {
        JsonObject qq = new JsonObject();
        qq.addProperty("thirdpart_id", "qq-alice");
        user("1001").getAsJsonObject("thirds").add("qq", qq);
        SettingActivity setting = settings(signIn("13800000001", "123456"));
        assertEquals("已绑定", text(setting, R.id.setting_qq));
        swipe(setting.findViewById(R.id.setting_qq_dl));
        assertTrue(((com.norribex.ui.DeleteLinearLayout) setting.findViewById(R.id.setting_qq_dl)).isOpen);
        click(setting, R.id.setting_qq_unbind);
        sheet("解除绑定");
        waitFor(() -> "去绑定".equals(text(setting, R.id.setting_qq)));
        assertFalse(user("1001").getAsJsonObject("thirds").has("qq"));
        assertNull(GlobleUserInfo.getInstance().getQq());
    }

    @Test
    public void sendFeedback() {
        SettingActivity setting = settings(signIn("13800000001", "123456"));
        FacebackActivity feedback = open(setting, setting, R.id.setting_faceback_rl, FacebackActivity.class);
        type(feedback, R.id.faceback_et, "The CO2 reading jumps at night");
        assertEquals(setting.getString(R.string.facebackActivity_success), toastOf(feedback, R.id.faceback_commit));
        assertTrue(feedback.isFinishing());
        JsonObject stored = server.array("suggestions").get(0).getAsJsonObject();
        assertEquals("1001", stored.get("user_id").getAsString());
        assertEquals("The CO2 reading jumps at night", stored.get("text").getAsString());
    }

    @Test
    public void logOut() {
        MainActivity main = signIn("13800000001", "123456");
        SettingActivity setting = settings(main);
        click(setting, R.id.setting_logout);
        assertTrue(sheet(null).contains(setting.getString(R.string.settingActivity_dialog_title)));
        sheet(setting.getString(R.string.settingActivity_logout));
        follow(setting, LoginActivity.class);
        assertTrue(setting.isFinishing() && main.isFinishing());
        assertEquals(0, DTPrefs.getInstance().getLoginType());
        assertNull(GlobleUserInfo.getInstance().getBean());
        waitFor(() -> sent("user/logout"));
        assertEquals("1001", server.received.stream().filter(r -> r.path.endsWith("user/logout")).findFirst().get().get("user_id"));
    }

    @Test
    public void readAgreementHelpAndAbout() {
        MainActivity main = signIn("13800000001", "123456");
        SettingActivity setting = settings(main);
        WebViewActivity agreement = open(setting, setting, R.id.protocol__rl, WebViewActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview_wv)).getLastLoadDataWithBaseURL().data.contains("用户协议"));
        AboutActivity about = open(setting, setting, R.id.setting_about_rl, AboutActivity.class);
        assertEquals("版本 1.0", text(about, R.id.about_version));
        PdfViewActivity help = open(main, main, R.id.me_help_rl, PdfViewActivity.class);
        assertTrue(help.getTitle().toString(), help.getTitle().toString().matches("help_en\\.pdf 1 /[1-9]\\d*"));
    }

    @Test
    public void mobileChangeChecksInputAndServerRefusals() {
        SettingActivity setting = settings(signIn("13800000001", "123456"));
        UserMobileActivity ask = open(setting, setting, R.id.setting_mobile_rl, UserMobileActivity.class);
        assertEquals("请输入手机号！", toastOf(ask, R.id.changemobile_next));
        // a number another user has: the reply's res_msg is shown, no code is sent
        type(ask, R.id.changemobile_mobile_et, "13800000002");
        assertEquals("该手机号已被注册！", toastOf(ask, R.id.changemobile_next));
        assertNull(next(ask));
        assertTrue(server.smsCodes.isEmpty());

        Intent i = new Intent().putExtra("mobile", "13900000009");
        UserChangeMobileActivity check = Robolectric.buildActivity(UserChangeMobileActivity.class, i).setup().get();
        type(check, R.id.mobilecheck_mobile_et, "123");
        assertEquals("请输入正确的短信验证码！", toastOf(check, R.id.mobilecheck_commit));
        type(check, R.id.mobilecheck_mobile_et, "000000");
        assertEquals("验证码错误！", toastOf(check, R.id.mobilecheck_commit));
        assertFalse(check.isFinishing());
        assertEquals("13800000001", user("1001").get("mobile").getAsString());
    }

    @Test
    public void passwordChecks() {
        SettingActivity setting = settings(signIn("13800000001", "123456"));
        click(setting, R.id.setting_password_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.settingActivity_password_empty), toastOf(dialog, R.id.password_ok));
        type(dialog, R.id.password_et, "654321");
        assertEquals(setting.getString(R.string.settingActivity_password_error), toastOf(dialog, R.id.password_ok));
        assertTrue(dialog.isShowing());
        assertNull(next(setting));

        type(dialog, R.id.password_et, "123456");
        UserPasswordActivity change = open(setting, dialog, R.id.password_ok, UserPasswordActivity.class);
        type(change, R.id.changemobile_password_new, "abc");
        type(change, R.id.changemobile_password_new_two, "abc");
        assertEquals(setting.getString(R.string.userPasswordActivity_password_short), toastOf(change, R.id.changepassword_next));
        type(change, R.id.changemobile_password_new, "abcdef");
        type(change, R.id.changemobile_password_new_two, "abcdeg");
        assertEquals(setting.getString(R.string.userPasswordActivity_password_error), toastOf(change, R.id.changepassword_next));
        // the password changed elsewhere: the server refuses the old md5 and says so
        user("1001").addProperty("password", ToolUtil.md5Encode("changed"));
        type(change, R.id.changemobile_password_new_two, "abcdef");
        assertEquals("原密码错误！", toastOf(change, R.id.changepassword_next));
        assertFalse(change.isFinishing());
        assertEquals(ToolUtil.md5Encode("123456"), DTPrefs.getInstance().getPassword());
    }

    @Test
    public void platformUsedToLogInCannotBeUnbound() {
        System.setProperty("umeng.weixin.uid", "wx-carol");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            SettingActivity setting = settings(open(login, login, R.id.login_wx, MainActivity.class));
            assertEquals("已绑定", text(setting, R.id.setting_wx));
            click(setting, R.id.setting_wx_unbind);
            assertTrue(sheet("登录的帐号不能进行解绑操作！").contains("登录的帐号不能进行解绑操作！"));
            idle();
            assertFalse(sent("remove_third"));
            assertEquals("已绑定", text(setting, R.id.setting_wx));
        } finally {
            System.clearProperty("umeng.weixin.uid");
        }
    }

    @Test
    public void feedbackRefusesBlankText() {
        SettingActivity setting = settings(signIn("13800000001", "123456"));
        FacebackActivity feedback = open(setting, setting, R.id.setting_faceback_rl, FacebackActivity.class);
        type(feedback, R.id.faceback_et, "   ");
        assertEquals(setting.getString(R.string.facebackActivity_empty), toastOf(feedback, R.id.faceback_commit));
        assertFalse(sent("suggestion"));
    }
}
