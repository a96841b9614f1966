/*
 * Runs the first step of changing the account's mobile number. It shows the current number, reads
 * a new one, asks the server to check it, then requests an SMS code for it and opens
 * UserChangeMobileActivity with that number. The two requests are chained: getCode's success
 * callback calls getMessageCode, so the server checks the number before any code is sent. One
 * loading dialog spans both requests. The `mobile` field carries the entered number from the click
 * handler into both request maps and the intent.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.UserBean;
import com.norribex.network.ApiException;
import com.norribex.network.AppClient;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class UserMobileActivity extends BaseActivity{


    @BindView(R.id.changemobile_mobile_et)
    EditText mobileEt;
    @BindView(R.id.changemobile_tip)
    TextView tip;
    /**
     * Shown once in getCode and kept up through both chained requests; only an error callback, the
     * final success callback or onDestroy dismisses it.
     */
    private LoadingDialog loadingDialog;
    private ToastUtil mToastUtil;
    private UserBean uBean;
    /**
     * Captured when Next is clicked, then read later by both asynchronous requests and passed on
     * as the "mobile" extra.
     */
    private String mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermoblie_layout);
        ButterKnife.bind(this);
        mToastUtil=new ToastUtil(this);
        loadingDialog=new LoadingDialog(this);
        // Not cancelable, so the user cannot close the dialog while a request is pending; only the
        // code paths noted above close it.
        loadingDialog.setCancelable(false);
        uBean= GlobleUserInfo.getInstance().getBean();
        // Reads the user bean from the global singleton and calls getMobile on it directly, so a
        // bean must already be stored. The "+86 " prefix matches the fixed country code sent in
        // both requests.
        tip.setText("+86 "+getResources().getString(R.string.mobile_tip)+uBean.getMobile());

    }
    @OnClick({R.id.changemobile_cancel,R.id.changemobile_next})
    public void  onChangeMobileClick(View view){
       switch (view.getId()){
           case  R.id.changemobile_cancel:
               onBackPressed();
               break;
           case  R.id.changemobile_next:
               mobile=mobileEt.getText().toString();
               // An empty entry, or text that fails ToolUtil.isMobile, shows a toast and returns
               // before any request is made.
               if(!ToolUtil.checkString(mobile)||!ToolUtil.isMobile(mobile)){
                   mToastUtil.showTextShort("请输入手机号！");
                   return ;
               }else {
                   getCode();
               }
               break;

       }
    }
    // 检测手机号，通过后发送验证码
    private void getCode() {
        // With no network, only a toast is shown; the dialog is never opened, so nothing needs
        // dismissing.
        if(NetWorkUtil.isNetworkAvailable(this)) {
            loadingDialog.show();
            Subscriber subscriber = new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    if (e instanceof ApiException) {
                        ApiException ee = (ApiException) e;
                        log.e("checkMessage 异常code=" + ee.getCode() + "  ;message=" + ee.getMessage());
                        mToastUtil.showTextShort(ee.getMessage());
                    } else {
                        log.e("checkMessage 异常" + e.getMessage());
                        mToastUtil.showTextShort("网络错误，请重试！");
                    }


                }
                @Override
                public void onNext(String s) {
                    log.e("UserMobileAcitiviy 检测手机号" + s);
                    // The dialog is left showing here because the second request continues the
                    // same wait.
                    getMessageCode();
                }
            };
            Map<String, String> param = new HashMap<>();
            param.put("mobile", mobile);
            param.put("country_code", "0086");
            AppClient.getInstance().checkMobile(this, subscriber, param);
        }else {
            mToastUtil.showTextShort("当前没有网络！");
        }
    }

    // 发送验证码
    private void getMessageCode() {
        Subscriber subscriber=new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                if (e instanceof ApiException) {
                    ApiException ee = (ApiException) e;
                    log.e("getMessageCode 异常code=" + ee.getCode()+"  ;message="+ee.getMessage());
                    mToastUtil.showTextShort(ee.getMessage());
                } else {
                    log.e("getMessageCode 异常" + e.getMessage());
                    mToastUtil.showTextShort("网络错误，请重试！");
                }

            }

            @Override
            public void onNext(String s) {
                // The dialog is dismissed before the next screen starts, so it does not stay open
                // on this activity.
                loadingDialog.dismiss();
                Intent intent=new Intent(UserMobileActivity.this,UserChangeMobileActivity.class);
                intent.putExtra("mobile",mobile);
                startActivity(intent);

            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("country_code", "0086");
        AppClient.getInstance().getMessageCode(this, subscriber, map);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending toast and closes the dialog in case the activity is destroyed while
        // a request is still running.
        mToastUtil.cancelToast();
        loadingDialog.dismiss();
    }
}
