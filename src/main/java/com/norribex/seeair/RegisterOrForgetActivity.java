/*
 * Runs one SMS verification screen for three flows chosen by the titleType extra: registration,
 * password reset, and binding a phone number to the current account. The click handler validates
 * input; getMessageCode asks for a code and locks its button for a minute; checkMessageCode
 * verifies the typed code and then routes by titleType. In the bind flow a second request,
 * bindMobile, follows and updates the stored user. The mobile and code fields carry the values
 * from the click handler into these requests.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.norribex.util.event.MobileEvent;
import com.norribex.util.event.RxBus;
import com.tjy.Tools.log;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证码: titleType 1 注册 -> RegisterActivity, 2 忘记密码 -> ChangeUserInfoActivity(type 1),
 * 无 titleType: 第三方帐号绑定手机号 (bind_mobile). The next screens get the extras "mobile" and "code".
 */
public class RegisterOrForgetActivity extends BaseActivity {
    @BindView(R.id.registerOrForget_title)
    TextView title;
    @BindView(R.id.registerOrForget_mobile_et)
    EditText mobileEt;
    @BindView(R.id.registerOrForget_code_et)
    EditText codeEt;
    @BindView(R.id.registerOrForget_getcode)
    TextView getCode;
    @BindView(R.id.registerOrForget_next)
    TextView next;

    /**
     * getIntExtra falls back to 0 when the extra is absent, and any value besides 1 and 2 takes
     * the bind path everywhere below.
     */
    private int titleType = 0;// 1 注册 2 忘记密码 0 绑定手机号
    private String mobile;
    private String code;
    private ToastUtil mToastUtil;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_forget);
        ButterKnife.bind(this);
        titleType = getIntent().getIntExtra("titleType", 0);
        if (titleType == 1) {
            title.setText(R.string.registerOrForget_register);
        } else if (titleType == 2) {
            title.setText(R.string.registerOrForget_forget);
        } else {
            title.setText(R.string.registerOrForget_bind);
            // Only the bind flow relabels the next button; the other two flows keep the layout's
            // text.
            next.setText(R.string.registerOrForget_bind_commit);
        }
        mToastUtil = new ToastUtil(this);
    }

    @OnClick({R.id.registerOrForget_cancel, R.id.registerOrForget_getcode, R.id.registerOrForget_next})
    public void onRegisterOrForgetClick(View view) {
        // Read on every click, cancel included, so each request uses the number that is in the
        // field at the moment of the click.
        mobile = mobileEt.getText().toString();
        switch (view.getId()) {
            case R.id.registerOrForget_cancel:
                onBackPressed();
                return;
            case R.id.registerOrForget_getcode:
                // A rejected number shows a toast and sends nothing.
                if (!ToolUtil.isMobile(mobile)) {
                    mToastUtil.showTextShort("请输入手机号！");
                    return;
                }
                getMessageCode();
                break;
            case R.id.registerOrForget_next:
                code = codeEt.getText().toString();
                if (!ToolUtil.isMobile(mobile)) {
                    mToastUtil.showTextShort("请输入手机号！");
                } else if (!ToolUtil.checkString(code) || code.length() != 6) {
                    mToastUtil.showTextShort("请输入正确的短信验证码！");
                } else {
                    checkMessageCode();
                }
                break;
        }
    }

    /**
     * 获取短信验证码, then the button counts 60 s down before it can ask again.
     */
    private void getMessageCode() {
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false, false) {
            @Override
            public void onNext(String s) {
                // The button is disabled only after the server accepts the request, and onFinish
                // re-enables it, so no second code can be requested during the countdown.
                getCode.setEnabled(false);
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction: with 42500 ms left the label shows
                        // 42.
                        getCode.setText(getString(R.string.registerOrForget_countdown, millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        getCode.setEnabled(true);
                        getCode.setText(R.string.registerOrForget_getcode);
                    }
                }.start();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // Every request on this screen sends this same fixed country code.
        map.put("country_code", "0086");
        AppClient.getInstance().getMessageCode(this, subscriber, map);
    }

    /**
     * 检查验证码; the code stays valid on the server for register / forget_password / bind_mobile.
     */
    private void checkMessageCode() {
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false, false) {
            @Override
            public void onNext(String s) {
                log.e("RegisterOrForgetActivity 验证码正确" + s);
                // Registration keeps this screen on the stack, so backing out of RegisterActivity
                // returns here; the reset flow finishes it.
                if (titleType == 1) {
                    Intent intent = new Intent(RegisterOrForgetActivity.this, RegisterActivity.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("code", code);
                    startActivity(intent);
                } else if (titleType == 2) {
                    Intent intent = new Intent(RegisterOrForgetActivity.this, ChangeUserInfoActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("code", code);
                    startActivity(intent);
                    finish();
                } else {
                    // The bind flow sends the same mobile and code again, together with the user
                    // id.
                    bindMobile();
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("sms_verify_code", code);
        map.put("country_code", "0086");
        AppClient.getInstance().checkMessageCode(this, subscriber, map);
    }

    /**
     * 第三方帐号绑定手机号; SettingActivity shows the new number through MobileEvent.
     */
    private void bindMobile() {
        final UserBean uBean = GlobleUserInfo.getInstance().getBean();
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false, false) {
            @Override
            public void onNext(String s) {
                // The in-memory user is updated and stored in GlobleUserInfo before MobileEvent
                // goes out, so a listener reading GlobleUserInfo gets the new number. The database
                // write follows.
                uBean.setMobile(mobile);
                GlobleUserInfo.getInstance().setBean(uBean);
                RxBus.getDefault().post(new MobileEvent(true));
                CemDb.getDb().saveOrUpdateUserBean(uBean);
                finish();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", uBean.getUser_id());
        map.put("mobile", mobile);
        map.put("sms_verify_code", code);
        map.put("country_code", "0086");
        AppClient.getInstance().bindMobile(this, subscriber, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until a code request succeeds. Cancelling it stops ticks from writing
        // to getCode after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        mToastUtil.cancelToast();
    }
}
