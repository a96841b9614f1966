/*
 * Shows the user's monitored air-quality devices in a swipe-to-delete list and keeps a bound
 * LoopInfoService supplied with the devices to poll. setData parses a server response into
 * MonitorBean objects, builds a JSON array of device_id/type pairs from them and hands it to the
 * service. handleData later merges incoming readings into the same beans by device_id. The isStop
 * flag records pause and resume requests from stopLoop and continueLoop, so they still apply when
 * the service connects late. A swipe-menu delete calls the server and, on success, updates both
 * the local list and the shared GlobleUserInfo lists.
 */
package com.norribex.fragment;

import android.app.Service;
import android.content.ComponentName;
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.MonitorContentAdapter;
import com.norribex.adapter.MonitorContentAdapter2;
import com.norribex.bean.ManagerDeviceBean;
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

/**
 * Acts as its own listener for row clicks, swipe-menu item clicks and swipe-menu open/close
 * events.
 */
public class MonitorFragment extends BaseFragment implements AdapterView.OnItemClickListener, MonitorContentAdapter.OnMonitorDeleteListener,
        SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnMenuStateChangeListener
{
    /**
     * Created on the thread that constructs the fragment; used only for the single delayed retry
     * in setData.
     */
    Handler handler = new Handler();

    /**
     * Current polling request for the service, one object per device holding device_id and type.
     * setData and monitorChange replace it; monitorChange sets it to null when no devices remain.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Backing list shared with the adapter by reference. It is cleared and refilled in place,
     * never reassigned after initData, so the adapter shows the new contents once
     * notifyDataSetChanged runs.
     */
    private List<MonitorBean> beans;

    private MonitorContentAdapter2 adapter;

    View view;

    private AddMachinePopWindow mPopWindow;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected.
     */
    private LoopInfoService loopInfoService;
    /**
     * True while polling is paused by stopLoop. It decides whether a new device array goes to
     * setArray or to startLoop.
     */
    private boolean isStop=false;
    private ToastUtil mToastUtil;
    /**
     * True while a row's swipe menu is open. handleData skips the adapter refresh during that
     * time, and a successful delete clears the flag.
     */
    private boolean menuOpen;

    public static MonitorFragment newInstance()
    {
        MonitorFragment fragment = new MonitorFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_monitor_layout, container, false);
        ButterKnife.bind(this, view);
        // Sets the top bar's top margin to the status bar height so the bar begins below the
        // status bar.
        int statusBarHeight = ToolUtil.getStatusBarHeight(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        top.setLayoutParams(layoutParams);
        // Binding is asynchronous, so the service may still be null when setData first runs;
        // setData handles that case with a delayed retry.
        initService();
        initData();
        return view;
    }

    private void initService()
    {
        Intent intent = new Intent(context, LoopInfoService.class);
        // BIND_AUTO_CREATE creates the service if needed. The binding lasts until onDetach unbinds
        // this same connection object.
        context.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // The binder is cast to LoopBinder, so the service must return that binder type from
            // onBind.
            loopInfoService = ((LoopInfoService.LoopBinder) service).getService();
            // A stopLoop that came before the connection reaches the service now.
            if (isStop)
            {
                loopInfoService.stopLoop();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            loopInfoService = null;
        }
    };

    /**
     * Needs the ButterKnife views, so it must run after bind in onCreateView. The adapter receives
     * the beans list and the list view itself.
     */
    private void initData()
    {
        mToastUtil = new ToastUtil(context);
        beans = new ArrayList<MonitorBean>();
        adapter = new MonitorContentAdapter2(context, beans,lv);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(this);
        // Every row's swipe menu gets a single delete item 90 dp wide. onMenuItemClick therefore
        // treats any menu click as a delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle(R.string.monitor_adapter_delete);
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(R.color.white);
                menu.addMenuItem(deleteItem);
            }
        };
        lv.setOnMenuStateChangeListener(this);
        lv.setMenuCreator(creator);
        lv.setOnMenuItemClickListener(this);
    }

    /**
     * Converts density-independent pixels to pixels for the current display and truncates the
     * result. For example, 90 dp at density 3.0 gives 270 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    /**
     * Must be called after onCreateView, because it uses beans, blank and adapter. A response
     * without a usable "devices" value leaves monitorBeans null, and the list is emptied below.
     */
    public void setData(String data)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            List<MonitorBean> monitorBeans = null;
            if (jsonObject.has("devices"))
            {
                String devicesJsonString = jsonObject.getString("devices");
                if (ToolUtil.checkString(devicesJsonString))
                {
                    monitorBeans = GsonUtils.gsonToList(jsonObject.getString("devices"), MonitorBean.class);
                    for (int i=0;i<monitorBeans.size();i++)
                    {
                        // Only the type string "2003" gets deviceType 1. Every other type gets 0.
                        if (monitorBeans.get(i).getType().equals("2003"))
                        {
                            monitorBeans.get(i).setDeviceType(1);
                        }
                        else
                        {
                            monitorBeans.get(i).setDeviceType(0);
                        }
                    }
                }
            }
            // The list is cleared before the size check, so an empty or missing device list
            // removes all rows and shows the blank view.
            beans.clear();
            if (null != monitorBeans && monitorBeans.size() > 0)
            {
                if (blank.getVisibility() != View.GONE)
                {
                    blank.setVisibility(View.GONE);
                }
                beans.addAll(monitorBeans);
                // A fresh array is built on each call so that devices from an earlier response are
                // not polled.
                jsonArray = new JSONArray();
                for (int i = 0; i < beans.size(); i++)
                {
                    MonitorBean monitorBean = beans.get(i);
                    JSONObject jsb = new JSONObject();
                    jsb.put("device_id", monitorBean.getDevice_id());
                    // The polling type is derived from the model, not the bean's own type field.
                    // The four DT-968x variants map to 1001, DT-968 and DT-969 map to 3001,
                    // BYCEM-K01 maps to 2003, and any other model maps to 2001. For example,
                    // "DT-9680W" sends type "1001".
                    if (monitorBean.getModel().equals("DT-9681") || monitorBean.getModel().equals("DT-9680") || monitorBean.getModel().equals("DT-9682")|| monitorBean.getModel().equals("DT-9680W"))
                    {
                        jsb.put("type", "1001");
                    }
                    else if (monitorBean.getModel().equals("DT-968")||monitorBean.getModel().equals("DT-969"))//3001
                    {
                        jsb.put("type","3001");
                    }
                    else if (monitorBean.getModel().equals("BYCEM-K01"))
                    {
                        jsb.put("type","2003");
                    }
                    else
                    {
                        jsb.put("type", "2001");
                    }
                    if (jsonArray == null)
                    {
                        jsonArray = new JSONArray();
                    }
                    jsonArray.put(jsb);
                }
                if (jsonArray.length() > 0)
                {
                    if (loopInfoService != null)
                    {
                        // While paused, the new array goes to setArray rather than startLoop, so
                        // only a resumed fragment starts the loop from here.
                        if (isStop)
                        {
                            loopInfoService.setArray(jsonArray);
                        }
                        else
                        {
                            loopInfoService.startLoop(jsonArray);
                        }
                    }
                    else
                    {
                        // bindService connects asynchronously, so the service may not be connected
                        // yet on the first data load. There is a single retry after 500 ms, under
                        // the same pause rule, and if the service is still not connected then,
                        // polling does not start from this call.
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Reads the jsonArray field when the retry runs, so an array built
                                // by a later call in the meantime is the one sent.
                                if (loopInfoService != null && jsonArray != null)
                                {
                                    if (isStop)
                                    {
                                        loopInfoService.setArray(jsonArray);
                                    }
                                    else
                                    {
                                        loopInfoService.startLoop(jsonArray);
                                    }
                                }
                            }
                        }, 500);
                    }
                }
            }
            else
            {
                if (blank.getVisibility() == View.GONE)
                {
                    blank.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
            // Publishes the current beans to the shared GlobleUserInfo; monitorChange reads the
            // list back from there.
            GlobleUserInfo.getInstance().addMonitorBeens(beans);
        } catch (JSONException e)
        {
            // Malformed JSON is only printed, and no adapter refresh or GlobleUserInfo update runs
            // for that call.
            e.printStackTrace();
        }
    }

    /**
     * If the service is not connected, only the flag changes. Later device arrays then go to
     * startLoop.
     */
    public void continueLoop()
    {
        isStop = false;
        if (loopInfoService != null)
        {
            loopInfoService.continueLoop();
        }
    }

    /**
     * If the service is not yet connected, onServiceConnected applies the pause when it connects.
     */
    public void stopLoop()
    {
        isStop = true;
        if (loopInfoService != null)
        {
            loopInfoService.stopLoop();
        }
    }

    /**
     * Empty-state layout, shown when the list has no devices and hidden otherwise.
     */
    @BindView(R.id.monitor_blank)
    LinearLayout blank;

    @OnClick({R.id.monitor_add, R.id.monitor_add_device})
    public void onMonitorClick(View v)
    {
        if (v.getId() == R.id.monitor_add)
        {
            // The popup and its listener are created on the first tap and reused afterwards.
            if (mPopWindow == null)
            {
                mPopWindow = new AddMachinePopWindow(context);
                mPopWindow.setOnAddMachineListener(new AddMachinePopWindow.OnAddMachineListener()
                {
                    @Override
                    public void addMachine(int type)
                    {
                        // Choice 1 opens the device list, and choice 2 opens the monitor list. Any
                        // other value does nothing.
                        if (type ==1)
                        {
                            Intent intent = new Intent(context, DeviceListActivity.class);
                            context.startActivity(intent);
                        }
                        else if (type  == 2)
                        {
                            Intent intent = new Intent(context, MonitorListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
            // Drops the popup below the add icon, offset by -68 dp horizontally and 12 dp
            // vertically.
            mPopWindow.showAsDropDown(addMonitor, ToolUtil.dpToPx(context,-68), ToolUtil.dpToPx(context,12));
        }
        else
        {
            if (v.getId() == R.id.monitor_add_device)
            {
                //去添加设备
                startActivity(new Intent(context, DeviceListActivity.class));
            }
        }
    }

    @BindView(R.id.monitor_all_content)
    SwipeMenuListView lv;
    @BindView(R.id.monitor_top)
    RelativeLayout top;

    @BindView(R.id.monitor_rl)
    RelativeLayout monitorRl;//整个的最外层RelativeLayout
    @BindView(R.id.monitor_add)
    ImageView addMonitor;

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Releases the binding made in initService.
        context.unbindService(serviceConnection);
    }

     @Override
     public void monitorDelete(int position)
     {

     }

    /**
     * Expects data to be a JSON list of MonitorBean. Each displayed bean takes its readings and
     * status from the first entry with the same device_id. Entries for devices not in the list are
     * ignored, and beans missing from data keep their old values.
     */
    public void handleData(String data)
    {
        log.e("返回的String" + data);
        List<MonitorBean> list = GsonUtils.gsonToList(data, MonitorBean.class);
        for (int k = 0; k < beans.size(); k++)
        {
            MonitorBean bean = beans.get(k);
            for (int i = 0; i < list.size(); i++)
            {
                MonitorBean monitorBean = list.get(i);
                if (bean.getDevice_id().equals(monitorBean.getDevice_id()))
                {
                    bean.setPm25(monitorBean.getPm25());
                    bean.setPm10(monitorBean.getPm10());
                    bean.setCo2(monitorBean.getCo2());
                    bean.setHcho(monitorBean.getHcho());

                    bean.setTVOC(monitorBean.getTVOC());
                    bean.setTemperature(monitorBean.getTemperature());
                    bean.setHumidity(monitorBean.getHumidity());
                    if (monitorBean.getType().equals("BYCEM-K01"))
                    {
                        bean.setCreated_time(monitorBean.getCreated_time());
                    }
                    else
                    {
                        bean.setCreated_time(monitorBean.getCreated_time());
                    }
                    bean.setBattery(monitorBean.getBattery());
                    bean.setDevice_status(monitorBean.getDevice_status());
                    bean.setStatus(monitorBean.getStatus());
                    bean.setVisible(monitorBean.getVisible());
                    // Stops at the first match, so a duplicate device_id later in data has no
                    // effect.
                    break;
                }

            }

        }
        // While a swipe menu is open the refresh is skipped. The merged values are still stored
        // and appear on the next refresh.
        if (!menuOpen)
        {
            adapter.updateInfo();
        }
    }

    /**
     * Rebuilds the list from GlobleUserInfo, for example after devices are added elsewhere. Unlike
     * setData, each bean's own type value is sent to the service, with no model mapping.
     */
    public void monitorChange()
    {
        List<MonitorBean> monitorBeans = GlobleUserInfo.getInstance().getMonitorBeens();
        beans.clear();
        beans.addAll(monitorBeans);
        try
        {
            if (beans.size()>0)
            {
                jsonArray = new JSONArray();
                for (int i = 0; i < beans.size(); i++)
                {
                    MonitorBean monitorBean = beans.get(i);
                    JSONObject jsb = new JSONObject();
                    jsb.put("device_id", monitorBean.getDevice_id());
                    jsb.put("type", monitorBean.getType());
                    if (jsonArray == null)
                    {
                        jsonArray = new JSONArray();
                    }
                    jsonArray.put(jsb);
                }
            }
            else
            {
                // With no devices, null is passed on to the service as the array.
                jsonArray = null;
            }

            adapter.notifyDataSetChanged();
            if (isStop)
            {
                loopInfoService.setArray(jsonArray);
            }
            else
            {
                loopInfoService.startLoop(jsonArray);
            }
            if (beans.size() > 0)
            {
                if (blank.getVisibility() == View.VISIBLE)
                {
                    blank.setVisibility(View.GONE);
                }
            }
            else
            {
                if (blank.getVisibility() == View.GONE)
                {
                    blank.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Position indexes beans directly. The device id goes in the "data" extra and the model in the
     * "type" extra. Model BYCEM-K01 opens BYHistoryActivity, and every other model opens
     * HistoryActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MonitorBean bean = beans.get(position);
        Intent intent = new Intent();
        intent.putExtra("data", bean.getDevice_id());
        intent.putExtra("type", bean.getModel());
        if (bean.getModel().equals("BYCEM-K01"))
        {
            intent.setClass(context, BYHistoryActivity.class);
        }
        else
        {
            intent.setClass(context, HistoryActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

        // Captured before the request, so the success callback removes and reports this bean's row
        // position and id.
        MonitorBean monitorBean = beans.get(position);
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<String>(context, true,mToastUtil)
        {

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
            }

            @Override
            public void onNext(String s)
            {
                super.onNext(s);
                log.e("移除监控设备"+s);
                // Clears menuOpen because the row whose menu was open is being removed, which lets
                // later handleData calls refresh the adapter again.
                menuOpen = false;
                beans.remove(position);
                adapter.notifyDataSetChanged();
                List<ManagerDeviceBean> deviceBeans = GlobleUserInfo.getInstance().getDeviceBeens();
                // Marks every managed device with the removed id as not shown, keeping the shared
                // device list in step with the monitor list.
                for (ManagerDeviceBean deviceBean : deviceBeans)
                {
                    if (deviceBean.getDevice_id().equals(monitorBean.getDevice_id()))
                    {
                        deviceBean.setShow(false);
                    }
                }
                GlobleUserInfo.getInstance().removeMonitorBean(monitorBean);
                if (beans.size() > 0)
                {
                    if (blank.getVisibility() == View.VISIBLE)
                    {
                        blank.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if (blank.getVisibility() == View.GONE)
                    {
                        blank.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        // The request carries the logged-in user's id and the device id. No local change happens
        // unless onNext runs.
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id", monitorBean.getDevice_id());
        // The host context is cast to RxFragmentActivity, so this fragment must be attached to
        // such an activity.
        AppClient.getInstance().removeMonitor((RxFragmentActivity) context, progressSubscriber, map);
        return false;
    }

    @Override
    public void onMenuOpen(int position) {
        // Set when a swipe menu opens, so that incoming readings do not redraw rows while the menu
        // is showing.
        menuOpen = true;
    }

    @Override
    public void onMenuClose(int position)
    {
        menuOpen = false;
    }
}
