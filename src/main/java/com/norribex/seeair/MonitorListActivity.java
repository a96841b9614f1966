/*
 * Shows the user's devices as a list in which each row can be toggled to add or remove that device
 * from monitoring, and hands the resulting monitored set back to the app on exit. onCreate binds
 * views and calls initData. initData builds the adapter over beans and fills it from the device
 * list held in GlobleUserInfo or, when that is null, from a getDeviceList request whose parsed
 * reply is stored before handleData runs. Toggles arrive through monitorChange and are sent to the
 * server only while no other request is pending, as tracked by noclick. onBackPressed compares the
 * shown rows with monitorBeens and, on a difference, rebuilds that list and posts a
 * MonitorChangeEvent.
 */
package com.norribex.seeair;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.MonitorListAdapter;
import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MonitorBean;
import com.norribex.event.MonitorChangeEvent;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.GsonUtils;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorListActivity extends BaseActivity implements MonitorListAdapter.OnMonitorChangeListener {
    private MonitorListAdapter adapter;
    /**
     * The list the adapter displays; it is created once and then only filled, so the adapter keeps
     * working on this same instance.
     */
    private List<ManagerDeviceBean> beans;
    private List<ManagerDeviceBean> deviceBeens;
    @BindView(R.id.monitor_list_lv)
    ListView lv;
    /**
     * deviceBeens and monitorBeens are what GlobleUserInfo returns; onBackPressed clears and
     * refills monitorBeens in place rather than assigning a new list.
     */
    private List<MonitorBean> monitorBeens;
    private ToastUtil mToastUtil;
    /**
     * True while no add or remove request is pending: monitorChange sends only when it is true and
     * then sets it false, and the subscriber's onNext or onError sets it back.
     */
    private boolean noclick = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_list_layout);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        this.beans = new ArrayList();
        this.adapter = new MonitorListAdapter(this, this.beans, this.lv, this);
        this.lv.setAdapter(this.adapter);
        this.deviceBeens = GlobleUserInfo.getInstance().getDeviceBeens();
        this.monitorBeens = GlobleUserInfo.getInstance().getMonitorBeens();
        log.e("====================" + this.monitorBeens.size());
        // With no cached device list, the list is fetched and handleData runs from the reply
        // instead of here; the toast helper is created only on this path, which is why onDestroy
        // checks mToastUtil for null.
        if (this.deviceBeens == null) {
            this.mToastUtil = new ToastUtil(this);
            getDeviceData();
            return;
        }
        handleData();
        log.e("====================");
    }

    // Marks devices that are already monitored; others keep their current state
    private void handleData() {
        for (int i = 0; i < this.deviceBeens.size(); i++) {
            ManagerDeviceBean device = this.deviceBeens.get(i);
            // Devices are matched by id, stopping at the first hit, and a null monitorBeens leaves
            // every device untouched; e.g. devices A, B, C with B monitored marks only B as shown.
            for (int j = 0; this.monitorBeens != null && j < this.monitorBeens.size(); j++) {
                if (device.getDevice_id().equals(this.monitorBeens.get(j).getDevice_id())) {
                    device.setShow(true);
                    break;
                }
            }
        }
        // Rows go into the adapter's own list, then the adapter is told to redraw, since it was
        // built over this same list.
        this.beans.addAll(this.deviceBeens);
        this.adapter.notifyDataSetChanged();
    }

    private void getDeviceData() {
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, this.mToastUtil, false, false) {
            public void onNext(String s) {
                try {
                    List<ManagerDeviceBean> temp = new ArrayList<>();
                    JSONObject jo = new JSONObject(s);
                    // The reply holds two arrays, "myself" and "concern", each read only if
                    // present and accepted by ToolUtil.checkString; own devices get content type 3
                    // and followed ones 4, both category type 1, with own devices placed first in
                    // temp.
                    if (jo.has("myself") && ToolUtil.checkString(jo.getString("myself"))) {
                        List<ManagerDeviceBean> myBeen = GsonUtils.gsonToList(jo.getString("myself"), ManagerDeviceBean.class);
                        for (int i = 0; i < myBeen.size(); i++) {
                            myBeen.get(i).setCategoryType(1);
                            myBeen.get(i).setContentType(3);
                        }
                        if (myBeen.size() > 0) {
                            temp.addAll(myBeen);
                        }
                    }
                    if (jo.has("concern") && ToolUtil.checkString(jo.getString("concern"))) {
                        List<ManagerDeviceBean> concernBeen = GsonUtils.gsonToList(jo.getString("concern"), ManagerDeviceBean.class);
                        for (int i = 0; i < concernBeen.size(); i++) {
                            concernBeen.get(i).setCategoryType(1);
                            concernBeen.get(i).setContentType(4);
                        }
                        if (concernBeen.size() > 0) {
                            temp.addAll(concernBeen);
                        }
                    }
                    // The result is stored in GlobleUserInfo and read back, so deviceBeens refers
                    // to what GlobleUserInfo holds rather than to temp.
                    GlobleUserInfo.getInstance().addDeviceBeens(temp);
                    MonitorListActivity.this.deviceBeens = GlobleUserInfo.getInstance().getDeviceBeens();
                    MonitorListActivity.this.handleData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Told as any failed request is, not left as an empty list.
                    onError(e);
                }
            }
        };
        Map<String, String> values = new HashMap<>();
        // The request carries only the current user's id.
        values.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        AppClient.getInstance().getDeviceList(this, subscriber, values);
    }

    @OnClick({R.id.monitor_list_cancel})
    public void onMonitorListClick(View view) {
        if (view.getId() == R.id.monitor_list_cancel) {
            onBackPressed();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.mToastUtil != null) {
            this.mToastUtil.cancelToast();
        }
    }

    public void onBackPressed() {
        // Shown rows are the devices currently toggled on.
        List<ManagerDeviceBean> shownBeans = new ArrayList<>();
        for (ManagerDeviceBean bean : this.beans) {
            if (bean.isShow()) {
                shownBeans.add(bean);
            }
        }
        // equal stays false unless the counts match; then each shown id must appear somewhere in
        // monitorBeens. E.g. shown [A,B] with monitored [B,A] gives true and nothing is posted;
        // shown [A,C] with monitored [A,B] ends the inner loop on C with equal false, which stops
        // the outer loop; both empty gives true.
        boolean equal = false;
        if (shownBeans.size() == this.monitorBeens.size()) {
            equal = true;
            int i = 0;
            while (true) {
                if (i >= shownBeans.size() || !equal) {
                    break;
                }
                ManagerDeviceBean shownBean = shownBeans.get(i);
                int j = 0;
                while (true) {
                    if (j < this.monitorBeens.size()) {
                        equal = shownBean.getDevice_id().equals(this.monitorBeens.get(j).getDevice_id());
                        if (equal) {
                            break;
                        }
                        j++;
                    } else {
                        break;
                    }
                }
                i++;
            }
        }
        // On a difference monitorBeens is rebuilt from the shown rows, each copying device fields
        // and taking the current time in seconds as created_time, and a MonitorChangeEvent(true)
        // goes to the default EventBus.
        if (!equal) {
            this.monitorBeens.clear();
            for (int i = 0; i < shownBeans.size(); i++) {
                ManagerDeviceBean shownBean = shownBeans.get(i);
                MonitorBean mm = new MonitorBean();
                mm.setDevice_id(shownBean.getDevice_id());
                mm.setDevice_mac(shownBean.getDevice_mac());
                mm.setDevice_imei(shownBean.getDevice_imei());
                mm.setName(shownBean.getName());
                mm.setModel(shownBean.getModel());
                mm.setType(shownBean.getType());
                mm.setVisible(shownBean.getVisible());
                mm.setCreated_time(System.currentTimeMillis() / 1000);
                this.monitorBeens.add(mm);
            }
            EventBus.getDefault().post(new MonitorChangeEvent(true));
        }
        // The parent call comes last so the list update and event happen before the activity
        // closes.
        super.onBackPressed();
    }

    /**
     * Adapter callback: position indexes beans and currentState is the requested state (true adds,
     * false removes); the row and the bean's show flag change only in onNext after the server
     * answers, while onError just resets noclick.
     */
    public void monitorChange(final int position, final boolean currentState) {
        final ManagerDeviceBean bean = this.beans.get(position);
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, false, this.mToastUtil) {
            public void onError(Throwable e) {
                super.onError(e);
                MonitorListActivity.this.noclick = true;
            }

            public void onNext(String s) {
                super.onNext(s);
                log.e("添加或移除监控设备" + s);
                MonitorListActivity.this.noclick = true;
                MonitorListActivity.this.adapter.updateState(position, currentState);
                bean.setShow(currentState);
            }
        };
        Map<String, String> values = new HashMap<>();
        values.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        values.put("device_id", bean.getDevice_id());
        // While a request is in flight the tap is dropped without sending anything.
        if (this.noclick) {
            if (currentState) {
                AppClient.getInstance().addMonitor(this, subscriber, values);
            } else {
                AppClient.getInstance().removeMonitor(this, subscriber, values);
            }
        }
        this.noclick = false;
    }
}
