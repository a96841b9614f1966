/*
 * Walks the manager tab for signed-in users: the list of own and followed devices, a device's
 * detail and info screens, renaming, search visibility, removal, unfollowing, reconnecting through
 * Wi-Fi setup, an owner's profile and the follower list. Helpers keep the MainActivity and
 * DeviceDetailActivity in fields, so each test can step back through the screen stack with back()
 * and done(). Most checks compare three places after an action: the server's device record, the
 * rows the manager list shows, and the lists held in GlobleUserInfo.
 */
package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.fragment.ManagerFragment;
import com.norribex.setting.GlobleUserInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manager list, one device's screens, its owner, the followers. */
@RunWith(RobolectricTestRunner.class)
public class ManagingTest extends AppTestSupport {
    /**
     * Set by managerList and read by info and listed, so managerList must run first in each test.
     */
    MainActivity main;
    /**
     * Set by info, so a test can later step back from the info screen to the detail and then to
     * main.
     */
    DeviceDetailActivity detail;

    ListView managerList(String mobile, String password) {
        main = signIn(mobile, password);
        return devices(main);
    }

    /** Taps the device's row, then "more" on its detail screen. */
    DeviceInfoActivity info(ListView lv, String device) {
        tapRow(lv, device);
        detail = follow(main, DeviceDetailActivity.class);
        return open(detail, R.id.device_detail_more, DeviceInfoActivity.class);
    }

    /** The device as the manager list holds it. */
    ManagerDeviceBean listed(String id) {
        ManagerFragment f = (ManagerFragment) main.getSupportFragmentManager().findFragmentByTag("ManagerFragment");
        // Reads the fragment's own list, not the server; get() throws if no entry has this id.
        return f.getDeviceList().stream().filter(b -> id.equals(b.getDevice_id())).findFirst().get();
    }

    @Test
    public void managerListShowsOwnAndFollowedDevices() {
        ListView lv = managerList("13800000001", "123456");
        // Section headers surround the device rows; Alice owns three devices and follows one,
        // which matches the count of 4 below.
        assertEquals("[关注我的人, 消息, 我的设备, Living room, Office, Bedroom, 我关注的设备, Bob's study]",
                rows(lv).toString());
        assertEquals(4, GlobleUserInfo.getInstance().getDeviceBeens().size());
    }

    @Test
    public void renameReachesManagerAndMonitorLists() {
        ListView lv = managerList("13800000001", "123456");
        DeviceInfoActivity info = info(lv, "Living room");
        UpdateAliasActivity alias = open(info, R.id.deviceInfo_name_rl, UpdateAliasActivity.class);
        type(alias, R.id.alias_content, "Lounge");
        click(alias, R.id.alias_complete);
        done(alias, info);
        assertTrue(texts(info).contains("Lounge"));
        back(info, detail);
        back(detail, main);
        // The new alias must reach the server record, the manager rows and the monitor list in
        // GlobleUserInfo.
        assertEquals("Lounge", device("2001").get("name").getAsString());
        assertTrue(rows(lv).contains("Lounge"));
        assertEquals("Lounge", GlobleUserInfo.getInstance().getMonitorBeens().stream()
                .filter(m -> m.getDevice_id().equals("2001")).findFirst().get().getName());
    }

    @Test
    public void showOrHideInSearch() {
        DeviceInfoActivity info = info(managerList("13800000001", "123456"), "Living room");
        click(info, R.id.deviceInfo_serch);
        // Waits until the info screen has set its result before reading the server's visible flag.
        waitFor(() -> shadowOf(info).getResultIntent() != null);
        assertEquals(0, device("2001").get("visible").getAsInt());
        back(info, detail);
        back(detail, main);
        // Back on main, the manager fragment's copy of the device also holds visible 0.
        assertEquals(0, listed("2001").getVisible());
    }

    @Test
    public void removeOwnDevice() {
        ListView lv = managerList("13800000001", "123456");
        DeviceInfoActivity info = info(lv, "Living room");
        click(info, R.id.deviceInfo_remove);
        // Picks the dialog option with this label.
        choose("移除设备");
        done(info, detail);
        assertTrue(detail.isFinishing());
        back(detail, main);
        // Removal clears the device's owner on the server but keeps its record.
        assertTrue(device("2001").get("owner").isJsonNull());
        assertEquals("[关注我的人, 消息, 我的设备, Office, Bedroom, 我关注的设备, Bob's study]",
                rows(lv).toString());
        // One own device fewer leaves 3 device beans, and only 2002 is still monitored.
        assertEquals(3, GlobleUserInfo.getInstance().getDeviceBeens().size());
        assertEquals("2002", GlobleUserInfo.getInstance().getMonitorBeens().get(0).getDevice_id());
        assertEquals(1, GlobleUserInfo.getInstance().getMonitorBeens().size());
    }

