/*
 * Drives the profile screens under Robolectric against the test server: editing nickname and
 * gender, taking an avatar with the camera, viewing Bob's avatar and replacing it from the gallery
 * or saving it to the phone, and the checks that refuse empty or unchanged edits. Each test signs
 * in through the shared helpers and opens the Me tab. It then walks the screens with click, type,
 * open and done. Results are read back from the views, from the server's JSON user records and
 * from GlobleUserInfo. Avatars are blank PNGs of chosen sizes, so the width and height that reach
 * the server and the screen show whether the picture was stored whole or cut to a square.
 */
package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.norribex.setting.GlobleUserInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Nickname, gender, the avatar from the camera, viewing and replacing the avatar, saving it; the profile edit rules. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {
    /**
     * Set by viewBobsAvatar, so the tests that use it can come back to the main screen after the
     * viewer closes.
     */
    MainActivity main;

    /**
     * Signs in with the given credentials and taps the fourth bottom button, which these tests
     * treat as the Me tab; the profile views below are looked up on the returned activity.
     */
    private static MainActivity meTab(String mobile, String password) {
        MainActivity main = signIn(mobile, password);
        click(main, R.id.id_bottom_four);
        return main;
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes with ImageIO; only its width and
     * height matter to the assertions that read it back.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The picture loaded into the view (after the fade from the placeholder), or null. */
    private static Bitmap shown(ImageView view) {
        // A TransitionDrawable holds the placeholder at layer 0 and the loaded picture at layer 1;
        // getCurrent unwraps a state-holding layer to the drawable actually drawn.
        Drawable d = view.getDrawable();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1).getCurrent();
        }
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // The image loader may hand over its own GlideBitmapDrawable instead of a BitmapDrawable,
        // so both are accepted; any other drawable, or none, gives null.
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    /** Waits until the view shows a picture of that size loaded from the server. */
    private static void waitForPicture(ImageView view, int width, int height) {
        // shown is called again on each poll, so the check follows the view while the loader swaps
        // drawables; a 60x40 load matches only waitForPicture(view, 60, 40).
        waitFor(() -> shown(view) != null && shown(view).getWidth() == width && shown(view).getHeight() == height);
    }

    @Test
    public void editNickname() {
        MainActivity main = meTab("13800000001", "123456");
        ChangeUserInfoActivity edit = open(main, R.id.me_nickname_rl, ChangeUserInfoActivity.class);
        type(edit, R.id.changeUserInfo_nickname, "Alicia");
        click(edit, R.id.changeUserInfo_change);
        // Goes back from the edit screen to the main activity before its label is read.
        done(edit, main);
        // The Me tab label and user 1001's server record must both hold the new name, so the
        // change went through the server and back to the screen.
        assertEquals("Alicia", text(main, R.id.me_nickname_info));
        assertEquals("Alicia", user("1001").get("nickname").getAsString());
    }

    @Test
    public void editGender() {
        MainActivity main = meTab("13800000001", "123456");
        ChangeUserInfoActivity edit = open(main, R.id.me_gender_rl, ChangeUserInfoActivity.class);
        click(edit, R.id.changeUserInfo_male_rl);
        click(edit, R.id.changeUserInfo_change);
        done(edit, main);
        assertEquals("男", text(main, R.id.me_gender_info));
        // Tapping the male row stores gender 1 on the server, and the Me tab shows the matching
        // label.
        assertEquals(1, user("1001").get("gender").getAsInt());
    }

    @Test
    public void setAvatarFromCamera() throws Exception {
        MainActivity main = meTab("13800000001", "123456");
        // Both permissions are granted first, so tapping the avatar starts the capture intent
        // instead of a permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(main, R.id.me_user_icon);
        choose("拍照");
        // The capture is started for a result; its intent is kept so the reply can be fed back
        // below.
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera's part: it writes the photo to the file behind the Uri it was given
        File photo = new File(main.getCacheDir(), "seeAir/userIcon/userIcon.jpg");
        // The output Uri must be the FileProvider Uri of cacheDir/seeAir/userIcon/userIcon.jpg
        // under the app's provider authority, because that file is where the picture is written
        // before the result arrives.
        assertEquals(FileProvider.getUriForFile(main, "com.norribex.seeair.fileprovider", photo),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The photo is 60x40, so the stored full icon (60 wide) and the small round copy (40x40)
        // can each be told apart.
        Files.write(photo.toPath(), png(60, 40));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        JsonObject alice = user("1001");
        // The upload runs in the background; user 1001's small-icon field being filled on the
        // server is the signal that it finished.
        waitFor(() -> !alice.get("icon_small").getAsString().isEmpty());
        String icon = alice.get("icon").getAsString();
        // The last path segment of the icon URL is the key under which the test server holds the
        // uploaded bytes; a width of 60 shows the full icon was stored uncropped.
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.files.get(icon.substring(icon.lastIndexOf('/') + 1))));
        assertEquals(60, stored.getWidth());
        // the small copy is shown cut round: the centre square of the 60x40 photo
        waitForPicture(main.findViewById(R.id.me_user_icon), 40, 40);
        // loaded as a bitmap (image type 1), not as Glide's drawable
        assertTrue(((ImageView) main.findViewById(R.id.me_user_icon)).getDrawable() instanceof BitmapDrawable);
        // The global user bean must hold the same small-icon URL as the server, so other screens
        // show the new avatar.
        assertEquals(alice.get("icon_small").getAsString(), GlobleUserInfo.getInstance().getBean().getIcon_small());
    }

    @Test
    public void avatarTapWithNoUserLoadedOpensNothing() {
        // MainActivity brought back with no user loaded, as after its process was ended
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.id_bottom_four);
        shadowOf(main).clearNextStartedActivities(); // the start's permission request
        click(main, R.id.me_user_icon);
        // With no user bean loaded, tapping the avatar must start no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Bob, whose avatar is a 60x40 picture, taps it on the Me tab; answers the viewer once it shows it. */
    private UserIconActivity viewBobsAvatar() throws IOException {
        JsonObject bob = user("1002");
        // The same 60x40 file backs both icon fields, so the Me tab and the viewer load one
        // picture.
        server.files.put("bob.png", png(60, 40));
        bob.addProperty("icon", server.fileUrl("bob.png"));
        bob.addProperty("icon_small", server.fileUrl("bob.png"));
        main = meTab("13800000002", "654321");
        UserIconActivity viewer = open(main, R.id.me_user_icon, UserIconActivity.class);
        // Returns only once the full 60x40 picture shows in the viewer, so the menu actions act on
        // a loaded image.
        waitForPicture(viewer.findViewById(R.id.userIcon_imv), 60, 40);
        return viewer;
    }

    @Test
    public void viewAndReplaceAvatarFromGallery() throws Exception {
        UserIconActivity viewer = viewBobsAvatar();
        JsonObject bob = user("1002");
        click(viewer, R.id.userIcon_more);
        choose(viewer.getString(R.string.UserIconActivity_dialog_gallry));
        IntentForResult pick = shadowOf(viewer).getNextStartedActivityForResult();
        // Picking must use ACTION_PICK; the reply carries a file Uri to a 30x50 picture written in
        // the cache.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(viewer.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png(30, 50));
        shadowOf(viewer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the app has the reply (and has set its result) once it holds the new icon
        waitFor(() -> !bob.get("icon").getAsString().endsWith("bob.png")
                && bob.get("icon").getAsString().equals(GlobleUserInfo.getInstance().getBean().getIcon()));
        click(viewer, R.id.userIcon_cancel);
        done(viewer, main);
        // The Me tab shows the new avatar cut to its centre square: the shorter side of 30x50
        // gives 30x30.
        waitForPicture(main.findViewById(R.id.me_user_icon), 30, 30);
        assertEquals(bob.get("icon").getAsString(), GlobleUserInfo.getInstance().getBean().getIcon());
    }

    @Test
    public void saveViewedAvatarToPhone() throws Exception {
        UserIconActivity viewer = viewBobsAvatar();
        // Registers MediaRows under the media store authority, so the gallery insert made when
        // saving is recorded in rows.
        MediaRows gallery = Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY).get();
        click(viewer, R.id.userIcon_more);
        choose(viewer.getString(R.string.UserIconActivity_dialog_photo));
        File dir = new File(Environment.getExternalStorageDirectory(), "seeAir/savaImage");
        // Exactly one file must be written under seeAir/savaImage on external storage, and it
        // decodes back to the viewed picture's width of 60.
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertEquals(60, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals("保存在：" + dir.getPath() + "中", ShadowToast.getTextOfLatestToast());
        // The media store row's _data column must name the path of the saved file.
        assertEquals(saved[0].getPath(), gallery.rows.get(0).getAsString("_data"));
    }

    /**
     * The phone's media store, the host's part: it lists the row that names a saved file (Robolectric's own
     * refuses the _data column).
     */
    public static class MediaRows extends PhoneProvider {
        /**
         * Each inserted ContentValues in arrival order; the save test reads the first.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Answers the uri with the row count appended as its id, so the first insert gets id
            // 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }
    }

    @Test
    public void profileEditsRefuseEmptyOrUnchangedValues() {
        signIn("13800000001", "123456");
        // Type 2 opens the nickname form and type 3 the gender form; the first tap comes with
        // nothing typed.
        ChangeUserInfoActivity name = launch(ChangeUserInfoActivity.class, new Intent().putExtra("type", 2));
        // click's answer must be the empty-nickname message.
        assertEquals(name.getString(R.string.changeUserInfoActivity_me_empty), click(name, R.id.changeUserInfo_change));
        type(name, R.id.changeUserInfo_nickname, "Alice");
        // Alice is already user 1001's nickname, so typing it again is refused as unchanged.
        assertEquals(name.getString(R.string.changeUserInfoActivity_me_nochange), click(name, R.id.changeUserInfo_change));
        ChangeUserInfoActivity gender = launch(ChangeUserInfoActivity.class, new Intent().putExtra("type", 3));
        // Female is user 1001's current gender here, so choosing it again is refused as unchanged.
        click(gender, R.id.changeUserInfo_female_rl);
        assertEquals(name.getString(R.string.changeUserInfoActivity_gender_nochange), click(gender, R.id.changeUserInfo_change));
        // None of the refused edits may send a change_user_info request to the server.
        assertEquals(0, count("change_user_info"));
    }
}
