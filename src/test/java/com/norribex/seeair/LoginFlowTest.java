/*
 * Drives the start screen and the phone log-in against the fake server and checks where each path
 * lands. Each test launches an activity and lets time or the looper run. It then reads the next
 * started activity, the user held in GlobleUserInfo, the saved preferences and the requests the
 * server recorded. The fallback test runs several starts in a row, so the saved login and the
 * server's user record left by one start feed the next.
 */
package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and the phone log-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends AppTestSupport {

    /**
     * The preference file named dt_prefs, where the checks below look for the is_login flag and
     * for any trace of the typed password.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dt_prefs", Context.MODE_PRIVATE);
    }

    private static LoadingActivity start() {
        return launch(LoadingActivity.class, null);
    }

    @Test
    public void startWithSavedLoginReachesMain() {
        saveLogin("13800000001", "123456");
        next(start(), MainActivity.class);
        assertEquals("Alice", GlobleUserInfo.getInstance().getBean().getNickname());
    }

    @Test
    public void startFallsBackToLoginOrSignsInThirdParty() {
        LoadingActivity loading = start();
        // With no saved login nothing starts at once; the next screen appears only after the 2000
        // ms advance, and it carries auto=true.
        assertNull(shadowOf(loading).getNextStartedActivity());
        advance(2000);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("auto", false));
        // a saved password the server refuses
        saveLogin("13800000001", "wrong-password");
        LoadingActivity refused = start();
        // peek leaves the started intent queued so that follow can still take it; the wait covers
        // the network round trip instead of a fixed delay.
        waitTimed(() -> shadowOf(refused).peekNextStartedActivity() != null);
        follow(refused, LoginActivity.class);
        // a reply the app can't read (no status) leads to the login screen too, not logged in
        saveLogin("13800000001", "123456");
        // Drops status from user 1001's server record, so the login reply comes back without it.
        user("1001").remove("status");
        LoadingActivity unread = start();
        waitTimed(() -> shadowOf(unread).peekNextStartedActivity() != null);
        follow(unread, LoginActivity.class);
        // The default is true, so this passes only if the app wrote is_login=false, not if it
        // never wrote the key.
        assertFalse(prefs().getBoolean("is_login", true));
        // a saved WeChat login goes through the sign-in stand-in
        stub("umeng.weixin.uid", "wx-carol");
        DTPrefs.getInstance().saveLoginType(ToolUtil.TYPE_WX);
        next(start(), MainActivity.class);
        assertEquals("Carol", GlobleUserInfo.getInstance().getBean().getNickname());
        // The third-party login request must carry the stubbed uid as thirdpart_id.
        assertEquals("wx-carol", last("user/login_third").get("thirdpart_id"));
    }

    @Test
    public void loginWithPhoneAndPassword() {
        // User id 1002 comes from the server's record for this phone number.
        signIn("13800000002", "654321");
        assertEquals("1002", GlobleUserInfo.getInstance().getBean().getUser_id());
        assertEquals("13800000002", DTPrefs.getInstance().getAccount());
        assertEquals(ToolUtil.TYPE_MOBILE, DTPrefs.getInstance().getLoginType());
        // the saved login keeps the md5 password only, never the typed one
        assertFalse(prefs().getAll().containsValue("654321"));
    }

    @Test
    public void loginChecksItsInputBeforeSending() {
        LoginActivity login = loginScreen();
        // Each rule is checked from the text that click returns, in order: empty account, empty
        // password, then length, where 5 characters is one short of the 6 minimum.
        type(login, R.id.login_account, "");
        assertEquals("请先输入帐号！", click(login, R.id.login_login));
        type(login, R.id.login_account, "13800000001");
        type(login, R.id.login_password, "");
        assertEquals("请先输入密码！", click(login, R.id.login_login));
        type(login, R.id.login_password, "12345");
        assertEquals("密码至少有6位！", click(login, R.id.login_login));
        idle();
        // The looper has run, so any request would be recorded by now; the failure message names
        // the first path if one was sent.
        assertTrue(server.received.isEmpty() ? "" : server.received.get(0).path, server.received.isEmpty());
    }
}
