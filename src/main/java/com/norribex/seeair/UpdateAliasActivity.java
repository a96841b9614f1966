/*
 * Lets the user rename a device. onCreate fills the edit box from the ManagerDeviceBean passed
 * under the "data" extra. The complete button sends the typed name, the user id and the device id
 * through AppClient. On success the activity returns the name under "name" with RESULT_OK and
 * closes, while cancel closes without setting a result. netRequest reads the bean stored by
 * onCreate, so onCreate must have run before the first tap.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateAliasActivity extends BaseActivity {

    @BindView(R.id.alias_content)
    EditText content;
    ToastUtil mToastUtil;
    ManagerDeviceBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alias_layout);
        ButterKnife.bind(this);
        mToastUtil = new ToastUtil(this);
        if(getIntent() != null){
            // The bean is kept in a field because netRequest later reads its device id from it.
            bean = (ManagerDeviceBean) getIntent().getSerializableExtra("data");
            content.setText(bean.getName());
            // Places the cursor after the last character, so a 5-character name puts it at index 5
            // and typing appends to the old alias.
            content.setSelection(bean.getName().length());
        }
        content.setFocusableInTouchMode(true);
        content.setFocusable(true);
        content.requestFocus();
        // Asks the window to show the soft keyboard on open, together with the focus requested
        // above, so the user can edit at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @OnClick({R.id.alias_complete,R.id.alias_cancel})
    public void onAliasClick(View view){
        switch (view.getId()){
            case R.id.alias_cancel:
                finish();
                break;
            case R.id.alias_complete:
                String name = content.getText().toString();
                // Only names that pass ToolUtil.checkString reach the network; any other name
                // shows a short toast and leaves the screen open for another try.
                if(ToolUtil.checkString(name)){
                    netRequest(name);
                }else{
                    mToastUtil.showTextShort("别名不能为空！");
                }
                break;
        }
    }
    /**
     * 给设备设置别名
     * @param info
     */
    private void netRequest(final String info){
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this,true,mToastUtil){
            @Override
            public void onNext(String response) {
                super.onNext(response);
                Intent intent = new Intent(UpdateAliasActivity.this,DeviceInfoActivity.class);
                intent.putExtra("name",info);
                // The caller receives the name the user typed rather than anything parsed from the
                // server response.
                setResult(RESULT_OK,intent);
                finish();
            }
        };
        Map<String,String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id",bean.getDevice_id());
        map.put("name",info);
        AppClient.getInstance().changeDeviceName(this,subscriber,map);
    }

}
