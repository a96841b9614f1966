/*
 * Shows a list of monitored devices and keeps their readings current through the bound
 * LoopInfoService. setData parses a server reply into MonitorBean items and builds a polling list
 * of {device_id, type} entries. It then hands that list to the service with startLoop, or with
 * setArray while polling is paused. handleData merges each polled reply into the listed beans by
 * device_id. monitorChange rebuilds the list from the copy shared in GlobleUserInfo. The service
 * connection sets loopInfoService asynchronously, so each path checks for null or retries, and the
 * isStop flag decides how a new list is handed over.
 */
package com.norribex.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.MonitorContentAdapter3;
import com.norribex.bean.MonitorBean;
import com.norribex.ildm.ui.menulistview.SwipeMenu;
import com.norribex.ildm.ui.menulistview.SwipeMenuCreator;
import com.norribex.ildm.ui.menulistview.SwipeMenuItem;
import com.norribex.ildm.ui.menulistview.SwipeMenuListView;
import com.norribex.network.AppClient;
import com.norribex.network.LoopInfoService;
import com.norribex.network.ProgressSubscriber;
import com.norribex.seeair.BYHistoryActivity;
import com.norribex.seeair.DeviceListActivity;
import com.norribex.seeair.HistoryActivity;
import com.norribex.seeair.MonitorListActivity;
import com.norribex.seeair.R;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.AddMachinePopWindow;
import com.norribex.util.GsonUtils;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorFragment3 extends BaseFragment implements  AdapterView.OnItemClickListener, MonitorContentAdapter3.OnMonitorDeleteListener, SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnMenuStateChangeListener {
    View rootView;
    @BindView(R.id.monitor_add)
    ImageView addMonitor;
    @BindView(R.id.monitor_all_content)
    ListView lv;
    @BindView(R.id.monitor_blank)
    LinearLayout blank;
    @BindView(R.id.monitor_top)
    RelativeLayout top;
    @BindView(R.id.monitor_rl)
    RelativeLayout monitorRl;
    /**
     * Built once in initData around the beans instance, so later code must clear and refill beans
     * rather than reassign it.
     */
    private MonitorContentAdapter3 adapter;
    /**
     * The same list object is shown by the adapter and later stored into GlobleUserInfo.
     */
    private List<MonitorBean> beans;
    /**
     * Null until onServiceConnected runs, and null again after a disconnect.
     */
    private LoopInfoService loopInfoService;
    /**
     * Mirrors the swipe menu state, set by onMenuOpen and onMenuClose.
     */
    private boolean menuOpen;
    private AddMachinePopWindow mPopWindow;
    Handler handler = new Handler();
    /**
     * The last polling list sent to the service. monitorChange sets it to null when no devices
     * remain.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * True between stopLoop and continueLoop. While it is true, new lists go to setArray instead
     * of startLoop, and it is replayed to the service on connection.
     */
    private boolean isStop = false;
    private ToastUtil mToastUtil;
    public static MonitorFragment3 newInstance() {
        MonitorFragment3 fragment = new MonitorFragment3();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header is pushed down by the status bar height, so its content starts below the bar.
        rootView = inflater.inflate(R.layout.fragment_monitor_layout2, container, false);
        ButterKnife.bind(this, rootView);
        int statusBarHeight = ToolUtil.getStatusBarHeight(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        top.setLayoutParams(layoutParams);
        // Binding completes later on the main thread, so loopInfoService is still null when
        // initData and an early setData run.
        initService();
        initData();
        return rootView;
    }


    private void initService() {
        Intent bindIntent = new Intent(context, LoopInfoService.class);
        context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    private void initData() {
        mToastUtil=new ToastUtil(context);
        beans = new ArrayList<>();

        // The adapter receives the live beans list, the list view and this fragment, which is its
        // delete and item-click listener.
        adapter = new MonitorContentAdapter3(context, beans, lv, this);
        lv.setAdapter(adapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getActivity().getApplicationContext());
                    // set item width
                    deleteItem.setWidth(dp2px(90));
                    deleteItem.setTitle(R.string.monitor_adapter_delete);
                    deleteItem.setTitleSize(14);
                    deleteItem.setTitleColor(R.color.white);
                    // add to menu

                    menu.addMenuItem(deleteItem);
            }
        };


    }

    /**
     * Converts density-independent pixels to pixels for this display, truncating. For example, 90
     * dp at density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Expects a JSON object whose optional "devices" string holds an array of devices. If that key
     * is missing or fails checkString, beanList stays null and the list is emptied with the blank
     * view shown.
     */
    public void setData(String data) {
        try {
            log.e("----" + data);
            JSONObject object = new JSONObject(data);
            List<MonitorBean> beanList = null;
            if (object.has("devices")&&ToolUtil.checkString(object.getString("devices"))) {
                beanList = GsonUtils.gsonToList(object.getString("devices"), MonitorBean.class);
                for (int i = 0; i < beanList.size(); i++) {
                    // Type code "2003" marks deviceType 1. Every other code gives 0.
                    if (beanList.get(i).getType().equals("2003")) {
                        beanList.get(i).setDeviceType(1);
                    } else {
                        beanList.get(i).setDeviceType(0);
                    }

                }
            }
            // Cleared even when the reply has no devices, so an empty reply empties the screen.
            beans.clear();
            if (beanList != null && beanList.size() > 0) {
                if (blank.getVisibility() != View.GONE) {
                    blank.setVisibility(View.GONE);
                }
                beans.addAll(beanList);
                // A fresh array per reply, so devices from an earlier reply are not polled again.
                jsonArray = new JSONArray();
                for (int i = 0; i < beans.size(); i++) {
                    MonitorBean bean = beans.get(i);
                    JSONObject entry = new JSONObject();
                    entry.put("device_id", bean.getDevice_id());
                    // Maps the model to a polling type. DT-9680, DT-9681 and DT-9682, with or
                    // without a W suffix, give "1001". DT-968 and DT-969 give "3001", BYCEM-K01
                    // gives "2003", and any other model gives "2001". For example, "DT-9682W"
                    // gives "1001".
                    if (bean.getModel().equals("DT-9681") || bean.getModel().equals("DT-9680") || bean.getModel().equals("DT-9682W") || bean.getModel().equals("DT-9682") || bean.getModel().equals("DT-9680W") || bean.getModel().equals("DT-9681W")) {
                        entry.put("type", "1001");
                    } else if (bean.getModel().equals("DT-968") || bean.getModel().equals("DT-969")) {
                        entry.put("type", "3001");
                    }else if(bean.getModel().equals("BYCEM-K01")){
                        entry.put("type","2003");
                    } else {
                        entry.put("type", "2001");
                    }
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }
                    jsonArray.put(entry);
                }
                if (jsonArray.length() > 0) {
                    if (loopInfoService != null) {
                        // While polling is paused, the service only receives the new list and is
                        // not restarted.
                        if (isStop) {
                            loopInfoService.setArray(jsonArray);
                        } else {
                            loopInfoService.startLoop(jsonArray);
                        }
                    } else {
                        // If the service is not connected yet, retry once after 500 ms, with the
                        // same paused/running rule. If it is still null then, polling does not
                        // start from here.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loopInfoService != null) {
                                    if (jsonArray != null) {
                                        if (isStop) {
                                            loopInfoService.setArray(jsonArray);
                                        } else {
                                            loopInfoService.startLoop(jsonArray);
                                        }
                                    }
                                }
                            }
                        }, 500);
                    }
                }
            } else {
                if (blank.getVisibility() == View.GONE) {
                    blank.setVisibility(View.VISIBLE);
                }
            }
            // The shared copy is what monitorChange later reads back.
            adapter.notifyDataSetChanged();
            GlobleUserInfo.getInstance().addMonitorBeens(beans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //继续轮询
    public void continueLoop() {
        // The flag is cleared even without a service, so the next setData or monitorChange uses
        // startLoop.
        isStop = false;
        if (loopInfoService != null) {
            loopInfoService.continueLoop();
        }
    }

    //停止轮询
    public void stopLoop() {
        // The flag is set even before the service connects, and onServiceConnected forwards it.
        isStop = true;
        if (loopInfoService != null) {
            loopInfoService.stopLoop();
        }
    }

    @OnClick({R.id.monitor_add, R.id.monitor_add_device})
    public void onMonitorClick(View view) {
        if (view.getId() == R.id.monitor_add) {
            // The popup is built once and reused. Choice 1 opens DeviceListActivity, choice 2
            // opens MonitorListActivity, and any other value does nothing.
            if (mPopWindow == null) {
                mPopWindow = new AddMachinePopWindow(context);
                mPopWindow.setOnAddMachineListener(new AddMachinePopWindow.OnAddMachineListener() {
                    @Override
                    public void addMachine(int type) {
                        if (type == 1) {
                            Intent intent = new Intent(context, DeviceListActivity.class);
                            context.startActivity(intent);
                        } else if (type == 2) {
                            Intent intent = new Intent(context, MonitorListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
            // Drops the popup below addMonitor, shifted 68 dp left and 12 dp down.
            mPopWindow.showAsDropDown(addMonitor, ToolUtil.dpToPx(context, -68), ToolUtil.dpToPx(context, 12));
        } else if (view.getId() == R.id.monitor_add_device) {
            startActivity(new Intent(context, DeviceListActivity.class));
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder to be LoopInfoService's local LoopBinder. A stopLoop
            // that came before the connection reaches the service now.
            loopInfoService = ((LoopInfoService.LoopBinder) service).getService();
            if (isStop) {
                loopInfoService.stopLoop();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing it makes the null checks in setData, continueLoop and stopLoop skip the
            // service until it reconnects.
            loopInfoService = null;

        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the binding made in initService through the same connection object.
        context.unbindService(serviceConnection);
    }

    /**
     * Takes a JSON array of readings. Each listed bean takes values from the first polled entry
     * with the same device_id. Listed devices absent from the reply keep their old values, and
     * polled devices that are not listed are ignored. The cost is the list size times the reply
     * size.
     */
    public void handleData(String jsonStr) {
        List<MonitorBean> polledBeans = GsonUtils.gsonToList(jsonStr, MonitorBean.class);
        for (int i = 0; i < beans.size(); i++) {
            MonitorBean bean = beans.get(i);
            for (int j = 0; j < polledBeans.size(); j++) {
                MonitorBean bean1 = polledBeans.get(j);
                if (bean.getDevice_id().equals(bean1.getDevice_id())) {
                    bean.setPm25(bean1.getPm25());
                    bean.setPm10(bean1.getPm10());
                    bean.setCo2(bean1.getCo2());
                    bean.setHcho(bean1.getHcho());
                    bean.setTemperature(bean1.getTemperature());
                    bean.setHumidity(bean1.getHumidity());
                    bean.setCreated_time(bean1.getCreated_time());
                    bean.setBattery(bean1.getBattery());
                    bean.setDevice_status(bean1.getDevice_status());
                    bean.setStatus(bean1.getStatus());
                    bean.setVisible(bean1.getVisible());
                    // BYCEM-K01 readings add noise, wind speed, CO, lux and pressure. All other
                    // readings add only TVOC. The listed device's model decides, as the reply's
                    // type may carry the type code instead of the model.
                    if(bean.getModel().equals("BYCEM-K01")){
                        bean.setNoise(bean1.getNoise());
                        bean.setWindspeed(bean1.getWindspeed());
                        bean.setCo(bean1.getCo());
                        bean.setLux(bean1.getLux());
                        bean.setMbar(bean1.getMbar());
                    }else {
                        bean.setTVOC(bean1.getTVOC());
                    }
                    // Only the first match per listed device is used.
                    break;
                }
            }
        }
        adapter.updateInfo();
    }

    /**
     * Rebuilds the list and the polling list from GlobleUserInfo's shared copy. Here each entry's
     * type is the bean's own type, not the model mapping used in setData.
     */
    public void monitorChange() {
        List<MonitorBean> monitorBeans = GlobleUserInfo.getInstance().getMonitorBeens();
        beans.clear();
        beans.addAll(monitorBeans);
        try {
            if (beans.size() > 0) {
                jsonArray = new JSONArray();
                for (int i = 0; i < beans.size(); i++) {
                    MonitorBean bean = beans.get(i);
                    JSONObject object = new JSONObject();
                    object.put("device_id", bean.getDevice_id());
                    object.put("type", bean.getType());
                    log.e("========" + bean.getType());
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }
                    jsonArray.put(object);
                }
            } else {
                // With no devices left, null is what reaches the service.
                jsonArray = null;
            }
            adapter.notifyDataSetChanged();
            if (isStop) {
                loopInfoService.setArray(jsonArray);
            } else {
                loopInfoService.startLoop(jsonArray);
            }
            if (beans.size() > 0) {
                if (blank.getVisibility() == View.VISIBLE) {
                    blank.setVisibility(View.GONE);
                }
            } else {
                if (blank.getVisibility() == View.GONE) {
                    blank.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MonitorBean bean = beans.get(i);
        Intent intent = new Intent();
        intent.putExtra("data", bean.getDevice_id());
        intent.putExtra("device", bean.getDevice_mac());
        intent.putExtra("type", bean.getModel());
        if (bean.getModel().equals("BYCEM-K01")) {
            intent.setClass(context, BYHistoryActivity.class);
        } else {
            intent.setClass(context, HistoryActivity.class);
        }
    }

    @Override
    public void monitorDelete(final int pos) {
        // Read before the request, so the same object is later removed from GlobleUserInfo.
        final MonitorBean bean =beans.get(pos);
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(context, true,mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                log.e("移除监控设备"+s);
                beans.remove(pos);
                adapter.notifyDataSetChanged();
                GlobleUserInfo.getInstance().removeMonitorBean(bean);
                if (beans.size() > 0) {
                    if (blank.getVisibility() == View.VISIBLE) {
                        blank.setVisibility(View.GONE);
                    }
                } else {
                    if (blank.getVisibility() == View.GONE) {
                        blank.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id", bean.getDevice_id());
        // The request carries user_id and device_id. The host context must be an
        // RxFragmentActivity, or this cast throws.
        AppClient.getInstance().removeMonitor((RxFragmentActivity) context, subscriber, map);
    }

    @Override
    public void monitorItemClick(int pos) {
        // BYCEM-K01 devices open BYHistoryActivity and all others open HistoryActivity. The extras
        // are "data" for the device id, "device" for the MAC and "type" for the model.
        MonitorBean bean = beans.get(pos);
        Intent intent = new Intent();
        intent.putExtra("data", bean.getDevice_id());
        intent.putExtra("device", bean.getDevice_mac());
        intent.putExtra("type", bean.getModel());
        if (bean.getModel().equals("BYCEM-K01")) {
            intent.setClass(context, BYHistoryActivity.class);
        } else {
            intent.setClass(context, HistoryActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onMenuOpen(int position) {
        menuOpen=true;
    }

    @Override
    public void onMenuClose(int position) {
        menuOpen=false;
    }

    /**
     * Swipe menu item clicks take no action here and return false.
     */
    @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        return false;
    }
}
