/*
 * Login screen that accepts either a mobile account and password or a WeChat, QQ or Sina login
 * through the share SDK. onLoginClick records the chosen login type in the type field before
 * starting either path, and both mAuthListener and networkLogin read it later. The third-party
 * path converts the SDK profile into request parameters and then joins the mobile path in
 * networkLogin. A successful reply is stored in GlobleUserInfo, the local database and DTPrefs,
 * which LoadingActivity replays on the next start, and then MainActivity opens.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.GsonUtils;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseShareActivity {


    @BindView(R.id.login_wx)
    ImageView loginWx;
    @BindView(R.id.login_qq)
    ImageView loginQq;
    @BindView(R.id.login_sina)
    ImageView loginSina;
    @BindView(R.id.login_account)
    EditText loginAccount;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.login_login)
    TextView login;
    @BindView(R.id.login_forget_password)
    TextView loginForget;
    @BindView(R.id.login_register)
    TextView loginRegister;
    /**
     * Reused for each navigation started from onLoginClick.
     */
    Intent intent;
    private ToastUtil mToast;
    private UMShareAPI mShareAPI;
    /**
     * The selected login type stays 0 until a login button is pressed; it is then sent with the
     * request and saved on success.
     */
    private int type=0;
    /**
     * account and password keep the values from the last mobile login attempt so that onNext can
     * save them after the server accepts them.
     */
    private String account;//登录账号

    private String password;//登录密码
    private LoadingDialog mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        ButterKnife.bind(this);
        mToast=new ToastUtil(this);
        mLoadingDialog=new LoadingDialog(this);
        // With auto=true, which LoadingActivity sends when it starts offline or has no saved login
        // type, the saved account and the saved plain password fill the fields, with the cursor
        // placed after the account text.
        if(getIntent()!=null&&getIntent().getBooleanExtra("auto",false)){
            loginAccount.setText(DTPrefs.getInstance().getAccount());
            loginAccount.setSelection(DTPrefs.getInstance().getAccount().length());
            loginPassword.setText(DTPrefs.getInstance().getPasswordValue());
        }
    }

    /**
     * The account and password fields appear in the list but match no branch, so clicks on them do
     * nothing here.
     */
    @OnClick({R.id.login_account, R.id.login_forget_password, R.id.login_login, R.id.login_wx, R.id.protocol2_btn, R.id.login_qq, R.id.login_register,R.id.login_sina, R.id.login_password})
    public void onLoginClick(View view) {
        int i=view.getId();
        if(i==R.id.login_wx){
            // type is set before thirdLogin because the SDK answer is handled later in
            // mAuthListener, which reads it.
            type=ToolUtil.TYPE_WX;
            thirdLogin(SHARE_MEDIA.WEIXIN);
        }else if(i==R.id.login_sina){
            type=ToolUtil.TYPE_SINA;
            thirdLogin(SHARE_MEDIA.SINA);
        }else if(i==R.id.login_qq){
            type=ToolUtil.TYPE_QQ;
            thirdLogin(SHARE_MEDIA.QQ);
        }else if(i==R.id.protocol2_btn){
            intent=new Intent(this,WebViewActivity.class);
            startActivity(intent);
        }else if(i==R.id.login_login){//登录
            type=ToolUtil.TYPE_MOBILE;
            account=loginAccount.getText().toString();
            password=loginPassword.getText().toString();
            // The checks run in order and stop at the first failure: empty account, then empty
            // password, then a password shorter than 6 characters. So "12345" is rejected, while
            // "123456" is sent.
            if(!ToolUtil.checkString(account)){
                mToast.showTextShort("请先输入帐号！");
                return;
            }
            if(!ToolUtil.checkString(password)){
                mToast.showTextShort("请先输入密码！");
                return;
            }
            if(password.length()<6){
                mToast.showTextShort("密码至少有6位！");
                return;
            }
            Map<String,String> map=new HashMap<>();
            map.put("login_name",account);
            // Only the MD5 of the password is sent, and onNext saves this same form for
            // LoadingActivity to resend.
            map.put("password",ToolUtil.md5Encode(password));
            networkLogin(map);

        }else if(i==R.id.login_register){//注册
            intent=new Intent(this,RegisterOrForgetActivity.class);
            // titleType 1 is passed for registration and 2 below for a forgotten password.
            intent.putExtra("titleType",1);
            startActivity(intent);

        }else if(i==R.id.login_forget_password){//忘记密码
            intent=new Intent(this,RegisterOrForgetActivity.class);
            intent.putExtra("titleType",2);
            startActivity(intent);
        }
    }

    /**
     * Gets the SDK handle on first use and requests the profile for platform; the answer arrives
     * in mAuthListener.
     */
    private void thirdLogin(SHARE_MEDIA platform){
        if(mShareAPI==null){
            mShareAPI=UMShareAPI.get(this);
        }
        mShareAPI.getPlatformInfo(this,platform,mAuthListener);

    }

    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("thirdLogin_start","111111111111111111111");
            // The dialog shown here is cancelled in each of the other three callbacks.
            mLoadingDialog.show();

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            log.e("thirdLogin_complete222222222222222222222");
            log.e("结果为"+map.keySet());
            Map<String,String> mp=new HashMap<>();
            // Sina is keyed by "uid" and the other platforms by "openid"; for those platforms the
            // value is put even when the key is absent.
            if(type==ToolUtil.TYPE_SINA){
                if(map.containsKey("uid")){
                    mp.put("thirdpart_id", map.get("uid"));
                }

            }else{
                mp.put("thirdpart_id", map.get("openid"));
            }

            if(map.containsKey("name")){
                mp.put("nickname", map.get("name"));
            }
            if(map.containsKey("accessToken")){
                mp.put("thirdpart_token", map.get("accessToken"));
            }

            if(map.containsKey("gender")){
                // A gender of "男" is sent as "2", and any other value as "1".
                if("男".equals(map.get("gender"))){
                    mp.put("gender",String.valueOf(2));
                }else{
                    mp.put("gender",String.valueOf(1));
                }
            }
            if(map.containsKey("iconurl")){
                mp.put("icon", map.get("iconurl"));
            }
            if(map.containsKey("expires_in")){
                // expires_in in milliseconds is reduced to seconds and the current time is
                // subtracted, so 9000000 against a clock of 5000000 gives 4000. A non-numeric
                // value makes Long.valueOf throw.
                long time= Long.valueOf(map.get("expires_in"))/1000-System.currentTimeMillis()/1000;
                mp.put("thirdpart_expire_date", String.valueOf(time));
            }
            if(type==ToolUtil.TYPE_SINA){
                mp.put("type","weibo");
            }else if(type==ToolUtil.TYPE_QQ){
                    mp.put("type","qq");
            }else if(type==ToolUtil.TYPE_WX){
                    mp.put("type","wechat");
            }
           log.e("获取到的第三方登录信息"+mp.keySet());
            // The dialog is closed before the network request starts.
            mLoadingDialog.cancel();
            networkLogin(mp);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            log.e("thirdLogin_error333333333333333333333333");
            mLoadingDialog.cancel();
            if(throwable!=null&&ToolUtil.checkString(throwable.getMessage())){
                mToast.showTextShort(throwable.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mLoadingDialog.cancel();
            log.e("thirdLogin_cancel4444444444444444444444444444");

        }
    };


    /**
     * 网络请求登录接口
     */
    private void networkLogin(Map<String,String> map){
        log.e("11111111111"+map.keySet());
        // onError only calls super, so the base ProgressSubscriber, given mToast here, decides how
        // failures are shown.
        ProgressSubscriber<String> subscriber=new ProgressSubscriber<String>(this,true,mToast,false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

            @Override
            public void onNext(String s) {
                if(ToolUtil.checkString(s)){
                    log.e("登录成功"+s);
                    // The login type in GlobleUserInfo is set before parsing, even if parsing
                    // later fails.
                    GlobleUserInfo.getInstance().setLoginType(type);
                    try {
                        JSONObject object=new JSONObject(s);
                        if(object.has("user")){
                            UserBean userBean=GsonUtils.gsonToBean(object.getString("user"),UserBean.class);
                            // user_id and status come from the top level of the reply, not from
                            // the "user" object.
                            userBean.setUser_id(object.getString("user_id"));
                            userBean.setStatus(object.getInt("status"));
                            userBean.setFlag(1);
                            if(type==ToolUtil.TYPE_MOBILE){
                                userBean.setMobile(account);
                            }
                            GlobleUserInfo.getInstance().setBean(userBean);
                            CemDb.getDb().saveOrUpdateUserBean(userBean);
                            // Preferences are written only inside the "user" block, so a reply
                            // without "user" opens MainActivity without saving a login for the
                            // next start. For mobile logins, both the MD5 password that
                            // LoadingActivity resends and the plain value used to prefill the form
                            // are saved.
                            DTPrefs.getInstance().saveUserId(userBean.getUser_id());
                            if(type==ToolUtil.TYPE_MOBILE){
                                DTPrefs.getInstance().saveAccount(account);
                                DTPrefs.getInstance().savePassword(ToolUtil.md5Encode(password));
                                DTPrefs.getInstance().savePasswordValue(password);
                            }
                            DTPrefs.getInstance().saveLoginType(type);
                            DTPrefs.getInstance().saveIsLogin(true);
                        }

                        // Each linked account takes user_id from the bean in GlobleUserInfo, so
                        // the "user" block must have run first, in this login or an earlier one.
                        if(object.has("weibo")){
                            ThirdBean wb=GsonUtils.gsonToBean(object.getString("weibo"),ThirdBean.class);
                            wb.setLoginType(ToolUtil.TYPE_SINA);
                            wb.setUser_id(GlobleUserInfo.getInstance().getBean().getUser_id());
                            CemDb.getDb().saveOrUpdateThirdBean(wb);
                            GlobleUserInfo.getInstance().setWb(wb);
                        }
                        if(object.has("wechat")){
                            ThirdBean wx=GsonUtils.gsonToBean(object.getString("wechat"),ThirdBean.class);
                            wx.setLoginType(ToolUtil.TYPE_WX);
                            wx.setUser_id(GlobleUserInfo.getInstance().getBean().getUser_id());
                            CemDb.getDb().saveOrUpdateThirdBean(wx);
                            GlobleUserInfo.getInstance().setWx(wx);
                        }
                        if(object.has("qq")){
                            ThirdBean qq=GsonUtils.gsonToBean(object.getString("qq"),ThirdBean.class);
                            qq.setLoginType(ToolUtil.TYPE_QQ);
                            qq.setUser_id(GlobleUserInfo.getInstance().getBean().getUser_id());
                            CemDb.getDb().saveOrUpdateThirdBean(qq);
                            GlobleUserInfo.getInstance().setQq(qq);
                        }
                        Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply is routed to onError above, which leaves the handling
                        // to ProgressSubscriber.
                        onError(e);
                    }
                }

            }
        };
        log.e("登录参数"+map.keySet());
        // The request is sent with the type chosen in onLoginClick.
        AppClient.getInstance().login(this,subscriber,map,type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK handle obtained in thirdLogin; the next call to thirdLogin creates a
        // new one.
        if (mShareAPI != null) {
            mShareAPI.release();
            mShareAPI = null;
        }
    }



}
