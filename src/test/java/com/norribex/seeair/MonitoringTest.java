package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MonitorBean;
import com.norribex.ui.SwipeMenuLayout;
import com.norribex.util.AqiUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** M1-M7: the monitor list and its live refresh, choosing monitored devices, the detail screens. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest extends AppTestSupport {
    MainActivity main;

    /** Signs in and waits for the monitor list to show the given number of rows. */
    ListView monitors(String mobile, String password, int rows) {
        main = signIn(mobile, password);
        ListView lv = main.findViewById(R.id.monitor_all_content);
        waitFor(() -> lv.getAdapter().getCount() == rows && lv.getChildCount() == Math.min(rows, 2));
        return lv;
    }

    /** The on-screen row that shows the text. */
    static View row(ListView lv, String text) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(text)) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(lv));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    JsonObject device(String id) {
        return server.find("devices", "device_id", id);
    }

    JsonArray monitorsOf(String uid) {
        return server.find("users", "user_id", uid).getAsJsonArray("monitors");
    }

    /** The "device" list of the newest trends request, as sent. */
    String lastPoll() {
        for (int i = server.received.size() - 1; i >= 0; i--) {
            if (server.received.get(i).path.endsWith("trends")) {
                return server.received.get(i).get("device");
            }
        }
        return null;
    }

    /** Drags the row leftwards with the finger, as a user swipes it. */
    static void swipe(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float[] xs = {row.getWidth() - 20, row.getWidth() - 60, row.getWidth() - 200, row.getWidth() - 400};
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[3], y, 0));
    }

    @Test
    public void monitorListShowsReadingsAndGrades() {
        ListView lv = monitors("13800000001", "123456", 2);
        assertEquals("1001", server.received.stream().filter(r -> r.path.endsWith("v1/monitors"))
                .findFirst().get().get("user_id"));
        assertEquals(View.GONE, main.findViewById(R.id.monitor_blank).getVisibility());
        View living = row(lv, "Living room");
        assertEquals("35", text(living, R.id.monitor_pm25_value));
        assertEquals("Moderate", text(living, R.id.monitor_aqi));
        assertEquals("620", text(living, R.id.monitor_co2_value));
        View office = row(lv, "Office");
        assertEquals("80", text(office, R.id.bycem_monitor_pm25_value));
        assertEquals("Poor", text(office, R.id.bycem_monitor_pm25_aqi));
        assertEquals("Moderate", text(office, R.id.bycem_monitor_pm10_aqi));
        assertEquals("1012", text(office, R.id.bycem_monitor_mbar_value));
    }

    @Test
    public void liveRefreshUpdatesRowsEverySecond() {
        ListView lv = monitors("13800000001", "123456", 2);
        waitFor(() -> lastPoll() != null);
        assertEquals("[{\"device_id\":\"2001\",\"type\":\"1001\"},{\"device_id\":\"2002\",\"type\":\"2003\"}]",
                lastPoll());
        device("2001").getAsJsonObject("readings").addProperty("pm25", "160");
        device("2002").getAsJsonObject("readings").addProperty("noise", "61");
        waitFor(() -> text(row(lv, "Living room"), R.id.monitor_pm25_value).equals("160"));
        assertEquals("Hazardous", text(row(lv, "Living room"), R.id.monitor_aqi));
        waitFor(() -> text(row(lv, "Office"), R.id.bycem_monitor_noise_value).equals("61"));
    }

    @Test
    public void swipingARowStopsMonitoringIt() {
        ListView lv = monitors("13800000001", "123456", 2);
        View living = row(lv, "Living room");
        swipe(living);
        assertTrue(((SwipeMenuLayout) living).isOpen());
        living.findViewById(R.id.monitor_delete).performClick();
        waitFor(() -> lv.getChildCount() == 1);
        assertEquals(Arrays.asList("2002"), ids(monitorsOf("1001")));
        View office = row(lv, "Office");
        swipe(office);
        office.findViewById(R.id.bycem_monitor_delete).performClick();
        waitFor(() -> main.findViewById(R.id.monitor_blank).getVisibility() == View.VISIBLE);
        assertEquals(0, monitorsOf("1001").size());
    }

    /** Whether the device's switch in the device list has been turned on and the server has answered. */
    static boolean chosen(String id) {
        return com.norribex.setting.GlobleUserInfo.getInstance().getDeviceBeens().stream()
                .anyMatch(b -> b.getDevice_id().equals(id) && b.isShow());
    }

    static String names(ListView lv) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.append(i == 0 ? "[" : ", ").append(((MonitorBean) lv.getAdapter().getItem(i)).getName());
        }
        return out.append("]").toString();
    }

    static List<String> ids(JsonArray a) {
        return Arrays.asList(new com.google.gson.Gson().fromJson(a, String[].class));
    }

    @Test
    public void choosingMonitoredDevicesInTheDeviceList() {
        ListView lv = monitors("13800000001", "123456", 2);
        waitFor(() -> !com.norribex.setting.GlobleUserInfo.getInstance().getDeviceBeens().isEmpty());
        main.findViewById(R.id.monitor_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_device_list).performClick();
        MonitorListActivity list = follow(main, MonitorListActivity.class);
        ListView choices = list.findViewById(R.id.monitor_list_lv);
        row(choices, "Bedroom").findViewById(R.id.monitor_list_tg).performClick();
        waitFor(() -> chosen("2003"));
        row(choices, "Living room").findViewById(R.id.monitor_list_tg).performClick();
        waitFor(() -> !chosen("2001"));
        assertEquals(Arrays.asList("2002", "2003"), ids(monitorsOf("1001")));
        list.onBackPressed();
        assertEquals("[Office, Bedroom]", names(lv));
        waitFor(() -> "[{\"device_id\":\"2002\",\"type\":\"2003\"},{\"device_id\":\"2003\",\"type\":\"1001\"}]"
                .equals(lastPoll()));
    }

    /** Opens the Devices tab and taps the device's row; answers the detail screen it opens. */
    <T extends android.app.Activity> T detail(String name, Class<T> type) {
        main.findViewById(R.id.id_bottom_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = main.findViewById(R.id.manager__all_content);
        waitFor(() -> lv.getAdapter().getCount() > 2);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((ManagerDeviceBean) lv.getAdapter().getItem(i)).getName())) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
            }
        }
        return follow(main, type);
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void deviceDetailShowsTheLiveReadings() {
        monitors("13800000001", "123456", 2);
        DeviceDetailActivity d = detail("Living room", DeviceDetailActivity.class);
        waitFor(() -> text(d, R.id.monitor_pm25_value).equals("35"));
        assertEquals(Arrays.asList("Living room", "DT-9681", "0", "Moderate", "620", "--TVOC", "Stop measuring"),
                Arrays.asList(text(d, R.id.device_detail_name), text(d, R.id.device_detail_device),
                        text(d, R.id.device_detail_num), text(d, R.id.monitor_aqi), text(d, R.id.monitor_co2_value),
                        text(d, R.id.monitor_tvoc_tv), text(d, R.id.device_detail_machine_tv)));
        BYDeviceDetailActivity b = detail("Office", BYDeviceDetailActivity.class);
        waitFor(() -> text(b, R.id.monitor_noise_value).equals("42"));
        assertEquals("BYCEM-K01", text(b, R.id.device_detail_device));
        assertEquals("Poor", text(b, R.id.monitor_pm25_aqi));
    }

    @Test
    public void addingToMonitoringFromTheDetail() {
        ListView lv = monitors("13800000001", "123456", 2);
        DeviceDetailActivity d = detail("Bedroom", DeviceDetailActivity.class);
        d.findViewById(R.id.device_detail_add_monitor).performClick();
        waitFor(() -> monitorsOf("1001").size() == 3);
        assertEquals("2003", monitorsOf("1001").get(2).getAsString());
        waitFor(() -> text(d, R.id.device_detail_add_monitor).equals("Being monitored"));
        assertFalse(d.findViewById(R.id.device_detail_add_monitor).isClickable());
        assertEquals("[Living room, Office, Bedroom]", names(lv));
        waitFor(() -> ("[{\"device_id\":\"2001\",\"type\":\"1001\"},{\"device_id\":\"2002\",\"type\":\"2003\"},"
                + "{\"device_id\":\"2003\",\"type\":\"1001\"}]").equals(lastPoll()));
    }

    int polls() {
        return (int) server.received.stream().filter(r -> r.path.endsWith("trends")).count();
    }

    @Test
    public void startAndStopMeasuringRemotely() {
        monitors("13800000001", "123456", 2);
        DeviceDetailActivity d = detail("Living room", DeviceDetailActivity.class);
        int seen = polls();
        // the control line is open once the detail has had a tick or two of the loop
        waitFor(() -> polls() >= seen + 2 && text(d, R.id.device_detail_machine_tv).equals("Stop measuring"));
        d.findViewById(R.id.device_detail_machine).performClick();
        waitFor(() -> text(d, R.id.device_detail_machine_tv).equals("Start measuring"));
        assertEquals("pause", device("2001").get("device_status").getAsString());
        JsonObject sent = server.state.getAsJsonArray("commands").get(0).getAsJsonObject();
        assertEquals("2001/pause/1001", sent.get("device_id").getAsString() + "/" + sent.get("cmd").getAsString()
                + "/" + sent.get("user_id").getAsString());
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.device_detail_machine).performClick();
        waitFor(() -> text(d, R.id.device_detail_machine_tv).equals("Stop measuring"));
        assertEquals("running", device("2001").get("device_status").getAsString());
    }

    @Test
    public void remoteControlOnlyForOwnDevicesThatAreOn() {
        monitors("13800000001", "123456", 2);
        DeviceDetailActivity off = detail("Bedroom", DeviceDetailActivity.class);
        assertEquals("Device offline", text(off, R.id.device_detail_machine_tv));
        waitFor(() -> server.received.stream().anyMatch(r -> r.path.endsWith("get_ctrl_server_info")));
        off.findViewById(R.id.device_detail_machine).performClick();
        DeviceDetailActivity followed = detail("Bob's study", DeviceDetailActivity.class);
        assertEquals(View.INVISIBLE, followed.findViewById(R.id.device_detail_machine).getVisibility());
        int seen = polls();
        waitFor(() -> polls() >= seen + 2);
        assertFalse(server.state.has("commands"));
        assertEquals("shutdown", device("2003").get("device_status").getAsString());
    }

    @Test
    public void aqiLevelsAtTheirEdges() {
        // HJ 633-2012: PM2.5 35/75/115/150 and PM10 50/150/250/350 are the ends of the five levels
        int[][] cases = {{0, 0, 0}, {35, 50, 0}, {36, 0, 1}, {0, 51, 1}, {75, 150, 1}, {76, 0, 2}, {0, 151, 2},
                {115, 250, 2}, {116, 0, 3}, {150, 350, 3}, {151, 0, 4}, {0, 351, 4}, {600, 700, 4}};
        for (int[] c : cases) {
            assertEquals(Arrays.toString(c), c[2], AqiUtil.getTypeForAqi(AqiUtil.getAqi(c[0], c[1])));
        }
        assertEquals(52, AqiUtil.getAqi(36, 10));
        assertEquals(500, AqiUtil.getAqi(501, 0));
    }

    void readings(String id, String... keyValues) {
        JsonObject r = device(id).getAsJsonObject("readings");
        for (int i = 0; i < keyValues.length; i += 2) {
            r.addProperty(keyValues[i], keyValues[i + 1]);
        }
    }

    /** The band colour of a plain band view: good, normal or bad. */
    String band(View row, int id) {
        int c = ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
        return c == main.getColor(R.color.bycem_lever_good) ? "good"
                : c == main.getColor(R.color.bycem_lever_normal) ? "normal" : "bad";
    }

    @Test
    public void bycemBandsAtTheirEdges() {
        ListView lv = monitors("13800000001", "123456", 2);
        String[][] steps = {
                {"35", "75", "0.1", "0.1", "750", "55", "26", "60", "Good Good Good good good good good good"},
                {"36", "76", "0.11", "0.11", "751", "55.1", "22", "40",
                        "Moderate Moderate Moderate normal normal normal normal normal"},
                {"75", "150", "0.3", "10", "1000", "70", "30", "80",
                        "Moderate Moderate Moderate normal normal normal normal normal"},
                {"76", "151", "0.31", "10.1", "1001", "70.1", "16", "20", "Poor Poor Poor bad bad bad bad bad"}};
        for (String[] v : steps) {
            readings("2002", "pm25", v[0], "pm10", v[1], "hcho", v[2], "co", v[3], "co2", v[4], "noise", v[5],
                    "temperature", v[6], "humidity", v[7]);
            waitFor(() -> text(row(lv, "Office"), R.id.bycem_monitor_humity_tv).equals(v[7]));
            View o = row(lv, "Office");
            assertEquals(v[8], String.join(" ", text(o, R.id.bycem_monitor_pm25_aqi),
                    text(o, R.id.bycem_monitor_pm10_aqi), text(o, R.id.bycem_monitor_hcho_aqi),
                    band(o, R.id.monitor_co_aqi), band(o, R.id.monitor_co2_aqi), band(o, R.id.monitor_nosie_aqi),
                    band(o, R.id.monitor_temp_aqi), band(o, R.id.monitor_humity_aqi)));
        }
    }

    @Test
    public void co2AndTvocShownPerModel() {
        JsonArray chosen = monitorsOf("1001");
        chosen.remove(1);
        chosen.add("2003");
        chosen.add("2004");
        chosen.add("2005");
        readings("2005", "pm25", "0000");
        ListView lv = monitors("13800000001", "123456", 4);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            shown.append(String.join(" ", text(r, R.id.monitor_content_name), text(r, R.id.monitor_co2_value),
                    text(r, R.id.monitor_tvoc_tv), text(r, R.id.monitor_pm25_value), text(r, R.id.monitor_aqi), "| "));
        }
        assertEquals("Living room 620 --TVOC 35 Moderate | Bedroom -- 0.21 TVOC 35 Moderate | "
                + "Bob's kitchen 620 0.21 TVOC 160 Hazardous | Bob's study -- --TVOC 0 Good |", shown.toString().trim());
    }
}
