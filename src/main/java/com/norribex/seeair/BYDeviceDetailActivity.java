/*
 * Shows one monitoring device's details and lets the user start or pause it over a TCP link. The
 * header comes from the ManagerDeviceBean in the "data" extra, and readings arrive as DataEvent
 * posts that recolour per-reading level indicators. The first control tap fetches a server
 * address, and initSocket then runs a connect task, a reader loop and a writer runnable on a
 * cached pool. The reader turns replies into currentConnectType and posts it to MyHandler, which
 * drives the fan animation on the main thread. deviceFlag, the socket streams and
 * currentConnectType are shared across these threads, and onDestroy clears the flag before closing
 * the socket under the activity lock.
 */
package com.norribex.seeair;

import android.app.Activity;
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

/**
 * Views are bound by ButterKnife in onCreate; the fields named api_ are level indicators that get
 * a colour or a label per reading.
 */
public class BYDeviceDetailActivity extends BaseActivity {
	@BindView(R.id.device_detail_name)
	TextView deviceName;
	@BindView(R.id.device_detail_device)
	TextView deviceType;
	@BindView(R.id.device_detail_num)
	TextView devicePersonNum;
	@BindView(R.id.monitor_pm25_value)
	TextView pm25;
	@BindView(R.id.monitor_pm10_value)
	TextView pm10;
	@BindView(R.id.monitor_co2_value)
	TextView co2;
	@BindView(R.id.monitor_hcho_tv)
	TextView hcho;
	/**
	 * The noise, temperature, humidity, CO2 and CO indicators are plain Views that only get a
	 * background colour, while the HCHO, PM10 and PM25 ones are TextViews that get a label and a
	 * drawable.
	 */
	@BindView(R.id.monitor_nosie_aqi)
	View api_noise;

	@BindView(R.id.monitor_temp_aqi)
	View api_temp;
	@BindView(R.id.monitor_humity_aqi)
	View api_humity;
	@BindView(R.id.monitor_co2_aqi)
	View api_co2;
	@BindView(R.id.monitor_co_aqi)
	View api_co;
	@BindView(R.id.monitor_hcho_aqi)
	TextView api_hcho;
	@BindView(R.id.monitor_pm10_aqi)
	TextView api_pm10;
	@BindView(R.id.monitor_pm25_aqi)
	TextView api_pm25;

	@BindView(R.id.monitor_humity_tv)
	TextView humidity;
	@BindView(R.id.monitor_tvoc_tv)
	TextView tvoc;
	@BindView(R.id.monitor_temprature_tv)
	TextView temperature;
	@BindView(R.id.monitor_mbar_value)
	TextView mbar;
	@BindView(R.id.monitor_co_value)
	TextView co;
	@BindView(R.id.monitor_lux_value)
	TextView lux;
	@BindView(R.id.monitor_noise_value)
	TextView noise;
	@BindView(R.id.monitor_windspeed_value)
	TextView windspeed;
	@BindView(R.id.monitor_aqi)
	TextView aqi;
	@BindView(R.id.device_detail_more)
	ImageView deviceMore;
	@BindView(R.id.device_detail_connect)
	ImageView deviceConnect;
	@BindView(R.id.device_detail_machine_imv)
	ImageView deviceMachineImv;
	@BindView(R.id.monitor_time)
	TextView time;
	@BindView(R.id.monitor_fan_life_imv)
	ImageView funLife;

	/**
	 * Read from the "data" extra; its device id is the key matched against DataEvent lists and the
	 * global monitor list, and it is sent with every request.
	 */
	private ManagerDeviceBean dataBean;
	@BindView(R.id.device_detail_care_or_not)
	ImageView deviceCare;
	@BindView(R.id.device_detail_add_monitor)
	TextView deviceAdd;
	@BindView(R.id.device_detail_machine)
	LinearLayout device_detail_machine;
	@BindView(R.id.device_detail_machine_tv)
	TextView deviceMachineTv;

	/**
	 * 0 means the next control tap sends a start ("running") command, 1 means it sends a pause
	 * command, and 3 means the device is shut down or out of reconnect attempts, so taps are
	 * ignored; it is also used as the handler message code.
	 */
	private int currentConnectType = 0;

	/**
	 * Set, together with ipPort, from the "IP" and "port" fields of the getServiceIp response.
	 */
	private String ipAddress;
	private int ipPort;
	/**
	 * Assigned by the connect task before connecting, so closeSocket can close a connection still
	 * in progress.
	 */
	private Socket deviceSocket;

