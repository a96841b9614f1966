/*
 * Exercises the monitor tab for the user Alice: the rows and grades drawn from readings, the loop
 * that polls trends and redraws the rows, swiping rows away, choosing monitored devices from the
 * device list or a detail screen, the two detail screens, remote start and stop over a control
 * connection, and the grade edges. Tests change the server's readings or user record and then wait
 * until the screen or the recorded trends request shows the change, so checks made after a change
 * poll rather than read once. The monitors array of user 1001 holds the device ids the server
 * treats as monitored.
 */
package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norribex.bean.MonitorBean;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.SwipeMenuLayout;
import com.norribex.util.AqiUtil;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The monitor list and its live refresh, choosing monitored devices, the detail screens. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest extends AppTestSupport {
    /**
     * Set by monitors(); detail and band read it, so monitors() must run first.
     */
    MainActivity main;

    /** Alice signs in; waits for the monitor list to show the given number of rows. */
    ListView monitors(int rows) {
        main = signIn("13800000001", "123456");
        return monitorList(main, rows);
    }

    /** Alice's monitored device ids, as the server keeps them. */
    List<String> monitored() {
        // Parses the server's monitors array into device ids, keeping its order.
        return Arrays.asList(new Gson().fromJson(user("1001").getAsJsonArray("monitors"), String[].class));
    }

    /** The "device" list of the newest trends request, as sent. */
    String lastPoll() {
        // null until the app has sent a trends request.
        return last("trends") == null ? null : last("trends").get("device");
    }

    static String names(ListView lv) {
        StringBuilder out = new StringBuilder();
        // Joins each adapter item's name as "[a, b]"; an empty adapter gives "]" alone, since only
        // the first item adds the opening bracket.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.append(i == 0 ? "[" : ", ").append(((MonitorBean) lv.getAdapter().getItem(i)).getName());
        }
        return out.append("]").toString();
    }

    /** Taps the device's row in the Devices tab; answers the detail screen it opens. */
    <T extends Activity> T detail(String name, Class<T> type) {
        tapRow(devices(main), name);
        return follow(main, type);
    }

    @Test
    public void monitorListShowsReadingsAndGrades() {
        ListView lv = monitors(2);
        // The monitor list is loaded with the signed-in user's id.
        assertEquals("1001", last("v1/monitors").get("user_id"));
        assertEquals(View.GONE, main.findViewById(R.id.monitor_blank).getVisibility());
        // Living room is a type 1001 device using the plain row ids; Office is type 2003 and uses
        // the bycem row ids.
        View living = row(lv, "Living room");
        assertEquals("35", text(living, R.id.monitor_pm25_value));
        assertEquals("良", text(living, R.id.monitor_aqi));
        assertEquals("620", text(living, R.id.monitor_co2_value));
        View office = row(lv, "Office");
        assertEquals("80", text(office, R.id.bycem_monitor_pm25_value));
        assertEquals("差", text(office, R.id.bycem_monitor_pm25_aqi));
        assertEquals("良", text(office, R.id.bycem_monitor_pm10_aqi));
        assertEquals("1012", text(office, R.id.bycem_monitor_mbar_value));
    }

    @Test
    public void liveRefreshUpdatesRowsEverySecond() {
        ListView lv = monitors(2);
        waitFor(() -> lastPoll() != null);
        // Each monitored device is polled with its type, in list order.
        assertEquals("[{\"device_id\":\"2001\",\"type\":\"1001\"},{\"device_id\":\"2002\",\"type\":\"2003\"}]",
                lastPoll());
        // Raising PM2.5 to 160 on the server must reach the row on a later poll and move its grade
        // to the top level, which the AQI cases below give to PM2.5 above 150.
        device("2001").getAsJsonObject("readings").addProperty("pm25", "160");
        device("2002").getAsJsonObject("readings").addProperty("noise", "61");
        waitFor(() -> text(row(lv, "Living room"), R.id.monitor_pm25_value).equals("160"));
        assertEquals("重度污染", text(row(lv, "Living room"), R.id.monitor_aqi));
        waitFor(() -> text(row(lv, "Office"), R.id.bycem_monitor_noise_value).equals("61"));
    }

    @Test
    public void swipingARowStopsMonitoringIt() {
        ListView lv = monitors(2);
        View living = row(lv, "Living room");
        swipe(living);
        // The swipe must leave the row's menu open, or its delete button could not be clicked.
        assertTrue(((SwipeMenuLayout) living).isOpen());
        click(living.findViewById(R.id.monitor_delete));
        waitFor(() -> lv.getChildCount() == 1);
        // Deleting removes 2001 from the server's monitors, which leaves 2002.
        assertEquals(Arrays.asList("2002"), monitored());
        View office = row(lv, "Office");
        swipe(office);
        click(office.findViewById(R.id.bycem_monitor_delete));
        // With no rows left, the blank view is shown.
        waitFor(() -> main.findViewById(R.id.monitor_blank).getVisibility() == View.VISIBLE);
        assertEquals(0, monitored().size());
    }

    @Test
    public void aRowLeftByARemovedDeviceShowsNoGradeOfIt() {
        // Makes 2003, which has an empty PM10 reading, the second monitored device, and pushes
        // 2001's PM2.5 to 160 so the two rows' grades differ.
        JsonArray chosen = user("1001").getAsJsonArray("monitors");
        chosen.set(1, new JsonPrimitive("2003"));
        readings("2001", "pm25", "160");
        readings("2003", "pm10", "");
        ListView lv = monitors(2);
        View living = row(lv, "Living room");
        assertEquals("重度污染", text(living, R.id.monitor_aqi));
        swipe(living);
        click(living.findViewById(R.id.monitor_delete));
        waitFor(() -> lv.getChildCount() == 1);
        // the list shows the Bedroom, which has no PM10 reading, in the Living room's row
        assertSame(living, row(lv, "Bedroom"));
        // The reused view shows -- for the missing PM10 and the grade 优, not the 重度污染 left by the
        // Living room.
        assertEquals("--", text(living, R.id.monitor_pm10_value));
        assertEquals("优", text(living, R.id.monitor_aqi));
    }

    /** Whether the device's switch in the device list has been turned on and the server has answered. */
    static boolean chosen(String id) {
        return GlobleUserInfo.getInstance().getDeviceBeens().stream()
                .anyMatch(b -> b.getDevice_id().equals(id) && b.isShow());
    }

    @Test
    public void choosingMonitoredDevicesInTheDeviceList() {
        ListView lv = monitors(2);
        // The device list must be loaded before the chooser opens, or it would have no rows.
        waitFor(() -> !GlobleUserInfo.getInstance().getDeviceBeens().isEmpty());
        // The chooser is opened through the entry in the add menu.
        MonitorListActivity list = open(main, addMenu(main, R.id.pop_device_list), MonitorListActivity.class);
        ListView choices = list.findViewById(R.id.monitor_list_lv);
        click(row(choices, "Bedroom").findViewById(R.id.monitor_list_tg));
        // Each toggle waits for the server's answer before the next, so the two calls never
        // overlap.
        waitFor(() -> chosen("2003"));
        click(row(choices, "Living room").findViewById(R.id.monitor_list_tg));
        waitFor(() -> !chosen("2001"));
        // Turning on Bedroom appends 2003 after 2002; turning off Living room removes 2001.
        assertEquals(Arrays.asList("2002", "2003"), monitored());
        list.onBackPressed();
        // On return the monitor list already shows the change, and later polls send the new
        // devices with their types.
        assertEquals("[Office, Bedroom]", names(lv));
        waitFor(() -> "[{\"device_id\":\"2002\",\"type\":\"2003\"},{\"device_id\":\"2003\",\"type\":\"1001\"}]"
                .equals(lastPoll()));
    }

    @Test
    public void deviceDetailShowsTheLiveReadings() {
        monitors(2);
        DeviceDetailActivity d = detail("Living room", DeviceDetailActivity.class);
        waitFor(() -> text(d, R.id.monitor_pm25_value).equals("35"));
        // Living room is model DT-9681, and its control shows the label of a running device, the
        // same label startAndStopMeasuringRemotely sees while the device runs.
        assertEquals(Arrays.asList("Living room", "DT-9681", "0", "良", "620", "--TVOC", "停止测量"),
                Arrays.asList(text(d, R.id.device_detail_name), text(d, R.id.device_detail_device),
                        text(d, R.id.device_detail_num), text(d, R.id.monitor_aqi), text(d, R.id.monitor_co2_value),
                        text(d, R.id.monitor_tvoc_tv), text(d, R.id.device_detail_machine_tv)));
        BYDeviceDetailActivity b = detail("Office", BYDeviceDetailActivity.class);
        waitFor(() -> text(b, R.id.monitor_noise_value).equals("42"));
        assertEquals("BYCEM-K01", text(b, R.id.device_detail_device));
        assertEquals("差", text(b, R.id.monitor_pm25_aqi));
        // no fixed grade or TVOC reading: the overall badge and the TVOC cell stay empty
        assertEquals("", text(b, R.id.monitor_aqi) + text(b, R.id.monitor_tvoc_tv));
        assertEquals(null, b.findViewById(R.id.monitor_aqi).getBackground());
    }

    @Test
    public void addingToMonitoringFromTheDetail() {
        ListView lv = monitors(2);
        DeviceDetailActivity d = detail("Bedroom", DeviceDetailActivity.class);
        click(d, R.id.device_detail_add_monitor);
        // Adding from the detail appends 2003 to the end of the server's monitors.
        waitFor(() -> monitored().size() == 3);
        assertEquals("2003", monitored().get(2));
        waitFor(() -> text(d, R.id.device_detail_add_monitor).equals("监测中"));
        // Once the device is monitored, the button's label changes and it no longer takes clicks.
        assertFalse(d.findViewById(R.id.device_detail_add_monitor).isClickable());
        assertEquals("[Living room, Office, Bedroom]", names(lv));
        waitFor(() -> ("[{\"device_id\":\"2001\",\"type\":\"1001\"},{\"device_id\":\"2002\",\"type\":\"2003\"},"
                + "{\"device_id\":\"2003\",\"type\":\"1001\"}]").equals(lastPoll()));
    }

    @Test
    public void startAndStopMeasuringRemotely() {
        monitors(2);
        DeviceDetailActivity d = detail("Living room", DeviceDetailActivity.class);
        // Counts trends requests before waiting, so the wait below needs two fresh polls.
        int seen = count("trends");
        // the control line is open once the detail has had a tick or two of the loop
        waitFor(() -> count("trends") >= seen + 2 && text(d, R.id.device_detail_machine_tv).equals("停止测量"));
        click(d, R.id.device_detail_machine);
        waitFor(() -> text(d, R.id.device_detail_machine_tv).equals("开始测量"));
        assertEquals("pause", device("2001").get("device_status").getAsString());
        // The first command the server recorded carries the device, the command and the user id,
        // joined here as device/cmd/user.
        JsonObject sent = server.state.getAsJsonArray("commands").get(0).getAsJsonObject();
        assertEquals("2001/pause/1001", sent.get("device_id").getAsString() + "/" + sent.get("cmd").getAsString()
                + "/" + sent.get("user_id").getAsString());
        click(d, R.id.device_detail_machine);
        waitFor(() -> text(d, R.id.device_detail_machine_tv).equals("停止测量"));
        assertEquals("running", device("2001").get("device_status").getAsString());
    }

    @Test
    public void remoteControlOnlyForOwnDevicesThatAreOn() {
        monitors(2);
        // Bedroom is shut down, so its control shows offline, and a click made after the control
        // server info was fetched sends nothing.
        DeviceDetailActivity off = detail("Bedroom", DeviceDetailActivity.class);
        assertEquals("设备离线", text(off, R.id.device_detail_machine_tv));
        waitFor(() -> last("get_ctrl_server_info") != null);
        click(off, R.id.device_detail_machine);
        DeviceDetailActivity followed = detail("Bob's study", DeviceDetailActivity.class);
        assertEquals(View.INVISIBLE, followed.findViewById(R.id.device_detail_machine).getVisibility());
        int seen = count("trends");
        waitFor(() -> count("trends") >= seen + 2);
        // Two more polls have passed, long enough for a command to arrive, yet none was recorded
        // and 2003 stays shut down.
        assertFalse(server.state.has("commands"));
        assertEquals("shutdown", device("2003").get("device_status").getAsString());
    }

    @Test
    public void aqiLevelsAtTheirEdges() {
        // HJ 633-2012: PM2.5 35/75/115/150 and PM10 50/150/250/350 are the ends of the five levels
        int[][] cases = {{0, 0, 0}, {35, 50, 0}, {36, 0, 1}, {0, 51, 1}, {75, 150, 1}, {76, 0, 2}, {0, 151, 2},
                {115, 250, 2}, {116, 0, 3}, {150, 350, 3}, {151, 0, 4}, {0, 351, 4}, {600, 700, 4}};
        // Each case is {PM2.5, PM10, expected level}; the message names the failing case.
        for (int[] c : cases) {
            assertEquals(Arrays.toString(c), c[2], AqiUtil.getTypeForAqi(AqiUtil.getAqi(c[0], c[1])));
        }
        // PM2.5 36 is one past the 35 edge, and the expected index 52 falls in level 1, as the
        // case {36, 0, 1} requires.
        assertEquals(52, AqiUtil.getAqi(36, 10));
        // A reading beyond the scale gives an index capped at 500.
        assertEquals(500, AqiUtil.getAqi(501, 0));
    }

    void readings(String id, String... keyValues) {
        // Takes key and value pairs for the device's server readings; an odd count throws on the
        // last key, since keyValues[i + 1] is out of range.
        JsonObject r = device(id).getAsJsonObject("readings");
        for (int i = 0; i < keyValues.length; i += 2) {
            r.addProperty(keyValues[i], keyValues[i + 1]);
        }
    }

    /** The band colour of a plain band view: good, normal or bad. */
    String band(View row, int id) {
        // The cast needs a ColorDrawable background; any colour other than good or normal counts
        // as bad.
        int c = ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
        return c == main.getColor(R.color.bycem_lever_good) ? "good"
                : c == main.getColor(R.color.bycem_lever_normal) ? "normal" : "bad";
    }

    @Test
    public void bycemBandsAtTheirEdges() {
        ListView lv = monitors(2);
        // Each step lists pm25, pm10, hcho, co, co2, noise, temperature and humidity, then the
        // three grade texts and the five bands expected; for most readings the steps sit at an
        // edge and one past it, so 35 and 36, then 75 and 76, for PM2.5.
        String[][] steps = {
                {"35", "75", "0.1", "0.1", "750", "55", "26", "60", "优 优 优 good good good good good"},
                {"36", "76", "0.11", "0.11", "751", "55.1", "22", "40",
                        "良 良 良 normal normal normal normal normal"},
                {"75", "150", "0.3", "10", "1000", "70", "30", "80",
                        "良 良 良 normal normal normal normal normal"},
                {"76", "151", "0.31", "10.1", "1001", "70.1", "16", "20", "差 差 差 bad bad bad bad bad"}};
        for (String[] v : steps) {
            readings("2002", "pm25", v[0], "pm10", v[1], "hcho", v[2], "co", v[3], "co2", v[4], "noise", v[5],
                    "temperature", v[6], "humidity", v[7]);
            // Humidity differs at every step (60, 40, 80, 20), so once its cell changes the row
            // has taken this step's readings.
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
        // Monitored becomes 2001, 2003, 2004, 2005 after dropping 2002; 2005's PM2.5 is set to
        // "0000", which its row shows as 0 with the lowest grade.
        JsonArray chosen = user("1001").getAsJsonArray("monitors");
        chosen.remove(1);
        chosen.add("2003");
        chosen.add("2004");
        chosen.add("2005");
        readings("2005", "pm25", "0000");
        ListView lv = monitors(4);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Builds each row from the adapter with no view to reuse, so all four rows are read
            // even if some are off screen.
            View r = lv.getAdapter().getView(i, null, lv);
            shown.append(String.join(" ", text(r, R.id.monitor_content_name), text(r, R.id.monitor_co2_value),
                    text(r, R.id.monitor_tvoc_tv), text(r, R.id.monitor_pm25_value), text(r, R.id.monitor_aqi), "| "));
        }
        assertEquals("Living room 620 --TVOC 35 良 | Bedroom -- 0.21 TVOC 35 良 | "
                + "Bob's kitchen 620 0.21 TVOC 160 重度污染 | Bob's study -- --TVOC 0 优 |", shown.toString().trim());
    }

    @Test
    public void remoteControlConnectsAnewAfterAFailedConnect() throws Exception {
        // Binds a free port and closes it at once, so nothing is listening there.
        int refused;
        try (ServerSocket closed = new ServerSocket(0)) {
            refused = closed.getLocalPort();
        }
        int[] asked = {0};
        // each screen's first connect finds no control server listening
        answer("smartlive_device/v1/get_ctrl_server_info", (r, o) -> {
            // The 1st and 3rd requests get the closed port and the 2nd and 4th keep the server's
            // reply, so each screen's first connect fails and its retry connects.
            if (asked[0]++ % 2 == 0) {
                o.addProperty("port", refused);
            }
            return o;
        });
        monitors(2);
        DeviceDetailActivity d = detail("Living room", DeviceDetailActivity.class);
        // mService is read by reflection; one completed task means the first connect attempt has
        // ended.
        waitFor(() -> ((ThreadPoolExecutor) field(d, "mService")).getCompletedTaskCount() == 1); // connect failed
        waitFor(() -> text(d, R.id.device_detail_machine_tv).equals("停止测量"));
        click(d, R.id.device_detail_machine); // asks for the control server again
        // Waits for mOutRunnable to be set before the click that sends the pause.
        waitFor(() -> field(d, "mOutRunnable") != null);
        click(d, R.id.device_detail_machine);
        waitFor(() -> "pause".equals(device("2001").get("device_status").getAsString()));
        // Office repeats the pattern but clicks first and only then sees its connect fail; two
        // requests per screen make the 4 asserted at the end.
        BYDeviceDetailActivity b = detail("Office", BYDeviceDetailActivity.class);
        waitFor(() -> text(b, R.id.device_detail_machine_tv).equals("停止测量"));
        click(b, R.id.device_detail_machine);
        waitFor(() -> ((ThreadPoolExecutor) field(b, "mService")).getCompletedTaskCount() == 1); // connect failed
        click(b, R.id.device_detail_machine); // asks for the control server again
        waitFor(() -> field(b, "mOutRunnable") != null);
        click(b, R.id.device_detail_machine);
        waitFor(() -> "pause".equals(device("2002").get("device_status").getAsString()));
        assertEquals(4, count("get_ctrl_server_info"));
    }
}
