/*
 * Drives the account settings screen. It shows the signed-in user's mobile number and current
 * login method, and lets the user bind or unbind Sina, WeChat and QQ accounts, change the
 * password, log out, or open the feedback, about and protocol pages. The shared field type carries
 * the chosen platform from a click through to the authorization callback or the unbind request, so
 * it must be set before thirdBind or unbind starts. Bound platform rows become swipeable
 * DeleteLinearLayouts, and checkScroll makes a tap close an open row instead of doing its usual
 * action. A MobileEvent on the RxBus refreshes the mobile and password rows after a phone number
 * is bound on another screen.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.ThirdBean;
import com.norribex.bean.UserBean;
import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.DeleteLinearLayout;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.ui.dialog.PasswordDialog;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.norribex.util.event.MobileEvent;
import com.norribex.util.event.RxBus;
import com.tjy.Tools.log;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the PasswordDialog listener, so handle receives the password typed before the
 * password-change screen opens.
 */
public class SettingActivity extends BaseShareActivity implements PasswordDialog.OnPasswordDialogListener{

    @BindView(R.id.setting_sina)
    TextView sina;
    @BindView(R.id.setting_sina_dl)
    DeleteLinearLayout sinaDl;
    @BindView(R.id.setting_qq)
    TextView qq;
    @BindView(R.id.setting_qq_dl)
    DeleteLinearLayout qqDl;
    @BindView(R.id.setting_wx)
    TextView wx;
    @BindView(R.id.setting_wx_dl)
    DeleteLinearLayout wxDl;
    @BindView(R.id.setting_mobile)
    TextView mobile;
    @BindView(R.id.setting_current_account)
    TextView currentAccount;
    @BindView(R.id.setting_sina_arrow)
    ImageView sinaArrow;
    @BindView(R.id.setting_wx_arrow)
    ImageView wxArrow;
    @BindView(R.id.setting_qq_arrow)
    ImageView qqArrow;
    @BindView(R.id.setting_password_line)
    View passwordLine;
    @BindView(R.id.setting_password_rl)
    RelativeLayout passwordRl;
    @BindView(R.id.setting_mobile_tv)
    TextView mobileSetting;

    private PasswordDialog mPasswordDialog;
    /**
     * Reused by the feedback and about branches of onSettingClick; the other branches build their
     * own Intent.
     */
    private Intent intent = null;
    private LoadingDialog mLoadingDialog;
    private UMShareAPI mShareAPI;
    private ToastUtil mToastUtil;
    private DTPrefs mPrefs;
    private ActionSheetDialog mLogoutDialog;
    private ActionSheetDialog mUnbindSheetDialog;
    private ActionSheetDialog mCancelSheetDialog;

    /**
     * Platform code (ToolUtil.TYPE_SINA, TYPE_WX or TYPE_QQ) of the bind or unbind under way. The
     * auth listener and both network subscribers read it later, so it must still hold the same
     * value when they run.
     */
    private int type;
    private String mobileInfo;
    /**
     * Cached user from GlobleUserInfo, refilled by initInfo and by each MobileEvent that reports a
     * change.
     */
    private UserBean uBean;