	private InputStream deviceIs;
	private OutputStream deviceOs;

	/**
	 * Set once a server address is fetched and a connect started; closeSocket and a failed connect
	 * clear it, so the next control tap fetches the address again.
	 */
	private boolean serviceIpFlag;

	/**
	 * Created only after the connection succeeds; until then a tap that already has an address
	 * sends nothing.
	 */
	private DeviceSocketOutRunnable mOutRunnable;

	/**
	 * A control tap hands its command to the writer only while this is false; a finished write or
	 * any reply clears it.
	 */
	private boolean isSend = false;
	// 是否重复次数
	private int reconnectNum = 30;
	/**
	 * While true, each DataEvent update for this device counts reconnectNum down from 30, and the
	 * update that reaches 0 switches the control to type 3.
	 */
	private boolean reconnect;

	/**
	 * Loaded in onCreate and played on the fan icon while the device is running.
	 */
	private RotateAnimation mAnim;

	/**
	 * Runs the connect task, the reader loop and the writer at the same time, so a cached pool
	 * that adds threads on demand is needed.
	 */
	private ExecutorService mService = Executors.newCachedThreadPool();
	/**
	 * Holds up to 10240 bytes per read; each read is decoded and parsed on its own as one JSON
	 * object.
	 */
	byte receiveBuffer[] = new byte[1024 * 10];

	private ToastUtil mToastUtil;

	/**
	 * Binds views before any of them is touched, registers for DataEvent, and creates the handler
	 * before any socket thread can post to it. The bean sets the care icon (visible 1 shows the
	 * cared image). Content type 3 with status "shutdown" disables the control as type 3, any
	 * other status on type 3 shows the start control, and content type 4 hides the control.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bydevice_detail_layout);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		handler = new MyHandler(this);
		mToastUtil = new ToastUtil(this);
		// The cast needs the life_rotating resource to be a rotate animation.
		mAnim = (RotateAnimation) AnimationUtils.loadAnimation(this,
				R.anim.life_rotating);
		deviceMore.setColorFilter(getResources().getColor(R.color.back_color));

		if (getIntent() != null) {
			dataBean = (ManagerDeviceBean) getIntent().getSerializableExtra(
					"data");
			log.e("=========177========" + dataBean.toString());
			if (dataBean.getVisible() == 1) {
				deviceCare.setImageResource(R.drawable.device_detail_care);
			} else {
				deviceCare.setImageResource(R.drawable.device_detail_cancel_care);
			}
			if (dataBean.getContentType() == 3) {
				if (dataBean.getDevice_status().equals("shutdown")) {
					currentConnectType = 3;
					deviceMachineImv.setVisibility(View.GONE);
					deviceMachineTv.setTextColor(getResources().getColor(
							R.color.color_other));
					deviceMachineTv.setText(getResources().getString(
							R.string.deviceDetailActivity_reconnect));
				} else {
					currentConnectType = 0;
					deviceMachineImv.setVisibility(View.VISIBLE);
					deviceMachineImv
							.setImageResource(R.drawable.device_detail_start);
					deviceMachineTv.setText(getResources().getString(
							R.string.deviceDetailActivity_measure));
				}
			} else if (dataBean.getContentType() == 4) {
				device_detail_machine.setVisibility(View.INVISIBLE);
			}
			deviceName.setText(dataBean.getName());
			deviceType.setText(dataBean.getModel());
			devicePersonNum.setText(dataBean.getConcern() + "");
		}
		// 判断是否已经添加过
		List<MonitorBean> datas = GlobleUserInfo.getInstance().getMonitorBeens();
		// The device counts as added when any entry of the global monitor list has the same device
		// id; a null list counts as not added.
		boolean isMonitor = false;
		for (int i = 0; datas != null && i < datas.size(); i++) {
			if (datas.get(i).getDevice_id().equals(dataBean.getDevice_id())) {
				isMonitor = true;
				break;
			}
		}
		if (isMonitor) {
			deviceAdd.setText(getResources().getString(
					R.string.deviceDetailActivity_added));
			deviceAdd.setTextColor(Color.parseColor("#cccccc"));
			deviceAdd
					.setBackgroundResource(R.drawable.device_detail_monitor_shape);
			// After this a tap on the button no longer reaches onDeviceDetailClick, so the join
			// request cannot be sent again from this screen.
			deviceAdd.setClickable(false);
		} else {
			deviceAdd.setTextColor(Color.parseColor("#ffffff"));
			deviceAdd
					.setBackgroundResource(R.drawable.device_detail_monitor_shape_normal);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	/**
	 * For the control, a tap first only fetches the server address and connects, so a later tap
	 * sends the command, namely the current type handed to the writer. Info opens the history
	 * screen with the device id, MAC and model. More opens DeviceInfoActivity with request code
	 * 30, whose result onActivityResult handles.
	 */
	@OnClick({ R.id.device_detail_machine,
			R.id.device_detail_info, R.id.device_detail_add_monitor,
			R.id.device_detail_cancel, R.id.device_detail_more })
	public void onDeviceDetailClick(View view) {
		switch (view.getId()) {
		case R.id.device_detail_machine:
			if (currentConnectType == 3) {
				return;
			}

			// 连接服务器
			if (!serviceIpFlag) {
				getServiceIp();
				return;
			}

			if (currentConnectType != 3) {
				// 发送网络数据
				if (!isSend && mOutRunnable != null) {
					mOutRunnable.sendType(currentConnectType);
				}
			} else {
				mToastUtil
						.showTextShort(getResources().getString(
								R.string.deviceDetailActivity_tip));
			}
			break;
		case R.id.device_detail_cancel:
			finish();
			break;
		case R.id.device_detail_info:
			Intent mapActivity = new Intent(this, BYHistoryActivity.class);
			mapActivity.putExtra("data", dataBean.getDevice_id());
			mapActivity.putExtra("device", dataBean.getDevice_mac());
			mapActivity.putExtra("type", dataBean.getModel());
			startActivity(mapActivity);
			break;
		case R.id.device_detail_add_monitor:
			joinDevice();
			break;
		case R.id.device_detail_more:
			Intent mIntent = new Intent(this, DeviceInfoActivity.class);
			mIntent.putExtra("data", dataBean);
			startActivityForResult(mIntent, 30);
			break;
		}
	}

