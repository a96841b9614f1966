/*
 * Shows one device's name, IMEI and MAC address from the ManagerDeviceBean passed under "data",
 * and offers rename, reconnect, a visibility switch and remove. Rename opens UpdateAliasActivity
 * with request code 30 and copies the returned name back. Visibility and removal each send a
 * request through AppClient with the user id and device id, and on success they report back to the
 * caller with setResult under "visible" or "delete". The bean's contentType (3 or 4) picks the
 * texts shown in the removal dialog and, for 4, hides the search row and relabels the remove
 * button.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.util.ToastUtil;
import com.tjy.Tools.log;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoActivity extends BaseActivity {


    @BindView(R.id.deviceInfo_name)
    TextView name;
    @BindView(R.id.deviceInfo_serial)
    TextView serializeName;
    @BindView(R.id.deviceInfo_mac)
    TextView macName;
    @BindView(R.id.deviceInfo_serch)
    SwitchView mSwitchView;
    @BindView(R.id.deviceInfo_serch_rl)
    RelativeLayout searchRl;
    @BindView(R.id.deviceInfo_remove)
    TextView removeDevice;
    private ManagerDeviceBean bean;
    private ToastUtil mToastUtil;
    private ActionSheetDialog mSheetDialog;
    /**
     * Dialog texts are set in onCreate only for contentType 3 or 4; for any other value both stay
     * null.
     */
    String dialogTitle;
    String dialogContent;
    @BindView(R.id.deviceInfo_user_rl)
    RelativeLayout userRl;
    @BindView(R.id.deviceInfo_reconncet)
    TextView reconnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info_layout);
        // The bean is assigned only when the "data" extra exists, and every view setup below reads
        // it.
        if (getIntent() != null && getIntent().hasExtra("data")) {
            bean = (ManagerDeviceBean) getIntent().getSerializableExtra("data");
        }
        // Binding must follow setContentView so that the bound ids exist in the view tree.
        ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);
        name.setText(bean.getName());
        serializeName.setText(bean.getDevice_imei());
        macName.setText(bean.getDevice_mac());
        // Only a visible value of 1 opens the switch; any other value leaves it in its layout
        // default.
        if (bean.getVisible() == 1) {
            mSwitchView.setOpened(true);
        }
        if (bean.getContentType() == 3) {
            dialogTitle = getResources().getString(R.string.deviceInfoActivity_delete_tip, bean.getName());
            dialogContent = getResources().getString(R.string.deviceInfoActivity_delete);
        } else if (bean.getContentType() == 4) {
            searchRl.setVisibility(View.GONE);
            removeDevice.setText(getResources().getString(R.string.deviceInfoActivity_no_care));
            dialogTitle = getResources().getString(R.string.deviceInfoActivity_cancel_tip, bean.getName());
            dialogContent = getResources().getString(R.string.deviceInfoActivity_no_care);
        }
        // The reconnect entry is hidden when the device type string equals "2003".
        if (bean.getType().equals("2003")) {
            reconnect.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.deviceInfo__cancel, R.id.deviceInfo_name_rl, R.id.deviceInfo_reconncet, R.id.deviceInfo_setting_rl, R.id.deviceInfo_remove, R.id.deviceInfo_serch})
    public void onDeviceInfoClick(View v) {
        switch (v.getId()) {
            case R.id.deviceInfo__cancel:
                finish();
                break;
            case R.id.deviceInfo_name_rl:
                Intent updateIntent = new Intent(this, UpdateAliasActivity.class);
                updateIntent.putExtra("data", bean);
                // Request code 30 is the value onActivityResult checks to spot the rename result.
                startActivityForResult(updateIntent, 30);
                break;
            case R.id.deviceInfo_reconncet:
                Intent reconnectIntent = new Intent(this, AddMachineConfirmActivity.class);
                reconnectIntent.putExtra("deviceName", bean.getModel());
                reconnectIntent.putExtra("title", getResources().getString(R.string.addMachineInfoActivity_invite_add) + bean.getModel());
                reconnectIntent.putExtra("reconncet", true);
                reconnectIntent.putExtra("data",bean);
                // The model string selects deviceType 1 or 2 for the confirm screen; a model
                // outside both groups sends no deviceType extra.
                if (bean.getModel().equals("DT-9681") || bean.getModel().equals("DT-9680") || bean.getModel().equals("DT-9682")) {
                    reconnectIntent.putExtra("deviceType", 1);
                } else if (bean.getModel().equals("DT-968") || bean.getModel().equals("DT-969")|| bean.getModel().equals("DT-9680W")) {
                    reconnectIntent.putExtra("deviceType", 2);
                }
                startActivity(reconnectIntent);
                break;
            case R.id.deviceInfo_remove:
                showRemoveDialog();
                break;
            case R.id.deviceInfo_serch:
                // The value sent follows the switch's state when the click is handled: opened
                // sends 1 and closed sends 0.
                if (mSwitchView.isOpened()) {
                    handleVisible(1);
                } else {
                    handleVisible(0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 30) {
            // The bean and the label change only when the rename screen returns RESULT_OK with a
            // "name" extra.
            if (resultCode == RESULT_OK && data != null && data.hasExtra("name")) {
                bean.setName(data.getStringExtra("name"));
                name.setText(bean.getName());
                // The rename screen's own result Intent is passed on, so the caller receives the
                // same "name" extra.
                setResult(RESULT_OK, data);
            }
        }
    }

    private void removeDevice() {
        ProgressSubscriber<String> s = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                log.e("移除监控设备" + s);
                Intent intent = new Intent(DeviceInfoActivity.this, DeviceDetailActivity.class);
                // The extra "delete" carries the contentType (3 or 4), so the caller can tell
                // which kind of removal ran. The activity then finishes.
                intent.putExtra("delete", bean.getContentType());
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        // The server request needs the signed-in user's id from GlobleUserInfo and this device's
        // id.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id", bean.getDevice_id());
        AppClient.getInstance().removeOrCancelDevice(this, s, map);
    }

    private void handleVisible(int isVisible) {
        // isVisible is captured by the anonymous subscriber, so success and failure both act on
        // the value that was sent.
        ProgressSubscriber<String> s = new ProgressSubscriber<String>(this, false, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Revert the switch when the request fails
                if (isVisible == 1) {
                    mSwitchView.setOpened(false);
                } else {
                    mSwitchView.setOpened(true);
                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                // The bean's visible field changes only after the server succeeds. On error it
                // keeps its old value and the switch is reverted.
                bean.setVisible(isVisible);
                Intent intent = new Intent(DeviceInfoActivity.this, DeviceDetailActivity.class);
                intent.putExtra("visible", isVisible);
                // The activity stays open, so this result is delivered only when it later
                // finishes. A later setResult, such as one from a rename, replaces it.
                setResult(RESULT_OK, intent);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id", bean.getDevice_id());
        map.put("visible", String.valueOf(isVisible));
        AppClient.getInstance().setDeviceVisible(this, s, map);
    }

    private void showRemoveDialog() {
        // The dialog is built on the first tap with the texts present at that moment, and later
        // taps reuse the same instance.
        if (mSheetDialog == null) {
            mSheetDialog = new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(dialogTitle, ActionSheetDialog.SheetItemColor.GRAY
                            , new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                }
                            }).addSheetItem(dialogContent, ActionSheetDialog.SheetItemColor.Red
                            , new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Only the red item sends the removal request.
                                    removeDevice();
                                }
                            });
            mSheetDialog.showComment(1);
        } else {
            mSheetDialog.showComment(0);
        }

    }
}
