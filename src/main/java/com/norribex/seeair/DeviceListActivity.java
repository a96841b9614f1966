/*
 * Shows the device models a user can add and a search box for finding other users' devices. The
 * search also lets the user ask to follow a device's owner. Tapping a model opens an add screen
 * with a deviceType extra. Pressing Enter or the search button sends digit-only text as an IMEI
 * search (type 1) and other text as a name search (type 2). searchInfo then sends the request
 * through a ProgressSubscriber. An IMEI search that fails or finds nothing is repeated once as a
 * name search with the same text. Results go into the beans list, which the activity shares with
 * SearchDeviceAdapter. The adapter calls care() back for a row, which sends a follow request.
 * user_id is read once in onCreate and put into every request.
 */
package com.norribex.seeair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.SearchDeviceAdapter;
import com.norribex.bean.SearchBean;
import com.norribex.network.ApiException;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//设备列表选择
public class DeviceListActivity extends BaseActivity implements SearchDeviceAdapter.OnCareListener {

    /**
     * Each model entry is bound by id and handled in onDeviceListClick. The fields are not read
     * anywhere else.
     */
    @BindView(R.id.add_monitor_list_968)
    TextView device_968;
    @BindView(R.id.add_monitor_list_969)
    TextView device_969;
    @BindView(R.id.add_monitor_list_9680)
    TextView device_9680;
    @BindView(R.id.add_monitor_list_9681)
    TextView device_9681;
    @BindView(R.id.add_monitor_list_9682)
    TextView device_9682;
    @BindView(R.id.add_monitor_list_9680w)
    TextView device_9680w;
    @BindView(R.id.add_monitor_list_9681w)
    TextView device_9681w;
    @BindView(R.id.add_monitor_list_9682w)
    TextView device_9682w;
    @BindView(R.id.add_monitor_list_k01)
    TextView device_k01;
    //搜索部分
    @BindView(R.id.add_monitor_search_content)
    EditText searchContent;
    @BindView(R.id.add_monitor_search_bt)
    TextView searchTv;
    @BindView(R.id.add_monitor_search_list_lv)
    ListView lv;
    /**
     * This is the same list object the adapter holds. It is changed in place and then followed by
     * notifyDataSetChanged. Assigning a new list would leave the adapter showing the old one.
     */
    List<SearchBean> beans;
    SearchDeviceAdapter adapter;
    /**
     * Stays null when GlobleUserInfo has no user bean. The null is then put into request maps as
     * is.
     */
    String user_id;
    ToastUtil mToastUtil;
    /**
     * The subscriber callbacks read this field again for the fallback name search. If a newer
     * search is submitted first, the fallback uses the newer text.
     */
    String content;//记录搜索内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_list_layout);
        ButterKnife.bind(this);
        beans = new ArrayList<SearchBean>();
        // Passing this activity as the listener is how the adapter reaches care(position).
        adapter = new SearchDeviceAdapter(this, beans, lv, this);
        lv.setAdapter(adapter);
        mToastUtil = new ToastUtil(this);
        if (GlobleUserInfo.getInstance().getBean() != null) {
            user_id = GlobleUserInfo.getInstance().getBean().getUser_id();
        }

        searchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter is handled here. Other keys fall through and return false, so the
                // EditText keeps its normal key handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //回车事件
                    if (ToolUtil.checkString(searchContent.getText().toString())) {
                        hideKeyboard();
                        content = searchContent.getText().toString();
                        if (ToolUtil.checkString(content)) {
                            // For example, "8612345" goes out as device_imei with type 1, and
                            // "abc12" goes out as name with type 2.
                            if (TextUtils.isDigitsOnly(content)) {//纯数字
                                Map<String, String> map = new HashMap<>();
                                map.put("user_id", user_id);
                                map.put("device_imei", content);
                                searchInfo(1, map);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("user_id", user_id);
                                map.put("name", content);
                                searchInfo(2, map);
                            }
                        }
                    } else {
                        // Shown when the box text fails ToolUtil.checkString. No request is sent.
                        mToastUtil.showTextShort(getResources().getString(R.string.devicelistActivity_search_info));
                    }
                    return true;//只处理UP的情况，这样避免DOWN时也触发了一次
                }
                return false;
            }
        });
    }

    /**
     * One handler serves the nine model entries, the cancel entry and the search button.
     */
    @OnClick({R.id.add_monitor_list_968, R.id.add_monitor_list_969, R.id.add_monitor_list_9680, R.id.add_monitor_list_9681, R.id.add_monitor_list_9682, R.id.add_monitor_list_9680w, R.id.add_monitor_list_9681w, R.id.add_monitor_list_9682w, R.id.add_monitor_list_k01, R.id.monitor_list_cancel, R.id.add_monitor_search_bt})
    public void onDeviceListClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // 968, 969 and the three W models send deviceType 2. Of those, only 969 and the W
            // models also send a deviceName. The 9680, 9681 and 9682 entries send deviceType 1,
            // and k01 sends 3 to a different screen.
            case R.id.add_monitor_list_968:
                intent = new Intent(DeviceListActivity.this, AddMachineConfirmActivity.class);
                intent.putExtra("deviceType", 2);
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_968));
                startActivity(intent);

                break;

            // The non-W models send deviceType 1 and a title only, so the next screen gets no
            // deviceName.
            case R.id.add_monitor_list_9680:
                intent = new Intent(DeviceListActivity.this, AddMachineConfirmActivity.class);
                intent.putExtra("deviceType", 1);
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9680));
                startActivity(intent);

                break;

            case R.id.add_monitor_list_9681:
                intent = new Intent(DeviceListActivity.this, AddMachineConfirmActivity.class);
                intent.putExtra("deviceType", 1);
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9681));
                startActivity(intent);

                break;

            case R.id.add_monitor_list_9682:
                intent = new Intent(DeviceListActivity.this, AddMachineConfirmActivity.class);
                intent.putExtra("deviceType", 1);
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9682));
                startActivity(intent);

                break;

            case R.id.add_monitor_list_9680w:
                intent = new Intent(DeviceListActivity.this, AddMachineConfirmActivity.class);
                intent.putExtra("deviceType", 2);
                intent.putExtra("deviceName", "9680W");
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9680w));
                startActivity(intent);

                break;
            case R.id.add_monitor_list_9681w:
                intent = new Intent(DeviceListActivity.this, AddMachineConfirmActivity.class);
                intent.putExtra("deviceType", 2);
                intent.putExtra("deviceName", "9681W");
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9681w));
                startActivity(intent);

                break;
            case R.id.add_monitor_list_9682w:
                intent = new Intent(DeviceListActivity.this, AddMachineConfirmActivity.class);
                intent.putExtra("deviceType", 2);
                intent.putExtra("deviceName", "9682W");
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9682w));
                startActivity(intent);

                break;

            case R.id.add_monitor_list_969:
                intent = new Intent(DeviceListActivity.this, AddMachineConfirmActivity.class);
                intent.putExtra("deviceType", 2);
                intent.putExtra("deviceName", "969");
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_969));
                startActivity(intent);
                break;

            // k01 is the only entry that opens AddByCemMachineActivity rather than
            // AddMachineConfirmActivity.
            case R.id.add_monitor_list_k01://bycem
                intent = new Intent(DeviceListActivity.this, AddByCemMachineActivity.class);
                intent.putExtra("deviceType", 3);
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_bycem));
                startActivity(intent);
                break;

            case R.id.monitor_list_cancel:
                finish();
                break;

            // Follows the same IMEI or name choice as the Enter key. searchInfo hides the keyboard
            // itself.
            case R.id.add_monitor_search_bt:
                content = searchContent.getText().toString();
                if (ToolUtil.checkString(content)) {
                    if (TextUtils.isDigitsOnly(content)) {//纯数字
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", user_id);
                        map.put("device_imei", content);
                        searchInfo(1, map);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", user_id);
                        map.put("name", content);
                        searchInfo(2, map);
                    }
                } else {
                    mToastUtil.showTextShort(getResources().getString(R.string.devicelistActivity_search_info));
                }

                break;
            default:
                break;
        }
    }

    /**
     * searchType 1 means the map holds device_imei, and 2 means it holds name. Only type 1 can
     * start a follow-up type 2 call, so one submission sends at most two requests.
     */
    private void searchInfo(final int searchType, Map<String, String> map) {
        // Also runs for the fallback call, while the progress view of the second request starts.
        hideKeyboard();
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onError(Throwable e) {// 出现异常
                // The base error handling runs first, then the list is updated.
                super.onError(e);
                // The fallback builds a fresh map from content rather than reusing the IMEI map.
                if (searchType == 1) {//序号搜索
                    Map<String, String> map = new HashMap<>();
                    map.put("user_id", user_id);
                    map.put("name", content);
                    searchInfo(2, map);
                } else {//名称搜索则提示没数据
                    // Clearing the list keeps results from an earlier search from staying on
                    // screen after a failed name search.
                    beans.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                try {
                    // A malformed response ends in the empty catch. The list is left as it is and
                    // no fallback search is started.
                    JSONObject object = new JSONObject(s);
                    // device_list is parsed only when it is present and a non-empty string.
                    // Otherwise an IMEI search falls back to name, and a name search empties the
                    // list.
                    if (object.has("device_list") && ToolUtil.checkString(object.getString("device_list"))) {
                        List<SearchBean> list = new ArrayList<>();
                        // getString returns the text of device_list whether the server sends an
                        // array or a string that holds one, and that text is then parsed as an
                        // array.
                        JSONArray array = new JSONArray(object.getString("device_list"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject deviceJson = array.getJSONObject(i);
                            // Entries without a user object are skipped without any notice.
                            if (deviceJson.optJSONObject("user") != null) {
                                JSONObject userJson = deviceJson.getJSONObject("user");
                                SearchBean bean = new SearchBean();
                                if (deviceJson.has("name")) {
                                    bean.setName(deviceJson.getString("name"));
                                }
                                // An entry is kept only if it has device_id and its owner's
                                // user_id. name is optional. The small icon is preferred, then
                                // the full icon, and no icon is set if both are empty.
                                if (deviceJson.has("device_id") && userJson.has("user_id")) {
                                    bean.setDevice_id(deviceJson.getString("device_id"));

                                    if (userJson.has("icon_small") && ToolUtil.checkString(userJson.getString("icon_small"))) {
                                        bean.setIcon(userJson.getString("icon_small"));
                                    } else if (userJson.has("icon") && ToolUtil.checkString(userJson.getString("icon"))) {
                                        bean.setIcon(userJson.getString("icon"));
                                    }

                                    bean.setUser_id(userJson.getString("user_id"));
                                    list.add(bean);
                                }
                            }
                        }
                        // The list is replaced only when at least one entry was kept. For example,
                        // if 3 entries arrive and 2 lack a user, the log shows all=3 and size=1,
                        // and one row is shown.
                        if (list.size() > 0) {
                            beans.clear();
                            beans.addAll(list);
                            adapter.notifyDataSetChanged();
                            log.e("返回search信息all=" + array.length() + "  ;size=" + list.size());
                        } else {
                            // When every entry was dropped, the result is treated the same as no
                            // device_list: an IMEI search retries by name and a name search
                            // empties the list.
                            if (searchType == 1) {//序号搜索
                                Map<String, String> map = new HashMap<>();
                                map.put("user_id", user_id);
                                map.put("name", content);
                                searchInfo(2, map);
                            } else {//名称搜索则提示没数据
                                beans.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (searchType == 1) {//序号搜索
                            Map<String, String> map = new HashMap<>();
                            map.put("user_id", user_id);
                            map.put("name", content);
                            searchInfo(2, map);
                        } else {//名称搜索则提示没数据
                            beans.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                }
            }
        };
        // The request only starts here. Results come back later through the subscriber above.
        AppClient.getInstance().fuzzySearchDevice(this, subscriber, map);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToastUtil != null) {
            // Cancels any toast still showing so it does not stay up after the activity closes.
            mToastUtil.cancelToast();
        }
    }

    /**
     * position indexes the shared beans list. The request is sent only when the row belongs to
     * another user and is not already marked as cared.
     */
    @Override
    public void care(final int position) {//关注
        final SearchBean bean = beans.get(position);
        // Each kept bean has a user_id from parsing, so this call has a non-null receiver. A null
        // local user_id just compares as different.
        if (bean.getUser_id().equals(user_id)) {
            mToastUtil.showTextShort(getResources().getString(R.string.devicelistActivity_care_self));
        } else {
            if (bean.isCare()) {
                mToastUtil.showTextShort(getResources().getString(R.string.devicelistActivity_cared));
            } else {
                ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
                    @Override
                    public void onError(Throwable e) {// 出现异常
                        super.onError(e);
                        if (e != null && e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            // Only this exact error code marks the bean as cared and redraws its
                            // row through updateUi. Other errors change nothing.
                            if (apiException.getCode().equals("E_1000_0020")) {
                                bean.setCare(true);
                                adapter.updateUi(position);
                            }
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        mToastUtil.showTextShort(getResources().getString(R.string.devicelistActivity_care_hint));
                    }
                };

                // The map carries the requester in user_id, the device owner in passive_id and the
                // device_id in devices. time is in seconds: 1234567890123 ms becomes "1234567890".
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);//发起者
                map.put("passive_id", bean.getUser_id());//被关注者
                map.put("devices", bean.getDevice_id());
                map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                AppClient.getInstance().applyFollow(this, subscriber, map);
            }
        }
    }

    /**
     * Uses the window token of the view that has focus right now to ask the input method service
     * to hide the keyboard.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏输入状态
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
