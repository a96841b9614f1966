/*
 * Final step of phone registration: takes the mobile number and SMS code passed in the intent,
 * collects password, nickname and a gender choice, and sends them to the server. A successful
 * reply becomes the logged-in user, saved to the local database, GlobleUserInfo and DTPrefs, after
 * which other activities are finished and MainActivity opens. isRegister keeps a second tap from
 * sending another request while one is running.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.graphics.Color;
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
import com.norribex.util.GsonUtils;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.register_gender_female)
    TextView genderFemale;
    @BindView(R.id.register_gender_male)
    TextView genderMale;
    /**
     * 0 means female and 1 means male, matching which button onRegisterClick draws as selected; it
     * starts at 0 and is sent as a string.
     */
    private int gender = 0;
    /**
     * True from the start of register() until the subscriber's onError or onCompleted.
     */
    private boolean isRegister = false;
    private ToastUtil mToastUtil;
    private String mobile;
    private String nickname;
    @BindView(R.id.register_nickname_et)
    EditText nicknameEt;
    private String password;
    @BindView(R.id.register_password_et)
    EditText passwordEt;
    private String verifyCode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        // mobile and verifyCode stay null if the extras are absent, and are sent as they are.
        if (getIntent() != null) {
            this.mobile = getIntent().getStringExtra("mobile");
            this.verifyCode = getIntent().getStringExtra("code");
        }
        ButterKnife.bind(this);
        this.mToastUtil = new ToastUtil(this);
    }

    @OnClick({R.id.register_complete, R.id.register_gender_female, R.id.register_gender_male})
    public void onRegisterClick(View view) {
        switch (view.getId()) {
            case R.id.register_complete:
                // Taps while a request is pending are ignored; a password failing
                // ToolUtil.checkString is reported before the nickname, and register() runs only
                // when both pass.
                if (!this.isRegister) {
                    this.password = this.passwordEt.getText().toString();
                    this.nickname = this.nicknameEt.getText().toString();
                    if (!ToolUtil.checkString(this.password)) {
                        this.mToastUtil.showTextShort("请设置好密码！");
                        return;
                    } else if (!ToolUtil.checkString(this.nickname)) {
                        this.mToastUtil.showTextShort("请设置好昵称");
                        return;
                    } else {
                        register();
                        return;
                    }
                } else {
                    return;
                }
            case R.id.register_gender_female:
                // A female tap acts only when male is selected: it sets 0 and swaps both buttons'
                // backgrounds and text colours; tapping the already-selected button changes
                // nothing, and the male case mirrors this.
                if (this.gender == 1) {
                    this.gender = 0;
                    this.genderMale.setBackgroundResource(R.drawable.gender_shape_male);
                    this.genderMale.setTextColor(getResources().getColor(R.color.gender_color));
                    this.genderFemale.setBackgroundResource(R.drawable.gender_shape_female_selected);
                    this.genderFemale.setTextColor(Color.WHITE);
                    return;
                }
                return;
            case R.id.register_gender_male:
                if (this.gender == 0) {
                    this.gender = 1;
                    this.genderMale.setBackgroundResource(R.drawable.gender_shape_male_selected);
                    this.genderMale.setTextColor(Color.WHITE);
                    this.genderFemale.setBackgroundResource(R.drawable.gender_shape_female);
                    this.genderFemale.setTextColor(getResources().getColor(R.color.gender_color));
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void register() {
        // Set before the request goes out so a repeat tap during the call returns early.
        this.isRegister = true;
        ProgressSubscriber<String> progressSubscriber = new ProgressSubscriber<String>(this, true, this.mToastUtil, false) {
            public void onNext(String s) {
                super.onNext(s);
                log.e("registerActivity注册成功了");
                try {
                    JSONObject jo = new JSONObject(s);
                    // Login type is set to mobile even when the reply has no "user" object, and
                    // the screen switch below happens in that case too.
                    GlobleUserInfo.getInstance().setLoginType(ToolUtil.TYPE_MOBILE);
                    if (jo.has("user")) {
                        UserBean userBean = GsonUtils.gsonToBean(jo.getString("user"), UserBean.class);
                        // user_id and status come from the top level of the reply, not from the
                        // "user" object, and flag is set to 1 before saving.
                        userBean.setUser_id(jo.getString("user_id"));
                        userBean.setStatus(jo.getInt("status"));
                        userBean.setFlag(1);
                        CemDb.getDb().saveOrUpdateUserBean(userBean);
                        GlobleUserInfo.getInstance().setBean(userBean);
                        DTPrefs.getInstance().saveUserId(userBean.getUser_id());
                        DTPrefs.getInstance().saveAccount(RegisterActivity.this.mobile);
                        // Prefs keep the mobile number as account, the password both as its MD5
                        // and as typed, the mobile login type and a logged-in flag.
                        DTPrefs.getInstance().savePassword(ToolUtil.md5Encode(RegisterActivity.this.password));
                        DTPrefs.getInstance().savePasswordValue(RegisterActivity.this.password);
                        DTPrefs.getInstance().saveLoginType(ToolUtil.TYPE_MOBILE);
                        DTPrefs.getInstance().saveIsLogin(true);
                    }
                    // Other activities are finished before MainActivity starts, then this one
                    // finishes itself.
                    AppManager.getInstance().finishOtherAllActivity();
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    RegisterActivity.this.startActivity(intent);
                    RegisterActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onError(Throwable e) {
                super.onError(e);
                RegisterActivity.this.isRegister = false;
            }

            public void onCompleted() {
                super.onCompleted();
                RegisterActivity.this.isRegister = false;
            }
        };
        Map<String, String> values = new HashMap<>();
        values.put("login_name", this.mobile);
        values.put("sms_verify_code", this.verifyCode);
        values.put("nickname", this.nickname);
        // The password goes out as its MD5, gender as "0" or "1", and country_code as a fixed
        // value.
        values.put("password", ToolUtil.md5Encode(this.password));
        values.put("gender", String.valueOf(this.gender));
        values.put("country_code", "0086");
        log.e("registerActivity 注册");
        AppClient.getInstance().register(this, progressSubscriber, values);
    }
}
