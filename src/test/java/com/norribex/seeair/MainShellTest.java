/*
 * Checks the main screen after sign-in: the bottom tabs swap which single fragment is visible, two
 * back presses within three seconds finish the activity, and runtime permissions are asked until
 * they are granted or denied a fourth time. Tests read state through Robolectric shadows: visible
 * fragments, the latest toast, recorded permission requests, the latest dialog and started
 * intents. The timing test works because the class-level config makes the activity's clock follow
 * advance().
 */
package com.norribex.seeair;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main shell's tabs, leaving with back twice, and the runtime permissions it asks for. */
@RunWith(RobolectricTestRunner.class)
// MainActivity's System.currentTimeMillis() then follows the looper's clock
@Config(instrumentedPackages = "com.norribex.seeair.MainActivity")
public class MainShellTest extends AppTestSupport {
    /**
     * The first request must ask for exactly these three permissions, in this order.
     */
    private static final String[] PERMS = {WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, READ_PHONE_STATE};

    /** The tag of the one fragment shown in the content area. */
    private static String shown(MainActivity main) {
        // Runs pending work first, so the fragment transaction a tab click queued is committed
        // before visibility is read.
        idle();
        String tag = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails the test, so hiding the previous tab is checked
                // too; with none visible the result is null.
                assertNull("two fragments shown", tag);
                tag = f.getTag();
            }
        }
        return tag;
    }

    @Test
    public void fourTabsSwitchTheFragments() {
        MainActivity main = signIn("13800000001", "123456");
        assertEquals("MonitorFragment", shown(main));
        click(main, R.id.id_bottom_second);
        assertEquals("ManagerFragment", shown(main));
        click(main, R.id.id_bottom_third);
        assertEquals("ProjectFragment", shown(main));
        click(main, R.id.id_bottom_four);
        assertEquals("MeFragment", shown(main));
        // The Me tab shows the signed-in user's nickname, Alice for this phone.
        assertTrue(texts(main.findViewById(R.id.id_content)).contains("Alice"));
        click(main, R.id.id_bottom_first);
        assertEquals("MonitorFragment", shown(main));
    }

    private static String pressBack(MainActivity main) {
        // Clears earlier toasts, so a press that shows none returns null rather than an old hint.
        ShadowToast.reset();
        main.onBackPressed();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity main = signIn("13800000001", "123456");
        String hint = main.getString(R.string.main_exit);
        assertEquals(hint, pressBack(main));
        // 4000 ms is past the 3 s window, so the next press counts as a first press again.
        advance(4000);
        // too late: the hint again, and the 3 s start over
        assertEquals(hint, pressBack(main));
        assertFalse(main.isFinishing());
        // 2000 ms falls inside the window the previous press restarted, so this press finishes the
        // activity and shows no toast.
        advance(2000);
        assertNull(pressBack(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionsAskedUntilGrantedOrDeniedFourTimes() {
        MainActivity main = signIn("13800000001", "123456");
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(PERMS, asked.requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        for (int i = 1; i <= 3; i++) {
            main.onRequestPermissionsResult(0, new String[] {READ_PHONE_STATE}, denied);
            // each denial asks again for what was denied
            PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
            // Comparing by identity proves a new request was recorded, not the old one returned
            // again.
            assertTrue(again != asked);
            assertArrayEquals(new String[] {READ_PHONE_STATE}, again.requestedPermissions);
            asked = again;
        }
        main.onRequestPermissionsResult(0, new String[] {READ_PHONE_STATE}, denied);
        // the fourth denial asks no more: a dialog, whose button opens the app's settings page
        assertTrue(shadowOf(main).getLastRequestedPermission() == asked);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.permission_denied_three), shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app through its package URI.
        assertEquals("package:com.norribex.seeair", settings.getDataString());
        assertTrue(main.isFinishing());

        // granted: the next start asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // With all three granted to the application, a fresh sign-in records no request at all.
        MainActivity again = signIn("13800000001", "123456");
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
