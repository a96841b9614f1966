package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.norribex.setting.GlobleUserInfo;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** N1-N8: picking a model, Wi-Fi set-up, finding, adding and following devices, adding by code. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest extends AppTestSupport {

    @After
    public void dropSettings() {
        System.clearProperty("zxing.coded_content");
        System.clearProperty("ftc.device_mac");
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        shadowOf(a).setCurrentFocus(e); // Robolectric keeps the activity's focus apart
        e.setText(s);
    }

    /** Like waitFor, letting the screen's clock run too (delayed posts, layout). */
    private static void waitTimed(BooleanSupplier c) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return c.getAsBoolean();
        });
    }

    private static String toastAfterClick(Activity a, int id) {
        ShadowToast.reset();
        click(a.findViewById(id));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and follows the activity that the click started. */
    private static <T extends Activity> T open(Activity a, int id, Class<T> next) {
        a.findViewById(id).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return follow(a, next);
    }

    /** Alice signs in (her device list loaded) and opens the model list from the monitor tab's + menu. */
    private DeviceListActivity modelList() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = signIn("13800000001", "123456");
        waitTimed(() -> received("device_list") > 0 && !GlobleUserInfo.getInstance().getDeviceBeens().isEmpty());
        click(main.findViewById(R.id.monitor_add));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_add_device));
        return follow(main, DeviceListActivity.class);
    }

    /** The phone is on the Wi-Fi network "HomeNet". */
    private static void onWifi() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("11:22:33:44:55:66");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The Wi-Fi set-up screen of the model row. */
    private AddMachineActivity setup(int row) {
        AddMachineConfirmActivity confirm = open(modelList(), row, AddMachineConfirmActivity.class);
        return open(confirm, R.id.machine_setting, AddMachineActivity.class);
    }

    /** Searches the IMEI on the set-up screen's IMEI tab and opens the device found. */
    private static AddMachineInfoActivity found(AddMachineActivity setup, String imei) {
        click(setup.findViewById(R.id.machine_select_iemi));
        type(setup, R.id.machine_wifi_password, imei);
        return open(setup, R.id.machine_setting, AddMachineInfoActivity.class);
    }

    private BackendServer.Request last(String path) {
        BackendServer.Request found = null;
        synchronized (server.received) {
            for (BackendServer.Request r : server.received) {
                if (r.path.endsWith(path)) {
                    found = r;
                }
            }
        }
        return found;
    }

    private int received(String path) {
        synchronized (server.received) {
            return (int) server.received.stream().filter(r -> r.path.endsWith(path)).count();
        }
    }

    private String owner(String deviceId) {
        JsonObject d = server.find("devices", "device_id", deviceId);
        return d.get("owner").isJsonNull() ? null : d.get("owner").getAsString();
    }

    private boolean monitors(String userId, String deviceId) {
        return server.find("users", "user_id", userId).getAsJsonArray("monitors").toString().contains('"' + deviceId + '"');
    }

    /** After adding: the app posts AddDeviceEvent (MainActivity refetches both lists 3 s later) and opens MainActivity. */
    private void assertAddedAndShown(Activity adding, String deviceId) {
        waitFor(() -> monitors("1001", deviceId));
        int before = received("smartlive_device/v1/monitors");
        waitTimed(() -> received("smartlive_device/v1/monitors") > before
                && GlobleUserInfo.getInstance().getDeviceBeens().stream().anyMatch(b -> b.getDevice_id().equals(deviceId))
                && GlobleUserInfo.getInstance().getMonitorBeens().stream().anyMatch(b -> b.getDevice_id().equals(deviceId)));
        waitTimed(() -> adding.isFinishing());
        follow(adding, MainActivity.class);
        assertEquals("1001", owner(deviceId));
    }

    @Test
    public void pickModel() {
        DeviceListActivity list = modelList();
        AddMachineConfirmActivity confirm = open(list, R.id.add_monitor_list_9682w, AddMachineConfirmActivity.class);
        assertEquals(list.getString(R.string.confirm_device_info2), text(confirm, R.id.confirm_device_info));
        AddMachineHelpActivity help = open(confirm, R.id.machine_setting_help, AddMachineHelpActivity.class);
        assertEquals(list.getString(R.string.confirm_device_help_info2), text(help, R.id.machine_setting_help));
        AddMachineActivity setup = open(confirm, R.id.machine_setting, AddMachineActivity.class);
        assertEquals(list.getString(R.string.addMachineActivity_title_9682w), text(setup, R.id.machine_title));
    }

    @Test
    public void wifiSetupByFtc() {
        onWifi();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5);
        here.setLongitude(114.1);
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AddMachineActivity setup = setup(R.id.add_monitor_list_9681);
        assertEquals("HomeNet", text(setup, R.id.machine_wifi_name));
        type(setup, R.id.machine_wifi_password, "secret99");
        AddMachineInfoActivity info = open(setup, R.id.machine_setting, AddMachineInfoActivity.class);
        assertEquals("AC:CF:23:00:00:08", text(info, R.id.add_deviceInfo_mac));
        assertEquals("DT-9681", text(info, R.id.add_deviceInfo_model));
        BackendServer.Request poll = last("search_configuring_device");
        assertEquals("HomeNet", poll.get("ssid"));
        assertEquals("22.5", poll.get("place_lat"));
        assertEquals("cem" + poll.get("key"), last("device_stub/joined").get("key"));
    }

    @Test
    public void wifiSetupByEspTouchThenBindByMac() {
        onWifi();
        AddMachineActivity setup = setup(R.id.add_monitor_list_9682w);
        type(setup, R.id.machine_wifi_password, "secret99");
        AddMachineInfoActivity info = open(setup, R.id.machine_setting, AddMachineInfoActivity.class);
        // the BSSID ACCF23000006 is asked for as a MAC
        assertEquals("AC:CF:23:00:00:06", last("device_info").get("device"));
        assertEquals("DT-9682W", text(info, R.id.add_deviceInfo_model));
        click(info.findViewById(R.id.add_deviceInfo_device_compelete));
        waitFor(() -> "1001".equals(owner("2006")));
        assertEquals("AC:CF:23:00:00:06", last("binding_device").get("device"));
    }

    @Test
    public void findByImei() {
        AddMachineInfoActivity info = found(setup(R.id.add_monitor_list_9681), "860000000000008");
        assertEquals("860000000000008", last("fuzzy_search").get("device_imei"));
        assertEquals("860000000000008", text(info, R.id.add_deviceInfo_serial));
        assertEquals("DT-9681", text(info, R.id.add_deviceInfo_name));
        assertEquals(info.getString(R.string.addMachineInfoActivity_invite_add), text(info, R.id.add_deviceInfo_device_compelete));
    }

    @Test
    public void addFoundDevice() {
        AddMachineInfoActivity info = found(setup(R.id.add_monitor_list_9681), "860000000000008");
        ShadowToast.reset();
        click(info.findViewById(R.id.add_deviceInfo_device_compelete));
        waitFor(() -> info.getString(R.string.addMachineInfoActivity_added).equals(text(info, R.id.add_deviceInfo_device_compelete)));
        assertEquals(info.getString(R.string.addMachineInfoActivity_add_device_success), ShadowToast.getTextOfLatestToast());
        assertEquals("2008", last("measure").get("device_id"));
        assertAddedAndShown(info, "2008");
    }

    private String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void askToFollowAnotherUsersDevice() throws Exception {
        AddMachineInfoActivity info = found(setup(R.id.add_monitor_list_9681), "860000000000004");
        assertEquals("Bob", text(info, R.id.add_deviceInfo_user));
        ShadowToast.reset();
        click(info.findViewById(R.id.add_deviceInfo_device_compelete));
        waitFor(() -> info.getString(R.string.addMachineInfoActivity_invite_cared).equals(text(info, R.id.add_deviceInfo_device_compelete)));
        assertEquals(info.getString(R.string.addMachineInfoActivity_send_request_success), ShadowToast.getTextOfLatestToast());
        JsonObject bobs = BackendServer.GSON.fromJson(post("smartlive_message/v1/get_message", "user_id=1002"), JsonObject.class);
        JsonObject m = bobs.getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("apply", m.get("msg_type").getAsString());
        assertTrue(m.toString(), m.toString().contains("Alice") && m.toString().contains("2004"));
    }

    private static void waitRows(DeviceListActivity list, String... names) {
        ListView lv = list.findViewById(R.id.add_monitor_search_list_lv);
        waitTimed(() -> lv.getChildCount() == names.length
                && texts(lv).containsAll(java.util.Arrays.asList(names)));
    }

    @Test
    public void searchDevicesAndAskToFollowFromTheList() {
        DeviceListActivity list = modelList();
        type(list, R.id.add_monitor_search_content, "860000000000004");
        click(list.findViewById(R.id.add_monitor_search_bt));
        waitRows(list, "Bob's kitchen");
        // by name, with the Enter key
        type(list, R.id.add_monitor_search_content, "STUDY");
        EditText box = list.findViewById(R.id.add_monitor_search_content);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitRows(list, "Bob's study");
        assertEquals("STUDY", last("fuzzy_search").get("name"));
        // the row's follow button asks the owner
        type(list, R.id.add_monitor_search_content, "kitchen");
        click(list.findViewById(R.id.add_monitor_search_bt));
        waitRows(list, "Bob's kitchen");
        ListView lv = list.findViewById(R.id.add_monitor_search_list_lv);
        ShadowToast.reset();
        click(lv.getChildAt(0).findViewById(R.id.item_device_list_care));
        waitFor(() -> list.getString(R.string.devicelistActivity_care_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2004", last("Apply_follow").get("devices"));
        assertEquals("1002", last("Apply_follow").get("passive_id"));
        // asked already (E_1000_0020): the row no longer offers to follow
        TextView care = lv.getChildAt(0).findViewById(R.id.item_device_list_care);
        click(care);
        waitFor(() -> !list.getString(R.string.devicelistActivity_adapter_add_care).equals(care.getText().toString()));
        assertEquals(2, received("Apply_follow"));
    }

    @Test
    public void addByScannedCode() {
        System.setProperty("zxing.coded_content", "860000000000007");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddByCemMachineActivity add = open(modelList(), R.id.add_monitor_list_k01, AddByCemMachineActivity.class);
        add.findViewById(R.id.iv_code).performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("860000000000007", text(add, R.id.scanner_edit));
        click(add.findViewById(R.id.button_ok));
        waitFor(() -> last("add_monitor") != null);
        assertEquals("860000000000007", last("device_info").get("device"));
        assertEquals("860000000000007", last("binding_device").get("device"));
        assertAddedAndShown(add, "2007");
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void wifiSetupNeedsWifiAndPassword() {
        AddMachineConfirmActivity confirm = open(modelList(), R.id.add_monitor_list_9681, AddMachineConfirmActivity.class);
        AddMachineActivity noWifi = open(confirm, R.id.machine_setting, AddMachineActivity.class);
        type(noWifi, R.id.machine_wifi_password, "secret99");
        assertEquals(noWifi.getString(R.string.addMachineActivity_connect_wifi), toastAfterClick(noWifi, R.id.machine_setting));
        onWifi();
        AddMachineActivity noPassword = open(confirm, R.id.machine_setting, AddMachineActivity.class);
        assertEquals(noWifi.getString(R.string.addMachineActivity_no_password), toastAfterClick(noPassword, R.id.machine_setting));
        assertEquals(0, received("device_stub/joined") + received("search_configuring_device"));
    }

    @Test
    public void imeiSearchRules() {
        AddMachineActivity setup = setup(R.id.add_monitor_list_9681);
        click(setup.findViewById(R.id.machine_select_iemi));
        type(setup, R.id.machine_wifi_password, "86000000000000A");
        assertEquals(setup.getString(R.string.addMachineActivity_connect_wifi), toastAfterClick(setup, R.id.machine_setting));
        assertEquals(0, received("fuzzy_search"));
        type(setup, R.id.machine_wifi_password, "123456");
        ShadowToast.reset();
        click(setup.findViewById(R.id.machine_setting));
        waitFor(() -> setup.getString(R.string.addMachineActivity_no_device).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(setup).getNextStartedActivity());
        // the model list: empty refused; digits that match no IMEI are tried as a name
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        type(list, R.id.add_monitor_search_content, " ");
        assertEquals(list.getString(R.string.devicelistActivity_search_info), toastAfterClick(list, R.id.add_monitor_search_bt));
        int searches = received("fuzzy_search");
        type(list, R.id.add_monitor_search_content, "9681");
        click(list.findViewById(R.id.add_monitor_search_bt));
        waitFor(() -> received("fuzzy_search") == searches + 2);
        assertEquals("9681", last("fuzzy_search").get("name"));
    }

    @Test
    public void deviceInfoScreenHasFourStates() throws Exception {
        AddMachineActivity setup = setup(R.id.add_monitor_list_9681);
        String[][] cases = {
            {"860000000000008", "addMachineInfoActivity_invite_add"},  // nobody's: add
            {"860000000000004", "addMachineInfoActivity_invite_care"}, // Bob's: ask to follow
            {"860000000000001", "addMachineInfoActivity_added"},       // Alice's own
            {"860000000000005", "addMachineInfoActivity_cared"},       // Bob's, followed by Alice
        };
        for (String[] c : cases) {
            AddMachineInfoActivity info = found(setup, c[0]);
            int id = info.getResources().getIdentifier(c[1], "string", info.getPackageName());
            assertEquals(c[0], info.getString(id), text(info, R.id.add_deviceInfo_device_compelete));
            assertEquals(c[0], c[1].endsWith("added"), info.findViewById(R.id.add_deviceInfo_name_icon).getVisibility() == View.VISIBLE);
            if (!c[1].contains("invite")) { // the button of an own or followed device sends nothing
                click(info.findViewById(R.id.add_deviceInfo_device_compelete));
            }
        }
        Thread.sleep(300);
        assertEquals(0, received("Apply_follow") + received("measure") + received("binding_device"));
    }

    @Test
    public void unknownKeyOrCodeIsAnsweredAsSuch() {
        System.setProperty("ftc.device_mac", "AC:CF:23:00:00:99");
        onWifi();
        AddMachineActivity setup = setup(R.id.add_monitor_list_9681);
        type(setup, R.id.machine_wifi_password, "secret99");
        click(setup.findViewById(R.id.machine_setting));
        waitFor(() -> received("device_stub/joined") == 1 && received("search_configuring_device") > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> setup.getString(R.string.addMachineActivity_setting_reset).equals(text(setup, R.id.machine_setting)));
        assertNull(shadowOf(setup).getNextStartedActivity());
        // a typed code that names no device
        AddByCemMachineActivity add = Robolectric.buildActivity(AddByCemMachineActivity.class).setup().get();
        type(add, R.id.scanner_edit, "NO-SUCH-CODE");
        ShadowToast.reset();
        click(add.findViewById(R.id.button_ok));
        waitFor(() -> "no such device".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, received("binding_device"));
    }
}
