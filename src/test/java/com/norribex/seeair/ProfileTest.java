package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A7 nickname, A8 gender, A9 avatar from the camera, A10 view and replace the avatar; the profile edit rules. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    private static MainActivity meTab(String mobile, String password) {
        MainActivity main = signIn(mobile, password);
        main.findViewById(R.id.id_bottom_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Waits until the screen opened for a result finishes and hands its result back, as the system does. */
    private static void finishInto(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String click(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void chooseInSheet(String item) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The picture loaded into the view (after the fade from the placeholder), or null. */
    private static Bitmap shown(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1).getCurrent();
        }
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    /** Waits until the view shows a picture of that size loaded from the server. */
    private static void waitForPicture(ImageView view, int width, int height) {
        waitFor(() -> shown(view) != null && shown(view).getWidth() == width && shown(view).getHeight() == height);
    }

    @Test
    public void editNickname() {
        MainActivity main = meTab("13800000001", "123456");
        main.findViewById(R.id.me_nickname_rl).performClick();
        ChangeUserInfoActivity edit = follow(main, ChangeUserInfoActivity.class);
        ((EditText) edit.findViewById(R.id.changeUserInfo_nickname)).setText("Alicia");
        edit.findViewById(R.id.changeUserInfo_change).performClick();
        finishInto(main, edit);
        assertEquals("Alicia", text(main, R.id.me_nickname_info));
        assertEquals("Alicia", server.find("users", "user_id", "1001").get("nickname").getAsString());
    }

    @Test
    public void editGender() {
        MainActivity main = meTab("13800000001", "123456");
        main.findViewById(R.id.me_gender_rl).performClick();
        ChangeUserInfoActivity edit = follow(main, ChangeUserInfoActivity.class);
        click(edit, R.id.changeUserInfo_male_rl);
        edit.findViewById(R.id.changeUserInfo_change).performClick();
        finishInto(main, edit);
        assertEquals("男", text(main, R.id.me_gender_info));
        assertEquals(1, server.find("users", "user_id", "1001").get("gender").getAsInt());
    }

    @Test
    public void setAvatarFromCamera() throws Exception {
        MainActivity main = meTab("13800000001", "123456");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.findViewById(R.id.me_user_icon).performClick();
        chooseInSheet("拍照");
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera's part: it writes the photo to the file behind the Uri it was given
        File photo = new File(main.getCacheDir(), "seeAir/userIcon/userIcon.jpg");
        assertEquals(FileProvider.getUriForFile(main, "com.norribex.seeair.fileprovider", photo),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.write(photo.toPath(), png(60, 40));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        JsonObject alice = server.find("users", "user_id", "1001");
        waitFor(() -> !alice.get("icon_small").getAsString().isEmpty());
        String icon = alice.get("icon").getAsString();
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.files.get(icon.substring(icon.lastIndexOf('/') + 1))));
        assertEquals(60, stored.getWidth());
        // the small copy is shown cut round: the centre square of the 60x40 photo
        waitForPicture(main.findViewById(R.id.me_user_icon), 40, 40);
        assertEquals(alice.get("icon_small").getAsString(), GlobleUserInfo.getInstance().getBean().getIcon_small());
    }

    @Test
    public void viewAndReplaceAvatarFromGallery() throws Exception {
        JsonObject bob = server.find("users", "user_id", "1002");
        server.files.put("bob.png", png(60, 40));
        bob.addProperty("icon", server.fileUrl("bob.png"));
        bob.addProperty("icon_small", server.fileUrl("bob.png"));
        MainActivity main = meTab("13800000002", "654321");
        main.findViewById(R.id.me_user_icon).performClick();
        UserIconActivity viewer = follow(main, UserIconActivity.class);
        ImageView photo = viewer.findViewById(R.id.userIcon_imv);
        waitFor(() -> shown(photo) != null);

        viewer.findViewById(R.id.userIcon_more).performClick();
        chooseInSheet(viewer.getString(R.string.UserIconActivity_dialog_gallry));
        IntentForResult pick = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(viewer.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png(30, 50));
        shadowOf(viewer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> !bob.get("icon").getAsString().endsWith("bob.png"));
        viewer.findViewById(R.id.userIcon_cancel).performClick();
        finishInto(main, viewer);
        waitForPicture(main.findViewById(R.id.me_user_icon), 30, 30);
        assertEquals(bob.get("icon").getAsString(), GlobleUserInfo.getInstance().getBean().getIcon());
    }

    @Test
    public void profileEditsRefuseEmptyOrUnchangedValues() {
        signIn("13800000001", "123456");
        ChangeUserInfoActivity name = Robolectric.buildActivity(ChangeUserInfoActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        assertEquals(name.getString(R.string.changeUserInfoActivity_me_empty), click(name, R.id.changeUserInfo_change));
        ((EditText) name.findViewById(R.id.changeUserInfo_nickname)).setText("Alice");
        assertEquals(name.getString(R.string.changeUserInfoActivity_me_nochange), click(name, R.id.changeUserInfo_change));
        ChangeUserInfoActivity gender = Robolectric.buildActivity(ChangeUserInfoActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        click(gender, R.id.changeUserInfo_female_rl);
        assertEquals(name.getString(R.string.changeUserInfoActivity_gender_nochange), click(gender, R.id.changeUserInfo_change));
        assertFalse(server.received.stream().anyMatch(r -> r.path.endsWith("change_user_info")));
    }
}
