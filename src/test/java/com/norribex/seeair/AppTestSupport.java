package com.norribex.seeair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.norribex.network.LoopInfoService;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToolUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Shared by the tests and the start: the in-process backend, reached through the JVM proxy setting, and the
 * ways a user drives the screens (type, tap, follow the screen opened, go back).
 */
public abstract class AppTestSupport {
    protected BackendServer server;
    private LoopInfoService loopService;
    private final List<String> stubSettings = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        GlobleUserInfo.getInstance().reset();
        server = new BackendServer();
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // the host's part of bindService: hand the app the binder of its own LoopInfoService
        Application app = RuntimeEnvironment.getApplication();
        loopService = Robolectric.buildService(LoopInfoService.class).create().get();
        ComponentName name = new ComponentName(app, LoopInfoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, loopService.onBind(new Intent()));
    }

    @After
    public void stopServer() {
        idle();
        loopService.onDestroy();
        server.stop();
        stubSettings.forEach(System::clearProperty);
    }

    /** Sets a stand-in's System property (stubs/java/README.md) for this test only. */
    protected void stub(String key, String value) {
        System.setProperty(key, value);
        stubSettings.add(key);
    }

    /** The newest request to the path, or null. */
    protected BackendServer.Request last(String path) {
        synchronized (server.received) {
            for (int i = server.received.size() - 1; i >= 0; i--) {
                if (server.received.get(i).path.endsWith(path)) {
                    return server.received.get(i);
                }
            }
        }
        return null;
    }

    /** How many requests to the path the server had. */
    protected int count(String path) {
        synchronized (server.received) {
            return (int) server.received.stream().filter(r -> r.path.endsWith(path)).count();
        }
    }

    /** A test's change to the server's reply; it runs holding the server's lock, which server.wait() lets go. */
    protected interface Edit {
        JsonObject apply(BackendServer.Request request, JsonObject reply) throws Exception;
    }

    /** From now on the server's replies to the path pass through the edit. */
    protected void answer(String path, Edit edit) {
        BackendServer.Route real = AppTestSupport.<Map<String, BackendServer.Route>>field(server, "routes").get(path);
        server.route(path, r -> edit.apply(r, real.handle(r)));
    }

    /** The object's field, where no screen shows what a test waits for. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected JsonObject user(String id) {
        return server.find("users", "user_id", id);
    }

    protected JsonObject device(String id) {
        return server.find("devices", "device_id", id);
    }

    /** A provider of the phone's own (contacts, media store), the host's part; each test answers what it needs. */
    public abstract static class PhoneProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- the looper

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper's clock run on by that many milliseconds. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (and lets the io threads work) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like waitFor, letting the looper's clock run too (delayed posts). */
    public static void waitTimed(BooleanSupplier condition) {
        waitFor(() -> {
            advance(50);
            return condition.getAsBoolean();
        });
    }

    // ---------------------------------------------------------------- a user's hands

    /** Types into the screen's field, which takes the focus as a user's tap gives it. */
    public static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        shadowOf(a).setCurrentFocus(e); // Robolectric keeps the activity's focus apart
        e.setText(text);
    }

    /**
     * Taps the view as a user does: the looper runs before (butterknife takes one tap a turn) and after.
     * Answers the toast the tap showed, or null.
     */
    public static String click(View v) {
        idle();
        ShadowToast.reset();
        v.performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static String click(Activity a, int id) {
        return click(a.findViewById(id));
    }

    /** The toast shown since the last tap, once there is one (it may wait for a reply). */
    public static String toast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the entry of the dialog on screen (an action sheet) that shows the text. */
    public static void choose(String item) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !item.equals(((TextView) v).getText().toString()));
        if (found.isEmpty()) {
            throw new AssertionError(item + " not in " + texts(root));
        }
        click(found.get(0));
    }

    /** Drags the row leftwards with a finger, as a user swipes it open. */
    public static void swipe(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float[] xs = {row.getWidth() - 20, row.getWidth() - 60, row.getWidth() - 200, row.getWidth() - 400};
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[3], y, 0));
        idle();
    }

    /** Taps the view and follows the activity that `from` then starts. */
    public static <T extends Activity> T open(Activity from, View v, Class<T> type) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what earlier steps started and nobody followed
        }
        click(v);
        return next(from, type);
    }

    public static <T extends Activity> T open(Activity a, int id, Class<T> type) {
        return open(a, a.findViewById(id), type);
    }

    /** Waits until an activity is started (after a reply, say) and follows it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null;
        });
        return follow(from, type);
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return launch(type, next);
    }

    /** The child finishes (done or back pressed) and its result reaches the screen that started it. */
    public static void back(Activity child, Activity parent) {
        child.finish();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** Waits until the child finishes itself (done, say) and hands its result to the screen that started it. */
    public static void done(Activity child, Activity parent) {
        waitFor(child::isFinishing);
        back(child, parent);
    }

    // ---------------------------------------------------------------- what the screens show

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts shown on the activity's screen, in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The on-screen row of the list that shows the text. */
    public static View row(ListView lv, String text) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(text)) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(lv));
    }

    /** The position of the list's row that shows the text. */
    public static int position(ListView lv, String text) {
        List<String> rows = rows(lv);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    /** Taps the list's row that shows the text. */
    public static void tapRow(ListView lv, String text) {
        int i = position(lv, text);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        idle();
    }

    /** The list's rows as its adapter makes them, each one's texts joined by "|". */
    public static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(String.join("|", texts(lv.getAdapter().getView(i, null, lv))));
        }
        return out;
    }

    // ---------------------------------------------------------------- the ways to the screens

    /** Starts the screen directly (null: no extras), where the way to it is not what is tested. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static LoginActivity loginScreen() {
        return launch(LoginActivity.class, null);
    }

    /** Stores the account as the saved phone login that an earlier log-in leaves. */
    public static void saveLogin(String mobile, String password) {
        DTPrefs prefs = DTPrefs.getInstance();
        prefs.saveLoginType(ToolUtil.TYPE_MOBILE);
        prefs.saveAccount(mobile);
        prefs.savePassword(ToolUtil.md5Encode(password));
    }

    /** Logs in on the login screen as a user would and answers the MainActivity reached. */
    public static MainActivity signIn(String mobile, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.login_account, mobile);
        type(login, R.id.login_password, password);
        return open(login, R.id.login_login, MainActivity.class);
    }

    /** Logs in with WeChat, the sign-in stand-in answering as the account uid. */
    protected MainActivity signInWithWeChat(String uid) {
        stub("umeng.weixin.uid", uid);
        return open(loginScreen(), R.id.login_wx, MainActivity.class);
    }

    /** Me tab -> settings row, as the user reaches the settings. */
    public static SettingActivity settings(MainActivity main) {
        click(main, R.id.id_bottom_four);
        return open(main, R.id.me_setting_rl, SettingActivity.class);
    }

    /** The Monitor tab's list, once it shows that many rows (two fit on the screen). */
    public static ListView monitorList(MainActivity main, int rows) {
        ListView lv = main.findViewById(R.id.monitor_all_content);
        waitFor(() -> lv.getAdapter().getCount() == rows && lv.getChildCount() == Math.min(rows, 2));
        return lv;
    }

    /** The Devices tab's list, once it and the monitor list have come. */
    public static ListView devices(MainActivity main) {
        click(main, R.id.id_bottom_second);
        ListView[] lv = new ListView[1];
        waitFor(() -> (lv[0] = main.findViewById(R.id.manager__all_content)) != null
                && lv[0].getAdapter().getCount() > 2 && !GlobleUserInfo.getInstance().getMonitorBeens().isEmpty());
        return lv[0];
    }

    /** The phone is on the Wi-Fi network "HomeNet". */
    public static void onWifi() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("11:22:33:44:55:66");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Taps the monitor tab's + and answers the entry of the menu it pops up. */
    public static View addMenu(MainActivity main, int item) {
        click(main, R.id.monitor_add);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item);
    }

    /** Searches the IMEI on the set-up screen's IMEI tab and opens the device found. */
    public static AddMachineInfoActivity findByImei(AddMachineActivity setup, String imei) {
        click(setup, R.id.machine_select_iemi);
        type(setup, R.id.machine_wifi_password, imei);
        return open(setup, R.id.machine_setting, AddMachineInfoActivity.class);
    }
}
