/*
 * Walks the screens under Settings and checks both their success paths and their refusals:
 * changing the mobile number with an SMS code, changing the password behind a password dialog,
 * binding and unbinding third-party accounts, feedback, logging out, and the agreement, about and
 * help pages. Tests sign in through the shared helpers and open settings from the main activity.
 * They then compare what the screens show with the server's JSON records, the saved preferences in
 * DTPrefs and the global user state in GlobleUserInfo. Refusal tests also check that the server
 * counted no request of the matching kind and that the screen stays open.
 */
package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.DeleteLinearLayout;
import com.norribex.util.ToolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings reached from the Me tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /**
     * Alice is user 1001 on the test server, with password 123456; most tests start from her
     * settings screen.
     */
    private static SettingActivity alicesSettings() {
        return settings(signIn("13800000001", "123456"));
    }

    /** Types the password into the password dialog; answers its OK button. */
    private static View ok(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.password_et)).setText(password);
        // Returns the button rather than clicking it, so callers can click it or hand it to open
        // to follow the activity it starts.
        return dialog.findViewById(R.id.password_ok);
    }

    private static Dialog passwordDialog(SettingActivity setting) {
        click(setting, R.id.setting_password_rl);
        // The password row shows a dialog rather than an activity; the newest dialog is taken to
        // be that one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void changeMobileNumber() {
        SettingActivity setting = alicesSettings();
        UserMobileActivity ask = open(setting, R.id.setting_mobile_rl, UserMobileActivity.class);
        type(ask, R.id.changemobile_mobile_et, "13900000009");
        // The entered number is carried to the check screen, which must show it.
        UserChangeMobileActivity check = open(ask, R.id.changemobile_next, UserChangeMobileActivity.class);
        assertEquals("13900000009", text(check, R.id.mobilecheck_tv));
        // The SMS code the server generated for the new number is typed back.
        type(check, R.id.mobilecheck_mobile_et, server.smsCodes.get("13900000009"));
        click(check, R.id.mobilecheck_commit);
        waitFor(check::isFinishing);
        // Committing finishes both the check screen and the number-entry screen that started it.
        assertTrue(ask.isFinishing());
        assertEquals("13900000009", user("1001").get("mobile").getAsString());
        assertEquals("13900000009", text(setting, R.id.setting_mobile));
        assertEquals("13900000009", text(setting, R.id.setting_current_account));
        // the next start logs in with the new number
        assertEquals("13900000009", DTPrefs.getInstance().getAccount());
    }

    @Test
    public void changePassword() {
        SettingActivity setting = alicesSettings();
        // The old password must be confirmed in the dialog before the change screen opens.
        UserPasswordActivity change = open(setting, ok(passwordDialog(setting), "123456"), UserPasswordActivity.class);
        type(change, R.id.changemobile_password_new, "abcdef");
        type(change, R.id.changemobile_password_new_two, "abcdef");
        click(change, R.id.changepassword_next);
        waitFor(change::isFinishing);
        // The server and the prefs both hold the md5 of the new password, not the plain text.
        assertEquals(ToolUtil.md5Encode("abcdef"), user("1001").get("password").getAsString());
        assertEquals(ToolUtil.md5Encode("abcdef"), DTPrefs.getInstance().getPassword());
    }

    @Test
    public void bindQqAccount() {
        SettingActivity setting = alicesSettings();
        click(setting, R.id.setting_qq_rl);
        // Binding completes in the background; the row label changing is the signal to go on.
        waitFor(() -> "已绑定".equals(text(setting, R.id.setting_qq)));
        JsonObject qq = user("1001").getAsJsonObject("thirds").getAsJsonObject("qq");
        // The same third-party id must land in the server record under thirds.qq and in the global
        // user state.
        assertEquals("qq-uid-1", qq.get("thirdpart_id").getAsString());
        assertEquals("qq-uid-1", GlobleUserInfo.getInstance().getQq().getThirdpart_id());
    }

    @Test
    public void unbindQqBySwipingItsRow() {
        JsonObject qq = new JsonObject();
        qq.addProperty("thirdpart_id", "qq-alice");
        // QQ is bound on the server before sign-in, so the settings screen opens already showing
        // it bound.
        user("1001").getAsJsonObject("thirds").add("qq", qq);
        SettingActivity setting = alicesSettings();
        assertEquals("已绑定", text(setting, R.id.setting_qq));
        swipe(setting.findViewById(R.id.setting_qq_dl));
        // Swiping opens the DeleteLinearLayout row, which exposes the unbind button.
        assertTrue(((DeleteLinearLayout) setting.findViewById(R.id.setting_qq_dl)).isOpen);
        click(setting, R.id.setting_qq_unbind);
        choose("解除绑定");
        waitFor(() -> "去绑定".equals(text(setting, R.id.setting_qq)));
        // Unbinding removes the qq entry from the server record and clears it in GlobleUserInfo.
        assertFalse(user("1001").getAsJsonObject("thirds").has("qq"));
        assertNull(GlobleUserInfo.getInstance().getQq());
    }

    @Test
    public void sendFeedback() {
        SettingActivity setting = alicesSettings();
        FacebackActivity feedback = open(setting, R.id.setting_faceback_rl, FacebackActivity.class);
        type(feedback, R.id.faceback_et, "The CO2 reading jumps at night");
        click(feedback, R.id.faceback_commit);
        // The success toast appears and the feedback screen finishes right after the tap.
        assertEquals(setting.getString(R.string.facebackActivity_success), toast());
        assertTrue(feedback.isFinishing());
        // The server stores the suggestion with the signed-in user's id and the typed text.
        JsonObject stored = server.array("suggestions").get(0).getAsJsonObject();
        assertEquals("1001", stored.get("user_id").getAsString());
        assertEquals("The CO2 reading jumps at night", stored.get("text").getAsString());
    }

    @Test
    public void logOut() {
        MainActivity main = signIn("13800000001", "123456");
        SettingActivity setting = settings(main);
        click(setting, R.id.setting_logout);
        // The confirmation dialog must carry the settings dialog title before logout is chosen.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(setting.getString(R.string.settingActivity_dialog_title)));
        choose(setting.getString(R.string.settingActivity_logout));
        // Confirming opens the login screen and finishes both settings and the main activity.
        follow(setting, LoginActivity.class);
        assertTrue(setting.isFinishing() && main.isFinishing());
        // Local state is reset: login type 0 and no user bean.
        assertEquals(0, DTPrefs.getInstance().getLoginType());
        assertNull(GlobleUserInfo.getInstance().getBean());
        // The logout request goes out in the background after the screens change, so it is waited
        // for; it must carry user 1001's id.
        waitFor(() -> last("user/logout") != null);
        assertEquals("1001", last("user/logout").get("user_id"));
    }

    @Test
    public void readAgreementHelpAndAbout() {
        MainActivity main = signIn("13800000001", "123456");
        SettingActivity setting = settings(main);
        WebViewActivity agreement = open(setting, R.id.protocol__rl, WebViewActivity.class);
        WebView wv = agreement.findViewById(R.id.webview_wv);
        // The agreement is loaded as data with a base URL, so its text is read from the shadow's
        // last load.
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("用户协议"));
        AboutActivity about = open(setting, R.id.setting_about_rl, AboutActivity.class);
        assertEquals("版本 1.0", text(about, R.id.about_version));
        // Help is opened from the Me row of the main activity, not from settings.
        PdfViewActivity help = open(main, R.id.me_help_rl, PdfViewActivity.class);
        // The title must be the file name, page 1 and a positive page count, such as "help_en.pdf
        // 1 /12"; on failure the actual title is reported.
        assertTrue(help.getTitle().toString(), help.getTitle().toString().matches("help_en\\.pdf 1 /[1-9]\\d*"));
    }

    @Test
    public void mobileChangeChecksInputAndServerRefusals() {
        UserMobileActivity ask = open(alicesSettings(), R.id.setting_mobile_rl, UserMobileActivity.class);
        // An empty number is refused on the device before any request.
        assertEquals("请输入手机号！", click(ask, R.id.changemobile_next));
        // a number another user has: the reply's res_msg is shown, no code is sent
        type(ask, R.id.changemobile_mobile_et, "13800000002");
        click(ask, R.id.changemobile_next);
        assertEquals("该手机号已被注册！", toast());
        assertNull(shadowOf(ask).getNextStartedActivity());
        assertTrue(server.smsCodes.isEmpty());

        // The check screen is launched directly with the mobile extra, skipping the number-entry
        // step.
        Intent i = new Intent().putExtra("mobile", "13900000009");
        UserChangeMobileActivity check = launch(UserChangeMobileActivity.class, i);
        type(check, R.id.mobilecheck_mobile_et, "123");
        // A three-digit code is refused on the device before any request.
        assertEquals("请输入正确的短信验证码！", click(check, R.id.mobilecheck_commit));
        type(check, R.id.mobilecheck_mobile_et, "000000");
        click(check, R.id.mobilecheck_commit);
        // The server refuses 000000; the screen stays open and the stored number is unchanged.
        assertEquals("验证码错误！", toast());
        assertFalse(check.isFinishing());
        assertEquals("13800000001", user("1001").get("mobile").getAsString());
    }

    @Test
    public void passwordChecks() {
        SettingActivity setting = alicesSettings();
        Dialog dialog = passwordDialog(setting);
        // An empty and then a wrong old password are refused in the dialog itself, which stays
        // open and starts nothing.
        assertEquals(setting.getString(R.string.settingActivity_password_empty), click(ok(dialog, "")));
        assertEquals(setting.getString(R.string.settingActivity_password_error), click(ok(dialog, "654321")));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(setting).getNextStartedActivity());

        // The same dialog then accepts the right password and opens the change screen.
        UserPasswordActivity change = open(setting, ok(dialog, "123456"), UserPasswordActivity.class);
        type(change, R.id.changemobile_password_new, "abc");
        type(change, R.id.changemobile_password_new_two, "abc");
        // A three-character new password is refused as too short.
        assertEquals(setting.getString(R.string.userPasswordActivity_password_short), click(change, R.id.changepassword_next));
        type(change, R.id.changemobile_password_new, "abcdef");
        type(change, R.id.changemobile_password_new_two, "abcdeg");
        // Two entries that differ are refused.
        assertEquals(setting.getString(R.string.userPasswordActivity_password_error), click(change, R.id.changepassword_next));
        // the password changed elsewhere: the server refuses the old md5 and says so
        user("1001").addProperty("password", ToolUtil.md5Encode("changed"));
        // Only the second field is retyped; the first still holds abcdef from before.
        type(change, R.id.changemobile_password_new_two, "abcdef");
        click(change, R.id.changepassword_next);
        assertEquals("原密码错误！", toast());
        assertFalse(change.isFinishing());
        // After the server's refusal the prefs keep the md5 of the old password.
        assertEquals(ToolUtil.md5Encode("123456"), DTPrefs.getInstance().getPassword());
    }

    @Test
    public void platformUsedToLogInCannotBeUnbound() {
        // The WeChat account is the one used to sign in, so its row starts bound.
        SettingActivity setting = settings(signInWithWeChat("wx-carol"));
        assertEquals("已绑定", text(setting, R.id.setting_wx));
        click(setting, R.id.setting_wx_unbind);
        // Unbinding the platform used to sign in only shows a message; no remove_third request is
        // sent and the row stays bound.
        choose("登录的帐号不能进行解绑操作！");
        assertEquals(0, count("remove_third"));
        assertEquals("已绑定", text(setting, R.id.setting_wx));
    }

    @Test
    public void feedbackRefusesBlankText() {
        FacebackActivity feedback = launch(FacebackActivity.class, null);
        // Text of spaces only counts as empty, and no suggestion request reaches the server.
        type(feedback, R.id.faceback_et, "   ");
        assertEquals(feedback.getString(R.string.facebackActivity_empty), click(feedback, R.id.faceback_commit));
        assertEquals(0, count("suggestion"));
    }
}
