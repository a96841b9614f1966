/*
 * Confirms which kind of device is being added before setup continues. onCreate reads deviceType,
 * title, an optional ManagerDeviceBean and the "reconncet" flag from the starting intent, then
 * picks the explanatory text. The click handler forwards those values to AddMachineActivity or
 * opens AddMachineHelpActivity. deviceName is filled only for type-2 devices whose name matches a
 * listed model, and it lets the help screen choose its first variant.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.ManagerDeviceBean;

public class AddMachineConfirmActivity extends BaseActivity {

    /**
     * Defaults to 1, and the intent read below also falls back to 1, so any value other than 2
     * takes the else branch.
     */
    private int deviceType = 1;
    private String titleContent;
    private boolean reconnect;
    private String deviceName;
    private ManagerDeviceBean dataBean;
    @BindView(R.id.machine_title)
    TextView title;
    @BindView(R.id.confirm_device_info)
    TextView info;
    @BindView(R.id.machine_setting_help)
    TextView help;
    @BindView(R.id.machine_setting)
    TextView complete;
    @BindView(R.id.add_device_tv)
    TextView add_device_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_confirm_machine_layout);

        // Must follow setContentView, because binding looks the views up in the installed layout;
        // the header and info texts set below rely on it.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            deviceType = getIntent().getIntExtra("deviceType",1);
            titleContent = getIntent().getStringExtra("title");
            dataBean = (ManagerDeviceBean)getIntent().getSerializableExtra("data");
            // A missing extra leaves reconnect false. When true, it only changes the two header
            // texts.
            if(getIntent().hasExtra("reconncet")){
                reconnect = getIntent().getBooleanExtra("reconncet",false);
                if(reconnect){
                    title.setText(R.string.deviceDetailActivity_reconnect2);
                    add_device_tv.setText(R.string.deviceDetailActivity_reconnect2);
                }
            }

            if(deviceType == 2){
                info.setText(R.string.confirm_device_info2);
                // Only names containing "9680W", "969" or "9681W" get the first text and are kept
                // in deviceName. For example, "AB-9681W" matches, while a missing name or "AB-100"
                // keeps the second text and leaves deviceName null.
                if(getIntent().hasExtra("deviceName") && getIntent().getStringExtra("deviceName") != null) {
                if(getIntent().getStringExtra("deviceName").contains("9680W") ||
                        getIntent().getStringExtra("deviceName").contains("969") ||
                        getIntent().getStringExtra("deviceName").contains("9681W")){
                    deviceName = getIntent().getStringExtra("deviceName");
                    info.setText(R.string.confirm_device_info1);
                }
                }
            }else{
                info.setText(R.string.confirm_device_info1);
            }
        }
    }

    @OnClick({R.id.machine_cancel, R.id.machine_setting_help, R.id.machine_setting})
    public void onAddMachineClick(View v) {
        switch (v.getId()) {
            case R.id.machine_setting:
                Intent intent = new Intent(this, AddMachineActivity.class);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("title", titleContent);
                intent.putExtra("reconncet",reconnect);
                intent.putExtra("data", dataBean);
                startActivity(intent);
                // On reconnect this screen is finished, so backing out of AddMachineActivity does
                // not return here.
                if(reconnect)
                    finish();
                break;
            case R.id.machine_cancel:
                onBackPressed();
                break;
            case R.id.machine_setting_help:
                Intent intent2 = new Intent(this,AddMachineHelpActivity.class);
                intent2.putExtra("deviceType", deviceType);
                // A null deviceName makes the help screen show its second variant for type 2.
                intent2.putExtra("deviceName",deviceName);
                startActivity(intent2);
                break;

            default:

                break;

        }
    }
}
