/*
 * Confirms a phone number change with an SMS code. The number arrives in the "mobile" extra and is
 * displayed, and the user enters a six-character code. commitCheckCode sends the user id, number,
 * code and a fixed country code through AppClient.changeMobile. On success it writes the number
 * into the UserBean taken in onCreate and stores that bean back in GlobleUserInfo, posts a
 * MobileEvent, saves the bean in CemDb and the account in DTPrefs, then calls
 * AppManager.finishTwoActivity. A bottom sheet lets the user request a new code for the same
 * number through getMessageCode.
 */
package com.norribex.seeair;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.UserBean;
import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.norribex.util.event.MobileEvent;
import com.norribex.util.event.RxBus;

import java.util.HashMap;
import java.util.Map;

public class UserChangeMobileActivity extends BaseActivity {
    /**
     * 电话号码
     */
    @BindView(R.id.mobilecheck_tv)
    TextView mobileInfo;
    /**
     * 输入验证码
     */
    @BindView(R.id.mobilecheck_mobile_et)
    EditText codeEt;
    /**
     * 完成
     */
    @BindView(R.id.mobilecheck_commit)
    TextView complete;
    /**
     * 未收到验证码？
     */
    @BindView(R.id.mobilecheck_uncode)
    TextView unGetCode;

    /**
     * mobile is set once from the intent; code is captured on each commit tap and read later by
     * commitCheckCode.
     */
    String mobile,code;

    ToastUtil mToastUtil;
    UserBean uBean;
    private ActionSheetDialog mSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobilecheck_layout);
        ButterKnife.bind(this);
        if(getIntent() != null){
            mobile = getIntent().getStringExtra("mobile");
            mobileInfo.setText(mobile);
        }
        mToastUtil = new ToastUtil(this);
        uBean = GlobleUserInfo.getInstance().getBean();
    }
    @OnClick({R.id.mobilecheck_cancel,R.id.mobilecheck_commit,R.id.mobilecheck_uncode})
    public void onCheckMobileClick(View view){
        switch (view.getId()){
            case R.id.mobilecheck_cancel:
                onBackPressed();
                break;
            case R.id.mobilecheck_commit:
                code = codeEt.getText().toString();
                // The check counts characters only, so "123456" passes while "12345" or "1234567"
                // get the toast; digits are not enforced.
                if(ToolUtil.checkString(code) && code.length() == 6){
                    commitCheckCode();
                }else{
                    mToastUtil.showTextShort("请输入正确的短信验证码！");
                }
                break;
            case R.id.mobilecheck_uncode:
                showResendCodeDialog();
                break;
        }
    }

    private void showResendCodeDialog() {
        // The sheet is built on the first tap and reused afterwards; later taps only call
        // showComment again, passing 0 instead of 1.
        if(mSheetDialog == null){
            mSheetDialog = new ActionSheetDialog(this).builder()
                    .setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem("重新获取验证码", ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    getMessageCode();
                                }
                            });
            mSheetDialog.showComment(1);
        }else{
            mSheetDialog.showComment(0);
        }

    }
    /**
     * 获取短信验证
     */
    private void getMessageCode(){
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this,true,mToastUtil,false,false){
            @Override
            public void onNext(String response) {
                // Resending changes no local state; only the subscriber's base handling runs.
                super.onNext(response);

            }
        };
        Map<String,String> map = new HashMap<>();
        // The resend goes to the number from the intent, which is the one shown on screen.
        map.put("mobile",mobile);
        map.put("country_code","0086");

        AppClient.getInstance().getMessageCode(this,subscriber,map);
    }

    /**
     * 修改用户联系电话
     */
    private void commitCheckCode(){
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this,true,mToastUtil,false,false){
            @Override
            public void onNext(String response) {
                super.onNext(response);
                // Local changes run only after the server accepted the code, so a rejected code
                // leaves the bean, database and prefs untouched.
                uBean.setMobile(mobile);
                GlobleUserInfo.getInstance().setBean(uBean);
                // The global bean is already replaced at this point, so a listener that reads
                // GlobleUserInfo while handling the event finds the new number.
                RxBus.getDefault().post(new MobileEvent(true));
                CemDb.getDb().saveOrUpdateUserBean(uBean);
                // The stored account becomes the new number.
                DTPrefs.getInstance().saveAccount(mobile);
                AppManager.getInstance().finishTwoActivity();
            }
        };
        Map<String,String> map = new HashMap<>();
        map.put("user_id",uBean.getUser_id());
        map.put("mobile",mobile);
        // code holds the value captured on the commit tap that called this method.
        map.put("sms_verify_code",code);
        map.put("country_code","0086");
        AppClient.getInstance().changeMobile(this,subscriber,map);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mToastUtil.cancelToast();
    }
}
