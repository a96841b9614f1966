package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norribex.bean.ManagerDeviceBean;
import com.norribex.fragment.ManagerFragment;
import com.norribex.setting.GlobleUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D1-D6, D8: the manager list, one device's screens, its owner, the followers. */
@RunWith(RobolectricTestRunner.class)
public class ManagingTest extends AppTestSupport {
    static MainActivity main;
    DeviceDetailActivity detail;

    /** The app's singletons outlive a test: start each with no one signed in. */
    @Before
    public void signedOut() {
        GlobleUserInfo.getInstance().reset();
    }

    /** Signs in and opens the Devices tab once its list and the monitor list have come. */
    static ListView managerList(String mobile, String password) {
        main = signIn(mobile, password);
        tap(main, R.id.id_bottom_second);
        waitFor(() -> frag() != null && frag().getDeviceList().size() > 2
                && !GlobleUserInfo.getInstance().getMonitorBeens().isEmpty());
        return frag().getView().findViewById(R.id.manager__all_content);
    }

    static ManagerFragment frag() {
        return (ManagerFragment) main.getSupportFragmentManager().findFragmentByTag("ManagerFragment");
    }

    /** The texts of a list's rows, one string a row. */
    static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(String.join("|", texts(lv.getAdapter().getView(i, null, lv))));
        }
        return out;
    }

    /** The row showing the text; tapped as a user would when click is true. */
    static View row(ListView lv, String text, boolean click) {
        List<String> rows = rows(lv);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                View v = lv.getAdapter().getView(i, null, lv);
                if (click) {
                    lv.performItemClick(v, i, i);
                }
                return v;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    /** Taps a view of the screen, then lets the main looper run (a user taps one thing at a time). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The child finishes (back pressed or done) and its result reaches the activity that started it. */
    static void back(Activity child, Activity parent) {
        child.finish();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Taps the device's row, then "more" on its detail screen. */
    DeviceInfoActivity info(ListView lv, String device) {
        row(lv, device, true);
        detail = follow(main, DeviceDetailActivity.class);
        tap(detail, R.id.device_detail_more);
        return follow(detail, DeviceInfoActivity.class);
    }

    JsonObject device(String id) {
        return server.find("devices", "device_id", id);
    }

    ManagerDeviceBean listed(String id) {
        for (ManagerDeviceBean b : frag().getDeviceList()) {
            if (id.equals(b.getDevice_id())) {
                return b;
            }
        }
        return null;
    }

    /** Taps an entry of the action sheet on screen. */
    static void sheet(String item) {
        assertTrue(item, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void managerListShowsOwnAndFollowedDevices() {
        ListView lv = managerList("13800000001", "123456");
        assertEquals("[Followers, Messages, My devices, Living room, Office, Bedroom, Devices I follow, Bob's study]",
                rows(lv).toString());
        assertEquals(4, GlobleUserInfo.getInstance().getDeviceBeens().size());
        row(lv, "Living room", true);
        List<String> shown = texts(follow(main, DeviceDetailActivity.class).getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Living room", "DT-9681", "0")));
    }

    @Test
    public void renameReachesManagerAndMonitorLists() {
        ListView lv = managerList("13800000001", "123456");
        DeviceInfoActivity info = info(lv, "Living room");
        tap(info, R.id.deviceInfo_name_rl);
        UpdateAliasActivity alias = follow(info, UpdateAliasActivity.class);
        ((EditText) alias.findViewById(R.id.alias_content)).setText("Lounge");
        tap(alias, R.id.alias_complete);
        waitFor(alias::isFinishing);
        back(alias, info);
        assertTrue(texts(info.getWindow().getDecorView()).contains("Lounge"));
        back(info, detail);
        back(detail, main);
        assertEquals("Lounge", device("2001").get("name").getAsString());
        assertTrue(rows(lv).contains("Lounge"));
        assertEquals("Lounge", GlobleUserInfo.getInstance().getMonitorBeens().stream()
                .filter(m -> m.getDevice_id().equals("2001")).findFirst().get().getName());
    }

    @Test
    public void showOrHideInSearch() {
        ListView lv = managerList("13800000001", "123456");
        DeviceInfoActivity info = info(lv, "Living room");
        tap(info, R.id.deviceInfo_serch);
        waitFor(() -> shadowOf(info).getResultIntent() != null);
        assertEquals(0, device("2001").get("visible").getAsInt());
        back(info, detail);
        back(detail, main);
        assertEquals(0, listed("2001").getVisible());
    }

    @Test
    public void removeOwnDevice() {
        ListView lv = managerList("13800000001", "123456");
        DeviceInfoActivity info = info(lv, "Living room");
        tap(info, R.id.deviceInfo_remove);
        sheet("Remove the device");
        waitFor(info::isFinishing);
        back(info, detail);
        assertTrue(detail.isFinishing());
        back(detail, main);
        assertTrue(device("2001").get("owner").isJsonNull());
        assertEquals("[Followers, Messages, My devices, Office, Bedroom, Devices I follow, Bob's study]",
                rows(lv).toString());
        assertEquals(3, GlobleUserInfo.getInstance().getDeviceBeens().size());
        assertEquals("2002", GlobleUserInfo.getInstance().getMonitorBeens().get(0).getDevice_id());
        assertEquals(1, GlobleUserInfo.getInstance().getMonitorBeens().size());
    }

    @Test
    public void followedDeviceCanOnlyBeUnfollowed() {
        ListView lv = managerList("13800000001", "123456");
        DeviceInfoActivity info = info(lv, "Bob's study");
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.device_detail_machine).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.deviceInfo_serch_rl).getVisibility());
        tap(info, R.id.deviceInfo_remove);
        sheet("Stop following");
        waitFor(info::isFinishing);
        back(info, detail);
        back(detail, main);
        assertEquals("[]", device("2005").get("followers").toString());
        assertEquals("[Followers, Messages, My devices, Living room, Office, Bedroom]", rows(lv).toString());
    }

    @Test
    public void aliasMustNotBeEmptyAndAFollowersAliasIsHisOwn() {
        ListView lv = managerList("13800000001", "123456");
        DeviceInfoActivity info = info(lv, "Bob's study");
        tap(info, R.id.deviceInfo_name_rl);
        UpdateAliasActivity alias = follow(info, UpdateAliasActivity.class);
        EditText name = alias.findViewById(R.id.alias_content);
        name.setText(" ");
        ShadowToast.reset();
        tap(alias, R.id.alias_complete);
        assertEquals("别名不能为空！", ShadowToast.getTextOfLatestToast());
        name.setText("Study");
        tap(alias, R.id.alias_complete);
        waitFor(alias::isFinishing);
        back(alias, info);
        back(info, detail);
        back(detail, main);
        assertTrue(rows(lv).contains("Study"));
        assertEquals("Bob's study", device("2005").get("name").getAsString());
        assertEquals(1, server.received.stream().filter(r -> r.path.endsWith("change_name")).count());
    }

    @Test
    public void reconnectOpensTheSetUpScreenInReconnectMode() {
        DeviceInfoActivity info = info(managerList("13800000001", "123456"), "Living room");
        tap(info, R.id.deviceInfo_reconncet);
        AddMachineConfirmActivity confirm = follow(info, AddMachineConfirmActivity.class);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Reconnect the device"));
        tap(confirm, R.id.machine_setting);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("reconncet", false));
        assertEquals("2001", ((ManagerDeviceBean) next.getSerializableExtra("data")).getDevice_id());
        assertEquals(1, next.getIntExtra("deviceType", 0));
        assertTrue(confirm.isFinishing());
    }

    /** Searches a device by IMEI on the set-up screen (N4) and answers the screen it leads to. */
    static AddMachineInfoActivity findByImei(String imei) {
        AddMachineActivity add = Robolectric.buildActivity(AddMachineActivity.class).setup().get();
        tap(add, R.id.machine_select_iemi);
        EditText et = add.findViewById(R.id.machine_wifi_password);
        shadowOf(add).setCurrentFocus(et);
        et.setText(imei);
        while (shadowOf(add).getNextStartedActivity() != null) {
            // what the sign-in left
        }
        tap(add, R.id.machine_setting);
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        return follow(add, AddMachineInfoActivity.class);
    }

    @Test
    public void ownerProfileFromAFoundDevice() {
        signIn("13800000001", "123456");
        AddMachineInfoActivity found = findByImei("860000000000004");
        tap(found, R.id.add_deviceInfo_user_rl);
        DeviceUserActivity owner = follow(found, DeviceUserActivity.class);
        assertTrue(texts(owner.getWindow().getDecorView()).contains("Bob"));
    }

    @Test
    public void followersOfMyDevices() {
        row(managerList("13800000002", "654321"), "Followers", true);
        FollowerListActivity followers = follow(main, FollowerListActivity.class);
        ListView lv = followers.findViewById(R.id.followerlist_lv);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals("[Alice]", rows(lv).toString());
        assertEquals("1002", server.received.stream().filter(r -> r.path.endsWith("my_followers"))
                .findFirst().get().form.get("user_id"));
    }
}