    @Test
    public void followedDeviceCanOnlyBeUnfollowed() {
        ListView lv = managerList("13800000001", "123456");
        DeviceInfoActivity info = info(lv, "Bob's study");
        // A followed device hides the detail's start/stop control and the info screen's search
        // row.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.device_detail_machine).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.deviceInfo_serch_rl).getVisibility());
        click(info, R.id.deviceInfo_remove);
        choose("取消关注");
        done(info, detail);
        back(detail, main);
        // Unfollowing empties the server's follower list for 2005, and the followed section and
        // its header leave the rows.
        assertEquals("[]", device("2005").get("followers").toString());
        assertEquals("[关注我的人, 消息, 我的设备, Living room, Office, Bedroom]", rows(lv).toString());
    }

    @Test
    public void aliasMustNotBeEmptyAndAFollowersAliasIsHisOwn() {
        ListView lv = managerList("13800000001", "123456");
        DeviceInfoActivity info = info(lv, "Bob's study");
        UpdateAliasActivity alias = open(info, R.id.deviceInfo_name_rl, UpdateAliasActivity.class);
        // A single space is refused as empty, so the alias is judged after trimming.
        type(alias, R.id.alias_content, " ");
        assertEquals("别名不能为空！", click(alias, R.id.alias_complete));
        type(alias, R.id.alias_content, "Study");
        click(alias, R.id.alias_complete);
        done(alias, info);
        back(info, detail);
        back(detail, main);
        assertTrue(rows(lv).contains("Study"));
        // A follower's alias changes only his own row: the server's device name stays, and exactly
        // one change_name request was sent.
        assertEquals("Bob's study", device("2005").get("name").getAsString());
        assertEquals(1, count("change_name"));
    }

    @Test
    public void reconnectBringsTheDeviceBackOnline() {
        // The device starts shut down; the stubbed MAC, Wi-Fi and the location permission are set
        // before sign-in so that the setup screen can go ahead.
        device("2001").addProperty("device_status", "shutdown");
        stub("ftc.device_mac", "AC:CF:23:00:00:01");
        onWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DeviceInfoActivity info = info(managerList("13800000001", "123456"), "Living room");
        AddMachineConfirmActivity confirm = open(info, R.id.deviceInfo_reconncet, AddMachineConfirmActivity.class);
        assertTrue(texts(confirm).contains("重新连接设备"));
        AddMachineActivity setup = open(confirm, R.id.machine_setting, AddMachineActivity.class);
        // Opening setup finishes the confirm screen, so it is not left in the back stack.
        assertTrue(confirm.isFinishing());
        type(setup, R.id.machine_wifi_password, "secret99");
        click(setup, R.id.machine_setting);
        waitTimed(() -> shadowOf(setup).peekNextStartedActivity() != null);
        DeviceDetailActivity again = follow(setup, DeviceDetailActivity.class);
        // The detail reopened after setup is for the same device, passed as the serializable data
        // extra.
        assertEquals("2001", ((ManagerDeviceBean) again.getIntent().getSerializableExtra("data")).getDevice_id());
        assertEquals("running", device("2001").get("device_status").getAsString());
    }

    @Test
    public void ownerProfileFromAFoundDevice() {
        signIn("13800000001", "123456");
        // The device found by this IMEI belongs to Bob, whose profile the owner screen shows.
        AddMachineInfoActivity found = findByImei(launch(AddMachineActivity.class, null), "860000000000004");
        DeviceUserActivity owner = open(found, R.id.add_deviceInfo_user_rl, DeviceUserActivity.class);
        assertTrue(texts(owner).containsAll(Arrays.asList("Bob", "男", "Guangzhou")));
    }

    @Test
    public void followersOfMyDevices() {
        // User 1002 signs in and taps the followers row; Alice follows one of his devices.
        tapRow(managerList("13800000002", "654321"), "关注我的人");
        FollowerListActivity followers = follow(main, FollowerListActivity.class);
        ListView lv = followers.findViewById(R.id.followerlist_lv);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals("[Alice]", rows(lv).toString());
        // The follower request is sent with the signed-in user's id.
        assertEquals("1002", last("my_followers").get("user_id"));
    }
}
