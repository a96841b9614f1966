/*
 * Lets the user put a device on Wi-Fi or find one by IMEI, then opens the next screen for it. In
 * Wi-Fi mode the set-up button sends the SSID and password to the device, with Esptouch on a
 * worker thread when the intent's deviceType is 2 and through the FTC service otherwise. The FTC
 * path then polls the server through networkDevice by a generated key, and the Esptouch path looks
 * up the MAC the device reports through getDeviceInfoFromMac. A 59-second countdown posted on the
 * handler, together with the settingNet, isNeedCalculate and netFlag flags, decides when polling
 * stops, the loading dialog closes and the button text resets. With the reconncet extra, the found
 * device must match the stored one, and success leads back to DeviceDetailActivity.
 */
package com.norribex.seeair;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.CustomAlertDialog;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.ShareCodeUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.norribex.util.WifiUtil;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.mxchip.ftc_service.FTC_Listener;
import com.mxchip.ftc_service.FTC_Service;
import com.tjy.Tools.log;

import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

/**
 * Implements the EasyPermissions callbacks so that the answer to the location request made by the
 * FTC set-up resumes the set-up or asks again.
 */
public class AddMachineActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
	@BindView(R.id.machine_title)
	TextView title;

	@BindView(R.id.machine_setting)
	TextView complete;

	@BindView(R.id.machine_cancel)
	TextView cancel;

	@BindView(R.id.machine_wifi_name)
	TextView wifiName;

	@BindView(R.id.machine_wifi_password)
	EditText wifiPassword;

	@BindView(R.id.machine_wifi_password_tv)
	TextView wifiPasswordName;

	@BindView(R.id.machine_select_wifi)
	TextView wifiSelect;

	@BindView(R.id.machine_select_iemi)
	TextView imeiSelect;

	@BindView(R.id.machine_select_ll)
	LinearLayout machineSelectLl;

	@BindView(R.id.machine_name_ll)
	LinearLayout wifiNameLl;
	@BindView(R.id.machine_content_line)
	View line;


	private int type = 1;

	private int contentType = 1; //contentType 1: wifi, 2: imei
	private LoadingDialog mDialog;
	private ToastUtil mToastUtil;
	private WifiUtil mWifiUtil;
	/**
	 * Read once in onCreate from the current connection and sent by both set-up paths, so a later
	 * network change is not seen here.
	 */
	String ssid = null ;

	private FTC_Service ftcService;
	/**
	 * A new code from ShareCodeUtil for each FTC start; the device gets it with the "cem" prefix
	 * and the server poll sends it bare as "key".
	 */
	String deviceKey = null ;
	/**
	 * Set when networkDevice or searchInfo sends a request and cleared by its onCompleted or
	 * onError; the set-up button does nothing while it is true.
	 */
	boolean netFlag = false;
	/**
	 * The device passed in as the "data" extra; the reconnect paths compare its MAC and hand it,
	 * marked running, to DeviceDetailActivity.
	 */
	private ManagerDeviceBean dataBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_machine_layout);
		ButterKnife.bind(this);
		mDialog = new LoadingDialog(this);
		mToastUtil = new ToastUtil(this);
		mWifiUtil = new WifiUtil(this);
		ssid = mWifiUtil.getWifiConnectedSsid();

		// Location is fetched here only if it was already granted; otherwise the FTC set-up asks
		// for it on tap.
		if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			ToolUtil.getLocation(this);
		}

		if(getIntent() != null){
			dataBean = (ManagerDeviceBean) getIntent().getSerializableExtra("data");
			// The key "reconncet" is used as written here and in each Intent this class sends to
			// DeviceDetailActivity.
			if(getIntent().hasExtra("reconncet")){
				reconnect = getIntent().getBooleanExtra("reconncet",false);
				if(reconnect){
					cancel.setText(R.string.deviceDetailActivity_reconnect2);
					title.setVisibility(View.INVISIBLE);
				}
			}
			if (ToolUtil.checkString(ssid)){
				wifiName.setText(ssid);
			}

			// A deviceType of 2 selects the Esptouch path on the set-up button; any other value
			// uses FTC.
			deviceType = getIntent().getIntExtra("deviceType",1);
			String title_name = getIntent().getStringExtra("title");
			title.setText(title_name);
			// Only the Esptouch path gets the single-thread executor that deviceRequest_968 runs
			// on; for other types the field stays null.
			if (getIntent().getIntExtra("deviceType",1) == 2){
				mExecutorService = Executors.newFixedThreadPool(1);
			}

		}
	}


	/**
	 * The two mode buttons only restyle the form and set contentType; the set-up button reads
	 * contentType, deviceType and settingNet to pick its path.
	 */
	@OnClick({R.id.machine_cancel, R.id.machine_setting, R.id.machine_select_wifi, R.id.machine_select_iemi})
	public void onAddMachineClick(View view) {
		switch (view.getId()) {
			case R.id.machine_cancel://取消
				onBackPressed();
				break;
			case R.id.machine_select_iemi://切换IEMI
				wifiNameLl.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				wifiSelect.setBackgroundColor(Color.WHITE);
				wifiSelect.setTextColor(getResources().getColor(R.color.acitivity_add_machine_select));
				imeiSelect.setBackgroundColor(getResources().getColor(R.color.acitivity_add_machine_select));
				imeiSelect.setTextColor(Color.WHITE);
				wifiPasswordName.setText(getResources().getString(R.string.addMachineActivity_imei));
				wifiPassword.setHint(getResources().getString(R.string.addMachineActivity_imei_hint));
				complete.setText(getResources().getString(R.string.addMachineActivity_search));// 搜索
				contentType = 2;
				break;
			case R.id.machine_select_wifi://切换Wifi
				wifiNameLl.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				wifiSelect.setBackgroundColor(getResources().getColor(R.color.acitivity_add_machine_select));
				wifiSelect.setTextColor(Color.WHITE);
				imeiSelect.setBackgroundColor(Color.WHITE);
				imeiSelect.setTextColor(getResources().getColor(R.color.acitivity_add_machine_select));
				complete.setText(getResources().getString(R.string.addMachineActivity_setting));// 设置
				wifiPasswordName.setText(getResources().getString(R.string.addMachineActivity_wifi_password));
				wifiPassword.setHint(getResources().getString(R.string.addMachineActivity_wifi_password_hint));
				contentType = 1;
				break;
			case R.id.machine_setting://完成设置/搜索
				// Taps are ignored while a request from networkDevice or searchInfo is in flight.
				if(!netFlag){
					if (contentType == 1) {
						if (ToolUtil.checkString(ssid)) {
							if (ToolUtil.checkString(wifiPassword.getText().toString())) {
								if (deviceType == 2){
									deviceRequest_968();
								}else {
									if (ftcService == null)
										ftcService = FTC_Service.getInstence();
									// Each FTC start makes a fresh key, so a tap after a reset
									// polls for a different key.
									deviceKey = ShareCodeUtil.toSerialCode();

									log.e("wifi传输信息ssid="+ssid + "  ;deviceKey="+deviceKey);
									log.e("9681设备开始配网time="+System.currentTimeMillis());
									// Transmission starts before the permission check below, so
									// after a first tap without permission the device still gets
									// the settings while polling waits for onPermissionsGranted.
									ftcService.transmitSettings(ssid, wifiPassword.getText().toString(), "cem" + deviceKey, ftcListener);
									mDialog.setCancelable(false);// 设置键盘事件恒为false
									mDialog.show();
									// Only a tap with no set-up running starts the countdown and
									// the poll; a tap while settingNet is true just resends the
									// settings.
									if(!settingNet){
										String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
										if (!EasyPermissions.hasPermissions(this,perms)){
											EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_read_external), 0, perms);
											return;
										}else {
											settingNet = true;
											// A new set-up counts down even where an ended one
											// left the flag cleared.
											isNeedCalculate = true;
											calculateTime();
											networkDevice();
										}
									}
								}
							}else {
								mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_no_password));
							}
						} else {
							mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_connect_wifi));
						}
					} else {
						// In IMEI mode the password field holds the IMEI, which must pass
						// checkString and be all digits before the search runs.
						String imei = wifiPassword.getText().toString();
						if (ToolUtil.checkString(imei) && TextUtils.isDigitsOnly(imei)) {
							Map<String, String> param = new HashMap<>();
							param.put("user_id", (GlobleUserInfo.getInstance().getBean()).getUser_id());
							param.put("device_imei", imei);
							searchInfo(param);
						} else {
							mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_connect_wifi));
						}
					}
				}
				break;
		}
	}

	/**
	 * Confirm box for giving up a set-up: the positive button calls dismissDialog, which also
	 * leaves the screen, and the negative one runs no code of its own.
	 */
	private void showAlertDialog(){
		CustomAlertDialog dialog = new CustomAlertDialog(this)
				.builder()
				.setMsg(R.string.interrupt_connect)
				.setBackground(getResources().getDrawable(R.drawable.toast_actionsheet_single_normal))
				.setButtonColor(getResources().getColor(R.color.black))
				.setNegativeButton(R.string.deviceChoiceActivity_back, new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				})
				.setPositiveButton(R.string.deviceChoiceActivity_complete, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dismissDialog();
					}
				});
		dialog.show();
	}

	/**
	 * Resets the set-up state and stops the countdown only while the loading dialog is up, then
	 * goes back in either case; once the activity is finishing it does nothing.
	 */
	public void dismissDialog(){
		if (isFinishing())
			return;
		if (mDialog != null && mDialog.isShowing()){
			settingNet = false;
			num = 59;
			complete.setText(getResources().getString(R.string.addMachineActivity_setting_reset));
			mDialog.dismiss();
			if (timeRunnable != null){
				handler.removeCallbacks(timeRunnable);
			}
		}
		onBackPressed();
	}


	//-------网络配置相关的参数

	private class TimeRunnable implements Runnable{
		/**
		 * Each tick shows the connecting text, takes one from num and reposts through
		 * calculateTime; from 59, the 59th tick, about 59 s after the first post, brings num to 0
		 * and resets the button, settingNet and the dialog.
		 */
		@Override
		public void run() {
			complete.setText(R.string.connecting_device);
			num--;
			if (num > 0){
				calculateTime();
			}else {
				settingNet = false;
				num = 59;
				complete.setText(getResources().getString(R.string.addMachineActivity_setting_reset));
				mDialog.dismiss();// 隐藏提示框
			}
		}
	}
	/**
	 * Created once and reused, so handler.removeCallbacks(timeRunnable) cancels whichever tick is
	 * pending.
	 */
	TimeRunnable timeRunnable;
	private boolean reconnect;
	/**
	 * Seconds left in the countdown; each reset path puts it back to 59.
	 */
	int num = 59;
	/**
	 * True while an FTC set-up is polling; networkDevice polls again only while it holds, and the
	 * timeout or any reset clears it.
	 */
	boolean settingNet = false;
	/**
	 * When false, the next calculateTime call posts nothing and sets it back to true, so it
	 * suppresses one tick only.
	 */
	boolean isNeedCalculate = true;
	/**
	 * The callback handles no messages; the handler is only used for postDelayed ticks and delays
	 * on the main looper, where the activity is created.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	/**
	 * Posts the shared runnable one second ahead; a call while a tick is pending queues it twice,
	 * and the count then drops twice per second.
	 */
	public void calculateTime(){
		if (isNeedCalculate){
			if (timeRunnable == null){
				timeRunnable = new TimeRunnable();
			}
			handler.postDelayed(timeRunnable, 1000);
		}else {
			isNeedCalculate = true;
		}
	}

	/**
	 * Resumes the FTC set-up the tap deferred: after one second it marks settingNet, starts the
	 * countdown and sends the first poll.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		ToolUtil.getLocation(this);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				settingNet = true;
				isNeedCalculate = true;// a new set-up counts down, as above
				calculateTime();
				networkDevice();
			}
		},1000);

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		permissionFlag++;
		log.e("返回结果2requestCode=" + requestCode + "  ;perms=" + perms.toString());
		// The permission is asked for again at most three times after denials; after that the
		// loading dialog is closed and the user has to tap again.
		if (permissionFlag <= 3){
			String[] permsArray  = perms.toArray(new String[perms.size()]);
			EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_read_external), 0, permsArray);
		}else {
			mDialog.dismiss();// 隐藏提示框
		}
	}
	/**
	 * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
	 * onPermissionsDenied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
	}

	/**
	 * Counts denials for the limit applied in onPermissionsDenied.
	 */
	private int permissionFlag = 0;
	/**
	 * On a back key press this opens the give-up box; returning false leaves the key event
	 * unconsumed.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				showAlertDialog();// 重置
			}
			return false;
		}
	};

	/**
	 * The FTC callbacks only log; success is detected by the server poll in networkDevice.
	 */
	FTC_Listener ftcListener = new FTC_Listener() {
		@Override
		public void onFTCfinished(Socket socket, final String result) {
			if (result != null && !result.isEmpty()) {
				log.e("配网成功"+result);
			} else {
				log.e("配网失败11111111111111111");
			}
		}

		@Override
		public void isSmallMTU(int mtu) {
			log.e("配网isSmallMTU11111111111111111");
		}
	};

	/**
	 * Esptouch path: shows the dialog, starts the countdown and runs a blocking Esptouch task on
	 * the executor thread; mListener handles the device found and may call this method again.
	 */
	private void deviceRequest_968(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDialog.setCancelable(false);// 设置键盘事件恒为false
				mDialog.show();
			}
		});
		// Each run looks the device up afresh, with all its retries.
		macTime = 0;
		// A restart after a mismatched device resets the countdown to 59 and drops the pending
		// tick before calculateTime posts a new one, so only one tick chain is ever running.
		if (wrongDevice){
			wrongDevice = false;
			num = 59;
			if (timeRunnable != null){
				handler.removeCallbacks(timeRunnable);
			}
		}
		calculateTime();
		// The task is rebuilt on each run from the current BSSID and password; on the
		// single-thread executor a second run waits behind a first.
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				log.e("设备开始配网time="+System.currentTimeMillis()+ "============" + mWifiUtil.getWifiConnectedBssid());
				mEsptouchTask = new EsptouchTask(ssid, mWifiUtil.getWifiConnectedBssid(), AddMachineActivity.this.wifiPassword.getText().toString(), true,AddMachineActivity.this);
				mEsptouchTask.setEsptouchListener(mListener);
				mEsptouchTask.executeForResult();
			}
		});
	}

	private EsptouchTask mEsptouchTask;
	private ExecutorService mExecutorService;
	private int deviceType = 1;
	/**
	 * Called for each device Esptouch reports; its BSSID is turned into a colon-separated MAC and
	 * looked up on the server.
	 */
	private IEsptouchListener mListener  = new IEsptouchListener(){

		@Override
		public void onEsptouchResultAdded(final IEsptouchResult result) {
			log.e("配网信息11111111111mac="+ result.getBssid() + "  ;ip="+ result.getInetAddress());
			log.e("设备配网成功time="+System.currentTimeMillis());
			if (result != null && ToolUtil.checkString(result.getBssid())){
				// insert ':' after every two characters to form a MAC address
				StringBuilder sb = new StringBuilder();
				String str = result.getBssid();
				// For example "aabbccddeeff" becomes "aa:bb:cc:dd:ee:ff"; no colon follows the
				// last pair, and an odd length leaves one character at the end, as "abc" becomes
				// "ab:c".
				for (int i = 0;i <str.length();i++){
					sb.append(str.charAt(i));
					if(i % 2 == 1 && i != str.length() - 1){
						sb.append(":");
					}
				}
				// On reconnect only the stored device counts: a match is looked up by the stored
				// MAC, and anything else sets wrongDevice and restarts the Esptouch run, which
				// also resets the countdown.
				if (!reconnect){
					getDeviceInfoFromMac(sb.toString());
				}else {
					if (dataBean.getDevice_mac() != null && sb.toString() != null && sb.toString().equals(dataBean.getDevice_mac())){
						wrongDevice = false;
						getDeviceInfoFromMac(dataBean.getDevice_mac());
					}else {
						wrongDevice = true;
						deviceRequest_968();
					}
				}
			}else {
				// Without a BSSID the dialog closes and no lookup runs.
				mDialog.dismiss();
			}
		}

	};

	/**
	 * Set when a reconnect finds a different device; deviceRequest_968 reads and clears it.
	 */
	private boolean wrongDevice;


	/**
	 * Sends one FTC poll asking the server for a device registered under deviceKey, with the
	 * seconds left in num; onNext ends the set-up when "device" has a value, or polls again while
	 * settingNet holds.
	 */
	private void networkDevice() {
		netFlag = true;
		Subscriber<String> workSub = new Subscriber<String>() {

			@Override
			public void onCompleted() {
				netFlag = false;
			}

			@Override
			public void onError(Throwable e) {
				netFlag = false;
				// Clearing isNeedCalculate and removing the pending tick stops the countdown; the
				// reset text offers the user a new try.
				isNeedCalculate = false;
				settingNet = false;
				num = 59;
				complete.setText(getResources().getString(R.string.addMachineActivity_setting_reset));
				if (timeRunnable != null){
					handler.removeCallbacks(timeRunnable);
				}
				mDialog.dismiss();// 隐藏提示框
				mToastUtil.showTextShort(getResources().getString(R.string.deviceDetailActivity_reconnect_fail));// 配网失败

			}

			@Override
			public void onNext(final String result) {
				JSONObject json;
				try {
					json = new JSONObject(result);
					if (json.has("device") && ToolUtil.checkString(json.getString("device"))) {
						log.e("9681设备结束配网time="+System.currentTimeMillis());
						// Clearing isNeedCalculate makes the next calculateTime call a no-op, so a
						// tick that runs after this point does not schedule another one.
						isNeedCalculate = false;
						settingNet = false;
						num = 59;
						complete.setText(getResources().getString(R.string.addMachineActivity_setting));// 设置
						mDialog.dismiss();// 隐藏提示框
						if (reconnect){
							// Waits 2 s, then returns to DeviceDetailActivity with the device
							// marked running and the reconnect flag, and finishes this screen.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(AddMachineActivity.this,DeviceDetailActivity.class);

									dataBean.setDevice_status("running");
									intent.putExtra("data",dataBean);
									intent.putExtra("reconncet",reconnect);
									startActivity(intent);
									finish();
								}
							},2000);
						}else {
							// A new device goes on to AddMachineInfoActivity with the raw reply
							// under "data1"; this screen stays open below it.
							Intent configDone = new Intent(AddMachineActivity.this, AddMachineInfoActivity.class);
							configDone.putExtra("data1", result);
							startActivity(configDone);
							if (timeRunnable != null){
								handler.removeCallbacks(timeRunnable);
							}
						}
					}else {
						// No device yet: poll again at once while the set-up is live; once the
						// countdown or a reset has cleared settingNet, just close the dialog.
						if (settingNet){
							networkDevice();
						}else {
							mDialog.dismiss();// 隐藏提示框

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		// user_id is left out when no user bean is loaded; the coordinates are ToolUtil's static
		// fields as they stand when the poll is sent.
		Map<String, String> param = new HashMap<>();
		if (GlobleUserInfo.getInstance().getBean() != null)
			param.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
		param.put("ssid",ssid);
		param.put("key",deviceKey);
		param.put("place_lon",String.valueOf(ToolUtil.place_lon));
		param.put("place_lat",String.valueOf(ToolUtil.place_lat));
		AppClient.getInstance().searchConfigDevice(this, workSub, param,num);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mToastUtil != null)
			mToastUtil.cancelToast();
		// Stops both configuration transports, the Esptouch thread and the countdown so that no
		// tick or callback touches views after destroy.
		if (mEsptouchTask != null && !mEsptouchTask.isCancelled()) {
			mEsptouchTask.interrupt();
			mEsptouchTask = null;
		}
		if (ftcService != null){
			ftcService.stopTransmitting();
			ftcService = null;
		}
		if (mExecutorService != null){
			mExecutorService.shutdown();
		}

		isNeedCalculate = false;
		settingNet = false;
		if (timeRunnable != null){
			handler.removeCallbacks(timeRunnable);
		}
	}

	/**
	 * Looks up an existing device by IMEI for the current user; a non-empty "device_list" opens
	 * AddMachineInfoActivity with the reply as "data2", or on reconnect returns to
	 * DeviceDetailActivity after 2 s.
	 */
	private void searchInfo(Map<String, String> param) {
		hideKeyboard();
		netFlag = true;
		ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				netFlag = false;
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				netFlag = false;
			}

			@Override
			public void onNext(String result) {
				super.onNext(result);
				JSONObject json;
				try {
					json = new JSONObject(result);
					if (json.has("device_list") && ToolUtil.checkString(json.getString("device_list"))) {
						if(reconnect){
							mToastUtil.showTextShort(getResources().getString(R.string.deviceDetailActivity_reconnect_succ));// 重连成功
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(AddMachineActivity.this,DeviceDetailActivity.class);
									dataBean.setDevice_status("running");
									intent.putExtra("data",dataBean);
									intent.putExtra("reconncet",reconnect);
									startActivity(intent);
									finish();
								}
							},2000);

						}else {
							Intent infoIntent = new Intent(AddMachineActivity.this, AddMachineInfoActivity.class);
							infoIntent.putExtra("data2", result);
							startActivity(infoIntent);
						}
					} else {
						mToastUtil.showTextShort(getResources().getString(R.string.addMachineActivity_no_device));//无此设备信息
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		AppClient.getInstance().fuzzySearchDevice(this, subscriber, param);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Hides the soft keyboard from the window of the view that has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	private int macTime = 0;

	/**
	 * Asks the server for the device with this MAC; the request is built in runOnUiThread, so it
	 * and its callbacks start on the UI thread whichever thread calls.
	 */
	private void getDeviceInfoFromMac(final String mac) {
		// Counts lookups for the current device; retries stop after the seventh call (macTime 7)
		// and the count is reset to 0 on success and when a new run starts.
		macTime++;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log.e("服务器开始时间time="+System.currentTimeMillis());
				ProgressSubscriber<String> workSub = new ProgressSubscriber<String>(AddMachineActivity.this,false,mToastUtil) {

					@Override
					public void onNext(String result) {
						super.onNext(result);
						log.e("根据mac地址获取信息信息为："+result);
						log.e("服务器结束时间time="+System.currentTimeMillis());
						// Each reply resets the button text, settingNet, num and the dialog before
						// the device_id check, so a retry below runs with the dialog already
						// closed.
						settingNet = false;
						num = 59;
						complete.setText(getResources().getString(R.string.addMachineActivity_setting));// 设置
						mDialog.dismiss();// 隐藏提示框
						JSONObject json;
						try {
							json = new JSONObject(result);
							// A missing "device_id" key throws here, and the catch ends the set-up
							// as failed, as onError does; an empty value retries the lookup.
							if (!TextUtils.isEmpty(json.getString("device_id"))){
								log.e("服务器结束时间time========"+json.getString("device_id"));
								if (timeRunnable != null){
									handler.removeCallbacks(timeRunnable);
								}
								if(reconnect){
									mToastUtil.showTextShort(getResources().getString(R.string.deviceDetailActivity_reconnect_succ));// 重连成功
									mDialog.dismiss();
									macTime = 0;
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											Intent intent = new Intent(AddMachineActivity.this,DeviceDetailActivity.class);
											dataBean.setDevice_status("running");
											intent.putExtra("data",dataBean);
											intent.putExtra("reconncet",reconnect);
											startActivity(intent);
											finish();
										}
									},2000);

								}else {
									Intent infoIntent = new Intent(AddMachineActivity.this, AddMachineInfoActivity.class);
									infoIntent.putExtra("data3", result);
									startActivity(infoIntent);
									macTime = 0;
								}
							}else {
								// Retries follow at once with no delay; six retries after the
								// first lookup make seven requests at most, after which nothing
								// more is sent.
								if (macTime <= 6){
									getDeviceInfoFromMac(mac);
								}
							}

						} catch (Exception e) {
							// settingNet, num and the dialog were already reset above, so only the
							// text, the pending tick and the toast remain here.
							complete.setText(getResources().getString(R.string.addMachineActivity_setting_reset));
							if (timeRunnable != null){
								handler.removeCallbacks(timeRunnable);
							}
							mToastUtil.showTextShort(getResources().getString(R.string.deviceDetailActivity_reconnect_fail));// 配网失败
						}
					}

					// A failed request ends the set-up: the countdown stops, the text offers a
					// retry and a failure toast is shown.
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						log.e("============" + e);
						settingNet = false;
						num = 59;
						complete.setText(getResources().getString(R.string.addMachineActivity_setting_reset));
						if (timeRunnable != null){
							handler.removeCallbacks(timeRunnable);
						}
						mDialog.dismiss();// 隐藏提示框
						mToastUtil.showTextShort(getResources().getString(R.string.deviceDetailActivity_reconnect_fail));// 配网失败
					}

				};
				Map<String, String> param = new HashMap<>();
				if (GlobleUserInfo.getInstance().getBean() != null)
					param.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
				else
					log.e("============user_id=====" + GlobleUserInfo.getInstance().getBean());
				// The server is queried with the colon-separated MAC, or on reconnect with the
				// stored one.
				param.put("device",mac);
				AppClient.getInstance().getDeviceInfo(AddMachineActivity.this, workSub, param);
			}
		});
	}
}
