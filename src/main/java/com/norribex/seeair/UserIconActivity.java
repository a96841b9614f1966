/*
 * Shows the user's avatar full size and lets the user replace it or save it. Glide loads the image
 * URL from the "icon" extra into simpleTarget, which keeps the bitmap in bmp and shows it in the
 * PhotoView. The action sheet offers camera capture (after storage and camera permissions are
 * granted), a gallery pick, or saving bmp as a PNG on external storage and registering it with the
 * media store. A camera or gallery result sets bmpSourcePath and updateIcon uploads that file. On
 * success the new icon URLs go into the global user bean, are persisted in CemDb and reloaded into
 * the view, and result code 20 is set.
 */
package com.norribex.seeair;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.util.BitmapUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.github.chrisbanes.photoview.PhotoView;
import com.tjy.Tools.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class UserIconActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Set in onCreate and used later for permission checks and the FileProvider URI.
     */
    private Context context;
    @BindView(R.id.userIcon_imv)
    PhotoView imv;
    private ToastUtil mToastUtil;
    /**
     * The URL from the intent is used only for the first load; after an upload the view is
     * reloaded from the global bean instead.
     */
    private String userIcon;
    private ActionSheetDialog mSheetDialog;
    /**
     * Holds the latest bitmap delivered by simpleTarget; the save item does nothing while it is
     * null, for example before the first load finishes.
     */
    private Bitmap bmp;
    /**
     * Path of the file to upload: the camera output path, or the path resolved from a gallery URI.
     * It stays null until one of them is set.
     */
    private String bmpSourcePath;
    /**
     * Counts denials. Denials 1 to 3 raise the counter to 1 to 3 and trigger a new request; from
     * the 4th denial on, the count exceeds 3 and the denial is only logged.
     */
    private int permissionFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_usericon_layout);
        ButterKnife.bind(this);
        context = this;
        mToastUtil = new ToastUtil(this);
        if (getIntent() != null) {
            userIcon = getIntent().getStringExtra("icon");
            Glide.with(this).load(userIcon).asBitmap().into(simpleTarget);
        }

    }

    @OnClick({R.id.userIcon_cancel, R.id.userIcon_more})
    public void onUserIconClick(View view) {
        switch (view.getId()) {
            case R.id.userIcon_cancel:
                onBackPressed();
                break;
            case R.id.userIcon_more:
                showPhotoChooseDialog();
                break;
        }
    }

    private void showPhotoChooseDialog() {

        // Built once with camera, gallery and save items, then reused; later taps call showComment
        // with 0 instead of 1.
        if (mSheetDialog == null) {
            mSheetDialog = new ActionSheetDialog(this).builder()
                    .setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem(getResources().getString(R.string.UserIconActivity_dialog_camera), ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    // Both permissions are needed because takePhotos writes the
                                    // capture to external storage and launches the camera.
                                    String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA};
                                    //判断读写权限
                                    if(EasyPermissions.hasPermissions(context,perms)){
                                        takePhotos();
                                    } else {
                                        // Request code 0; the answer returns through
                                        // onRequestPermissionsResult to onPermissionsGranted or
                                        // onPermissionsDenied.
                                        EasyPermissions.requestPermissions(UserIconActivity.this, context.getResources().getString(R.string.permission_read_external),
                                                0, perms);
                                    }
                                }
                            }).addSheetItem(getResources().getString(R.string.UserIconActivity_dialog_gallry), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            openPhotos();
                        }
                    }).addSheetItem(getResources().getString(R.string.UserIconActivity_dialog_photo), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            if (bmp != null) {
                                // The millisecond timestamp gives each save a new file name, so
                                // earlier saves are kept.
                                String filePath = Environment.getExternalStorageDirectory().toString() + "/seeAir/savaImage/" + System.currentTimeMillis() + ".png";// 定义存储照片路径
                                File img = new File(filePath);
                                // Creates the missing folders first, since createNewFile and
                                // FileOutputStream fail when the parent directory does not exist.
                                if (!img.getParentFile().exists()) {
                                    img.getParentFile().mkdirs();
                                }
                                if (img.exists()) {
                                    img.delete();
                                }
                                try {
                                    img.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                String path = img.getParentFile().getPath();
                                try {
                                    FileOutputStream out = new FileOutputStream(img);
                                    // PNG is lossless, so Android ignores the quality value 100
                                    // for this format.
                                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                    // The toast names the folder, not the file.
                                    mToastUtil.showTextShort("保存在：" + path + "中");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mToastUtil.showTextShort("保存失败！");
                                    // Returning here skips the media-store step when the write
                                    // failed.
                                    return;
                                }
                                // Registers the path with the media store so galleries list it.
                                updatePhoto(filePath);
                            }
                        }
                    });
            mSheetDialog.showComment(1);
        } else {
            mSheetDialog.showComment(0);
        }
    }

    private void updatePhoto(String filePath) {
        ContentValues values = new ContentValues();
        // These raw keys are the values of MediaStore's DATA, DESCRIPTION and MIME_TYPE column
        // constants.
        values.put("_data", filePath);
        values.put("description", "save image ---");
        values.put("mime_type", "image/png");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    protected void takePhotos() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // A fixed file name under seeAir/userIcon means each capture reuses the same path.
        bmpSourcePath = BitmapUtil.getRealFilePath(this, "seeAir/userIcon", "userIcon.jpg");
        log.e("拍照路径" + bmpSourcePath);
        File fileP = new File(bmpSourcePath);
        // Deleting first leaves the path holding only what this capture writes.
        if (fileP.exists()) {
            fileP.delete();
        }
        Uri uri;
        File file = new File(bmpSourcePath);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, "com.norribex.seeair.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(ToolUtil.Camera, "Camrea");
        /**
         * 100拍照
         */
        startActivityForResult(intent, 100);
    }

    /**
     * 选择图片
     */
    protected void openPhotos() {
        Intent chooseIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        chooseIntent.setType("image/*");
        /**
         * 200选择图片
         */
        startActivityForResult(chooseIntent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored and leave bmpSourcePath as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) { // 拍照
                // The camera wrote to the bmpSourcePath chosen in takePhotos, so that path is
                // uploaded directly.
                updateIcon();
            } else if (requestCode == 200) { // 图库
                Uri originalUri = data.getData();
                // The gallery returns a content URI; it is turned into a file path because the
                // upload takes a path.
                bmpSourcePath = BitmapUtil.getRealPathFromURI(this, originalUri);
                updateIcon();
            }

        }
    }

    private void updateIcon() {
        // When no path could be resolved, no request is sent and the screen is unchanged.
        if (bmpSourcePath != null) {
            ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil
                    , false, false) {
                @Override
                public void onNext(String response) {
                    // An empty response skips every update, and no result is set.
                    if (ToolUtil.checkString(response)) {
                        log.e("修改图片11" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects a JSON object carrying both "icon" and "icon_small" strings.
                            GlobleUserInfo.getInstance().getBean().setIcon(jsonObject.getString("icon"));
                            GlobleUserInfo.getInstance().getBean().setIcon_small(jsonObject.getString("icon_small"));
                            // Reloading into simpleTarget also replaces bmp, so a later save
                            // stores the new picture.
                            Glide.with(UserIconActivity.this).load(GlobleUserInfo.getInstance().getBean().getIcon()).asBitmap().into(simpleTarget);
                            CemDb.getDb().saveOrUpdateUserBean(GlobleUserInfo.getInstance().getBean());
                            // Result code 20 with no data tells the caller the icon changed; the
                            // activity stays open.
                            setResult(20,null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            };
            AppClient.getInstance().updateUserIcon(this, subscriber, GlobleUserInfo.getInstance().getBean().getUser_id(), bmpSourcePath);
        }
    }

    /**
     * Field initializers run before onCreate, so this target exists when onCreate starts the first
     * Glide load.
     */
    SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            bmp = resource;
            imv.setImageBitmap(bmp);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result to the request and calls the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        String[] perms1 = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        //判断读写权限
        if(EasyPermissions.hasPermissions(context,perms1)){
            takePhotos();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The counter is never reset, so the three re-requests are shared across the activity's
        // lifetime.
        permissionFlag ++;
        log.e("返回结果2requestCode="+requestCode+"  ;perms="+perms.toString());
        if(permissionFlag <= 3){
            // Only the permissions just denied are requested again.
            String[] array = perms.toArray(new String[perms.size()]);
            EasyPermissions.requestPermissions(this,
                    getResources().getString(R.string.permission_read_external),
                    0, array);
        }

    }
}
