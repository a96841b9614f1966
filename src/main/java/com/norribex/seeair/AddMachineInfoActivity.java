/*
 * Shows one device described by a JSON Intent extra and lets the logged-in user add it, ask its
 * owner to let them follow it, or open its owner and alias screens. onCreate parses the first
 * extra found among "data1", "data2" and "data3" into a ManagerDeviceBean and a UserBean. initData
 * then compares the owner with the current user and the global device list to set currentType,
 * which fixes the action button's text and colour and what each click does. A click on the button
 * sends one request, guarded by flag. A successful add goes on to makeVisibleDevice, which posts
 * an AddDeviceEvent and opens MainActivity two seconds later.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.UserBean;
import com.norribex.event.AddDeviceEvent;
import com.norribex.network.ApiException;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.ShadeSwitchView;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMachineInfoActivity extends BaseActivity {

    @BindView(R.id.add_deviceInfo_model)
    TextView deviceModel;
    @BindView(R.id.add_deviceInfo_serial)
    TextView deviceImei;
    @BindView(R.id.add_deviceInfo_mac)
    TextView deviceMac;
    @BindView(R.id.add_deviceInfo_user)
    TextView deviceUserName;
    @BindView(R.id.add_deviceInfo_name)
    TextView deviceName;
    @BindView(R.id.add_deviceInfo_device_compelete)
    TextView deviceComplete;
    @BindView(R.id.add_deviceInfo_user_icon)
    ImageView userIcon;
    @BindView(R.id.add_deviceInfo_name_icon)
    ImageView arrowIcon;
    @BindView(R.id.add_deviceInfo_serch)
    ShadeSwitchView mSwitchView;
    @BindView(R.id.deviceInfo_serch_rl)
    RelativeLayout searchRl;
    /**
     * Id of the logged-in user, read once in onCreate, compared with the owner in initData and
     * sent by care and addDevice; bindDevice_968 and makeVisibleDevice read it again from
     * GlobleUserInfo instead.
     */
    String user_id;
    /**
     * Raw JSON of whichever extra was found; stays null when none of the three keys is present.
     */
    String info = null;
    /**
     * Device and owner beans are created only inside the branch that matched an extra, and hold
     * whatever fields were parsed before any JSONException.
     */
    ManagerDeviceBean bean;
    UserBean uBean;
    /**
     * True only when the JSON carried an owner object; without it initData picks currentType 1
     * (invite add).
     */
    boolean hasUser = false;
    /**
     * Set by initData when the device id already appears in the global device list, which gives
     * currentType 4.
     */
    boolean hasFollow = false;
    //true 可以请求接口，false 不可以请求
    boolean flag = true;
    /**
     * One ToastUtil shared by this screen and every ProgressSubscriber it creates.
     */
    ToastUtil mToastUtil;
    /**
     * Set only by the "data3" branch; makes addDevice send bindDevice_968 instead of the plain add
     * request.
     */
    boolean isDT968 = false;
    /**
     * Copy of the model string, checked in bindDevice_968 for "9681W" to decide whether time zone
     * fields are sent.
     */
    private String deviceType;

    //1 邀请添加，2 邀请关注，3 已添加，4 已关注
    int currentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_info_layout);
        // Views must be bound before initData writes to them.
        ButterKnife.bind(this);
        user_id = GlobleUserInfo.getInstance().getBean().getUser_id();
        mToastUtil=new ToastUtil(AddMachineInfoActivity.this);
        if (getIntent() != null) {

            // The extras are tested in this order and only the first one present is parsed, so an
            // Intent carrying both "data1" and "data3" takes the "data1" path and isDT968 stays
            // false.
            if (getIntent().hasExtra("data1")) {
                info = getIntent().getStringExtra("data1");
                try {
                    bean = new ManagerDeviceBean();
                    uBean = new UserBean();
                    // "data1" wraps the device in an array under "device"; only element 0 is read,
                    // and an empty array leaves the beans at their defaults.
                    JSONObject object = new JSONObject(info);
                    JSONArray array = new JSONArray(object.getString("device"));
                    if (array.length() > 0) {
                        JSONObject deviceObj = array.getJSONObject(0);
                        // getString and getInt throw when a key is missing, which jumps to the
                        // catch and leaves the fields set so far in place.
                        bean.setDevice_id(deviceObj.getString("device_id"));
                        bean.setDevice_mac(deviceObj.getString("device_mac"));
                        bean.setDevice_imei(deviceObj.getString("device_imei"));
                        bean.setName(deviceObj.getString("name"));
                        bean.setType(deviceObj.getString("type"));
                        bean.setModel(deviceObj.getString("model"));
                        deviceType=deviceObj.getString("model");
                        bean.setVisible(deviceObj.getInt("visible"));
                        bean.setDevice_status(deviceObj.getString("status"));
                        // Here any "user" key counts as an owner, while the "data2" and "data3"
                        // paths also require its string form to pass ToolUtil.checkString.
                        if (deviceObj.has("user")) {
                            hasUser = true;
                            JSONObject userObj = deviceObj.getJSONObject("user");
                            uBean.setUser_id(userObj.getString("user_id"));
                            uBean.setNickname(userObj.getString("nickname"));
                            uBean.setIcon(userObj.getString("icon"));
                            // user_id, nickname and icon are required; icon_small, gender and city
                            // are copied only when present.
                            if (userObj.has("icon_small")) {
                                uBean.setIcon_small(userObj.getString("icon_small"));
                            }
                            if (userObj.has("gender")) {
                                uBean.setGender(userObj.getInt("gender"));
                            }
                            if (userObj.has("city")) {
                                uBean.setCity(userObj.getString("city"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parsing stops at the first bad field, but initData still runs below with the
                    // partly filled beans.
                    e.printStackTrace();
                }
            } else if (getIntent().hasExtra("data2")) {
                info = getIntent().getStringExtra("data2");
                try {
                    bean = new ManagerDeviceBean();
                    uBean = new UserBean();
                    JSONObject object = new JSONObject(info);
                    // "data2" uses a "device_list" key and skips parsing entirely unless that
                    // value passes ToolUtil.checkString.
                    if (object.has("device_list") && ToolUtil.checkString(object.getString("device_list"))) {
                        JSONArray array = new JSONArray(object.getString("device_list"));
                        if (array.length() > 0) {
                            JSONObject deviceObj = array.getJSONObject(0);
                            bean.setDevice_id(deviceObj.getString("device_id"));
                            bean.setDevice_mac(deviceObj.getString("device_mac"));
                            bean.setDevice_imei(deviceObj.getString("device_imei"));
                            bean.setName(deviceObj.getString("name"));
                            bean.setType(deviceObj.getString("type"));
                            bean.setModel(deviceObj.getString("model"));
                            deviceType=deviceObj.getString("model");
                            bean.setVisible(deviceObj.getInt("visible"));
                            bean.setDevice_status(deviceObj.getString("status"));
                            if (deviceObj.has("user") && ToolUtil.checkString(deviceObj.getString("user"))) {
                                hasUser = true;
                                JSONObject userObj = deviceObj.getJSONObject("user");
                                uBean.setUser_id(userObj.getString("user_id"));
                                uBean.setNickname(userObj.getString("nickname"));
                                uBean.setIcon(userObj.getString("icon"));
                                if (userObj.has("icon_small")) {
                                    uBean.setIcon_small(userObj.getString("icon_small"));
                                }
                                if (userObj.has("gender")) {
                                    uBean.setGender(userObj.getInt("gender"));
                                }
                                if (userObj.has("city")) {
                                    uBean.setCity(userObj.getString("city"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    //数据格式错误时保留已解析的内容
                }
            } else if (getIntent().hasExtra("data3")) {
                // "data3" is the device object itself rather than an array, and marks the device
                // for the bindDevice_968 add path.
                isDT968 = true;
                info = getIntent().getStringExtra("data3");
                try {
                    bean = new ManagerDeviceBean();
                    uBean = new UserBean();
                    JSONObject object = new JSONObject(info);
                    bean.setDevice_id(object.getString("device_id"));
                    bean.setDevice_mac(object.getString("device_mac"));
                    bean.setDevice_imei(object.getString("device_imei"));
                    bean.setName(object.getString("name"));
                    bean.setType(object.getString("type"));
                    bean.setModel(object.getString("model"));
                    deviceType=object.getString("model");
                    bean.setVisible(object.getInt("visible"));
                    bean.setDevice_status(object.getString("status"));
                    if (object.has("user") && ToolUtil.checkString(object.getString("user"))) {
                        hasUser = true;
                        JSONObject userObj = object.getJSONObject("user");
                        uBean.setUser_id(userObj.getString("user_id"));
                        uBean.setNickname(userObj.getString("nickname"));
                        uBean.setIcon(userObj.getString("icon"));
                        if (userObj.has("icon_small")) {
                            uBean.setIcon_small(userObj.getString("icon_small"));
                        }
                        if (userObj.has("gender")) {
                            uBean.setGender(userObj.getInt("gender"));
                        }
                        if (userObj.has("city")) {
                            uBean.setCity(userObj.getString("city"));
                        }
                    }
                } catch (JSONException e) {
                    //数据格式错误时保留已解析的内容
                }

            }
            // Runs after whichever branch matched, even if parsing stopped partway.
            initData();
        }
    }



    /**
     * Fills the labels and picks currentType. No owner gives 1; owner equal to user_id gives 3;
     * another owner whose device id is in the global list gives 4; otherwise 2. Example: owner
     * "42", user_id "7", and the list holds the same device_id, so the result is 4 and the button
     * shows the followed text.
     */
    private void initData() {
        deviceModel.setText(bean.getModel());
        deviceImei.setText(bean.getDevice_imei());
        deviceMac.setText(bean.getDevice_mac());
        deviceName.setText(bean.getName());
        // Only a visible value of 1 turns the switch on; any other value leaves it as the layout
        // set it.
        if (bean.getVisible() == 1) {
            mSwitchView.setOpened(true);
        }
        if (ToolUtil.checkString(uBean.getNickname())) {
            deviceUserName.setText(uBean.getNickname());
        }
        if (hasUser) {
            if (!user_id.equals(uBean.getUser_id())) {
                //是否已关注
                List<ManagerDeviceBean> deviceBeans = GlobleUserInfo.getInstance().getDeviceBeens();
                // A null global list is treated as empty, so hasFollow stays false and the state
                // becomes 2.
                for (int i = 0; deviceBeans != null && i < deviceBeans.size(); i++) {
                    if (deviceBeans.get(i).getDevice_id().equals(bean.getDevice_id())) {
                        hasFollow = true;
                        break;
                    }
                }
                if (hasFollow) {
                    currentType = 4;
                    deviceComplete.setText(this.getResources().getString(R.string.addMachineInfoActivity_cared));
                    // Both colour strings use parseColor's #AARRGGBB form and differ only in the
                    // alpha byte; the lower alpha marks states 3 and 4, where the button sends
                    // nothing, and full alpha marks states 1 and 2.
                    deviceComplete.setBackgroundColor(Color.parseColor("#6f2890FE"));
                } else {
                    //邀请关注
                    currentType = 2;
                    deviceComplete.setText(this.getResources().getString(R.string.addMachineInfoActivity_invite_care));
                    deviceComplete.setBackgroundColor(Color.parseColor("#ff2890FE"));
                }
            } else {
                //已添加
                currentType = 3;
                deviceComplete.setText(this.getResources().getString(R.string.addMachineInfoActivity_added));
                deviceComplete.setBackgroundColor(Color.parseColor("#6f2890FE"));
            }
        } else {
            //邀请添加
            currentType = 1;
            deviceComplete.setText(this.getResources().getString(R.string.addMachineInfoActivity_invite_add));
            deviceComplete.setBackgroundColor(Color.parseColor("#ff2890FE"));
            // Without an owner there is no owner icon or visibility switch to show, so both are
            // hidden.
            userIcon.setVisibility(View.INVISIBLE);
            searchRl.setVisibility(View.INVISIBLE);
        }

        if (currentType != 3) {
            // The arrow beside the name shows only in state 3, matching the name row click, which
            // opens the rename screen only in that state.
            arrowIcon.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.add_deviceInfo__cancel, R.id.add_deviceInfo_device_compelete,
            R.id.add_deviceInfo_device_cancel, R.id.add_deviceInfo_name_rl, R.id.add_deviceInfo_user_rl})
    public void onAddMachineInfoActivityClick(View view) {
        switch (view.getId()) {
            case R.id.add_deviceInfo_device_compelete:
                // flag is cleared before any request, so a second tap waits until an error handler
                // sets it back to true; in states 3 and 4 it is cleared with no request and later
                // taps do nothing.
                if (flag) {
                    flag = false;
                    if (currentType == 1) {
                        addDevice();
                    } else if (currentType == 2) {
                        care();
                    }
                }
                break;
            case R.id.add_deviceInfo__cancel:
            case R.id.add_deviceInfo_device_cancel:
                finish();
                break;
            case R.id.add_deviceInfo_name_rl:
                if (currentType == 3) {
                    Intent i = new Intent(this, UpdateAliasActivity.class);
                    i.putExtra("data", bean);
                    // Request code 12 is matched in onActivityResult to take the new alias.
                    startActivityForResult(i, 12);
                }
                break;
            case R.id.add_deviceInfo_user_rl:
                // The owner screen opens in every state that has an owner; state 1 has none, so
                // taps there are ignored.
                if (currentType == 2 || currentType == 3 || currentType == 4) {
                    Intent i = new Intent(this, DeviceUserActivity.class);
                    i.putExtra("data", uBean);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * 邀请关注
     */
    public void care() {
        // Sends a follow request to the device owner for this single device and updates the button
        // from the result.
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>
                (this, true, mToastUtil) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure re-enables the button so the user can retry, unless the request is
                // already waiting (E_1000_0020) or the device already followed (E_1000_0017).
                flag = true;
                if (e != null && e instanceof ApiException) {
                    ApiException apie = (ApiException) e;
                    if (apie.getCode().equals("E_1000_0020")) {
                        flag = false;
                    } else if (apie.getCode().equals("E_1000_0017")) {//设备已关注
                        flag = false;
                        deviceComplete.setText(AddMachineInfoActivity.this.
                                getResources().getString(R.string.addMachineInfoActivity_invite_cared));
                        deviceComplete.setBackgroundColor(Color.parseColor("#6f2890FE"));
                    }
                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                // On success flag stays false, so the button cannot send the request again, and it
                // shows the requested text with the lower-alpha colour.
                flag = false;
                mToastUtil.showTextShort(AddMachineInfoActivity.this.getResources()
                                .getString(R.string.addMachineInfoActivity_send_request_success)
                        );
                deviceComplete.setText(AddMachineInfoActivity.this.
                        getResources().getString(R.string.addMachineInfoActivity_invite_cared));
                deviceComplete.setBackgroundColor(Color.parseColor("#6f2890FE"));
            }
        };

        // requester id, owner id as passive_id, the one device id, and the time in whole seconds;
        // for example 1700000000123 ms becomes "1700000000".
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("passive_id", uBean.getUser_id());
        map.put("devices", bean.getDevice_id());
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        AppClient.getInstance().applyFollow(AddMachineInfoActivity.this, subscriber, map);
    }

    /**
     * 添加设备
     */
    public void addDevice() {
        // By the time this runs the click handler has already set flag to false; "data3" devices
        // take the bindDevice_968 path instead of the request below.
        if (isDT968) {
            bindDevice_968(bean.getDevice_mac());
        } else {
            ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>
                    (this, true, mToastUtil) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // A failed add re-enables the button so the user can tap it again.
                    flag = true;
                }

                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    mToastUtil.showTextShort(AddMachineInfoActivity.this.getResources()
                            .getString(R.string.addMachineInfoActivity_add_device_success));
                    // Moving to state 3 makes the name row open the rename screen from now on.
                    currentType = 3;
                    deviceComplete.setText(AddMachineInfoActivity.this.getResources()
                            .getString(R.string.addMachineInfoActivity_added));
                    deviceComplete.setBackgroundColor(Color.parseColor("#6f2890FE"));

                    // The add is followed by the monitor request; the screen closes only when that
                    // second request succeeds.
                    makeVisibleDevice();


                }
            };


            Map<String, String> map = new HashMap<>();
            map.put("user_id", user_id);
            map.put("device_id", bean.getDevice_id());
            // visible is sent as the parsed int, for example "1"; name is sent only when it passes
            // ToolUtil.checkString.
            map.put("visible", String.valueOf(bean.getVisible()));
            if (ToolUtil.checkString(bean.getName())) {
                map.put("name", String.valueOf(bean.getName()));
            }

            AppClient.getInstance().addDevice(AddMachineInfoActivity.this, subscriber, map);
        }
    }

    /**
     * Builds and sends the bind request for "data3" devices, keyed by MAC address instead of
     * device id, on the UI thread; runOnUiThread runs it at once when already on that thread.
     */
    public void bindDevice_968(final String mac) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>
                        (AddMachineInfoActivity.this, true, mToastUtil) {

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        log.e("测试968返回信息:" + s);
                        mToastUtil.showTextShort(AddMachineInfoActivity.this.getResources()
                                .getString(R.string.addMachineInfoActivity_add_device_success)
                        );

                        currentType = 3;
                        deviceComplete.setText(AddMachineInfoActivity.this.getResources().getString(R.string.addMachineInfoActivity_added));
                        deviceComplete.setBackgroundColor(Color.parseColor("#6f2890FE"));

                        makeVisibleDevice();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code E_1000_0004 returns before super.onError, so the base handler is
                        // skipped and flag stays false. A non-ApiException sets flag back to true.
                        // Any other ApiException reaches super.onError with flag still false.
                        if (e instanceof ApiException) {
                            ApiException apie = (ApiException) e;
                            if (apie.getCode().equals("E_1000_0004")) {
                                log.e("测试968设备已经绑定了！");
                                return;
                            }
                        }else{
                            flag = true;
                        }
                        super.onError(e);
                    }
                };

                Map<String, String> map = new HashMap<>();
                // The user id is read again from GlobleUserInfo rather than taken from the user_id
                // field.
                map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
                map.put("device", mac);

                // Only models containing "9681W" also send the current UTC offset and the default
                // time zone ID, for example "Europe/Berlin".
                if(deviceType.contains("9681W")) {
                    map.put("utcoffset", ToolUtil.getCurrentUtc());
                    map.put("timezone", TimeZone.getDefault().getID());
                }

                AppClient.getInstance().bindDevice_968(AddMachineInfoActivity.this, subscriber, map);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 12 returning RESULT_OK with a "name" extra changes the bean and the label;
        // every other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {
                if (data != null && data.hasExtra("name")) {
                    bean.setName(data.getStringExtra("name"));
                    deviceName.setText(bean.getName());
                }
            }
        }
    }





    //设置多设备查看状态
    public void makeVisibleDevice() {

        // Third step after a successful add or bind. It posts an AddDeviceEvent on the default
        // EventBus, then waits 2000 ms so the success toast can be seen. It then opens
        // MainActivity with the response string as "data3" and finishes this screen.
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {

            @Override
            public void onError(Throwable e) {
                // A failure only goes to the base handler, so the screen stays open showing the
                // added state with flag false.
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);

                log.e("添加或移除监控设备" + s);
                EventBus.getDefault().post(new AddDeviceEvent());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(AddMachineInfoActivity.this, MainActivity.class);
                        i.putExtra("data3",s);
                        AddMachineInfoActivity.this.startActivity(i);
                        finish();
                    }
                },2000);

            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        map.put("device_id", bean.getDevice_id());

        AppClient.getInstance().addMonitor(AddMachineInfoActivity.this, subscriber, map);

    }

}
