/*
 * Shows the detail screen for one air-quality device and lets the user switch its measuring on or
 * off over a TCP link. onCreate fills the labels from the ManagerDeviceBean passed in the
 * launching intent and then calls getServiceIp. getServiceIp fetches a host and port; initSocket
 * connects on the thread pool and then starts a reader task and a DeviceSocketOutRunnable writer
 * task. Readings arrive separately as DataEvent posts on the main thread. currentConnectType is
 * shared by the click handler, onDataEvent and the reader thread: on a tap, 0 sends a start
 * command, 1 sends a stop command and 3 is ignored. onDestroy clears deviceFlag and closes the
 * socket under the activity's lock, which ends both loops.
 */
package com.norribex.seeair;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MonitorBean;
import com.norribex.event.DataEvent;
import com.norribex.event.MonitorChangeEvent;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.AqiUtil;
import com.norribex.util.GsonUtils;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailActivity extends BaseActivity {

    @BindView(R.id.device_detail_name)
    TextView deviceName;
    @BindView(R.id.device_detail_device)
    TextView deviceType;
	@BindView(R.id.monitor_aqi)
	TextView aqi;
    @BindView(R.id.monitor_temprature_tv)
    TextView temperature;  //温度
    @BindView(R.id.monitor_humity_tv)
    TextView humidity;    //湿度
    @BindView(R.id.monitor_hcho_tv)
    TextView hcho; //甲醛值
    @BindView(R.id.monitor_co2_value)
    TextView co2; //co2值
    @BindView(R.id.monitor_tvoc_tv)
    TextView tvoc; //tvoc值
    @BindView(R.id.monitor_pm25_value)
    TextView pm25; //pm2.5
    @BindView(R.id.monitor_pm10_value)
    TextView pm10; //pm10
    @BindView(R.id.monitor_time)
    TextView time;
    @BindView(R.id.device_detail_machine_tv)
    TextView deviceMachineTv;

    @BindView(R.id.device_detail_num)
    TextView devicePersonNum;
    @BindView(R.id.device_detail_connect)
    ImageView deviceConnect;
    @BindView(R.id.device_detail_machine_imv)
    ImageView deviceMachineImv;
    @BindView(R.id.device_detail_care_or_not)
    ImageView deviceCare;
    @BindView(R.id.device_detail_more)
    ImageView deviceMore;
    @BindView(R.id.device_detail_machine)
    LinearLayout device_detail_machine;


	@BindView(R.id.monitor_fan_life_imv)
	ImageView funLife;

    /**
     * 处理消息使用handler
     */
    private MyHandler handler;

    /**
     * The reader thread writes this too. Its value is passed straight to the writer as the command
     * type, so 1 sends "pause" and 0 sends "running".
     */
    private int currentConnectType = 0;   //0是开机  1是关机  3是正在重连中

    @BindView(R.id.device_detail_add_monitor)
    TextView deviceAdd;
    private ManagerDeviceBean dataBean;

	private RotateAnimation mAnim;
    /**
     * A tap hands a command to the writer only while this is false. Every write and every reply
     * from the server sets it back to false.
     */
    private boolean isSend = false;           //是否发送指令

    private ToastUtil mToastUtil;
    /**
     * Set from the "reconncet" intent extra. It is cleared when a DataEvent reports "pause" or a
     * running status, and it is also cleared when reconnectNum reaches zero.
     */
    private boolean reconnect;    //是否需要重连
    /**
     * Counts down once for each matching DataEvent while reconnect is set. Starting at 30, the
     * 30th such update gives up and switches the control to the reconnect state 3.
     */
    private int reconnectNum = 30;

    /**
     * Runs the connect task, the socket reader and the writer. onDestroy shuts it down and sets it
     * to null.
     */
    private ExecutorService mService = Executors.newCachedThreadPool();

    /**
     * Set once the server address has been parsed. closeSocket and a failed connect clear it, so
     * the next tap on the machine control fetches the address and connects again.
     */
    private boolean serviceIpFlag; //是否获取到了ip信息

    /**
     * The socket and its two streams are set by the connect task while it holds the activity's
     * lock. closeSocket closes them and sets them to null.
     */
    private Socket deviceSocket;
    private OutputStream deviceOs;
    private InputStream deviceIs;

    /**
     * The reader and writer loops run only while this is true. onDestroy sets it to false before
     * closing the socket.
     */
    private boolean deviceFlag = true;

    private String ipAddress;
    private int ipPort;
    /**
     * Stays null until a connection has been made. A tap before that sends nothing.
     */
    private DeviceSocketOutRunnable mOutRunnable;
    /**
     * Each successful read is decoded as one whole JSON message. A reply that does not parse is
     * dropped after its JSONException is caught.
     */
    byte[] receiveBuffer = new byte[1024 * 10];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_layout);
        ButterKnife.bind(this);
        // Registration lets onDataEvent receive readings. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The handler is created here on the main thread, so the messages the reader thread sends
        // it run on the UI thread, where the views may be touched.
        handler = new MyHandler(this);
        mToastUtil = new ToastUtil(this);
		mAnim = (RotateAnimation) AnimationUtils.loadAnimation(this,R.anim.life_rotating);
        deviceMore.setColorFilter(getResources().getColor(R.color.back_color));
        Intent intent = getIntent();
        if (intent != null) {
            // The launcher must supply a ManagerDeviceBean under "data". The rest of onCreate and
            // every click path dereference dataBean without a null check.
            dataBean = (ManagerDeviceBean) getIntent().getSerializableExtra("data");
            log.e("=========177========" + dataBean.toString());
            // The extra key is spelled "reconncet" here and in onNewIntent. A sender must use the
            // same spelling, or reconnect stays false.
            if (getIntent().hasExtra("reconncet")) {
                reconnect = getIntent().getBooleanExtra("reconncet", false);
                log.e("==============" + reconnect);
            }
            if (dataBean.getVisible() == 1) {
                deviceCare.setImageResource(R.drawable.device_detail_care);
            } else {
                deviceCare.setImageResource(R.drawable.device_detail_cancel_care);
            }

            // Only contentType 3 sets up the machine control. A "shutdown" status shows the
            // reconnect label with state 3; any other non-null status shows the start icon with
            // state 0. A null status leaves state 0 and the layout's default look. contentType 4
            // hides the control with INVISIBLE, so it keeps its space in the layout.
            if (dataBean.getContentType() == 3) {
                if (dataBean.getDevice_status() != null) {
                    if (dataBean.getDevice_status().equals("shutdown")) {
                        currentConnectType = 3;
                        deviceMachineImv.setVisibility(View.GONE);
                        deviceMachineTv.setTextColor(getResources().getColor(R.color.color_other));
                        deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_reconnect));
                    } else {
                        currentConnectType = 0;
                        deviceMachineImv.setVisibility(View.VISIBLE);
                        deviceMachineImv.setImageResource(R.drawable.device_detail_start);
                        deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_measure));
                    }
                }
            } else if (dataBean.getContentType() == 4) {
                device_detail_machine.setVisibility(View.INVISIBLE);
            }
            deviceName.setText(dataBean.getName());
            deviceType.setText(dataBean.getModel());
            // Appending "" turns the count into a String. TextView.setText(int) would instead look
            // the number up as a string resource id.
            devicePersonNum.setText(dataBean.getConcern() + "");
        }
        //判断是否添加
        List<MonitorBean> monitorBeens = GlobleUserInfo.getInstance().getMonitorBeens();
        boolean isHave = false;
        for (int i = 0; monitorBeens != null && i < monitorBeens.size(); i++) {
            if (monitorBeens.get(i).getDevice_id().equals(dataBean.getDevice_id())) {
                isHave = true;
                break;
            }
        }
        if (isHave) {
            deviceAdd.setText(getResources().getString(R.string.deviceDetailActivity_added));
            deviceAdd.setTextColor(Color.parseColor("#cccccc"));
            deviceAdd.setBackgroundResource(R.drawable.device_detail_monitor_shape);
            // Disabling clicks stops joinDevice from being sent a second time for a device already
            // in the list.
            deviceAdd.setClickable(false);
        } else {
            deviceAdd.setTextColor(Color.parseColor("#ffffff"));
            deviceAdd.setBackgroundResource(R.drawable.device_detail_monitor_shape_normal);
        }
        // Starts the chain that fetches the server address, connects and starts the reader and
        // writer threads.
        getServiceIp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the reconnect flag is taken from the new intent. dataBean and the shown labels stay
        // as they are.
        if (intent != null) {
            if (intent.hasExtra("reconncet")) {
                reconnect = intent.getBooleanExtra("reconncet", false);
            }
        }
    }

    @OnClick({R.id.device_detail_cancel, R.id.device_detail_info, R.id.device_detail_machine, R.id.device_detail_more, R.id.device_detail_add_monitor})
    public void onDeviceDetailClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.device_detail_cancel:
                finish();
                break;
            case R.id.device_detail_info:
                intent = new Intent(DeviceDetailActivity.this, HistoryActivity.class);
                // HistoryActivity receives the device id and the model name, not the whole bean.
                intent.putExtra("data", dataBean.getDevice_id());
                intent.putExtra("type",dataBean.getModel());
                startActivity(intent);
                break;
            case R.id.device_detail_add_monitor:
                joinDevice();
                break;
            case R.id.device_detail_more:
                intent = new Intent(DeviceDetailActivity.this, DeviceInfoActivity.class);
                intent.putExtra("data", dataBean);
                // Request code 20 is the one onActivityResult matches to apply changes made on the
                // info screen.
                startActivityForResult(intent, 20);
                break;
            case R.id.device_detail_machine:
                log.e("======currentConnectType======" + currentConnectType);
                log.e("======serviceIpFlag======" + serviceIpFlag);
                log.e("======isSend======" + isSend);
                // State 3 means the reconnect label is showing, and a tap does nothing.
                if (currentConnectType == 3) {
                    return;
                }
                // With the address known, the current state goes to the writer. For example, state
                // 1 from a running report leads to stopDevice sending "pause". Without the
                // address, the tap only starts getServiceIp, which connects again.
                if (serviceIpFlag) {
                    if (currentConnectType != 3) {
                        if (!isSend) {
                            // The writer exists only after a connection has been made. Before
                            // that, the tap is dropped.
                            if (mOutRunnable != null) {
                                mOutRunnable.sendType(currentConnectType);
                            }
                        }
                    } else {
                        mToastUtil.showTextShort(getResources().getString(R.string.deviceDetailActivity_tip));
                    }
                } else {
                    getServiceIp();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The extras are checked in the order visible, name, delete, and only the first one
        // present is applied. Each branch passes the same intent on through setResult, so this
        // screen's caller also learns of the change; delete also closes the screen.
        if (requestCode == 20 && resultCode == RESULT_OK && data != null) {
            log.e("添加或移除监控设备=====" + requestCode);
            if (data.hasExtra("visible")) {
                int visible = data.getIntExtra("visible", 0);
                dataBean.setVisible(visible);
                setResult(RESULT_OK, data);
                if (dataBean.getVisible() == 1) {
                    deviceCare.setImageResource(R.drawable.device_detail_care);
                } else {
                    deviceCare.setImageResource(R.drawable.device_detail_cancel_care);
                }
            } else if (data.hasExtra("name")) {
                String name = data.getStringExtra("name");
                dataBean.setName(name);
                deviceName.setText(dataBean.getName());
                setResult(RESULT_OK, data);
            } else if (data.hasExtra("delete")) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }


    /**
     * 加入设备
     */
    private void joinDevice() {
        // On success, the add button is disabled and a copy of the device's fields is appended to
        // the global monitor list. A MonitorChangeEvent(true) is then posted so other screens can
        // refresh.
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(DeviceDetailActivity.this, false, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                log.e("添加或移除监控设备" + s);
                deviceAdd.setTextColor(Color.parseColor("#cccccc"));
                deviceAdd.setBackgroundResource(R.drawable.device_detail_monitor_shape);
                deviceAdd.setClickable(false);
                deviceAdd.setText(getResources().getString(R.string.deviceDetailActivity_added));
                MonitorBean monitorBean = new MonitorBean();
                monitorBean.setDevice_id(dataBean.getDevice_id());
                monitorBean.setDevice_mac(dataBean.getDevice_mac());
                monitorBean.setDevice_imei(dataBean.getDevice_imei());
                monitorBean.setName(dataBean.getName());
                monitorBean.setModel(dataBean.getModel());
                monitorBean.setType(dataBean.getType());
                monitorBean.setVisible(dataBean.getVisible());
                // created_time is stored in whole seconds, not milliseconds.
                monitorBean.setCreated_time(System.currentTimeMillis() / 1000);
                GlobleUserInfo.getInstance().getMonitorBeens().add(monitorBean);
                EventBus.getDefault().post(new MonitorChangeEvent(true));
            }
        };
        // The request carries only the user id and the device id.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());

        map.put("device_id", dataBean.getDevice_id());
        AppClient.getInstance().addMonitor(DeviceDetailActivity.this, subscriber, map);
    }

    /**
     * 实现数据更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataEvent event) {
        // The event data is a JSON list of MonitorBean readings. Only the first entry whose
        // device_id matches this screen's device is shown, because the loop returns after it.
        if (event != null && ToolUtil.checkString(event.getData())) {

            List<MonitorBean> dataBeans = GsonUtils.gsonToList(event.getData(), MonitorBean.class);

            for (int i = 0; i < dataBeans.size(); i++) {

                MonitorBean bean = dataBeans.get(i);

                if (bean.getDevice_id().equals(dataBean.getDevice_id())) {
                    //co2的值
                    if (dataBean.getModel().equals("DT-9681") || dataBean.getModel().equals("DT-9682") || dataBean.getModel().equals("DT-9681W") || dataBean.getModel().equals("DT-9682W")) {
                        if (bean.getCo2() != null && !bean.getCo2().isEmpty()) {
                            co2.setText(Integer.valueOf(bean.getCo2()) + "");
                        } else {
                            co2.setText("--");
                        }
                    } else {
                        co2.setText("--");
                    }

                    //tvoc的值
                    if (dataBean.getModel().equals("DT-9680") || dataBean.getModel().equals("DT-9682") || dataBean.getModel().equals("DT-9680W") || dataBean.getModel().equals("DT-9682W")) {
                        if (bean.getTVOC() != null && !bean.getTVOC().isEmpty()) {
                            tvoc.setText(bean.getTVOC() + " TVOC");
                        } else {
                            tvoc.setText("--TVOC");
                        }
                    } else {
                        tvoc.setText("--TVOC");
                    }

                    //甲醛的值
                    if (ToolUtil.checkString(bean.getHcho())) {
                        hcho.setText(bean.getHcho() + "HCHO");
                    } else {
                        hcho.setText("--HCHO");
                    }

                    //pm2.5的值
                    if (ToolUtil.checkString(bean.getPm25())) {
                        // "0000" is shown as "0". Any other value goes through Integer.valueOf, so
                        // "0035" is shown as "35".
                        if (bean.getPm25().equals("0000")) {
                            pm25.setText("0");
                        } else {
                            pm25.setText(Integer.valueOf(bean.getPm25()) + "");
                        }
                    } else {
                        pm25.setText("--");
                    }

                    //pm10的值
                    if (ToolUtil.checkString(bean.getPm10())) {
                        if (bean.getPm10().equals("0000")) {
                            pm10.setText("0");
                        } else {
                            pm10.setText(Integer.valueOf(bean.getPm10()) + "");
                        }
                    } else {
                        pm10.setText("--");
                    }

                    // The air-quality badge changes only when both PM2.5 and PM10 are present. If
                    // either value is "0000", the level is 0. Otherwise AqiUtil computes an index
                    // from the two values and maps it to a level; levels 0 and 1 get their own
                    // label, and any other level shows the third label with the monitor_aqi_5
                    // background.
                    if (ToolUtil.checkString(bean.getPm25()) && ToolUtil.checkString(bean.getPm10())) {
						int type_aqi=0;
						if (bean.getPm25().equals("0000") || bean.getPm10().equals("0000")) {
							type_aqi=0;
						} else {
							//刚得到的空气质量指数
							int airQuality = AqiUtil.getAqi(Integer.valueOf(bean.getPm25()), Integer.valueOf(bean.getPm10()));

							//空气质量级别
							type_aqi = AqiUtil.getTypeForAqi(airQuality);
						}
                        //空气质量级别
						if (type_aqi == 0) {//优
							aqi.setText(getResources().getString(R.string.monitor_adapter_aqi_you));
							aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
						} else if (type_aqi == 1) {//良
							aqi.setText(getResources().getString(R.string.monitor_adapter_aqi_liang));
							aqi.setBackgroundResource(R.drawable.monitor_aqi_2);
						} else {//差
							aqi.setText(getResources().getString(R.string.monitor_adapter_aqi_cha));
							aqi.setBackgroundResource(R.drawable.monitor_aqi_5);
						}
                    }

                    //humidity 湿度
                    if (ToolUtil.checkString(bean.getHumidity())) {
                        humidity.setText(bean.getHumidity() + " %");
                    }

                    //温度
                    if (ToolUtil.checkString(bean.getTemperature())) {
                        temperature.setText(bean.getTemperature() + " ℃");
                    }

                    time.setText(ToolUtil.deviceDateToString(bean.getCreated_time()));

                    // The status decides the control. "pause" gives state 0 with the start icon
                    // and stops the fan animation. "shutdown" gives state 3, hides the icon and
                    // shows the reconnect label. Any other non-empty status is treated as running:
                    // state 1, the stop icon and the rotating fan. An empty status is handled like
                    // "pause" but keeps reconnect as it is.
                    if (ToolUtil.checkString(bean.getDevice_status())) {
                        if (bean.getDevice_status().equals("pause")) {  //暂停  开机
                            reconnect = false;
                            deviceMachineImv.setImageResource(R.drawable.device_detail_start);
                            deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_measure));
                            currentConnectType = 0;
							if (funLife.getAnimation()!=null) {
								funLife.clearAnimation();
								funLife.setAnimation(null);
							}
                        } else if (bean.getDevice_status().equals("shutdown")) {  //已关闭  重连
                            currentConnectType = 3;
                            deviceMachineImv.setVisibility(View.GONE);
                            deviceMachineTv.setTextColor(getResources().getColor(R.color.color_other));
                            deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_reconnect));
							if (funLife.getAnimation()!=null) {
								funLife.clearAnimation();
								funLife.setAnimation(null);
							}
                        } else {        //运行中   关机
                            reconnect = false;
                            currentConnectType = 1;
                            deviceMachineImv.setImageResource(R.drawable.device_detail_stop);
                            deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_stop));
                            deviceMachineTv.setTextColor(getResources().getColor(R.color.color_other));
                            deviceMachineImv.setVisibility(View.VISIBLE);
							if (funLife.getAnimation()==null) {
								funLife.startAnimation(mAnim);
							}
                        }
                    } else {
                        deviceMachineImv.setImageResource(R.drawable.device_detail_start);
                        deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_measure));
                        currentConnectType = 0;
						if (funLife.getAnimation()!=null) {
							funLife.clearAnimation();
							funLife.setAnimation(null);
						}
                    }

                    // The reconnect countdown runs after the status block, so it overrides the
                    // label set there. For example, with reconnectNum at 1, this event brings it
                    // to 0, sets state 3 and shows the reconnect label. Earlier events show the
                    // reconnecting label with state 0.
                    if (reconnect) {
                        reconnectNum--;
                        deviceMachineImv.setImageResource(R.drawable.device_detail_start);

                        if (reconnectNum == 0) {
                            currentConnectType = 3;
                            reconnect = false;
                            deviceMachineTv.setTextColor(getResources().getColor(R.color.color_other));
                            deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_reconnect));
                        } else {
                            deviceMachineTv.setText(getResources().getString(R.string.deviceDetailActivity_reconnecting));
                            currentConnectType = 0;
                        }

                        deviceMachineTv.setTextColor(getResources().getColor(R.color.color_other));
						if (funLife.getAnimation()!=null) {
							funLife.clearAnimation();
							funLife.setAnimation(null);
						}
                    }

                    //联网状态  status  0 未联网   1已联网
                    if (bean.getStatus() == 1) {
                        deviceConnect.setImageResource(R.drawable.monitor_connect);
                    } else {
                        deviceConnect.setImageResource(R.drawable.monitor_disconnect);
                    }
                    // Returning here means later entries with the same device_id in the list are
                    // ignored.
                    return;
                }
            }
        }
    }

    /**
     * 解除数据绑定
     */
    @Override
    protected void onDestroy() {
        // deviceFlag is cleared before closeSocket. A connect that finishes afterwards then closes
        // its own socket, and the reader loop stops. Closing the socket makes a blocked read
        // throw, which ends the reader. shutdown lets tasks already running finish and accepts no
        // new ones.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        deviceFlag = false;
        try {
            closeSocket();
            if (mService != null) {
                mService.shutdown();
                mService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the activity, the same lock the connect task holds while it sets up the
     * streams, so a close cannot interleave with that setup. Clearing serviceIpFlag makes the next
     * tap fetch the address again. The writer is told to stop before the streams are closed.
     */
    private synchronized void closeSocket() {
        try {
            serviceIpFlag = false;
            if (mOutRunnable != null) {
                mOutRunnable.shutDown();
            }
            if (deviceOs != null) {
                deviceOs.close();
                deviceOs = null;
            }
            if (deviceIs != null) {
                deviceIs.close();
                deviceIs = null;
            }
            if (deviceSocket != null) {
                deviceSocket.close();
                deviceSocket = null;
            }
        } catch (IOException e) {

        }
    }

    /**
     * The reply must be JSON holding "IP" and "port". If either key is missing, the JSONException
     * is caught and serviceIpFlag stays false, so the next tap tries again. The user id is sent
     * only when a user bean exists.
     */
    private void getServiceIp() {
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(DeviceDetailActivity.this, false, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                log.e("获取设备IP地址失败====" + e.toString());
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                log.e("获取设备IP地址====" + s);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    ipAddress = jsonObject.getString("IP");
                    ipPort = jsonObject.getInt("port");
                    serviceIpFlag = true;
                    initSocket();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        if (GlobleUserInfo.getInstance().getBean() != null) {
            map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        }
        map.put("device_id", dataBean.getDevice_id());
        AppClient.getInstance().getDeviceIp(DeviceDetailActivity.this, subscriber, map);
        if (GlobleUserInfo.getInstance().getBean() != null) {
            Log.e("获取设备IP地址", GlobleUserInfo.getInstance().getBean().getUser_id());
        }
    }

    /**
     * Connection is made off the main thread with a 5000 ms timeout. Only after it succeeds does
     * it start the reader and then the writer, so a timeout leaves mOutRunnable as it was.
     */
    public void initSocket() {
        mService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket();
                    deviceSocket = socket;//closeSocket may close it while it connects
                    socket.connect(new InetSocketAddress(ipAddress, ipPort), 5000);
                    // onDestroy closes the connection under the same lock, so one that is made
                    // after the screen was left is closed here and starts no threads.
                    synchronized (DeviceDetailActivity.this) {
                        if (!deviceFlag) {
                            closeSocket();
                        } else if (deviceSocket != null) {
                            log.e("测试设备连接成功了");
                            deviceOs = deviceSocket.getOutputStream();
                            deviceIs = deviceSocket.getInputStream();
                            // Reader task: it loops until deviceFlag is cleared, the stream ends
                            // or a read fails.
                            mService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    while (deviceFlag) {
                                        if (deviceIs != null) {
                                            try {
                                                // Blocks until data arrives. It returns -1 when the
                                                // server has closed the connection.
                                                int len = deviceIs.read(receiveBuffer);
                                                if (len < 0) break;//the server closed the connection
                                                String msg = null;
                                                if (len > 0) {
                                                    msg = new String(receiveBuffer, 0, len);
                                                    try {
                                                        log.e("设备连接成功了====" + msg);
                                                        isSend = false;
                                                        JSONObject jsonObject = new JSONObject(msg);
                                                        String cmd = jsonObject.getString("cmd");
                                                        if (ToolUtil.checkString(cmd)) {
                                                            // "pause" maps to state 0 and "running" to state 1.
                                                            // Any other non-empty cmd keeps the current state
                                                            // but still sends it to the handler, which only acts
                                                            // on 0 or 1.
                                                            if (cmd.equals("pause")) {
                                                                //开机
                                                                currentConnectType = 0;
                                                            } else if (cmd.equals("running")) {
                                                                //关机
                                                                currentConnectType = 1;
                                                            }
                                                            Message message = Message.obtain();
                                                            message.what = currentConnectType;
                                                            handler.sendMessage(message);

                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        isSend = false;
                                                    }

                                                    log.e("获取的返回信息read content=" + msg);
                                                }


                                            } catch (IOException e) {

                                                e.printStackTrace();
                                                // An IOException, such as the one raised when
                                                // closeSocket closes the socket, ends the reader.
                                                break;
                                            }

                                        }
                                    }
                                }
                            });

                            // The writer is created only after both streams are set, so its first
                            // send finds deviceOs.
                            mOutRunnable = new DeviceSocketOutRunnable();
                            mService.execute(mOutRunnable);
                        }
                    }
                } catch (IOException e) {
                    log.e("测试连接超时了！ " + e.getMessage());
                    // Covers both a timeout and a refused connection.
                    serviceIpFlag = false;//the next tap fetches the server and connects anew
                }
            }
        });

    }


    /**
     * 开机
     */
    private void startDevice() {
        // Writes one line
        // {"source":"app_client","service":"remote_control","content":{"cmd":"running","device_id":…,"token":user
        // id}} ended by CRLF. It runs on the writer thread and does nothing once deviceOs has been
        // cleared. A JSONException or IOException is only printed.
        if (deviceOs != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("source", "app_client");
                jsonObject.put("service", "remote_control");

                JSONObject jsonObjectTwo = new JSONObject();
                jsonObjectTwo.put("cmd", "running");
                jsonObjectTwo.put("device_id", dataBean.getDevice_id());
                jsonObjectTwo.put("token", GlobleUserInfo.getInstance().getBean().getUser_id());

                jsonObject.put("content", jsonObjectTwo);
                String str = jsonObject.toString() + "\r\n";

                deviceOs.write(str.getBytes());
                deviceOs.flush();
                isSend = false;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关机
     */
    private void stopDevice() {
        // Same message as startDevice, but with cmd "pause". The writer calls it for type 1.
        if (deviceOs != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("source", "app_client");
                jsonObject.put("service", "remote_control");

                JSONObject jsonObjectTwo = new JSONObject();
                jsonObjectTwo.put("cmd", "pause");
                jsonObjectTwo.put("device_id", dataBean.getDevice_id());
                jsonObjectTwo.put("token", GlobleUserInfo.getInstance().getBean().getUser_id());

                jsonObject.put("content", jsonObjectTwo);
                String str = jsonObject.toString() + "\r\n";
                log.e("stopDevice==========" + jsonObject.toString());
                deviceOs.write(str.getBytes());
                deviceOs.flush();
                isSend = false;
                log.e("测试发送完成了");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void shutdownDevice(boolean isShutDown) {
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a closed
     * screen reachable. A message that arrives after the activity is collected is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<DeviceDetailActivity> mActivity;

        public MyHandler(DeviceDetailActivity activity) {
            mActivity = new WeakReference<DeviceDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceDetailActivity detailActivity = mActivity.get();
            if (detailActivity != null) {

				//获取开关的状态
                if (msg.what == 0) { //  关机
					if (detailActivity.funLife.getAnimation()!=null) {
						detailActivity.funLife.clearAnimation();
						detailActivity.funLife.setAnimation(null);
					}
                } else if (msg.what == 1) {   //开机
					if (detailActivity.funLife.getAnimation()==null) {
						detailActivity.funLife.startAnimation(detailActivity.mAnim);
					}
                }
            }
        }
    }

    /**
     * The writer thread waits on its own monitor. sendType and shutDown wake it, and the network
     * write is done outside the lock, so a tap never waits on socket I/O.
     */
    private class DeviceSocketOutRunnable implements Runnable {

        /**
         * Holds the last requested command. It is 1 for stop ("pause") and 0 for start
         * ("running").
         */
        private int type;
        private boolean hasType;//a type given and not sent yet, kept when no one waits
        /**
         * Set by shutDown. After waking, the writer checks it before looking at any pending type.
         */
        private boolean isBreak = false;

        /**
         * Overwrites any type not yet sent. For example, if sendType(1) and then sendType(0)
         * happen before the writer wakes, only startDevice runs.
         */
        public void sendType(int type) {
            synchronized (DeviceSocketOutRunnable.this) {
                this.type = type;
                hasType = true;
                DeviceSocketOutRunnable.this.notify();
            }
        }

        /**
         * Wakes a writer blocked in wait so it can leave its loop.
         */
        public void shutDown() {
            synchronized (DeviceSocketOutRunnable.this) {
                isBreak = true;
                DeviceSocketOutRunnable.this.notify();
            }
        }

        @Override
        public void run() {
            // Each pass waits until a type is pending or a stop was asked for, and clears hasType
            // while still holding the lock. If isBreak is set, the loop ends even with a type
            // pending. Otherwise type 1 calls stopDevice and type 0 calls startDevice.
            while (deviceFlag) {
                synchronized (DeviceSocketOutRunnable.this) {
                    try {
                        while (!hasType && !isBreak) {
                            DeviceSocketOutRunnable.this.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    hasType = false;
                }
                if (isBreak) break;
                log.e("测试开始发送信息了");
                if (type == 1) {
                    //关机
                    stopDevice();
                } else if (type == 0) {
                    startDevice();
                }
            }
        }
    }

}
