/*
 * Changes the logged-in user's password. Two text watchers keep `flag` true only while both
 * new-password fields pass ToolUtil.checkString, and they recolor the Complete button to show
 * this. On Complete, the entries must each be at least 6 characters and match. Then updatePassword
 * sends the user id, the stored password and the MD5 of the new one. On success it saves the new
 * password in DTPrefs, both hashed and as entered, and closes the screen.
 */
package com.norribex.seeair;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.UserBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.DTPrefs;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.HashMap;
import java.util.Map;

public class UserPasswordActivity extends BaseActivity {

    @BindView(R.id.changepassword_next)
    TextView complete;
    @BindView(R.id.changepassword_mobile)
    TextView mobile;
    @BindView(R.id.changemobile_password_new)
    EditText newPasswordEt;
    @BindView(R.id.changemobile_password_new_two)
    EditText newPassword2Et;

    private ToastUtil mToastUtil;
    private UserBean uBean;
    private String passwordNew;
    private String passwordNew2;
    /**
     * Written by both watchers and read by the click handler; it tracks whether both fields are
     * currently non-empty.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_layout);
        ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);
        uBean = GlobleUserInfo.getInstance().getBean();
        // The number is shown only if ToolUtil.checkString accepts it; otherwise the view keeps
        // its layout text.
        if (ToolUtil.checkString(uBean.getMobile())) {
            mobile.setText(uBean.getMobile());
        }

        newPasswordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged gives only this field's text, so the other field is read directly.
                // For example, "abc" here with the second field empty sets flag to false and turns
                // the button grey.
                if (ToolUtil.checkString(s.toString()) && ToolUtil.checkString(newPassword2Et.getText().toString())) {
                    flag = true;
                    complete.setTextColor(Color.parseColor("#025dac"));
                } else {
                    flag = false;
                    complete.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPassword2Et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check, run from the second field, so typing in either field updates the
                // state.
                if (ToolUtil.checkString(s.toString()) && ToolUtil.checkString(newPasswordEt.getText().toString())) {
                    flag = true;
                    complete.setTextColor(Color.parseColor("#025dac"));
                } else {
                    flag = false;
                    complete.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.changepassword_cancel, R.id.changepassword_next})
    public void onPasswordClick(View view) {
        switch (view.getId()) {
            case R.id.changepassword_cancel:
                onBackPressed();
                break;
            case R.id.changepassword_next:
                // While flag is false, tapping Complete does nothing and shows no message.
                if (flag) {
                    passwordNew = newPasswordEt.getText().toString();
                    passwordNew2 = newPassword2Et.getText().toString();
                    // Length is checked before equality, so "12345" in both fields gets the
                    // too-short message, not the mismatch message.
                    if (passwordNew.length() < 6 || passwordNew2.length() < 6) {
                        mToastUtil.showTextShort(getResources().getString(R.string.userPasswordActivity_password_short));
                    } else {
                        if (passwordNew.equals(passwordNew2)) {
                            updatePassword();
                        } else {
                            mToastUtil.showTextShort(getResources().getString(R.string.userPasswordActivity_password_error));
                        }
                    }
                }


                break;
        }
    }

    //更改密码
    private void updatePassword() {
        // Only onNext is overridden; the other subscriber callbacks come from ProgressSubscriber.
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(UserPasswordActivity.this, true, mToastUtil, false, false) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                // The hash saved here is what getPassword returns as the "password" value the next
                // time this screen submits a change.
                DTPrefs.getInstance().savePassword(ToolUtil.md5Encode(passwordNew));
                DTPrefs.getInstance().savePasswordValue(passwordNew);
                finish();
            }

        };
        Map param = new HashMap<>();
        param.put("user_id", uBean.getUser_id());
        // The current password is not typed in; it is the hashed value already stored in DTPrefs.
        param.put("password", DTPrefs.getInstance().getPassword());
        param.put("new_password", ToolUtil.md5Encode(passwordNew));
        // Logs only the map's keys, so no password values reach the log.
        log.e("password map" + param.keySet());
        AppClient.getInstance().changePassword(this, subscriber,param);
    }
}
