/*
 * Robolectric tests of adding devices: picking a model, Wi-Fi set-up by two routes, looking a
 * device up by IMEI, searching and asking an owner to follow, adding by a scanned or typed code,
 * and the input and error rules of those screens. Each test signs Alice in and opens the model
 * list, then drives activities through the shared helpers. It checks both the screens and what the
 * test backend received or stored, such as a device's owner and Alice's monitors. Asynchronous
 * steps are awaited with waitFor and waitTimed, and advance moves the clock for countdowns.
 */
package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.norribex.setting.GlobleUserInfo;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Picking a model, Wi-Fi set-up, finding and adding devices, searching, adding by code. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest extends AppTestSupport {

    /** Alice signs in (her device list loaded) and opens the model list from the monitor tab's + menu. */
    private DeviceListActivity modelList() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage, location and phone-state permissions up front so no permission prompt
        // interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = signIn("13800000001", "123456");
        // Waits until the device list has been fetched and cached in GlobleUserInfo, so later
        // steps start from a loaded list.
        waitTimed(() -> count("device_list") > 0 && !GlobleUserInfo.getInstance().getDeviceBeens().isEmpty());
        // The pop_add_device entry of the main screen's + menu opens the model list.
        return open(main, addMenu(main, R.id.pop_add_device), DeviceListActivity.class);
    }

    /** The Wi-Fi set-up screen of the model row. */
    private AddMachineActivity setup(int row) {
        // Each model row leads first to a confirmation screen, and its machine_setting button
        // opens the set-up screen.
        AddMachineConfirmActivity confirm = open(modelList(), row, AddMachineConfirmActivity.class);
        return open(confirm, R.id.machine_setting, AddMachineActivity.class);
    }

    private String owner(String deviceId) {
        JsonObject d = device(deviceId);
        // A JSON null owner means nobody owns the device and is returned as Java null.
        return d.get("owner").isJsonNull() ? null : d.get("owner").getAsString();
    }

    private boolean monitored(String deviceId) {
        // Checks by text: the monitors array is serialized and searched for the quoted id, so
        // "200" does not match "2006".
        return user("1001").getAsJsonArray("monitors").toString().contains('"' + deviceId + '"');
    }

    /** After adding: the app posts AddDeviceEvent (MainActivity refetches both lists 3 s later) and opens MainActivity. */
    private void assertAddedAndShown(Activity adding, String deviceId) {
        // First the backend must record the device in Alice's monitors.
        waitFor(() -> monitored(deviceId));
        // The count is taken after that point, so only a refetch triggered by the add can raise
        // it. Both cached lists must then contain the device.
        int before = count("smartlive_device/v1/monitors");
        waitTimed(() -> count("smartlive_device/v1/monitors") > before
                && GlobleUserInfo.getInstance().getDeviceBeens().stream().anyMatch(b -> b.getDevice_id().equals(deviceId))
                && GlobleUserInfo.getInstance().getMonitorBeens().stream().anyMatch(b -> b.getDevice_id().equals(deviceId)));
        // The adding screen finishes and hands over to MainActivity, and the backend must list
        // Alice (1001) as owner.
        waitTimed(adding::isFinishing);
        follow(adding, MainActivity.class);
        assertEquals("1001", owner(deviceId));
    }

    @Test
    public void pickModel() {
        DeviceListActivity list = modelList();
        // The 9682W row shows its own confirmation and help texts and a model-specific set-up
        // title.
        AddMachineConfirmActivity confirm = open(list, R.id.add_monitor_list_9682w, AddMachineConfirmActivity.class);
        assertEquals(list.getString(R.string.confirm_device_info2), text(confirm, R.id.confirm_device_info));
        AddMachineHelpActivity help = open(confirm, R.id.machine_setting_help, AddMachineHelpActivity.class);
        assertEquals(list.getString(R.string.confirm_device_help_info2), text(help, R.id.machine_setting_help));
        AddMachineActivity setup = open(confirm, R.id.machine_setting, AddMachineActivity.class);
        assertEquals(list.getString(R.string.addMachineActivity_title_9682w), text(setup, R.id.machine_title));
    }

    @Test
    public void wifiSetupByFtc() {
        // After onWifi the set-up screen reads HomeNet as the current Wi-Fi name.
        onWifi();
        // A GPS fix at 22.5, 114.1 is made the last known location of an enabled provider, so the
        // location read during set-up finds it and the poll can report place_lat 22.5.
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
        // The device found by the poll is shown with its MAC and model.
        assertEquals("AC:CF:23:00:00:08", text(info, R.id.add_deviceInfo_mac));
        assertEquals("DT-9681", text(info, R.id.add_deviceInfo_model));
        // The app polls search_configuring_device with the Wi-Fi name, the location and the
        // pairing key.
        BackendServer.Request poll = last("search_configuring_device");
        assertEquals("HomeNet", poll.get("ssid"));
        assertEquals("22.5", poll.get("place_lat"));
        // The device is sent the polled key with cem in front, so both sides refer to one code.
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
        // Completing binds the device by the same MAC, which makes Alice (1001) its owner.
        click(info, R.id.add_deviceInfo_device_compelete);
        waitFor(() -> "1001".equals(owner("2006")));
        assertEquals("AC:CF:23:00:00:06", last("binding_device").get("device"));
    }

    @Test
    public void findByImeiAndAddTheDevice() {
        // Looks up 860000000000008 by IMEI; both the request's device_imei and the info screen
        // carry it.
        AddMachineInfoActivity info = findByImei(setup(R.id.add_monitor_list_9681), "860000000000008");
        assertEquals("860000000000008", last("fuzzy_search").get("device_imei"));
        assertEquals("860000000000008", text(info, R.id.add_deviceInfo_serial));
        assertEquals("DT-9681", text(info, R.id.add_deviceInfo_name));
        // A device nobody owns offers invite_add on the button.
        assertEquals(info.getString(R.string.addMachineInfoActivity_invite_add), text(info, R.id.add_deviceInfo_device_compelete));
        click(info, R.id.add_deviceInfo_device_compelete);
        // After a successful add, the button text switches to added and a success toast appears.
        waitFor(() -> info.getString(R.string.addMachineInfoActivity_added).equals(text(info, R.id.add_deviceInfo_device_compelete)));
        assertEquals(info.getString(R.string.addMachineInfoActivity_add_device_success), ShadowToast.getTextOfLatestToast());
        // The add also sends a measure request for the new device id 2008.
        assertEquals("2008", last("measure").get("device_id"));
        assertAddedAndShown(info, "2008");
    }

    private static void waitRows(DeviceListActivity list, String... names) {
        ListView lv = list.findViewById(R.id.add_monitor_search_list_lv);
        // Waits until the result list holds exactly the given names, one row each.
        waitTimed(() -> lv.getChildCount() == names.length && texts(lv).containsAll(Arrays.asList(names)));
    }

    private static Drawable icon(ListView lv) {
        // Reads the first row only; callers wait for a row to exist first.
        return ((ImageView) lv.getChildAt(0).findViewById(R.id.item_device_list_icon)).getDrawable();
    }

    @Test
    public void searchDevicesAndAskToFollowFromTheList() throws IOException {
        // A 60 by 40 PNG is served as the small icon of Bob (1002), so his device rows can load a
        // real picture.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        server.files.put("bob.png", png.toByteArray());
        user("1002").addProperty("icon_small", server.fileUrl("bob.png"));
        DeviceListActivity list = modelList();
        ListView lv = list.findViewById(R.id.add_monitor_search_list_lv);
        type(list, R.id.add_monitor_search_content, "860000000000004");
        click(list, R.id.add_monitor_search_bt);
        waitRows(list, "Bob's kitchen");
        // Default icons are GradientDrawables, and loading is asynchronous, so any other drawable
        // appearing means the picture arrived.
        waitFor(() -> !(icon(lv) instanceof GradientDrawable)); // the owner's picture, not the default
        // by name, with the Enter key
        type(list, R.id.add_monitor_search_content, "STUDY");
        EditText box = list.findViewById(R.id.add_monitor_search_content);
        // Only an ACTION_UP Enter event is dispatched, and it alone starts this search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitRows(list, "Bob's study");
        // The typed letter case is sent unchanged in the name field.
        assertEquals("STUDY", last("fuzzy_search").get("name"));
        // the row's follow button asks the owner
        type(list, R.id.add_monitor_search_content, "kitchen");
        click(list, R.id.add_monitor_search_bt);
        waitRows(list, "Bob's kitchen");
        click(lv.getChildAt(0).findViewById(R.id.item_device_list_care));
        // The hint toast appears only after the backend replies.
        waitFor(() -> list.getString(R.string.devicelistActivity_care_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2004", last("Apply_follow").get("devices"));
        assertEquals("1002", last("Apply_follow").get("passive_id"));
        // asked already (E_1000_0020): the row no longer offers to follow
        TextView care = lv.getChildAt(0).findViewById(R.id.item_device_list_care);
        // A second tap still sends Apply_follow, bringing the count to two, and the already-asked
        // reply changes the button text.
        click(care);
        waitFor(() -> !list.getString(R.string.devicelistActivity_adapter_add_care).equals(care.getText().toString()));
        assertEquals(2, count("Apply_follow"));
        // an owner with no picture: the row shows the default one, not Bob's
        type(list, R.id.add_monitor_search_content, "living");
        click(list, R.id.add_monitor_search_bt);
        waitRows(list, "Living room");
        assertTrue(icon(lv) instanceof GradientDrawable);
        // a name that matches nothing empties the list
        type(list, R.id.add_monitor_search_content, "garage");
        click(list, R.id.add_monitor_search_bt);
        // Waits for both the request naming garage and an adapter with no rows, not just an empty
        // view.
        waitFor(() -> "garage".equals(last("fuzzy_search").get("name")) && lv.getAdapter().getCount() == 0);
    }

    @Test
    public void addByScannedCode() {
        // The stub fixes the content the scanner returns, so the scan step yields this IMEI.
        stub("zxing.coded_content", "860000000000007");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddByCemMachineActivity add = open(modelList(), R.id.add_monitor_list_k01, AddByCemMachineActivity.class);
        click(add, R.id.iv_code);
        // The scanner's start intent is launched as CaptureActivity, and its result code and
        // intent are fed back to the adding screen by hand.
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        CaptureActivity capture = launch(CaptureActivity.class, scan);
        shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("860000000000007", text(add, R.id.scanner_edit));
        click(add, R.id.button_ok);
        // Waits for add_monitor, then checks that device_info and binding_device both carried the
        // scanned code.
        waitFor(() -> last("add_monitor") != null);
        assertEquals("860000000000007", last("device_info").get("device"));
        assertEquals("860000000000007", last("binding_device").get("device"));
        assertAddedAndShown(add, "2007");
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void wifiSetupNeedsWifiAndPassword() {
        AddMachineConfirmActivity confirm = open(modelList(), R.id.add_monitor_list_9681, AddMachineConfirmActivity.class);
        // Before onWifi there is no Wi-Fi, so even with a password the screen asks the user to
        // connect.
        AddMachineActivity noWifi = open(confirm, R.id.machine_setting, AddMachineActivity.class);
        type(noWifi, R.id.machine_wifi_password, "secret99");
        assertEquals(noWifi.getString(R.string.addMachineActivity_connect_wifi), click(noWifi, R.id.machine_setting));
        onWifi();
        // A fresh set-up screen after onWifi has Wi-Fi but an empty password.
        AddMachineActivity noPassword = open(confirm, R.id.machine_setting, AddMachineActivity.class);
        assertEquals(noWifi.getString(R.string.addMachineActivity_no_password), click(noPassword, R.id.machine_setting));
        // Neither refusal reached the device stub or the poll.
        assertEquals(0, count("device_stub/joined") + count("search_configuring_device"));
    }

    @Test
    public void imeiSearchRules() {
        AddMachineActivity setup = setup(R.id.add_monitor_list_9681);
        // Switches the set-up screen to IMEI search; the same input field now takes the IMEI.
        click(setup, R.id.machine_select_iemi);
        // The letter A makes the input invalid, so it is refused locally with the connect_wifi
        // message and no search is sent.
        type(setup, R.id.machine_wifi_password, "86000000000000A");
        assertEquals(setup.getString(R.string.addMachineActivity_connect_wifi), click(setup, R.id.machine_setting));
        assertEquals(0, count("fuzzy_search"));
        // 123456 reaches the backend and matches no device, so a no_device toast shows and nothing
        // opens.
        type(setup, R.id.machine_wifi_password, "123456");
        click(setup, R.id.machine_setting);
        waitFor(() -> setup.getString(R.string.addMachineActivity_no_device).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(setup).getNextStartedActivity());
        // the model list: empty refused; digits that match no IMEI are tried as a name
        DeviceListActivity list = launch(DeviceListActivity.class, null);
        // A single space counts as empty and is refused with search_info.
        type(list, R.id.add_monitor_search_content, " ");
        assertEquals(list.getString(R.string.devicelistActivity_search_info), click(list, R.id.add_monitor_search_bt));
        int searches = count("fuzzy_search");
        type(list, R.id.add_monitor_search_content, "9681");
        click(list, R.id.add_monitor_search_bt);
        // Digits cause two searches: first as an IMEI and then, with no match, as the name 9681.
        waitFor(() -> count("fuzzy_search") == searches + 2);
        assertEquals("9681", last("fuzzy_search").get("name"));
    }

    @Test
    public void deviceInfoScreenHasFourStates() {
        AddMachineActivity setup = setup(R.id.add_monitor_list_9681);
        // Each IMEI is paired with the button text the info screen must show for Alice's relation
        // to that device.
        String[][] cases = {
            {"860000000000001", "addMachineInfoActivity_added"},       // Alice's own
            {"860000000000005", "addMachineInfoActivity_cared"},       // Bob's, followed by Alice
            {"860000000000008", "addMachineInfoActivity_invite_add"},  // nobody's: add
            {"860000000000004", "addMachineInfoActivity_invite_care"}, // Bob's: ask to follow
        };
        for (String[] c : cases) {
            AddMachineInfoActivity info = findByImei(setup, c[0]);
            // The resource name is resolved to its id at runtime, so the case table can hold
            // names.
            int id = info.getResources().getIdentifier(c[1], "string", info.getPackageName());
            assertEquals(c[0], info.getString(id), text(info, R.id.add_deviceInfo_device_compelete));
            // The name icon is visible only for Alice's own device, the case whose key ends with
            // added.
            assertEquals(c[0], c[1].endsWith("added"), info.findViewById(R.id.add_deviceInfo_name_icon).getVisibility() == View.VISIBLE);
            if (!c[1].contains("invite")) { // the button of an own or followed device sends nothing
                click(info, R.id.add_deviceInfo_device_compelete);
            }
        }
        // the two searches after those taps have had their replies: anything the taps sent has arrived
        assertEquals(0, count("Apply_follow") + count("measure") + count("binding_device"));
    }

    @Test
    public void setupCanBeTriedAgainAfterADeniedPermissionOrALostNetwork() throws IOException {
        stub("ftc.device_mac", "AC:CF:23:00:00:99");
        onWifi();
        AddMachineActivity setup = setup(R.id.add_monitor_list_9681);
        type(setup, R.id.machine_wifi_password, "secret99");
        // the location permission is denied each time the app asks (four times)
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        click(setup, R.id.machine_setting);
        // The dialog shown by the first tap is kept so its state can be checked across both
        // retries.
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 4; i++) {
            // Four denied results are delivered by hand through onRequestPermissionsResult; after
            // them the loading dialog must be closed so set-up can be tried again.
            setup.onRequestPermissionsResult(0, location, new int[]{PackageManager.PERMISSION_DENIED});
        }
        assertFalse(loading.isShowing());
        // granted; the network then drops during the poll, and the user taps again once it is back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        int port = server.port();
        // Stopping the backend makes the poll fail, and that failure must also close the dialog.
        server.stop();
        click(setup, R.id.machine_setting);
        waitFor(() -> !loading.isShowing());
        // Restarting on the same port lets the app reach the backend again without any other
        // change.
        server.start(port);
        int polls = count("search_configuring_device");
        click(setup, R.id.machine_setting);
        waitFor(() -> count("search_configuring_device") > polls);
        advance(60_000); // the countdown ends the polling
        waitFor(() -> !loading.isShowing());
        // The button then offers another attempt with the setting_reset text.
        assertEquals(setup.getString(R.string.addMachineActivity_setting_reset), text(setup, R.id.machine_setting));
    }

    @Test
    public void unknownKeyOrCodeIsAnsweredAsSuch() {
        // With this stubbed MAC the polls never find a configured device, so only the countdown
        // ends them.
        stub("ftc.device_mac", "AC:CF:23:00:00:99");
        onWifi();
        AddMachineActivity setup = setup(R.id.add_monitor_list_9681);
        type(setup, R.id.machine_wifi_password, "secret99");
        click(setup, R.id.machine_setting);
        // Waits until the device stub has joined once and the app has polled more than once.
        waitFor(() -> count("device_stub/joined") == 1 && count("search_configuring_device") > 1);
        advance(60_000);
        waitFor(() -> setup.getString(R.string.addMachineActivity_setting_reset).equals(text(setup, R.id.machine_setting)));
        // Running out of time opens no screen.
        assertNull(shadowOf(setup).getNextStartedActivity());
        // a typed code that names no device
        AddByCemMachineActivity add = launch(AddByCemMachineActivity.class, null);
        type(add, R.id.scanner_edit, "NO-SUCH-CODE");
        click(add, R.id.button_ok);
        // A typed code that names no device gives the not-exist toast and never reaches binding.
        waitFor(() -> "该设备不存在！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count("binding_device"));
    }
}
