/*
 * One screen serves three edits, chosen by the "type" intent extra: a password reset for a mobile
 * number with a verification code, a nickname change, or a gender change. onCreate reads the
 * extras and shows the inputs for that type. The single confirm button validates the input and
 * calls resetPassword or updateUserInfo, each of which sends a parameter map through AppClient. On
 * success, a profile edit is written into the shared user bean from GlobleUserInfo, saved through
 * CemDb, and returned with result code 10. A successful password reset just finishes.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.database.CemDb;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.HashMap;
import java.util.Map;

public class ChangeUserInfoActivity extends BaseActivity {
    @BindView(R.id.changeUserInfo_cancel)
    TextView back;
    @BindView(R.id.changeUserInfo_title)
    TextView title;
    @BindView(R.id.changeUserInfo_password)
    EditText newPasswordEt;
    @BindView(R.id.changeUserInfo_change)
    TextView reset;

    @BindView(R.id.changeUserInfo_nickname_ll)
    LinearLayout nicknameLl;
    @BindView(R.id.changeUserInfo_nickname)
    EditText nicknameEt;

    @BindView(R.id.changeUserInfo_gender_ll)
    LinearLayout genderLl;
    @BindView(R.id.changeUserInfo_female_arrow)
    ImageView female;
    @BindView(R.id.changeUserInfo_male_arrow)
    ImageView male;

    /**
     * newPassword and nickname hold the last values read from the inputs, and the request methods
     * send them. verifyCode and mobile are set only for type 1.
     */
    private String newPassword;
    private String nickname;
    private String verifyCode;
    private String mobile;
    private ToastUtil mToastUtil;
    /**
     * type is read once in onCreate and then decides both which views are shown and which request
     * the confirm button sends.
     */
    private int type = 1;// 1 重置密码 2 change name 3 change gender
    /**
     * gender holds the selection being edited. In type 3 it starts from the stored user gender and
     * the two gender rows flip it.
     */
    private int gender = 0;//0 Female 1 male

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeusreinfo_layout);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // A missing extra defaults to 1. Type 1 changes no views, so the layout as inflated is
            // the password screen.
            type = getIntent().getIntExtra("type", 1);
            if (type == 1) {
                // These extras are passed unchanged into the resetPassword request.
                mobile = getIntent().getStringExtra("mobile");
                verifyCode = getIntent().getStringExtra("code");
            } else if (type == 2) {
                nickname = GlobleUserInfo.getInstance().getBean().getNickname();
                nicknameLl.setVisibility(View.VISIBLE);
                // The current nickname is set as the hint, not the text, so the field starts empty
                // and shows the old name only as a placeholder.
                nicknameEt.setHint(nickname);
                // INVISIBLE hides the password field but keeps its space in the layout.
                newPasswordEt.setVisibility(View.INVISIBLE);
                title.setText(getResources().getString(R.string.changeUserInfoActivity_me_title));
                reset.setText(getResources().getString(R.string.changeUserInfoActivity_me_complete));
                back.setText(getResources().getString(R.string.changeUserInfoActivity_me_back));
            } else if (type == 3) {
                back.setText(getResources().getString(R.string.changeUserInfoActivity_me_back));
                newPasswordEt.setVisibility(View.INVISIBLE);
                genderLl.setVisibility(View.VISIBLE);
                gender = GlobleUserInfo.getInstance().getBean().getGender();
                // The arrow shows the stored gender: 0 shows female and any other value shows
                // male.
                if (gender == 0) {
                    female.setVisibility(View.VISIBLE);
                    male.setVisibility(View.GONE);
                } else {
                    female.setVisibility(View.GONE);
                    male.setVisibility(View.VISIBLE);
                }
                title.setText(getResources().getString(R.string.changeUserInfoActivity_gender_title));
                reset.setText(getResources().getString(R.string.changeUserInfoActivity_me_complete));
            }
        }
        // Both the click handler and the request subscribers use this toast helper.
        mToastUtil = new ToastUtil(this);
    }

    @OnClick({R.id.changeUserInfo_cancel,
            R.id.changeUserInfo_change,
            R.id.changeUserInfo_female_rl,
            R.id.changeUserInfo_male_rl,
    })
    public void onChangeUserInfoClick(View view) {
        switch (view.getId()) {
            case R.id.changeUserInfo_cancel:
                onBackPressed();
                break;
            // The same button does a different job for each type.
            case R.id.changeUserInfo_change:
                if (type == 1) {
                    newPassword = newPasswordEt.getText().toString();
                    if (!ToolUtil.checkString(newPassword)) {
                        mToastUtil.showTextShort(getResources().getString(R.string.changeUserInfoActivity_password_empty));
                        return;
                    }
                    // For example, "abc12" (5 characters) shows the too-short message, while
                    // "abc123" goes on to the reset.
                    if (newPassword.length() < 6) {
                        mToastUtil.showTextShort(getResources().getString(R.string.changeUserInfoActivity_password_less));
                        return;
                    }
                    resetPassword();
                } else if (type == 2) {
                    nickname = nicknameEt.getText().toString();
                    if (!ToolUtil.checkString(nickname)) {
                        mToastUtil.showTextShort(getResources().getString(R.string.changeUserInfoActivity_me_empty));
                        return;
                    }
                    // An unchanged nickname is rejected here, so no request is sent for it.
                    if (nickname.equals(GlobleUserInfo.getInstance().getBean().getNickname())) {
                        mToastUtil.showTextShort(getResources().getString(R.string.changeUserInfoActivity_me_nochange));
                        return;
                    }
                    updateUserInfo();
                } else {
                    // If the user toggled the gender back to the stored value, no request is sent.
                    if (type == 3 && gender == GlobleUserInfo.getInstance().getBean().getGender()) {
                        mToastUtil.showTextShort(getResources().getString(R.string.changeUserInfoActivity_gender_nochange));
                        return;
                    }
                    updateUserInfo();
                }
                break;
            case R.id.changeUserInfo_female_rl:
                // Tapping the row that is already selected does nothing. gender and the arrows
                // change only when the choice actually flips.
                if (gender == 1) {
                    gender = 0;
                    female.setVisibility(View.VISIBLE);
                    male.setVisibility(View.GONE);
                }
                break;
            case R.id.changeUserInfo_male_rl:
                if (gender == 0) {
                    gender = 1;
                    female.setVisibility(View.GONE);
                    male.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void updateUserInfo() {
        // The request sends user_id plus only the edited field. On success the same value is
        // copied into the in-memory bean, so the local copy matches what was sent.
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String o) {
                super.onNext(o);
                log.e("changeUserInfoActivity 更新内容成功" + o);
                // nickname and gender are the values validated in the click handler, read again
                // when the response arrives.
                if (type == 2) {

                    GlobleUserInfo.getInstance().getBean().setNickname(nickname);
                }
                if (type == 3) {

                    GlobleUserInfo.getInstance().getBean().setGender(gender);
                }
                // The updated bean is saved to the local database only after the server call
                // succeeds.
                CemDb.getDb().saveOrUpdateUserBean(GlobleUserInfo.getInstance().getBean());

                Intent intent = new Intent();
                // Returns result code 10 with an empty intent, then closes the screen.
                setResult(10, intent);
                finish();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("user_id",  GlobleUserInfo.getInstance().getBean().getUser_id());
        if (type == 2)
            params.put("nickname", nickname);
        if (type == 3)
            params.put("gender", String.valueOf(gender));
        AppClient.getInstance().updateUserInfo(this, subscriber, params);
    }

    private void resetPassword() {
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String o) {
                super.onNext(o);
                log.e("changeUserInfoActivity 重置密码成功" + o);
                // On a successful reset no result is set before finishing.
                finish();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sms_verify_code", verifyCode);
        params.put("country_code", "0086");
        // The password goes into the request as the hash from ToolUtil.md5Encode, not as the typed
        // text.
        String psw = ToolUtil.md5Encode(newPassword);
        params.put("password", psw);
        log.e("重置密码");
        AppClient.getInstance().forgetPassword(this, subscriber, params);
    }
}