	/**
	 * Only request 30 with RESULT_OK counts, and the first extra present wins in the order
	 * visible, name, delete. Each case forwards the same intent as this screen's result so the
	 * caller sees the change; delete also closes the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				log.e("添加或移除监控设备=====" + requestCode);
				if (data.hasExtra("visible")) {
					int value = data.getIntExtra("visible", 0);
					dataBean.setVisible(value);
					setResult(Activity.RESULT_OK, data);
					if (dataBean.getVisible() == 1) {// 已关注
						deviceCare.setImageResource(R.drawable.device_detail_care);
					} else {
						deviceCare.setImageResource(R.drawable.device_detail_cancel_care);
					}
				} else if (data.hasExtra("name")) {
					dataBean.setName(data.getStringExtra("name"));
					deviceName.setText(dataBean.getName());
					setResult(Activity.RESULT_OK, data);
				} else if (data.hasExtra("delete")) {
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		}
	}

	/**
	 * 加入监控设备
	 */
	private void joinDevice() {
		// On success the button switches to its added state and a MonitorBean copied from dataBean
		// joins the global monitor list. MonitorChangeEvent(true) then tells other subscribers to
		// refresh. Errors are left to the base subscriber.
		ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(
				this, false, mToastUtil) {
			@Override
			public void onNext(String response) {
				super.onNext(response);
				log.e("添加或移除监控设备" + response);
				deviceAdd.setTextColor(Color.parseColor("#cccccc"));
				deviceAdd
						.setBackgroundResource(R.drawable.device_detail_monitor_shape);
				deviceAdd.setClickable(false);
				deviceAdd.setText(getResources().getString(
						R.string.deviceDetailActivity_added));
				MonitorBean bean = new MonitorBean();
				bean.setDevice_id(dataBean.getDevice_id());
				bean.setDevice_mac(dataBean.getDevice_mac());
				bean.setDevice_imei(dataBean.getDevice_imei());
				bean.setName(dataBean.getName());
				bean.setModel(dataBean.getModel());
				bean.setType(dataBean.getType());
				bean.setVisible(dataBean.getVisible());
				// Stored in seconds: 1234567 ms becomes 1234.
				bean.setCreated_time(System.currentTimeMillis() / 1000);

				GlobleUserInfo.getInstance().getMonitorBeens().add(bean);
				EventBus.getDefault().post(new MonitorChangeEvent(true));
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		};

		// The request carries the logged-in user id and this device id.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", GlobleUserInfo.getInstance().getBean()
				.getUser_id());
		paramsMap.put("device_id", dataBean.getDevice_id());
		AppClient.getInstance().addMonitor(this, subscriber, paramsMap);
	}