    /**
     * Kept so onDestroy can unsubscribe from the RxBus stream.
     */
    private Subscription rxSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);
        mLoadingDialog = new LoadingDialog(this);
        // Subscribes to MobileEvent on the RxBus, tied to the activity lifecycle by
        // bindToLifecycle; the error action is empty.
        rxSubscription = RxBus.getDefault().toObservable(MobileEvent.class).compose(this.<MobileEvent>bindToLifecycle()).subscribe(new Action1<MobileEvent>() {
            @Override
            public void call(MobileEvent mobileEvent) {

                // Only a non-null event with isChange() true causes a refresh. The mobile text is
                // shown again, the current account line follows the number for mobile logins, and
                // the password rows hidden by initInfo when no number existed are made visible.
                if (mobileEvent != null && mobileEvent.isChange()){
                    uBean = GlobleUserInfo.getInstance().getBean();
                    mobile.setText(uBean.getMobile());
                    mobile.setVisibility(View.VISIBLE);
                    if (mPrefs.getLoginType() == ToolUtil.TYPE_MOBILE){
                        currentAccount.setText(uBean.getMobile());
                    }
                    if (passwordLine.getVisibility() != View.VISIBLE){
                        passwordLine.setVisibility(View.VISIBLE);
                    }
                    if (passwordRl.getVisibility() != View.VISIBLE){
                        passwordRl.setVisibility(View.VISIBLE);
                    }
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        initInfo();

        initListener();

    }

    /**
     * Makes the three swipe rows exclusive: when one starts scrolling, each of the other two that
     * is open is scrolled back to 0,0 and marked closed.
     */
    private void initListener() {
        qqDl.setOnScrollTouchListener(new DeleteLinearLayout.OnScrollTouchListener() {
            @Override
            public void scrollTouch() {
                if (wxDl != null){
                    if (wxDl.isOpen){
                        wxDl.scrollTo(0,0);
                        wxDl.isOpen = false;
                    }
                }
                if (sinaDl != null){
                    if (sinaDl.isOpen){
                        sinaDl.scrollTo(0,0);
                        sinaDl.isOpen = false;
                    }
                }
            }
        });
        sinaDl.setOnScrollTouchListener(new DeleteLinearLayout.OnScrollTouchListener() {
            @Override
            public void scrollTouch() {
                if (wxDl != null){
                    if (wxDl.isOpen){
                        wxDl.scrollTo(0,0);
                        wxDl.isOpen = false;
                    }
                }
                if (qqDl != null){
                    if (qqDl.isOpen){
                        qqDl.scrollTo(0,0);
                        qqDl.isOpen = false;
                    }
                }
            }
        });
        wxDl.setOnScrollTouchListener(new DeleteLinearLayout.OnScrollTouchListener() {
            @Override
            public void scrollTouch() {
                if (qqDl != null){
                    if (qqDl.isOpen){
                        qqDl.scrollTo(0,0);
                        qqDl.isOpen = false;
                    }
                }
                if (sinaDl != null){
                    if (sinaDl.isOpen){
                        sinaDl.scrollTo(0,0);
                        sinaDl.isOpen = false;
                    }
                }
            }
        });
    }

    /**
     * Fills the screen from GlobleUserInfo and DTPrefs. It also sets mPrefs, which the MobileEvent
     * handler reads later.
     */
    private void initInfo() {
        uBean = GlobleUserInfo.getInstance().getBean();
        mPrefs = DTPrefs.getInstance();
        // For a mobile login whose user bean has no number, the saved account name is copied in as
        // the number, so the mobile row and the current account line can show it.
        if (mPrefs.getLoginType() == ToolUtil.TYPE_MOBILE
                && !ToolUtil.checkString(uBean.getMobile())){
            uBean.setMobile(mPrefs.getAccount());
        }

        // With no number, the mobile text is hidden, the row label becomes the bind-phone prompt,
        // and both password views are removed with GONE. A later MobileEvent brings them back.
        if (ToolUtil.checkString(uBean.getMobile())){
            mobile.setText(uBean.getMobile());
        }else {
            mobile.setVisibility(View.INVISIBLE);
            mobileSetting.setText("绑定手机");
            passwordLine.setVisibility(View.GONE);
            passwordRl.setVisibility(View.GONE);
        }
        // Shows the number for mobile logins and a fixed platform label otherwise; an unknown
        // login type leaves the layout's text unchanged.
        if (mPrefs.getLoginType() == ToolUtil.TYPE_MOBILE){
            currentAccount.setText(uBean.getMobile());
        }else if (mPrefs.getLoginType() == ToolUtil.TYPE_SINA){
            currentAccount.setText("Sina微博登录");
        }else if (mPrefs.getLoginType() == ToolUtil.TYPE_WX){
            currentAccount.setText("Weixin登录");
        }else if (mPrefs.getLoginType() == ToolUtil.TYPE_QQ){
            currentAccount.setText("QQ登录");
        }
        // A platform counts as bound when GlobleUserInfo holds its ThirdBean or when it is the
        // login method itself. A bound row turns grey, shows the bound label, hides its arrow and
        // allows swiping to reveal unbind.
        if (GlobleUserInfo.getInstance().getQq() != null
                || mPrefs.getLoginType() == ToolUtil.TYPE_QQ){
            qq.setTextColor(Color.parseColor("#999999"));
            qq.setText("已绑定");
            qqArrow.setVisibility(View.INVISIBLE);
            qqDl.isNeedSlide = true;
        }
        if (GlobleUserInfo.getInstance().getWb() != null
                || mPrefs.getLoginType() == ToolUtil.TYPE_SINA){
            sina.setTextColor(Color.parseColor("#999999"));
            sina.setText("已绑定");
            sinaArrow.setVisibility(View.INVISIBLE);
            sinaDl.isNeedSlide = true;
        }
        if (GlobleUserInfo.getInstance().getWx() != null
                || mPrefs.getLoginType() == ToolUtil.TYPE_WX){
            wx.setTextColor(Color.parseColor("#999999"));
            wx.setText("已绑定");
            wxArrow.setVisibility(View.INVISIBLE);
            wxDl.isNeedSlide = true;
        }
    }

    @OnClick({R.id.setting_faceback_rl,
            R.id.setting_about_rl,
            R.id.setting_logout,
            R.id.setting_rl,
            R.id.setting_mobile_rl,
            R.id.setting_sina_rl,
            R.id.setting_wx_rl,
            R.id.setting_qq_rl,
            R.id.setting_sina_unbind,
            R.id.setting_qq_unbind,
            R.id.setting_wx_unbind,
            R.id.setting_cancel,
            R.id.setting_sv,
            R.id.setting_password_rl,
            R.id.protocol__rl
    })
    public void onSettingClick(View v) {
        // Most branches first call checkScroll: if a swipe row was open, the tap only closes it
        // and returns. The unbind buttons and the cancel and protocol rows skip that check.
        switch (v.getId()) {
            case R.id.setting_faceback_rl:   //反馈
                if (checkScroll()){
                    return;
                }
                intent = new Intent(this, FacebackActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_about_rl:      //关于
                if (checkScroll()){
                    return;
                }
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_logout:     //退出
                if (checkScroll()){
                    return;
                }
                showLogoutDialog();
                break;
            case R.id.setting_mobile_rl:    //绑定手机
                if (checkScroll()){
                    return;
                }
                // An existing number opens the mobile screen; without one, the register-or-forget
                // screen is used to bind a number.
                if (ToolUtil.checkString(uBean.getMobile())){
                    startActivity(new Intent(this, UserMobileActivity.class));
                }else {
                    startActivity(new Intent(this, RegisterOrForgetActivity.class));
                }
                break;
            case R.id.setting_sina_rl: //绑定sina
                if (checkScroll()){
                    return;
                }

                // Binding starts only when no Weibo binding is cached, so tapping a bound row does
                // nothing beyond closing open rows. type is set first because the auth callback
                // reads it.
                if (GlobleUserInfo.getInstance().getWb() == null){
                    type = ToolUtil.TYPE_SINA;
                    thirdBind(SHARE_MEDIA.SINA);
                }
                break;
            // This row and the scroll view act only as tap targets that close open swipe rows.
            case R.id.setting_rl:
                if (checkScroll()){
                    return;
                }
                break;
            case R.id.setting_wx_rl: //绑定wx
                if (checkScroll()){
                    return;
                }
                if (GlobleUserInfo.getInstance().getWx() == null){
                    type = ToolUtil.TYPE_WX;
                    thirdBind(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.setting_qq_rl: //绑定qq
                if (checkScroll()){
                    return;
                }

                if (GlobleUserInfo.getInstance().getQq() == null){
                    type = ToolUtil.TYPE_QQ;
                    thirdBind(SHARE_MEDIA.QQ);
                }
                break;
            // Each unbind button sets type, then shows an info sheet if that platform is the
            // current login method, or an unbind confirmation otherwise.
            case R.id.setting_qq_unbind: //解绑qq
                type = ToolUtil.TYPE_QQ;
                if (DTPrefs.getInstance().getLoginType() == ToolUtil.TYPE_QQ){
                    showCancelDialog();
                }else {
                    showUnbindDialog();
                }
                break;
            case R.id.setting_wx_unbind: //解绑wx
                type = ToolUtil.TYPE_WX;
                if (DTPrefs.getInstance().getLoginType() == ToolUtil.TYPE_WX){
                    showCancelDialog();
                }else {
                    showUnbindDialog();
                }
                break;
            case R.id.setting_sina_unbind:
                type = ToolUtil.TYPE_SINA;
                if (DTPrefs.getInstance().getLoginType() == ToolUtil.TYPE_SINA){
                    showCancelDialog();
                }else {
                    showUnbindDialog();
                }
                break;
            case R.id.setting_cancel:
                onBackPressed();
                break;
            case R.id.setting_sv:
                if (checkScroll()){
                    return;
                }
                break;
            case R.id.setting_password_rl:
                if (checkScroll()){
                    return;
                }
                showPasswordDialog();
                break;
            case R.id.protocol__rl:
                startActivity(new Intent(this, WebViewActivity.class));
                break;
        }
    }

    /**
     * Builds the logout sheet once and reuses it; showComment gets 1 on the first showing and 0
     * afterwards. Choosing its single red item calls logout.
     */
    private void showLogoutDialog() {
        if (mLogoutDialog == null){
            mLogoutDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .setTitle(getResources().getString(R.string.settingActivity_dialog_title))
                    .addSheetItem(getResources().getString(R.string.settingActivity_logout), ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    logout();
                                }
                            });
            mLogoutDialog.showComment(1);
        }else {
            mLogoutDialog.showComment(0);
        }
    }

    /**
     * Built once and reused like the logout sheet; its red item runs unbind for whatever type
     * holds at that moment.
     */
    private void showUnbindDialog() {
        if (mUnbindSheetDialog == null){
            mUnbindSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem("解除绑定", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    unbind();
                                }
                            });
            mUnbindSheetDialog.showComment(1);
        }else {
            mUnbindSheetDialog.showComment(0);
        }
    }

    /**
     * Sends an unbind request for the platform in type. The cached ThirdBean, its database row and
     * the row's bound look are reset only in onNext, so a failed request leaves them as they were.
     */
    private void unbind() {
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this,true,mToastUtil,false) {
            @Override
            public void onNext(String s) {
                // Each branch clears the matching GlobleUserInfo field, deletes the ThirdBean by
                // user id and type, scrolls the row shut, turns off swiping, and restores the blue
                // bind label and the arrow.
                if (type == ToolUtil.TYPE_SINA){
                    GlobleUserInfo.getInstance().setWb(null);
                    CemDb.getDb().deleteThirdBean(uBean.getUser_id(),type);
                    sinaDl.scrollTo(0,0);
                    sinaDl.isNeedSlide = false;
                    sinaDl.isOpen = false;
                    sina.setTextColor(Color.parseColor("#6184cf"));
                    sina.setText("去绑定");
                    sinaArrow.setVisibility(View.VISIBLE);
                }else if (type == ToolUtil.TYPE_QQ){
                    GlobleUserInfo.getInstance().setQq(null);
                    CemDb.getDb().deleteThirdBean(uBean.getUser_id(),type);
                    qqDl.scrollTo(0,0);
                    qqDl.isNeedSlide = false;
                    qqDl.isOpen = false;
                    qq.setTextColor(Color.parseColor("#6184cf"));
                    qq.setText("去绑定");
                    qqArrow.setVisibility(View.VISIBLE);
                }else if (type == ToolUtil.TYPE_WX){
                    GlobleUserInfo.getInstance().setWx(null);
                    CemDb.getDb().deleteThirdBean(uBean.getUser_id(),type);
                    wxDl.scrollTo(0,0);
                    wxDl.isNeedSlide = false;
                    wxDl.isOpen = false;
                    wx.setTextColor(Color.parseColor("#6184cf"));
                    wx.setText("去绑定");
                    wxArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // Server parameters: type is weibo, qq or wechat, thirdpart_id comes from the cached
        // binding, and user_id is always added. Any other type sends only user_id.
        Map<String,String> parms = new HashMap<>();
        if (type == ToolUtil.TYPE_SINA){
            parms.put("type","weibo");
            parms.put("thirdpart_id",GlobleUserInfo.getInstance().getWb().getThirdpart_id());
        }else if (type == ToolUtil.TYPE_QQ){
            parms.put("type","qq");
            parms.put("thirdpart_id",GlobleUserInfo.getInstance().getQq().getThirdpart_id());

        }else if (type == ToolUtil.TYPE_WX){
            parms.put("type","wechat");
            parms.put("thirdpart_id",GlobleUserInfo.getInstance().getWx().getThirdpart_id());
        }
        parms.put("user_id",uBean.getUser_id());
        log.e("unbind 参数" + parms.toString());
        AppClient.getInstance().unThirdBind(this,subscriber,parms);
    }

    /**
     * Shown when the row is the account used to log in. Its grey item has an empty handler, so
     * choosing it does nothing further.
     */
    private void showCancelDialog() {
        if (mCancelSheetDialog == null){
            mCancelSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem("登录的帐号不能进行解绑操作！", ActionSheetDialog.SheetItemColor.GRAY,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                }
                            });
            mCancelSheetDialog.showComment(1);
        }else {
            mCancelSheetDialog.showComment(0);
        }
    }

    /**
     * Creates the UMShareAPI lazily and reuses it. getPlatformInfo reports back through
     * mAuthListener, and onDestroy releases the API.
     */
    private void thirdBind(SHARE_MEDIA platform){
        if (mShareAPI == null){
            mShareAPI = UMShareAPI.get(this);
        }
        mShareAPI.getPlatformInfo( this,platform,mAuthListener);
    }

    /**
     * Closes every open swipe row and returns true if at least one was open, which lets click
     * handlers swallow the tap. The null checks cover row views that are not bound.
     */
    private boolean checkScroll(){
        boolean isOpen = false;
        if (wxDl != null){
            if (wxDl.isOpen){
                wxDl.scrollTo(0,0);
                wxDl.isOpen = false;
                isOpen = true;
            }
        }
        if (sinaDl != null){
            if (sinaDl.isOpen){
                sinaDl.scrollTo(0,0);
                sinaDl.isOpen = false;
                isOpen = true;
            }
        }
        if (qqDl != null){
            if (qqDl.isOpen){
                qqDl.scrollTo(0,0);
                qqDl.isOpen = false;
                isOpen = true;
            }
        }

        return isOpen;
    }

    /**
     * Receives the platform authorization result. onStart shows the loading dialog and each of the
     * other callbacks cancels it. onComplete turns the returned map into bind parameters and a
     * ThirdBean, then passes them to networkBind.
     */
    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("thirdLogin_start","111111111111111111111");
            mLoadingDialog.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            log.e("thirdLogin_complete222222222222222222222");
            log.e("结果为"+data.keySet().toString());
            Map<String,String> params = new HashMap<>();
            // Sina reports the account id as uid, which is added only if present. QQ and WeChat
            // are read from openid, which puts null in the map when that key is absent.
            if (type == ToolUtil.TYPE_SINA){
                if (data.containsKey("uid")){
                    params.put("thirdpart_id",data.get("uid"));
                }
            }else {
                params.put("thirdpart_id",data.get("openid"));
            }
            // The access token is sent as thirdpart_token only when the map has it; it is not
            // stored in the ThirdBean.
            if (data.containsKey("accessToken")) {
                params.put("thirdpart_token", data.get("accessToken"));
            }
            // expires_in is parsed as a long, divided by 1000, and reduced by the current time in
            // seconds. For example, expires_in 9000000 at 4000000 ms gives 9000 - 4000 = 5000. A
            // non-numeric value throws NumberFormatException here.
            if (data.containsKey("expires_in")){
                params.put("thirdpart_expire_date",String.valueOf(Long.valueOf(data.get("expires_in"))/1000
                        - System.currentTimeMillis()/1000));
            }
            ThirdBean thirdBean = new ThirdBean();
            if (type == ToolUtil.TYPE_SINA){
                params.put("type","weibo");
            }else if (type == ToolUtil.TYPE_QQ){
                params.put("type","qq");
            }else if (type == ToolUtil.TYPE_WX){
                params.put("type","wechat");
            }

            // The ThirdBean holds the user id, type, id and expiry. It reaches GlobleUserInfo only
            // after the server accepts the bind in networkBind.
            thirdBean.setUser_id(uBean.getUser_id());
            thirdBean.setLoginType(type);
            thirdBean.setThirdpart_id(params.get("thirdpart_id"));
            thirdBean.setThirdpart_expired_date(params.get("thirdpart_expire_date"));
            params.put("user_id",uBean.getUser_id());
            mLoadingDialog.cancel();
            networkBind(params,thirdBean);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            log.e("thirdLogin_error333333333333333333333333");
            mLoadingDialog.cancel();
            if (t != null && ToolUtil.checkString(t.getMessage())){
                mToastUtil.showTextShort(t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            mLoadingDialog.cancel();
            log.e("thirdLogin_cancel4444444444444444444444444444");
        }
    };
    /**
     * The dialog is created once with this activity as its listener; clear empties its input
     * before each showing.
     */
    private void showPasswordDialog(){
        if (mPasswordDialog == null){
            mPasswordDialog = new PasswordDialog(this);
            mPasswordDialog.setOnPasswordDialogListener(this);
        }
        mPasswordDialog.clear();
        mPasswordDialog.show();
    }


    /**
     * 登出接口
     *
     */
    private void logout() {
        //重置缓存信息
        Map<String, String> params = new HashMap<>();
        // No subscriber is passed, so the server's logout reply is not handled here. The saved
        // prefs and the in-memory user are wiped before the other activities close.
        params.put("user_id",uBean.getUser_id());
        AppClient.getInstance().logout(params);
        DTPrefs.getInstance().reset();

        GlobleUserInfo.getInstance().reset();
        //关闭除登录页外的其他已打开的页面
        AppManager.getInstance().finishOtherAllActivity();

        // Opens the login screen and finishes this one, so going back does not return to settings.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rxSubscription is assigned in onCreate; it is unsubscribed unless the lifecycle binding
        // has already ended it.
        if (!rxSubscription.isUnsubscribed()){
            rxSubscription.unsubscribe();
        }
        if (mToastUtil != null){
            mToastUtil.cancelToast();
        }
        // Releases the share API and drops the reference so a new one is created if it is needed
        // again.
        if (mShareAPI != null){
            mShareAPI.release();
            mShareAPI = null;
        }
    }

    @Override
    public void handle(String pass) {
        // The typed password is MD5-hashed by ToolUtil and compared with the stored value. A match
        // closes the dialog and opens the password screen; a mismatch clears the input and shows
        // an error toast.
        if (ToolUtil.md5Encode(pass).equals(DTPrefs.getInstance().getPassword())){
            mPasswordDialog.dismiss();
            startActivity(new Intent(this,UserPasswordActivity.class));
        }else {
            mPasswordDialog.clear();
            mToastUtil.showTextShort(getResources().getString(R.string.settingActivity_password_error));
        }
    }

    /**
     * Sends the bind request. On success, the row for type turns grey with the bound label,
     * swiping is enabled and the ThirdBean is cached in GlobleUserInfo. Nothing is written to
     * CemDb here.
     */
    private void networkBind(Map<String,String> params,final ThirdBean thirdBean){
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this,true,mToastUtil,false) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                if (type == ToolUtil.TYPE_QQ){
                    qq.setTextColor(Color.parseColor("#999999"));
                    qq.setText("已绑定");
                    qqArrow.setVisibility(View.INVISIBLE);
                    qqDl.isNeedSlide = true;
                    GlobleUserInfo.getInstance().setQq(thirdBean);
                }else if (type == ToolUtil.TYPE_SINA){
                    sina.setTextColor(Color.parseColor("#999999"));
                    sina.setText("已绑定");
                    sinaArrow.setVisibility(View.INVISIBLE);
                    sinaDl.isNeedSlide = true;
                    GlobleUserInfo.getInstance().setWb(thirdBean);
                }else {
                    wx.setTextColor(Color.parseColor("#999999"));
                    wx.setText("已绑定");
                    wxArrow.setVisibility(View.INVISIBLE);
                    wxDl.isNeedSlide = true;
                    GlobleUserInfo.getInstance().setWx(thirdBean);
                }
            }

        };
        AppClient.getInstance().thirdBind(this,subscriber,params);
    }
}
