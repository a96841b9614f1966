/*
 * Shows the signed-in user's profile (avatar, nickname, gender, city) from the bean held by
 * GlobleUserInfo, and sends taps to the edit, settings, help and avatar screens. When the user has
 * no avatar URL, tapping the icon opens a sheet offering camera or gallery. Camera access goes
 * through EasyPermissions, which asks again after a denial up to a cap. Camera and gallery are
 * launched from the hosting activity with request codes 100 and 200. updateIcon must then be
 * called with that code and the result intent to upload the image, store the returned URLs in the
 * bean and save it to CemDb.
 */
package com.norribex.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norribex.bean.UserBean;
import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.CemImageLoaderStrategyManager;
import com.norribex.network.GlideImageLoaderOptions;
import com.norribex.network.ProgressSubscriber;
import com.norribex.seeair.ChangeUserInfoActivity;
import com.norribex.seeair.PdfViewActivity;
import com.norribex.seeair.R;
import com.norribex.seeair.SettingActivity;
import com.norribex.seeair.UserIconActivity;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.util.BitmapUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Filled by ButterKnife in onCreateView; they stay null until then.
     */
    @BindView(R.id.me_user_icon)
    ImageView icon;
    @BindView(R.id.me_nickname_info)
    TextView nickname;
    @BindView(R.id.me_gender_info)
    TextView gender;
    @BindView(R.id.me_province_info)
    TextView address;

    /**
     * Raised on each denial reported to onPermissionsDenied. For example, the first denial makes
     * it 1 and triggers another request, while the fourth makes it 4 and no further request is
     * sent.
     */
    private int permissionFlag = 0;//检查权限次数，当请求权限大于3次之后不再请求
    /**
     * Holds the file to upload. takePhotos sets it to the camera's output file and updateIcon sets
     * it from a gallery URI. If it is still null, updateIcon uploads nothing.
     */
    private String bmpSourcePath;//拍照/相册路径
    private ToastUtil mToastUtil;
    /**
     * Built on the first showPhotoChooseDialog call and reused afterwards.
     */
    private ActionSheetDialog mSheetDialog;

    View v;
    private Intent intent;
    /**
     * Taken from GlobleUserInfo in initUserInfo. updateInfo, updateIcon and updateCurrentIcon read
     * it without a null check, so they expect a user to have been present when the view was
     * created.
     */
    private UserBean uBean;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_me_layout, container, false);
        // Must run before initUserInfo, which writes into the bound views.
        ButterKnife.bind(this, v);
        initUserInfo();
        return v;
    }

    /**
     * With no bean, every view keeps what the layout gives it.
     */
    private void initUserInfo() {
        mToastUtil = new ToastUtil(context);
        uBean = GlobleUserInfo.getInstance().getBean();
        if(uBean!=null) {
            if (uBean.getNickname() != null)
                nickname.setText(uBean.getNickname());
            // Any value other than 0 shows the men's label.
            if (uBean.getGender() == 0)//0女生，1男生
                gender.setText(getResources().getString(R.string.me_gender_women));
            else
                gender.setText(getResources().getString(R.string.me_gender_men));
            if (ToolUtil.checkString(uBean.getCity()))
                address.setText(uBean.getCity());

            // The small icon wins over the full-size one. For example, an empty small URL with a
            // set full URL loads the full one. When both are empty, nothing is loaded and the view
            // keeps its layout image.
            String icon_url = null;
            if(ToolUtil.checkString(uBean.getIcon_small())){
                icon_url = uBean.getIcon_small();
            }else if(ToolUtil.checkString(uBean.getIcon())){
                icon_url = uBean.getIcon();
            }
            if(ToolUtil.checkString(icon_url))
                loadUserIcon(icon_url);
        }
    }

    @OnClick({R.id.me_user_icon, R.id.me_nickname_rl, R.id.me_gender_rl,
            R.id.me_province_rl, R.id.me_setting_rl, R.id.me_help_rl})
    public void onMeClick(View view) {
        switch (view.getId()) {
            case R.id.me_user_icon: {
                // With no user loaded there is nothing to show or upload to. With an icon URL known, a
                // tap opens the viewer. The photo picker opens only when both URLs are empty.
                if (uBean == null) break;
                if(ToolUtil.checkString(uBean.getIcon_small()) || ToolUtil.checkString(uBean.getIcon())) {
                    // The viewer prefers the full-size URL, the reverse of the avatar's
                    // small-first order.
                    intent = new Intent(context, UserIconActivity.class);
                    if(ToolUtil.checkString(uBean.getIcon())) {//优先展示大图
                        intent.putExtra("icon", uBean.getIcon());
                    }else{//有小图则展示小图
                        intent.putExtra("icon", uBean.getIcon_small());//小图路径
                    }
                    // Started through the activity, so request code 30 comes back to the
                    // activity's result handler, not this fragment's.
                    getActivity().startActivityForResult(intent, 30);//启动查看大图页面
                }else{
                    showPhotoChooseDialog();//选择照相/相机选择dialog
                }
            }
                break;
            case R.id.me_nickname_rl://修改昵称
                intent = new Intent(context, ChangeUserInfoActivity.class);
                intent.putExtra("type", 2);
                // Started from the fragment itself, so the result is routed back to the fragment.
                // These codes 100 and 200 therefore stay apart from the camera and gallery codes,
                // which go through the activity.
                startActivityForResult(intent, 100);
                break;
            case R.id.me_gender_rl://修改性别
                intent = new Intent(context, ChangeUserInfoActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 200);
                break;
            case R.id.me_setting_rl://设置页面
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.me_help_rl://使用说明页面
                intent = new Intent(context, PdfViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 更新修改的用户信息
     */
    public void updateInfo() {
        // Unlike initUserInfo, this sets the nickname even when it is null, and it uses literal
        // gender labels instead of string resources.
        nickname.setText(uBean.getNickname());
        if (uBean.getGender() == 0)
            gender.setText("女");
        else
            gender.setText("男");
        if (ToolUtil.checkString(uBean.getCity()))
            address.setText(uBean.getCity());
    }

    /**
     * 上传选择的图片并显示新头像
     */
    public void updateIcon(int requestCode, Intent intent) {
        // Code 200 is a gallery pick, whose content URI is resolved to a file path. Any other
        // code, such as the camera's 100, uses the path takePhotos already stored, since the
        // camera writes to that file.
        if (requestCode == 200) {//重新获取照片地址
            Uri uri = intent.getData();
            bmpSourcePath = BitmapUtil.getRealPathFromURI(context, uri);//得到照片地址
        }
        if (bmpSourcePath != null) {
            // The reply is JSON text with "icon" and "icon_small". If "icon" parses but
            // "icon_small" is missing, the bean keeps the new full URL with the old small one, and
            // neither the view nor the database is updated.
            ProgressSubscriber reSubscriber = new ProgressSubscriber<String>(context, true, mToastUtil, false,false) {
                @Override
                public void onNext(String result) {
                    if (ToolUtil.checkString(result)) {
                        log.e("修改图片11" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            uBean.setIcon(json.getString("icon"));
                            uBean.setIcon_small(json.getString("icon_small"));
                            //加载小图片
                            GlideImageLoaderOptions options = new GlideImageLoaderOptions.Builder().
                                    imageType(1).
                                    transform(new CropCircleTransformation(context)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeHolder(R.drawable.me_usericon).error(R.drawable.me_usericon).build();
                            // Shown with DiskCacheStrategy.ALL, which loadUserIcon does not set.
                            CemImageLoaderStrategyManager.getInstance().showImage(icon, uBean.getIcon_small(), options);
                            //将图片地址保存到数据库
                            CemDb.getDb().saveOrUpdateUserBean(uBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            AppClient.getInstance().updateUserIcon(this, reSubscriber, uBean.getUser_id(), bmpSourcePath);
        }
    }

    /**
     * 根据当前用户的图片路径刷新头像显示
     */
    public void updateCurrentIcon() {
        // Uses the same small-first choice as initUserInfo. Nothing is loaded when both URLs are
        // empty.
        String icon_url = null;
        if(ToolUtil.checkString(uBean.getIcon_small())){
            icon_url = uBean.getIcon_small();//优先取小图
        }else if(ToolUtil.checkString(uBean.getIcon())){//没有小图取大图
            icon_url = uBean.getIcon();
        }
        if(ToolUtil.checkString(icon_url))
            loadUserIcon(icon_url);
    }


    /**
     * 加载显示小图
     * @param path
     */
    private void loadUserIcon(String path) {
        // The placeholder drawable is also shown on error, so a failed load falls back to the
        // default avatar.
        GlideImageLoaderOptions options = new GlideImageLoaderOptions.Builder().
                imageType(1).
                transform(new CropCircleTransformation(context)).
                placeHolder(R.drawable.me_usericon).error(R.drawable.me_usericon).build();
        CemImageLoaderStrategyManager.getInstance().showImage(icon, path, options);
    }

    /**
     * 选择拍照或相册
     */
    private void showPhotoChooseDialog() {
        // The first call builds the sheet and shows it with showComment(1). Later calls reuse it
        // with showComment(0).
        if (mSheetDialog == null) {
            mSheetDialog = new ActionSheetDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    //读写sd卡和相机权限
                                    String[] params = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                                    // The camera flow writes a file at bmpSourcePath, so both
                                    // permissions are checked together. If either is missing, the
                                    // request goes out under code 0 and onPermissionsGranted
                                    // resumes the flow.
                                    if (EasyPermissions.hasPermissions(context, params)) {//判断是否已有权限
                                        takePhotos();//打开相机
                                    } else {
                                        EasyPermissions.requestPermissions(MeFragment.this, context.getResources().getString(R.string.permission_read_external),
                                                0, params);
                                    }
                                }
                            }).addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    openPhotos();
                                }
                            });
            mSheetDialog.showComment(1);//显示拍照选择dialog
        }else{
            mSheetDialog.showComment(0);
        }
    }

    /**
     * 拍照
     */

    protected void takePhotos() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
        bmpSourcePath=BitmapUtil.getRealFilePath(context,"seeAir/userIcon","userIcon.jpg");
        log.e("拍照路径"+bmpSourcePath);

        // Removes a file left by an earlier capture at the same path, so an old photo isn't
        // uploaded in place of the new one.
        File temp = new File(bmpSourcePath);
        if (temp.exists()) {
            temp.delete();
        }
        File saveFile = new File(bmpSourcePath);
        Uri outfileUri = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//7.0
            outfileUri = FileProvider.getUriForFile(context,
                    "com.norribex.seeair.fileprovider", saveFile);
        } else {
            outfileUri = Uri.fromFile(saveFile);
        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outfileUri);
        takePhotoIntent.putExtra(ToolUtil.Camera, "Camrea");
        // The host activity must pass code 100 and the result back to updateIcon, which then
        // uploads bmpSourcePath.
        getActivity().startActivityForResult(takePhotoIntent, 100);// 用户点击了从相机获取
    }

    /**
     * 相册
     */
    protected void openPhotos() {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Code 200 tells updateIcon to read the picked image URI from the result intent.
            getActivity().startActivityForResult(intent, 200);// 用户点击了从相册获取
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        String[] params = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // The granted callback can report only part of the set, so the camera opens only once both
        // permissions are held.
        if (EasyPermissions.hasPermissions(context, params)) {
            takePhotos();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        permissionFlag += 1;
        log.e("返回结果2requestCode=" + requestCode + "  ;perms=" + perms.toString());
        if (permissionFlag <= 3) {//最多请求次数
            // Only the permissions still denied are asked for again, under the same request code
            // 0.
            String[] paramsDeny = perms.toArray(new String[perms.size()]);
            EasyPermissions.requestPermissions(MeFragment.this, getResources().getString(R.string.permission_read_external),
                    0, paramsDeny);
        }
    }
}