	/**
	 * Runs on the main thread because it writes views. The payload is a JSON list of MonitorBean,
	 * and only the first entry with this device id is applied before returning. A blank reading
	 * shows "--" and the best level.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataEvent(DataEvent event) {
		if (event != null && ToolUtil.checkString(event.getData())) {
			List<MonitorBean> mDatas = GsonUtils.gsonToList(event.getData(),
					MonitorBean.class);
			for (int i = 0; i < mDatas.size(); i++) {
				MonitorBean bean = mDatas.get(i);
				if (bean.getDevice_id().equals(dataBean.getDevice_id())) {
					if (ToolUtil.checkString(bean.getCo2())) {
						// CO2 levels: up to 750 is good, up to 1000 normal, above that bad; "900"
						// gives normal.
						int tempInt = Integer.valueOf(bean.getCo2());
						co2.setText(tempInt + "");
						if (tempInt <= 750) {
							api_co2.setBackgroundColor(getResources()
									.getColor(R.color.bycem_lever_good));
						} else if (tempInt <= 1000) {
							api_co2.setBackgroundColor(getResources()
									.getColor(R.color.bycem_lever_normal));
						} else {
							api_co2.setBackgroundColor(getResources()
									.getColor(R.color.bycem_lever_bad));
						}
					} else {
						co2.setText("--");
						api_co2.setBackgroundColor(getResources().getColor(
								R.color.bycem_lever_good));
					}

					if (ToolUtil.checkString(bean.getHcho())) {
						hcho.setText(bean.getHcho());
						// HCHO up to 0.1 gets the monitor_aqi_1 label, up to 0.3 the monitor_aqi_2
						// one, else monitor_aqi_5; "0.2" gives the second.
						if (Float.valueOf(bean.getHcho()) <= 0.1F) {
							api_hcho.setText(getResources().getString(
									R.string.monitor_adapter_aqi_you));
							api_hcho.setBackgroundResource(R.drawable.monitor_aqi_1);
						} else if (Float.valueOf(bean.getHcho()) <= 0.3F) {
							api_hcho.setText(getResources().getString(
									R.string.monitor_adapter_aqi_liang));
							api_hcho.setBackgroundResource(R.drawable.monitor_aqi_2);
						} else {
							api_hcho.setText(getResources().getString(
									R.string.monitor_adapter_aqi_cha3));
							api_hcho.setBackgroundResource(R.drawable.monitor_aqi_5);
						}
					} else {
						hcho.setText("--");
						api_hcho.setText(getResources().getString(
								R.string.monitor_adapter_aqi_you));
						api_hcho.setBackgroundResource(R.drawable.monitor_aqi_1);
					}

					if (ToolUtil.checkString(bean.getPm25())) {
						// "0000" is shown as 0, and other values go through Integer so leading
						// zeros are dropped: "0042" shows 42, which falls in the second PM25 level
						// (36 to 75).
						if (bean.getPm25().equals("0000")) {
							pm25.setText("0");
						} else {
							pm25.setText(Integer.valueOf(bean.getPm25()) + "");
						}

						int tempInt = Integer.valueOf(bean.getPm25());
						if (tempInt <= 35) {
							api_pm25.setText(getResources().getString(
									R.string.monitor_adapter_aqi_you));
							api_pm25.setBackgroundResource(R.drawable.monitor_aqi_1);
						} else if (tempInt <= 75) {
							api_pm25.setText(getResources().getString(
									R.string.monitor_adapter_aqi_liang));
							api_pm25.setBackgroundResource(R.drawable.monitor_aqi_2);
						} else {
							api_pm25.setText(getResources().getString(
									R.string.monitor_adapter_aqi_cha3));
							api_pm25.setBackgroundResource(R.drawable.monitor_aqi_5);
						}
					} else {
						pm25.setText("--");
						api_pm25.setText(getResources().getString(
								R.string.monitor_adapter_aqi_you));
						api_pm25.setBackgroundResource(R.drawable.monitor_aqi_1);
					}

					if (ToolUtil.checkString(bean.getPm10())) {
						if (bean.getPm10().equals("0000")) {
							pm10.setText("0");
						} else {
							pm10.setText(Integer.valueOf(bean.getPm10()) + "");
						}
						int tempInt = Integer.valueOf(bean.getPm10());
						// PM10 bands are up to 75, up to 150, then above; 120 gives the second
						// level.
						if (tempInt <= 75) {
							api_pm10.setText(getResources().getString(
									R.string.monitor_adapter_aqi_you));
							api_pm10.setBackgroundResource(R.drawable.monitor_aqi_1);
						} else if (tempInt <= 150) {
							api_pm10.setText(getResources().getString(
									R.string.monitor_adapter_aqi_liang));
							api_pm10.setBackgroundResource(R.drawable.monitor_aqi_2);
						} else {
							api_pm10.setText(getResources().getString(
									R.string.monitor_adapter_aqi_cha3));
							api_pm10.setBackgroundResource(R.drawable.monitor_aqi_5);
						}
					} else {
						pm10.setText("--");
						api_pm10.setText(getResources().getString(
								R.string.monitor_adapter_aqi_you));
						api_pm10.setBackgroundResource(R.drawable.monitor_aqi_1);
					}

					if (ToolUtil.checkString(bean.getHumidity())) {
						humidity.setText(bean.getHumidity());
						// Humidity in (40, 60] is good, in (20, 40] or (60, 80] normal, else bad;
						// exactly 40 is normal because the good band starts above 40.
						float value = Float.valueOf(bean.getHumidity());
						if (value > 40 && value <= 60) {
							api_humity.setBackgroundColor(getResources()
									.getColor(R.color.bycem_lever_good));
						} else if ((value > 20 && value <= 40)
								|| (value > 60 && value <= 80)) {
							api_humity.setBackgroundColor(getResources()
									.getColor(R.color.bycem_lever_normal));
						} else {
							api_humity.setBackgroundColor(getResources()
									.getColor(R.color.bycem_lever_bad));
						}
					} else {
						humidity.setText("--");
						api_humity.setBackgroundColor(getResources().getColor(
								R.color.bycem_lever_good));
					}

					if (ToolUtil.checkString(bean.getTemperature())) {
						temperature.setText(bean.getTemperature());
						// Temperature in (22, 26] is good, in (16, 22] or (26, 30] normal, else
						// bad; exactly 22 is normal.
						float value = Float.valueOf(bean.getTemperature());
						if (value > 22 && value <= 26) {
							api_temp.setBackgroundColor(getResources().getColor(
									R.color.bycem_lever_good));
						} else if ((value > 16 && value <= 22)
								|| (value > 26 && value <= 30)) {
							api_temp.setBackgroundColor(getResources().getColor(
									R.color.bycem_lever_normal));
						} else {
							api_temp.setBackgroundColor(getResources().getColor(
									R.color.bycem_lever_bad));
						}
					} else {
						temperature.setText("--");
						api_temp.setBackgroundColor(getResources().getColor(
								R.color.bycem_lever_good));
					}

					// Pressure, light and wind speed are shown as text only, with no indicator.
					if (ToolUtil.checkString(bean.getMbar())) {
						mbar.setText(bean.getMbar());
					} else {
						mbar.setText("--");
					}

					if (ToolUtil.checkString(bean.getCo())) {
						co.setText(bean.getCo());
						// CO up to 0.1 is good and up to 10 normal; the extra check for above 0.1
						// is already implied by the first branch.
						float value = Float.valueOf(bean.getCo());
						if (value <= 0.1F) {
							api_co.setBackgroundColor(getResources().getColor(
									R.color.bycem_lever_good));
						} else if (value > 0.1F && value <= 10) {
							api_co.setBackgroundColor(getResources().getColor(
									R.color.bycem_lever_normal));
						} else {
							api_co.setBackgroundColor(getResources().getColor(
									R.color.bycem_lever_bad));
						}
					} else {
						co.setText("--");
						api_co.setBackgroundColor(getResources().getColor(
								R.color.bycem_lever_good));
					}

					if (ToolUtil.checkString(bean.getNoise())) {
						noise.setText(bean.getNoise());

						// Noise up to 55 is good and up to 70 normal; 70 gives normal and 70.5
						// bad.
						float value = Float.valueOf(bean.getNoise());
						if (value <= 55) {
							api_noise.setBackgroundColor(getResources()
									.getColor(R.color.bycem_lever_good));
						} else if (value > 55 && value <= 70) {
							api_noise.setBackgroundColor(getResources()
									.getColor(R.color.bycem_lever_normal));
						} else {
							api_noise.setBackgroundColor(getResources()
									.getColor(R.color.bycem_lever_bad));
						}
					} else {
						noise.setText("--");
						api_noise.setBackgroundColor(getResources().getColor(
								R.color.bycem_lever_good));
					}

					if (ToolUtil.checkString(bean.getLux())) {
						lux.setText(bean.getLux());
					} else {
						lux.setText("--");
					}

					if (ToolUtil.checkString(bean.getWindspeed())) {
						windspeed.setText(bean.getWindspeed());
					} else {
						windspeed.setText("--");
					}

					time.setText(ToolUtil.deviceDateToString(bean
							.getCreated_time()));

					// The reported status sets the control. "pause" offers start (type 0) and
					// stops the fan. "shutdown" hides the image and sets type 3. Any other
					// non-blank status counts as running (type 1, stop control), and the animation
					// starts only if none is set, so repeated updates do not restart it. A blank
					// status acts like pause but leaves reconnect as it was.
					if (ToolUtil.checkString(bean.getDevice_status())) {
						if (bean.getDevice_status().equals("pause")) {
							reconnect = false;
							deviceMachineImv
									.setImageResource(R.drawable.device_detail_start);
							deviceMachineTv.setText(getResources().getString(
									R.string.deviceDetailActivity_measure));
							currentConnectType = 0;

							if (funLife.getAnimation() != null) {
								funLife.clearAnimation();
								funLife.setAnimation(null);
							}
						} else if (bean.getDevice_status()
								.equals("shutdown")) {
							currentConnectType = 3;
							deviceMachineImv.setVisibility(View.GONE);
							deviceMachineTv.setTextColor(getResources()
									.getColor(R.color.color_other));
							deviceMachineTv.setText(getResources().getString(
									R.string.deviceDetailActivity_reconnect));
							if (funLife.getAnimation() != null) {
								funLife.clearAnimation();
								funLife.setAnimation(null);
							}
						} else {
							reconnect = false;
							currentConnectType = 1;
							deviceMachineImv
									.setImageResource(R.drawable.device_detail_stop);
							deviceMachineTv.setText(getResources().getString(
									R.string.deviceDetailActivity_stop));
							deviceMachineTv.setTextColor(getResources()
									.getColor(R.color.color_other));
							deviceMachineImv.setVisibility(View.VISIBLE);
							// 如果有动画就不执行
							if (funLife.getAnimation() == null) {
								funLife.startAnimation(mAnim);
							}
						}
					} else {
						deviceMachineImv
								.setImageResource(R.drawable.device_detail_start);
						deviceMachineTv.setText(getResources().getString(
								R.string.deviceDetailActivity_measure));
						currentConnectType = 0;
						if (funLife.getAnimation() != null) {
							funLife.clearAnimation();
							funLife.setAnimation(null);
						}

					}

					// Runs after the status branch, so during a countdown its image and type
					// override what that branch set: the 30th update ends at type 3 with the
					// reconnect text, and earlier ones show reconnecting as type 0.
					if (reconnect) {
						reconnectNum--;

						deviceMachineImv
								.setImageResource(R.drawable.device_detail_start);
						if (reconnectNum == 0) {
							currentConnectType = 3;
							reconnect = false;
							deviceMachineTv.setTextColor(getResources()
									.getColor(R.color.color_other));
							deviceMachineTv.setText(getResources().getString(
									R.string.deviceDetailActivity_reconnect));
						} else {
							deviceMachineTv.setText(getResources().getString(
									R.string.deviceDetailActivity_reconnecting));
							currentConnectType = 0;
						}
						deviceMachineTv.setTextColor(getResources().getColor(
								R.color.color_other));
						if (funLife.getAnimation() != null) {
							funLife.clearAnimation();
							funLife.setAnimation(null);
						}
					}

					// Status 1 shows the connected icon; any other value shows the disconnected
					// one.
					if (bean.getStatus() == 1) {
						deviceConnect.setImageResource(R.drawable.monitor_connect);
					} else {
						deviceConnect
								.setImageResource(R.drawable.monitor_disconnect);
					}
					// Only the first entry matching this device is applied.
					return;
				}
			}
		}
	}

	/**
	 * Clears deviceFlag before closing the socket, so the reader, the writer and a connect still
	 * in progress all see that the screen is gone. Closing the socket ends a blocked read with an
	 * exception. The pool takes no new tasks after shutdown, and running ones end as their loops
	 * exit.
	 */
	@Override
	protected void onDestroy() {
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
	 * Synchronized on the activity, the same lock the connect task takes after connecting, so that
	 * task either sees deviceFlag false or has already set the streams closed here. The writer is
	 * woken to exit before its stream goes away, and serviceIpFlag is cleared so a later tap
	 * fetches the address again.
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
	 * 获取设备服务器IP
	 */
	private void getServiceIp() {
		// On success, serviceIpFlag is set only after both "IP" and "port" parse, so a response
		// without them leaves the flag false and the next tap retries. Only then does it start
		// initSocket; errors are only logged. The user id is sent only when a user is logged in.
		ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(
				this, false, mToastUtil) {

			@Override
			public void onNext(String response) {
				super.onNext(response);
				log.e("获取设备IP地址====" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					ipAddress = jsonObject.getString("IP");
					ipPort = jsonObject.getInt("port");
					serviceIpFlag = true;
					// 建立socket 连接
					initSocket();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				log.e("获取设备IP地址失败====" + e.toString());
			}
		};

		Map<String, String> paramsMap = new HashMap<String, String>();
		if (GlobleUserInfo.getInstance().getBean() != null) {
			paramsMap.put("user_id", GlobleUserInfo.getInstance().getBean()
					.getUser_id());
		}
		paramsMap.put("device_id", dataBean.getDevice_id());
		AppClient.getInstance().getDeviceIp(this, subscriber, paramsMap);
		if (GlobleUserInfo.getInstance().getBean() != null) {
			Log.e("获取设备IP地址", GlobleUserInfo.getInstance().getBean().getUser_id());
		}
	}

	/**
	 * Connects on the pool with a 5000 ms timeout. After the connection, under the activity lock,
	 * it either closes the socket because the screen is gone, or takes the streams and starts the
	 * reader loop and then the writer. A failed or timed-out connect falls through to the
	 * IOException handler.
	 */
	public void initSocket() {
		mService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Socket socket = new Socket();
					deviceSocket = socket;// closeSocket may close it while it connects
					socket.connect(new InetSocketAddress(ipAddress,
							ipPort), 5000);
					// onDestroy closes the connection under the same lock, so one that is made
					// after the screen was left is closed here and starts no threads.
					synchronized (BYDeviceDetailActivity.this) {
						if (!deviceFlag) {
							closeSocket();
						} else if (deviceSocket != null) {
							log.e("测试设备连接成功了");
							deviceOs = deviceSocket.getOutputStream();
							deviceIs = deviceSocket.getInputStream();

							mService.execute(new Runnable() {
								@Override
								public void run() {
									// Loops while the screen exists, ending on end of stream or an
									// IOException. Each chunk is parsed as a JSON object with
									// "cmd": "pause" gives type 0 and "running" gives type 1. Any
									// other non-blank cmd keeps the current type but still posts
									// it. The type goes to the handler because the animation must
									// change on the main thread.
									while (deviceFlag) {
										try {
											if (deviceIs != null) {
												int length = deviceIs
														.read(receiveBuffer);
												if (length < 0) {
													break;// the server closed the connection
												}
												// 读取服务器返回的信息，并打印
												if (length > 0) {
													String inputInfo = new String(
															receiveBuffer, 0,
															length);
													// 发送成功后收到的数据
													try {
														// Any reply, parsable or not, reopens the tap gate.
														isSend = false;
														JSONObject jsonObj = new JSONObject(
																inputInfo);
														String cmd = jsonObj
																.getString("cmd");
														if (ToolUtil
																.checkString(cmd)) {
															if (cmd.equals("pause")) {

																// A paused device offers start next, so a later tap
																// sends "running".
																currentConnectType = 0;
															} else if (cmd
																	.equals("running")) {

																currentConnectType = 1;
															}

															Message msg = Message
																	.obtain();
															msg.what = currentConnectType;
															handler.sendMessage(msg);
														}
													} catch (JSONException e) {
														e.printStackTrace();
														isSend = false;
													}

													log.e("获取的返回信息read content="
															+ inputInfo);
												}

											}
										} catch (IOException e) {
											e.printStackTrace();
											break;
										}
									}
								}
							});

							// Started last, so taps made before this point find no writer and send
							// nothing.
							mOutRunnable = new DeviceSocketOutRunnable();
							mService.execute(mOutRunnable);
						}
					}
				}

				catch (IOException e) {
					log.e("测试连接超时了！ " + e.getMessage());
					serviceIpFlag = false;// the next tap fetches the server and connects anew
				}
			}
		});
	}

	/**
	 * True until onDestroy; it is the loop condition of the reader and the writer and is checked
	 * by the connect task.
	 */
	private boolean deviceFlag = true;

	/**
	 * A one-slot mailbox guarded by its own monitor: sendType stores the newest type, overwriting
	 * one not yet taken, and run waits, takes it and writes outside the lock, so a tap calling
	 * sendType is not held up by a slow write.
	 */
	private class DeviceSocketOutRunnable implements Runnable {

		/**
		 * Set by shutDown and checked after each wake, so a pending type is dropped rather than
		 * sent once shut down.
		 */
		private boolean isBreak = false;
		private int type;
		/**
		 * Cleared under the lock before the write, so a type given during the write is kept for
		 * the next round.
		 */
		private boolean hasType;// a type given and not sent yet, kept when no one waits

		public void sendType(int t) {
			synchronized (this) {
				type = t;
				hasType = true;
				// Only the writer thread waits on this monitor, so one notify is enough.
				notify();
			}
		}

		public void shutDown() {
			synchronized (this) {
				isBreak = true;
				notify();
			}
		}

		@Override
		public void run() {
			while (deviceFlag) {
				synchronized (this) {
					try {
						// The loop covers a wake-up with nothing to do and a type given before the
						// thread reached wait.
						while (!hasType && !isBreak) {
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					hasType = false;
				}

				if (isBreak) {
					break;
				}
				log.e("测试开始发送信息了");
				// Type 1 sends pause and type 0 sends running; type 3 never arrives because taps
				// return early on it.
				if (type == 1) {
					stopDevice();
				} else if (type == 0) {
					startDevice();
				}
			}
		}
	}

	// 开启设备
	private void startDevice() {
		// Writes
		// {"source":"app_client","service":"remote_control","content":{"cmd":"running","device_id":…,"token":user
		// id}} followed by CRLF as line framing. It does nothing without an output stream, and
		// write failures are only printed.
		if (deviceOs != null) {
			try {
				JSONObject json = new JSONObject();
				json.put("source", "app_client");
				json.put("service", "remote_control");
				// 添加特殊参数
				JSONObject jsonSignal = new JSONObject();
				jsonSignal.put("cmd", "running");
				jsonSignal.put("device_id", dataBean.getDevice_id());
				jsonSignal.put("token", GlobleUserInfo.getInstance().getBean()
						.getUser_id());
				json.put("content", jsonSignal);
				String jsonStr = json.toString() + "\r\n";
				deviceOs.write(jsonStr.getBytes());
				deviceOs.flush();
				isSend = false;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 关闭设备
	private void stopDevice() {
		// Same message and framing as startDevice but with cmd "pause".
		if (deviceOs != null) {
			try {
				JSONObject json = new JSONObject();
				json.put("source", "app_client");
				json.put("service", "remote_control");
				// 添加特殊参数
				JSONObject jsonSignal = new JSONObject();
				jsonSignal.put("cmd", "pause");
				jsonSignal.put("device_id", dataBean.getDevice_id());
				jsonSignal.put("token", GlobleUserInfo.getInstance().getBean()
						.getUser_id());
				json.put("content", jsonSignal);
				String jsonStr = json.toString() + "\r\n";
				log.e("stopDevice==========" + json.toString());
				deviceOs.write(jsonStr.getBytes());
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

	private void shutdownDevice(boolean isWif) {
	}

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there.
	 */
	private MyHandler handler;

	/**
	 * Static with a weak reference, so messages still queued do not keep a finished screen alive.
	 * Code 0 clears the fan animation, code 1 starts it if none is set, and any other code such as
	 * 3 is ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<BYDeviceDetailActivity> mActivity;

		public MyHandler(BYDeviceDetailActivity activity) {
			mActivity = new WeakReference<BYDeviceDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The screen may already be gone, in which case the message is dropped.
			final BYDeviceDetailActivity theActivity = mActivity.get();
			if (theActivity != null) {
				if (msg.what == 0) {
					// 清楚动画
					if (theActivity.funLife.getAnimation() != null) {
						theActivity.funLife.clearAnimation();
						theActivity.funLife.setAnimation(null);
					}
				} else if (msg.what == 1) {
					// 如果有动画就不执行
					if (theActivity.funLife.getAnimation() == null) {
						theActivity.funLife.startAnimation(theActivity.mAnim);
					}
				}
			}
		}
	}
}
