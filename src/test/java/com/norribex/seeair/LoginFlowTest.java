package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToolUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A1 start and A2 phone log-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends AppTestSupport {

    private LoadingActivity startWithSavedLogin(String account, String password) {
        if (account != null) {
            DTPrefs prefs = DTPrefs.getInstance();
            prefs.saveLoginType(ToolUtil.TYPE_MOBILE);
            prefs.saveAccount(account);
            prefs.savePassword(ToolUtil.md5Encode(password));
        }
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    @Test
    public void startWithoutSavedLoginOpensLoginAfterTwoSeconds() {
        LoadingActivity loading = startWithSavedLogin(null, null);
        assertNull(shadowOf(loading).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("auto", false));
    }

    @Test
    public void startWithSavedLoginReachesMain() {
        LoadingActivity loading = startWithSavedLogin("13800000001", "123456");
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        follow(loading, MainActivity.class);
        assertEquals("Alice", GlobleUserInfo.getInstance().getBean().getNickname());
    }

    @Test
    public void startWithWrongSavedPasswordFallsBackToLogin() {
        LoadingActivity loading = startWithSavedLogin("13800000001", "wrong-password");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(loading).peekNextStartedActivity() != null;
        });
        follow(loading, LoginActivity.class);
    }

    @Test
    public void loginWithPhoneAndPassword() {
        signIn("13800000002", "654321");
        assertEquals("1002", GlobleUserInfo.getInstance().getBean().getUser_id());
        assertEquals("13800000002", DTPrefs.getInstance().getAccount());
        assertEquals(ToolUtil.TYPE_MOBILE, DTPrefs.getInstance().getLoginType());
    }

    private static String clickLogin(LoginActivity login) {
        ShadowToast.reset();
        login.findViewById(R.id.login_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksItsInputBeforeSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.login_account);
        EditText password = login.findViewById(R.id.login_password);
        account.setText("");
        assertEquals("请先输入帐号！", clickLogin(login));
        account.setText("13800000001");
        password.setText("");
        assertEquals("请先输入密码！", clickLogin(login));
        password.setText("12345");
        assertEquals("密码至少有6位！", clickLogin(login));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.received.isEmpty() ? "" : server.received.get(0).path, server.received.isEmpty());
    }
}
