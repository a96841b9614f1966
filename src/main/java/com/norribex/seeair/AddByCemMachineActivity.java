/*
 * Screen for adding a device by a code that the user types or scans into scanner_edit. Pressing OK
 * runs a chain of three requests: getDeviceInfo looks the code up without a dialog, and a returned
 * device_id leads to bindByCEMDevice. A successful bind leads to makeVisibleDevice, which adds the
 * device to monitoring, posts an AddDeviceEvent and after 2 s opens MainActivity. device_id is
 * stored by the lookup and read by the monitoring request. The scan button asks for camera
 * permission first and puts the scanned text into the same field.
 */
package com.norribex.seeair;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.event.AddDeviceEvent;
import com.norribex.network.ApiException;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.tjy.Tools.log;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class AddByCemMachineActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.machine_title)
    TextView machine_title;
    @BindView(R.id.scanner_edit)
    EditText scanner_edit;
    @BindView(R.id.device_edit)
    EditText device_edit;
    private ToastUtil mToastUtil;
    private String user_id;
    private String titleContent;
    /**
     * Used both as the permission request code and as the scanner's activity request code.
     */
    private int REQUEST_CODE_SCAN = 100;
    /**
     * This is the activity's field; it is set true only when binding fails with an error that is
     * not an ApiException.
     */
    private boolean flag;
    private String[] permissions;
    private int deviceType;
    private String device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bycemmachine_layout);
        ButterKnife.bind(this);
        permissions = new String[]{Manifest.permission.CAMERA};
        // user_id is read once here and used by the bind and monitoring requests, while
        // getDeviceInfo reads the user again with its own null check.
        user_id = GlobleUserInfo.getInstance().getBean().getUser_id();
        mToastUtil = new ToastUtil(this);
        if (getIntent() != null) {
            // deviceType falls back to 3 when the intent carries no such extra.
            deviceType = getIntent().getIntExtra("deviceType", 3);
            titleContent = getIntent().getStringExtra("title");
            machine_title.setText(titleContent);
        }
    }

    @OnClick({R.id.iv_code, R.id.machine_cancel, R.id.button_ok})
    public void onAddMachineClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_code:
                // Without camera permission the click only requests it and returns. Because
                // onPermissionsGranted is empty, the user has to tap again once permission is
                // granted.
                if (!EasyPermissions.hasPermissions(this, permissions)) {
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_camera), REQUEST_CODE_SCAN, permissions);
                    return;
                }
                Intent intent = new Intent(AddByCemMachineActivity.this, CaptureActivity.class);
                // The scanner beeps, also decodes barcodes, uses the accent colour and is neither
                // full-screen nor shown with its bottom layout. It reads this config from the
                // "zxingConfig" extra.
                ZxingConfig config = new ZxingConfig();
                config.setPlayBeep(true);
                config.setDecodeBarCode(true);
                config.setReactColor(R.color.colorAccent);
                config.setFrameLineColor(R.color.colorAccent);
                config.setScanLineColor(R.color.colorAccent);
                config.setFullScreenScan(false);
                config.setShowbottomLayout(false);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.machine_cancel:
                onBackPressed();
                break;
            case R.id.button_ok:
                getDeviceInfo();
                break;
        }
    }

    private void bindByCEMDevice() {
        // Binding sends the text in scanner_edit rather than the looked-up device_id, with the
        // coordinates fixed at 0,0, and it shows a dialog.
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    // This code is only logged; the super call has already shown its message as a
                    // toast.
                    if (exception.getCode().equals("E_1000_0004")) {
                        log.e("测试BYCEM设备已经绑定了！");
                    }
                } else {
                    // ProgressSubscriber's own flag is private, so this name resolves to the
                    // enclosing activity's field.
                    flag = true;
                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                log.e("测试BYcem返回信息:" + s);
                mToastUtil.showTextShort(getResources().getString(R.string.addMachineInfoActivity_add_device_success));
                // Only a successful bind goes on to add the device to monitoring.
                makeVisibleDevice();
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("device", scanner_edit.getText().toString());
        map.put("place_lon", "0");
        map.put("place_lat", "0");
        log.e(map.toString());
        AppClient.getInstance().bindByCEMDevice(this, progressSubscriber, map);
    }

    /**
     * Looks up the device by the entered code with no dialog (flag false). Only a response with a
     * device_id goes on to binding; any other says that no device was found.
     */
    private void getDeviceInfo() {
        ProgressSubscriber<String> progressSubscriber = new ProgressSubscriber<String>(this, false, mToastUtil) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                log.e("根据mac地址获取信息信息为：" + s);
                log.e("服务器结束时间time=" + System.currentTimeMillis());
                try {
                    JSONObject object = new JSONObject(s);
                    // A missing "device_id" key throws, and the catch then skips binding with
                    // the same message as an empty one.
                    if (!TextUtils.isEmpty(object.getString("device_id"))) {
                        device_id = object.getString("device_id");
                        log.e("服务器结束时间time========" + object.getString("device_id"));
                        bindByCEMDevice();
                    } else {
                        mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_no_device));
                    }
                } catch (Exception e) {
                    mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_no_device));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                log.e("============" + e);
            }
        };
        Map<String, String> map = new HashMap<>();
        // Without a user bean, user_id is left out of the request and the missing bean is logged.
        if (GlobleUserInfo.getInstance().getBean() != null) {
            map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        } else {
            log.e("============user_id=====" + GlobleUserInfo.getInstance().getBean());
        }
        map.put("device", scanner_edit.getText().toString());
        AppClient.getInstance().getDeviceInfo(this, progressSubscriber, map);
    }

    public void makeVisibleDevice() {
        // This request uses the device_id stored by getDeviceInfo's response.
        ProgressSubscriber<String> progressSubscriber = new ProgressSubscriber<String>(AddByCemMachineActivity.this, true, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(final String s) {
                super.onNext(s);
                log.e("添加或移除监控设备" + s);
                // The event is posted at once, before the 2000 ms delay, and MainActivity then
                // receives the raw response under "data3" while this screen finishes.
                EventBus.getDefault().post(new AddDeviceEvent());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AddByCemMachineActivity.this, MainActivity.class);
                        intent.putExtra("data3", s);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("device_id", device_id);
        AppClient.getInstance().addMonitor(AddByCemMachineActivity.this, progressSubscriber, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or a result with no data, leaves the field as it is.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                scanner_edit.setText(content);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
