/*
 * Lets the user pick devices from the signed-in user's device list and hands the picks back to the
 * calling screen. onCreate builds one InviteDeviceBean per ManagerDeviceBean from GlobleUserInfo
 * and marks those whose id is in the received "data" list as type 2. Tapping a row flips its type
 * between 0 and 1, and the next button returns every type-1 entry under "data" with RESULT_OK. The
 * same bean objects back the adapter and the click handlers, so a type change shows on screen once
 * notifyDataSetChanged is called.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.DeviceChoiceAdapter;
import com.norribex.bean.InviteDeviceBean;
import com.norribex.bean.ManagerDeviceBean;
import com.norribex.setting.GlobleUserInfo;
import com.tjy.Tools.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.deviceChoice_lv)
    ListView lv;
    /**
     * Rows shown in the list, one per device in GlobleUserInfo, in the same order; a row's type is
     * 0 for unselected, 1 for selected and 2 for locked.
     */
    List<InviteDeviceBean> beans;
    /**
     * Devices received from the caller, used only to decide which rows start as type 2.
     */
    List<InviteDeviceBean> addBeans;
    DeviceChoiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_choice_layout);
        ButterKnife.bind(this);
        beans = new ArrayList<InviteDeviceBean>();
        addBeans = new ArrayList<>();
        if (getIntent() != null && getIntent().hasExtra("data")) {
            // The extra is cast unchecked to a list of InviteDeviceBean, so the caller must put
            // exactly that type under "data".
            addBeans.addAll((List<InviteDeviceBean>) getIntent().getSerializableExtra("data"));
            // The final element of the received list is dropped before matching, so it never locks
            // a row. For example, with received ids [A, B, X], only rows A and B become type 2.
            addBeans.remove(addBeans.size() - 1);
        }
        List<ManagerDeviceBean> beanList = GlobleUserInfo.getInstance().getDeviceBeens();
        for (int i = 0; i < beanList.size(); i++) {
            InviteDeviceBean inviteDeviceBean = new InviteDeviceBean();
            ManagerDeviceBean bean = beanList.get(i);
            inviteDeviceBean.setName(bean.getName());
            inviteDeviceBean.setDeviceId(bean.getDevice_id());
            // Devices already chosen earlier are marked as locked (type 2)
            for (int j = 0; j < addBeans.size(); j++) {
                // Device ids are compared with equals, so a match needs the same id string on both
                // beans.
                if (addBeans.get(j).getDeviceId().equals(bean.getDevice_id())) {
                    inviteDeviceBean.setType(2);
                    break;
                }
            }
            beans.add(inviteDeviceBean);

        }
        adapter = new DeviceChoiceAdapter(DeviceChoiceActivity.this, beans);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }


    @OnClick({R.id.deviceChoice__cancel, R.id.deviceChoice_next})
    public void onDeviceChoiceClick(View v) {
        switch (v.getId()) {
            case R.id.deviceChoice__cancel:
                finish();
                break;
            case R.id.deviceChoice_next:
                // Only rows with type 1 are collected; locked rows (type 2) and unselected rows
                // (type 0) are left out.
                List<InviteDeviceBean> list = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    InviteDeviceBean bean = beans.get(i);
                    if (bean.getType() == 1) {
                        // Each returned bean is set back to type 0 first. These are the same
                        // objects held in beans, so the rows here also become unselected.
                        bean.setType(0);
                        list.add(bean);
                    }
                }
                // The component named on this Intent starts nothing, because the Intent is only
                // passed to setResult; the caller reads its "data" extra in onActivityResult.
                Intent intent = new Intent(DeviceChoiceActivity.this, InviteActivity.class);
                log.e("测试选择的设备个数=" + list.size());
                // The cast picks the Serializable overload of putExtra, which the ArrayList
                // satisfies.
                intent.putExtra("data", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InviteDeviceBean bean = beans.get(position);
        // Locked rows (type 2) ignore taps, so the user cannot deselect a device that was already
        // chosen.
        if (bean.getType()<2) {
            if (bean.getType() == 0) {
                bean.setType(1);
            } else {
                bean.setType(0);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
