/*
 * Decides at start-up whether a saved login can be replayed. onCreate reads the stored login type
 * and then does one of three things: schedules LoginActivity, resends the saved mobile
 * credentials, or asks the share SDK for the saved third-party account. The third-party path runs
 * through mAuthListener, which turns the platform's profile map into request parameters, and both
 * login paths end in networkLogin. A successful reply fills GlobleUserInfo and the local database
 * and then opens MainActivity. The failure paths call startLogin, which opens LoginActivity after
 * a delay on the shared handler, and onDestroy clears that handler so a pending switch cannot fire
 * after the screen is gone.
 */
package com.norribex.seeair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.norribex.bean.ThirdBean;
import com.norribex.bean.UserBean;
import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.GsonUtils;
import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动加载界面
 */
public class LoadingActivity extends BaseShareActivity {
 

    private DTPrefs mPrefs;
    /**
     * Login type read once from preferences in onCreate; it selects the platform in thirdLogin and
     * the request "type" value in mAuthListener.
     */
    private int type;
    private Context context;
    private UMShareAPI mShareAPI;
    /**
     * Carries the delayed switch to LoginActivity; its pending posts are removed in onDestroy.
     */
    Handler handler=new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = DTPrefs.getInstance();
        context=this;
        type=mPrefs.getLoginType();
        // When the device is offline or no login type is saved (0 or negative), the login flag is
        // reset and the login screen opens after 2000 ms with auto=true, which makes LoginActivity
        // prefill the saved account and password.
        if(!NetWorkUtil.isNetworkAvailable(context)||mPrefs.getLoginType()<=0){
            mPrefs.saveIsLogin(false);
            startLogin(2000,true);
            return;
        }
        if(type==ToolUtil.TYPE_MOBILE){
            // The saved password is sent exactly as stored; LoginActivity stores it already
            // MD5-encoded, which is the same form it sends when the user logs in by hand.
            if(ToolUtil.checkString(mPrefs.getAccount())&&ToolUtil.checkString(mPrefs.getPassword())){
                Map<String,String> map=new HashMap<>();
                map.put("login_name",mPrefs.getAccount());
                map.put("password",mPrefs.getPassword());
                networkLogin(map);
            }else{
                // A missing account or password falls back to the login screen with auto=false, so
                // nothing is prefilled.
                mPrefs.saveIsLogin(false);
                startLogin(2000,false);
            }
        }else{
            // Any other positive type is handled through the share SDK.
            thirdLogin();
        }

    }




    /**
     * Maps the saved type to a platform, using WeChat when the type is neither Sina nor QQ, and
     * asks the SDK for the user's profile; the answer arrives in mAuthListener.
     */
    private void thirdLogin(){
        SHARE_MEDIA platform=SHARE_MEDIA.WEIXIN;
        if(type==ToolUtil.TYPE_SINA){
            platform=SHARE_MEDIA.SINA;
        }else if(type==ToolUtil.TYPE_QQ){
            platform=SHARE_MEDIA.QQ;
        }
        // The SDK handle is created on first use and released in onDestroy.
        if(mShareAPI==null){
            mShareAPI=UMShareAPI.get(this);
        }
        mShareAPI.getPlatformInfo(this,platform,mAuthListener);

    }
    /**
     * Opens LoginActivity after time milliseconds, passes auto as the "auto" extra and finishes
     * this screen; if onDestroy runs first, the removed callback never fires.
     */
    private void startLogin(final int time,final boolean auto){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent(context,LoginActivity.class);
                intent.putExtra("auto",auto);
                startActivity(intent);
                finish();
            }
        },time);
    }


    /**
     * Receives the platform profile that thirdLogin requested.
     */
    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            log.e("thirdLogin_start111111111111111111111");

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            log.e("thirdLogin_complete222222222222222222222");
            log.e("结果为"+map.keySet());
            Map<String,String> mp=new HashMap<>();
            // Sina identifies the user by "uid" and the other platforms by "openid"; for those
            // platforms the value is put even when the key is absent, so it can be null.
            if(mPrefs.getLoginType()==ToolUtil.TYPE_SINA){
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

            // A gender of "男" is sent as "2", and any other value as "1".
            if(map.containsKey("gender")){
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
                // expires_in is divided by 1000 and the current time in seconds is subtracted: for
                // example, an expires_in of 9000000 with a clock of 5000000 ms gives 9000 - 5000 =
                // 4000. A non-numeric value makes Long.valueOf throw.
                long time= Long.valueOf(map.get("expires_in"))/1000-System.currentTimeMillis()/1000;
                mp.put("thirdpart_expire_date", String.valueOf(time));
            }
            // A type other than Sina, QQ or WeChat adds no "type" parameter.
            if(type==ToolUtil.TYPE_SINA){
                mp.put("type","weibo");
            }else if(type==ToolUtil.TYPE_QQ){
                mp.put("type","qq");
            }else if(type==ToolUtil.TYPE_WX){
                mp.put("type","wechat");
            }
            log.e("获取到的第三方登录信息"+mp.keySet());
            networkLogin(mp);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // An SDK failure opens the login screen at once, while a cancel below waits 500 ms.
            mPrefs.saveIsLogin(false);
            startLogin(0,false);

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mPrefs.saveIsLogin(false);
            startLogin(500,false);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mShareAPI != null) {
            mShareAPI.release();
            mShareAPI = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 网络请求登录接口
     */
    private void networkLogin(Map<String,String> map){
        // Sends the prepared parameters together with the saved login type.
        ProgressSubscriber<String> subscriber=new ProgressSubscriber<String>(this,false,null) {
            @Override
            public void onError(Throwable e) {
                // A request failure clears the login flag and returns to the login screen after
                // 500 ms.
                mPrefs.saveIsLogin(false);
                startLogin(500,false);
            }

            @Override
            public void onNext(String s) {
                // The login flag is saved before parsing; a JSONException below reaches onError,
                // which clears it again.
                if(ToolUtil.checkString(s)){
                    mPrefs.saveIsLogin(true);
                    GlobleUserInfo.getInstance().setLoginType(mPrefs.getLoginType());
                    try {
                        JSONObject object=new JSONObject(s);
                        if(object.has("user")){
                            UserBean userBean= GsonUtils.gsonToBean(object.getString("user"),UserBean.class);
                            // user_id and status are read from the top level of the reply, not
                            // from the "user" object.
                            userBean.setUser_id(object.getString("user_id"));
                            userBean.setStatus(object.getInt("status"));
                            userBean.setFlag(1);
                            if(mPrefs.getLoginType()==ToolUtil.TYPE_MOBILE){
                                userBean.setMobile(mPrefs.getAccount());
                            }
                            GlobleUserInfo.getInstance().setBean(userBean);
                            CemDb.getDb().saveOrUpdateUserBean(userBean);
                        }

                        // The third-party blocks take user_id from the bean held in
                        // GlobleUserInfo. They therefore rely on the "user" block above having set
                        // it in this reply or in an earlier one.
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
                        Intent intent=new Intent(context,MainActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(e);
                    }
                }

            }
        };
        AppClient.getInstance().login(this,subscriber,map,mPrefs.getLoginType());
    }
}
