/*
 * Shows the device management list: two fixed entry rows at the top, then an optional own-devices
 * section and an optional followed-devices section, each led by a heading row. The list is built
 * from a JSON object with "myself" and "concern" arrays, either in the getDeviceList network
 * callback or in setData. Both clear and refill the beans list the adapter shows, and both pass
 * the device rows to GlobleUserInfo. Clicking a row opens the follower, message or device-detail
 * screen. The detail screen's result changes the visibility of, renames or removes the clicked
 * row, and renames and removals are announced on EventBus.
 */
package com.norribex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.adapter.ManagerAdapter;
import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MonitorBean;
import com.norribex.bean.UserBean;
import com.norribex.event.MonitorChangeEvent;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.seeair.BYDeviceDetailActivity;
import com.norribex.seeair.DeviceDetailActivity;
import com.norribex.seeair.DeviceListActivity;
import com.norribex.seeair.FollowerListActivity;
import com.norribex.seeair.MessageActivity;
import com.norribex.seeair.R;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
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

public class ManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.manager__all_content)
    ListView lv;
    @BindView(R.id.manager_top)
    RelativeLayout top;
    View rootView;
    /**
     * Backing rows for the list, told apart by categoryType (1 for entry or device rows, 2 for
     * section headings) and contentType (1 or 2 for the fixed rows and the headings, 3 for own
     * devices, 4 for followed devices).
     */
    List<ManagerDeviceBean> beans;
    ManagerAdapter adapter;
    private ToastUtil mToastUtil;
    private UserBean userBean;
    private List<ManagerDeviceBean> deviceBeans;
    private List<ManagerDeviceBean> careBeans;
    /**
     * Set to true when a device detail screen is opened; this class never sets it back, and other
     * code reads it through getIntentType.
     */
    private boolean intentType = false;
    private ActionSheetDialog mDeviceDialog;
    /**
     * Position of the last clicked row, so onActivityResult can tell which row the detail screen's
     * result refers to; it assumes beans has not been rebuilt in the meantime.
     */
    private int currentDownPosition;

    public static ManagerFragment newInstance() {
        ManagerFragment fragment = new ManagerFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_manager_layout, container, false);
        ButterKnife.bind(this, rootView);
        // Moves the header down by the status bar height so its content sits below the status bar.
        int statusBarHeight = ToolUtil.getStatusBarHeight(context);
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) top.getLayoutParams();
        topParams.topMargin = statusBarHeight;
        top.setLayoutParams(topParams);
        // Must run after ButterKnife.bind, because initInfo attaches the adapter and click
        // listener to the bound lv.
        initInfo();
        return rootView;
    }

    private void initInfo() {
        beans = new ArrayList<>();
        deviceBeans = new ArrayList<>();
        careBeans = new ArrayList<>();
        // beans is only ever cleared and refilled in place, never reassigned, so it stays the list
        // handed to the adapter here.
        adapter = new ManagerAdapter(context, beans, lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        mToastUtil = new ToastUtil(context);
        // The signed-in user whose user_id is sent with the device list request.
        userBean = GlobleUserInfo.getInstance().getBean();
        initData();
    }

    private void initData() {
        setTwoTitle();
    }

    /**
     * Puts the two fixed entry rows at positions 0 and 1. onItemClick depends on them being there,
     * so every rebuild calls this right after clearing beans.
     */
    private void setTwoTitle() {
        ManagerDeviceBean bean1 = new ManagerDeviceBean();
        bean1.setCategoryType(1);
        bean1.setContentType(1);
        beans.add(bean1);
        ManagerDeviceBean bean2 = new ManagerDeviceBean();
        bean2.setCategoryType(1);
        bean2.setContentType(2);
        beans.add(bean2);
    }

    /**
     * 获取自己的设备列表和关注设备列表
     */
    private void getDataFromNetwork() {
        /**
         * 用于获取设备列表
         */
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(context, true, mToastUtil, false, false) {
            @Override
            public void onNext(String s) {
                try {
                    List<ManagerDeviceBean> mList = new ArrayList<>();
                    // Rebuilds from scratch. If parsing throws, beans keeps only the rows added
                    // before the failure, and the list shows those.
                    beans.clear();
                    setTwoTitle();
                    JSONObject object = new JSONObject(s);
                    // A section is filled only when its key exists and its value passes
                    // ToolUtil.checkString; a value that parses to zero items still adds no
                    // heading, because of the size check below.
                    if (object.has("myself") && ToolUtil.checkString(object.getString("myself"))) {
                        deviceBeans = GsonUtils.gsonToList(object.getString("myself"), ManagerDeviceBean.class);
                        for (ManagerDeviceBean bean : deviceBeans) {
                            // Own devices become contentType 3 rows, which onItemClick treats as
                            // rows that open a detail screen.
                            bean.setCategoryType(1);
                            bean.setContentType(3);
                        }
                        log.e("我的设备列表大小为：" + deviceBeans.size());
                        if (deviceBeans.size() > 0) {
                            // The heading goes in just before its devices; onActivityResult relies
                            // on this order when it removes an empty section's heading.
                            ManagerDeviceBean itemBean = new ManagerDeviceBean();
                            itemBean.setCategoryType(2);
                            itemBean.setContentType(1);
                            itemBean.setName(getResources().getString(R.string.manager_my_device));
                            beans.add(itemBean);
                            beans.addAll(deviceBeans);
                            // mList collects only device rows, no headings, for the global device
                            // list.
                            mList.addAll(deviceBeans);
                        }
                    }
                    if (object.has("concern") && ToolUtil.checkString(object.getString("concern"))) {
                        careBeans = GsonUtils.gsonToList(object.getString("concern"), ManagerDeviceBean.class);
                        for (ManagerDeviceBean bean : careBeans) {
                            bean.setCategoryType(1);
                            bean.setContentType(4);
                        }
                        log.e("关注设备列表大小为：" + careBeans.size());
                        if (careBeans.size() > 0) {
                            ManagerDeviceBean itemBean = new ManagerDeviceBean();
                            itemBean.setCategoryType(2);
                            itemBean.setContentType(2);
                            itemBean.setName(getResources().getString(R.string.manager_my_care));
                            beans.add(itemBean);
                            beans.addAll(careBeans);
                            mList.addAll(careBeans);
                        }
                    }
                    // Example: one own device and two followed ones give beans = [entry, entry,
                    // own heading, device, followed heading, device, device], seven rows in all,
                    // while mList holds only the three devices.
                    GlobleUserInfo.getInstance().addDeviceBeens(mList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list is refreshed even after a parse error, so any rows added before the
                    // failure are shown.
                    adapter.notifyDataSetChanged();
                }
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        // Needs userBean from initInfo; the server replies with the JSON parsed in onNext above.
        map.put("user_id", userBean.getUser_id());
        AppClient.getInstance().getDeviceList(this, subscriber, map);

    }

    /**
     * Same parsing as the network callback, but for JSON passed in by the caller. On a
     * JSONException, beans keeps whatever was added before the failure, and the list shows it.
     */
    public void setData(String json) {
        try {
            List<ManagerDeviceBean> mList = new ArrayList<>();
            beans.clear();
            setTwoTitle();
            // Both sections are optional; JSON that has neither key leaves just the two fixed
            // rows.
            JSONObject object = new JSONObject(json);
            if (object.has("myself") && ToolUtil.checkString(object.getString("myself"))) {
                deviceBeans = GsonUtils.gsonToList(object.getString("myself"), ManagerDeviceBean.class);
                for (ManagerDeviceBean bean : deviceBeans) {
                    bean.setCategoryType(1);
                    bean.setContentType(3);
                }
                log.e("我的设备列表大小为：" + deviceBeans.size());
                if (deviceBeans.size() > 0) {
                    ManagerDeviceBean itemBean = new ManagerDeviceBean();
                    itemBean.setCategoryType(2);
                    itemBean.setContentType(1);
                    itemBean.setName(getResources().getString(R.string.manager_my_device));
                    beans.add(itemBean);
                    beans.addAll(deviceBeans);
                    mList.addAll(deviceBeans);
                }
            }
            if (object.has("concern") && ToolUtil.checkString(object.getString("concern"))) {
                careBeans = GsonUtils.gsonToList(object.getString("concern"), ManagerDeviceBean.class);
                for (ManagerDeviceBean bean : careBeans) {
                    bean.setCategoryType(1);
                    bean.setContentType(4);
                }
                log.e("关注设备列表大小为：" + careBeans.size());
                if (careBeans.size() > 0) {
                    ManagerDeviceBean itemBean = new ManagerDeviceBean();
                    itemBean.setCategoryType(2);
                    itemBean.setContentType(2);
                    itemBean.setName(getResources().getString(R.string.manager_my_care));
                    beans.add(itemBean);
                    beans.addAll(careBeans);
                    mList.addAll(careBeans);
                }
            }
            // GlobleUserInfo gets the same device rows as the list, in display order, without
            // headings.
            GlobleUserInfo.getInstance().addDeviceBeens(mList);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentDownPosition = position;
        ManagerDeviceBean bean = beans.get(position);
        log.e("点击item=========" + bean.toString());
        // Row 0 is the first fixed entry. More than two rows means at least one device section
        // exists, so it opens the follower list; otherwise it offers to add a device first.
        if (position == 0) {
            if (beans.size() > 2) {
                Intent intent = new Intent(context, FollowerListActivity.class);
                context.startActivity(intent);
            } else {
                showDeviceDialog();
            }
        } else if (position == 1) {
            Intent intent = new Intent(context, MessageActivity.class);
            context.startActivity(intent);
        } else {
            // Headings (categoryType 2) do nothing on click; only device rows with contentType 3
            // or 4 open a detail screen.
            if (bean.getCategoryType() == 1) {
                if (bean.getContentType() > 2) {
                    setIntentType(true);
                    Intent intent = new Intent();
                    intent.putExtra("data", bean);
                    // The device's type string picks the screen: "2003" opens
                    // BYDeviceDetailActivity, and any other value opens DeviceDetailActivity.
                    if (bean.getType().equals("2003")) {
                        intent.setClass(context, BYDeviceDetailActivity.class);
                    } else {
                        intent.setClass(context, DeviceDetailActivity.class);
                    }
                    // Request code 10 is the one onActivityResult checks for; other codes are
                    // ignored there.
                    startActivityForResult(intent, 10);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Uses the position saved at click time. Only one extra is handled, checked in the
                // order visible, name, delete.
                ManagerDeviceBean bean = beans.get(currentDownPosition);
                //修改可见状态
                if (data.hasExtra("visible")) {
                    int visible = data.getIntExtra("visible", 0);
                    bean.setVisible(visible);
                } else if (data.hasExtra("name")) {
                    //修改本地名字
                    bean.setName(data.getStringExtra("name"));
                    adapter.updateItemName(currentDownPosition, data.getStringExtra("name"));
                    // Also renames each entry with the same device_id in the global monitor list,
                    // so other screens that read it see the new name.
                    List<MonitorBean> mList = GlobleUserInfo.getInstance().getMonitorBeens();
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getDevice_id().equals(bean.getDevice_id())) {
                            mList.get(i).setName(data.getStringExtra("name"));
                        }
                    }
                    //通知设备变化
                    EventBus.getDefault().post(new MonitorChangeEvent(true));
                } else if (data.hasExtra("delete")) {
                    //删除设备
                    int contentType = data.getIntExtra("delete", 0);
                    // Removes the device row, then looks from index 2 on for any row whose
                    // contentType equals the value in the delete extra, so the extra is expected
                    // to be the removed row's contentType.
                    beans.remove(currentDownPosition);
                    boolean isRemoveTitle = true;
                    for (int i = 2; i < beans.size(); i++) {
                        if (beans.get(i).getContentType() == contentType) {
                            isRemoveTitle = false;
                            break;
                        }
                    }
                    //判断是否需要删除标题
                    if (isRemoveTitle) {
                        // When its section is now empty, the removed device was the only one, so
                        // its heading sat right above it. Example: in [entry, entry, own heading,
                        // A, followed heading, B], deleting B at 5 with extra 4 leaves no
                        // contentType 4 row, so the heading at 4 is removed as well.
                        beans.remove(currentDownPosition - 1);
                    }
                    adapter.notifyDataSetChanged();
                    // Also drops the device from the global list and announces the change, as
                    // after a rename.
                    GlobleUserInfo.getInstance().removeBean(bean);
                    //通知设备变化
                    EventBus.getDefault().post(new MonitorChangeEvent(true));
                }
            }
        }
    }


    public boolean getIntentType() {
        return intentType;
    }

    public void setIntentType(boolean intentType) {
        this.intentType = intentType;
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it show up once the
     * adapter is notified.
     */
    public List<ManagerDeviceBean> getDeviceList() {
        return beans;
    }

    /**
     * Builds the action sheet once and reuses it; showComment gets 1 the first time and 0 on every
     * later showing.
     */
    private void showDeviceDialog() {
        if (mDeviceDialog == null) {
            mDeviceDialog = new ActionSheetDialog(context).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle("您还没有添加任何设备，请先添加设备后再邀请他人关注!")
                    .addSheetItem("添加设备", ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Choosing the sheet's only item opens the device list so the user can
                            // add a device.
                            Intent intent = new Intent(context, DeviceListActivity.class);
                            context.startActivity(intent);
                        }
                    });
            mDeviceDialog.showComment(1);
        } else {
            mDeviceDialog.showComment(0);
        }
    }
}
