/*
 * Keeps login state for the process behind one lazily created instance. Account, hashed password,
 * login type, user id and the logged-in flag go to a private preferences file, while the plain
 * password lives only in an instance field. Every accessor opens the preferences through prefs(),
 * so callers need no Context, but the calls work only once the process has an Application. reset()
 * is the logout step and leaves the account in place.
 */
package com.norribex.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 SharedPreferences("dt_prefs")里的登录信息：帐号、md5 密码、登录方式(ToolUtil.TYPE_*，0 为未登录)、
 * user_id 和是否已登录。明文密码(登录页回填用)只留在内存里，不写入文件。
 */
public class DTPrefs {
    private static final String PREFS_NAME = "dt_prefs";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_IS_LOGIN = "is_login";

    /**
     * volatile so the double-checked locking in getInstance() hands other threads a fully built
     * object.
     */
    private static volatile DTPrefs instance;
    /**
     * Not persisted: it is lost when the process dies and is cleared by reset().
     */
    private String passwordValue = "";

    private DTPrefs() {
    }

    public static DTPrefs getInstance() {
        if (instance == null) {
            synchronized (DTPrefs.class) {
                if (instance == null) {
                    instance = new DTPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * 调用方不传 Context，每次从当前进程的 Application 取(系统会缓存同名的 SharedPreferences)
     */
    private static SharedPreferences prefs() {
        try {
            // Finds the current Application by reflection. Any failure, including a null
            // application, is wrapped in IllegalStateException, so every accessor can throw it.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Context app = (Context) activityThread.getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    public String getAccount() {
        return prefs().getString(KEY_ACCOUNT, "");
    }

    public void saveAccount(String account) {
        prefs().edit().putString(KEY_ACCOUNT, account).apply();
    }

    /**
     * md5 后的密码，登录接口用
     */
    public String getPassword() {
        return prefs().getString(KEY_PASSWORD, "");
    }

    public void savePassword(String password) {
        // apply() writes to disk in the background, but the in-memory map updates at once, so an
        // immediate getPassword() already sees the new value.
        prefs().edit().putString(KEY_PASSWORD, password).apply();
    }

    public String getPasswordValue() {
        return passwordValue;
    }

    public void savePasswordValue(String passwordValue) {
        this.passwordValue = passwordValue;
    }

    public int getLoginType() {
        // Returns 0 after reset(), because the key is removed rather than overwritten.
        return prefs().getInt(KEY_LOGIN_TYPE, 0);
    }

    public void saveLoginType(int loginType) {
        prefs().edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
    }

    public void saveUserId(String userId) {
        prefs().edit().putString(KEY_USER_ID, userId).apply();
    }

    public void saveIsLogin(boolean isLogin) {
        prefs().edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    /**
     * 退出登录：只留下帐号供登录页回填，其余清除
     */
    public void reset() {
        passwordValue = "";
        // One editor removes all four keys in a single apply, so a reader never sees a
        // half-cleared login.
        prefs().edit()
                .remove(KEY_PASSWORD)
                .remove(KEY_LOGIN_TYPE)
                .remove(KEY_USER_ID)
                .remove(KEY_IS_LOGIN)
                .apply();
    }
}
