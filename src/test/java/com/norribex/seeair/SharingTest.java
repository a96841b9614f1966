/*
 * Exercises device sharing between two users on the test server: an owner inviting someone by
 * phone number to follow a device, a user asking to follow a device found by IMEI, and the
 * receiver agreeing to, refusing or deleting the message. One user acts first and leaves a message
 * record on the server. The test then signs in as the other, opens the Messages row of the Devices
 * tab and answers from the list. It then checks message status and device followers on the server.
 * Contacts answers the contact pick, and message and followers read server JSON back in short
 * forms for assertions.
 */
package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norribex.bean.InviteDeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Inviting, asking to follow (from the found device) and the messages: one user invites or asks, the other answers. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest extends AppTestSupport {
    /**
     * Set by devicesRow; the invite test reads Bob's device list from it after he accepts.
     */
    MainActivity main;

    /** The phone's contacts (legacy and current authority): Bob, picked as content://contacts/people/7. */
    public static class Contacts extends PhoneProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            // Phone lookups have a path under /data/phones; only contact id 7 has a number, and
            // any other id gives an empty cursor.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "data1"});
                if ("7".equals(args[0])) {
                    c.addRow(new Object[]{7, "+86 138 0000 0002"});
                }
                return c;
            }
            // Every other query answers one row whose id is the Uri's last segment and whose name
            // is Bob.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name"});
            c.addRow(new Object[]{uri.getLastPathSegment(), "Bob"});
            return c;
        }
    }

    JsonArray followers(String id) {
        // The followers array of user ids in the device's server record.
        return device(id).getAsJsonArray("followers");
    }

    /** The server's message i: type, from, to, devices, status. */
    String message(int i) {
        // Joins the five fields with spaces, such as invited 1001 1002 ["2001"] 0; devices keeps
        // its JSON form, and status reads 0 when sent, 1 after agreeing and 2 after refusing.
        JsonObject m = server.array("messages").get(i).getAsJsonObject();
        return String.join(" ", m.get("msg_type").getAsString(), m.get("from").getAsString(),
                m.get("to").getAsString(), m.get("devices").toString(), m.get("status").getAsString());
    }

    /** Taps a button of the message row showing the text. */
    static void answer(ListView lv, String text, int button) {
        // Builds the row view from the adapter at the position of the row showing that text, then
        // clicks the given button within it.
        click(lv.getAdapter().getView(position(lv, text), null, lv).findViewById(button));
    }

    /** Signs in and opens a row of the Devices tab (Followers, Messages). */
    <T extends Activity> T devicesRow(String mobile, String password, String row, Class<T> type) {
        main = signIn(mobile, password);
        tapRow(devices(main), row);
        // Taps the named row on the Devices tab and follows the activity it starts, of the given
        // type.
        return follow(main, type);
    }

    /** Signs in and opens the messages; answers their list once filled. */
    ListView messages(String mobile, String password) {
        ListView lv = devicesRow(mobile, password, "消息", MessageActivity.class).findViewById(R.id.message_lv);
        // Messages load in the background; returns once the adapter holds at least one row.
        waitFor(() -> lv.getAdapter().getCount() > 0);
        return lv;
    }

    @Test
    public void inviteByPhoneFromContactsThenInviteeAccepts() {
        FollowerListActivity followers = devicesRow("13800000001", "123456", "关注我的人", FollowerListActivity.class);
        InviteActivity invite = open(followers, R.id.followerlist_next, InviteActivity.class);

        shadowOf(invite.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The provider is registered under both the legacy and current contacts authority, so the
        // pick reply resolves whichever one the app queries.
        Robolectric.buildContentProvider(Contacts.class).create("contacts");
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        click(invite, R.id.invite_mobile_icon);
        Intent pick = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a contact with no number stored leaves the field empty
        shadowOf(invite).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://contacts/people/8")));
        assertEquals("", text(invite, R.id.invite_mobile_et));
        shadowOf(invite).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://contacts/people/7")));
        // The number is put in the field as stored, with its country code and spaces.
        assertEquals("+86 138 0000 0002", text(invite, R.id.invite_mobile_et));

        GridView grid = invite.findViewById(R.id.invite_device_gv);
        // Tapping the first grid cell opens the device choice screen.
        grid.performItemClick(null, 0, 0);
        DeviceChoiceActivity choice = follow(invite, DeviceChoiceActivity.class);
        tapRow(choice.findViewById(R.id.deviceChoice_lv), "Living room");
        click(choice, R.id.deviceChoice_next);
        back(choice, invite);
        // Back on the invite screen, the first cell holds the chosen device.
        assertEquals("Living room", ((InviteDeviceBean) grid.getAdapter().getItem(0)).getName());
        assertTrue(invite.findViewById(R.id.invite).isClickable()); // a number and a device: enabled
        type(invite, R.id.invite_mobile_et, "1380000000");
        assertFalse(invite.findViewById(R.id.invite).isClickable()); // a number one digit short: disabled
        // Eleven digits enable the button again.
        type(invite, R.id.invite_mobile_et, "13800000002");
        assertTrue(invite.findViewById(R.id.invite).isClickable());
        click(invite, R.id.invite);
        waitFor(() -> server.array("messages").size() == 1);
        // One message goes from 1001 to 1002 for device 2001 with status 0.
        assertEquals("invited 1001 1002 [\"2001\"] 0", message(0));

        ListView lv = messages("13800000002", "654321");
        // Bob's list shows the one invitation with its agree, refuse and delete buttons.
        assertEquals("[Alice 邀请您关注设备 Living room|同意|拒绝|删除]", rows(lv).toString());
        answer(lv, "Alice", R.id.item_message_agree);
        waitFor(() -> rows(lv).toString().contains("已同意"));
        assertEquals("invited 1001 1002 [\"2001\"] 1", message(0));
        assertEquals("[\"1002\"]", followers("2001").toString());
        advance(3000); // MainActivity then fetches the lists again
        ListView bobsDevices = main.findViewById(R.id.manager__all_content);
        // Bob's device list must end with the followed-devices section holding Living room.
        waitFor(() -> rows(bobsDevices).toString().endsWith("我关注的设备, Living room]"));
    }

    @Test
    public void askToFollowThenOwnerAccepts() {
        signIn("13800000002", "654321");
        // Bob finds Alice's device by IMEI and sees her as its owner.
        AddMachineInfoActivity found = findByImei(launch(AddMachineActivity.class, null), "860000000000001");
        assertEquals("Alice", text(found, R.id.add_deviceInfo_user));
        click(found, R.id.add_deviceInfo_device_compelete);
        // Sending completes in the background; the button text changing to the requested label
        // marks it.
        waitFor(() -> found.getString(R.string.addMachineInfoActivity_invite_cared)
                .equals(text(found, R.id.add_deviceInfo_device_compelete)));
        assertEquals(found.getString(R.string.addMachineInfoActivity_send_request_success),
                ShadowToast.getTextOfLatestToast());
        // An apply message goes from 1002 to 1001, the reverse of an invitation's direction.
        assertEquals("apply 1002 1001 [\"2001\"] 0", message(0));

        ListView lv = messages("13800000001", "123456");
        assertEquals("[Bob 申请关注您的设备 Living room|同意|拒绝|删除]", rows(lv).toString());
        answer(lv, "Bob", R.id.item_message_agree);
        waitFor(() -> rows(lv).toString().contains("已同意"));
        assertEquals("apply 1002 1001 [\"2001\"] 1", message(0));
        assertEquals("[\"1002\"]", followers("2001").toString());
    }

    @Test
    public void refusedRequestFollowsNothingAndDeletedMessageIsGone() {
        // Two pending messages from Bob to Alice are put in directly: m1 asks to follow device
        // 2002, m2 invites her to follow 2004; the list shows m2, with the later created_time,
        // first.
        server.array("messages").add(JsonParser.parseString("{message_id:'m1',msg_type:'apply',from:'1002',"
                + "to:'1001',devices:['2002'],status:0,created_time:1}"));
        server.array("messages").add(JsonParser.parseString("{message_id:'m2',msg_type:'invited',from:'1002',"
                + "to:'1001',devices:['2004'],status:0,created_time:2}"));
        ListView lv = messages("13800000001", "123456");
        assertEquals("[Bob 邀请您关注设备 Bob's kitchen|同意|拒绝|删除, Bob 申请关注您的设备 Office|同意|拒绝|删除]",
                rows(lv).toString());
        // Refusing m1 sets its status to 2 and adds no follower to device 2002.
        answer(lv, "Office", R.id.item_message_refuse);
        waitFor(() -> rows(lv).toString().contains("已拒绝"));
        assertEquals("apply 1002 1001 [\"2002\"] 2", message(0));
        assertEquals("[]", followers("2002").toString());
        // Deleting m2 removes it from the list and the server, and Alice does not become a
        // follower of 2004.
        answer(lv, "kitchen", R.id.item_message_delete);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, server.array("messages").size());
        assertEquals("[]", followers("2004").toString());
    }
}
