/*
 * Shows setup help for adding a device, choosing one of two text-and-picture pairs from the
 * deviceType and deviceName extras, and goes back when the cancel view is clicked.
 */
package com.norribex.seeair;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AddMachineHelpActivity extends BaseActivity {

    /**
     * Stays 1 unless the intent carries another value, and only the value 2 makes the device name
     * matter.
     */
    private int deviceType = 1;
    private String deviceName;
    @BindView(R.id.machine_title)
    TextView title;
    @BindView(R.id.machine_setting_help)
    TextView info;
    @BindView(R.id.machine_setting_help_iv)
    ImageView machine_setting_help_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_machine_help_layout);

        ButterKnife.bind(this);
        if (getIntent() != null) {
            deviceType = getIntent().getIntExtra("deviceType",1);
            if(deviceType == 2){
                // Type 2 gets the first pair only when the name contains "9680W", "969" or
                // "9681W". For example, "X969" matches, while a null or missing name falls to the
                // second pair.
                if(getIntent().hasExtra("deviceName") && getIntent().getStringExtra("deviceName") != null &&
                        (getIntent().getStringExtra("deviceName").contains("9680W") ||
                        getIntent().getStringExtra("deviceName").contains("969") ||
                        getIntent().getStringExtra("deviceName").contains("9681W"))){
                    info.setText(R.string.confirm_device_help_info1);
                    machine_setting_help_iv.setImageResource(R.drawable.setting_help1);
                }else{
                    info.setText(R.string.confirm_device_help_info2);
                    machine_setting_help_iv.setImageResource(R.drawable.setting_help2);
                }
            }else{
                // Every type other than 2 gets the first pair, the same as a matching type-2 name.
                info.setText(R.string.confirm_device_help_info1);
                machine_setting_help_iv.setImageResource(R.drawable.setting_help1);
            }
        }
    }

    @OnClick({R.id.machine_cancel})
    public void onAddMachineClick(View v) {
        switch (v.getId()) {

            case R.id.machine_cancel:
                // Cancel behaves like the system back action.
                onBackPressed();
                break;

            default:

                break;

        }
    }

}
