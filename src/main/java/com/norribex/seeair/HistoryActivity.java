/*
 * Shows one hour of air-quality history for one device as a chart, one quantity at a time.
 * onCreate relabels the quantity views from the model string in the intent, sets the time to the
 * start of the current hour and fetches that hour. The hour buttons and the time picker go through
 * setTimeAndGetData to getDataFromNet, whose reply is parsed on a one-thread executor and posted
 * to the main-thread handler with its request number. Message 1 replaces beans and redraws, and
 * message 2 closes the loading dialog. Choosing a quantity only changes type and redraws from the
 * beans already held; it is refused while a request is running.
 */
package com.norribex.seeair;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.norribex.bean.HistoryBean;
import com.norribex.chart.ChartService;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.GsonUtils;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.achartengine.GraphicalView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the shown hour (currentCalendar and realDate), the selected quantity type and the last
 * parsed beans; all of them are read and changed on the main thread, and only the JSON parse runs
 * on mExecutorService.
 */
public class HistoryActivity extends BaseActivity {
	
	@BindView(R.id.history_chart_ll) LinearLayout chartLl;
	@BindView(R.id.history_chart_trick) TextView unitTv;//趋势单位
	
	@BindView(R.id.history_co2) TextView co2Tv;
	@BindView(R.id.history_hcho) TextView hchoTv;
	@BindView(R.id.history_tvoc) TextView tvocTv;
	@BindView(R.id.history_humity) TextView humidityTv;
	@BindView(R.id.history_pm10) TextView pm10Tv;
	@BindView(R.id.history_pm25) TextView pm25Tv;
	@BindView(R.id.history_temp) TextView tempTv;
	
	@BindView(R.id.history_lastTime) TextView lastTimeTv;
	@BindView(R.id.history_nextTime) TextView nextTimeTv;
	@BindView(R.id.history_time) TextView timeTv;
	@BindView(R.id.history_noData) TextView noDataTv;
	@BindView(R.id.history_selectTime) TextView selectTimeTv;
	
	private Context mContext;
	private ChartService mChartService;//数据源服务类
	private GraphicalView mGraphicalView;
	private String userId,deviceId;
	private List<HistoryBean> beans;
	private LoadingDialog mDialog;
	private ToastUtil mToastUtil;
	private static final int DEFAULT_INTERVAL = 3600;//默认时间间隔：1小时
	/**
	 * Codes 1 to 7 belong to the co2, hcho, humidity, pm10, pm25, temp and tvoc views in that
	 * order and are passed on to updateChart; what each view shows depends on modelType.
	 */
	private int type = 1;//初始显示界面数据类型为二氧化碳
	/**
	 * onCreate replaces this with the intent's "type" extra and calls equals on it, so that extra
	 * must be present.
	 */
	private String modelType = "DT-9681";//初始传了DT-9681
	private Calendar currentCalendar;
	private TimePickerView mTimePickerView;//选择时间对象
	private Date realDate;//当前曲线图显示内容对应时间
	private boolean chartFlag = false;//是否需要刷新图表标志
	/**
	 * One thread, so replies are parsed one at a time in the order they arrive.
	 */
	private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
	/**
	 * Set in getDataFromNet; cleared by onError and by every message the handler receives.
	 */
	private boolean isNetFlag = false;//是否正在请求数据的标记
	private int requestNo;//Number of the latest request; the reply to an earlier one is dropped.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_layout);
		ButterKnife.bind(this);
		mContext = this;
		userId = GlobleUserInfo.getInstance().getBean().getUser_id();//获取用户登录ID
		mToastUtil = new ToastUtil(HistoryActivity.this);
		mDialog = new LoadingDialog(HistoryActivity.this);
		deviceId = getIntent().getStringExtra("data");
		modelType = getIntent().getStringExtra("type");
		log.e("========="+modelType);
		// On these models the views keep their ids but show other quantities: the co2 view shows
		// HCHO, the hcho view humidity, and so on. DT-968 keeps the temp view's layout label,
		// while DT-969 and DT-9680W turn it into TVOC.
		if(modelType.equals("DT-968")||modelType.equals("DT-969")||modelType.equals("DT-9680W")){
			co2Tv.setText(getResources().getString(R.string.historyActivity_hcho));
			hchoTv.setText(getResources().getString(R.string.historyActivity_humity));
			humidityTv.setText(getResources().getString(R.string.historyActivity_pm10));
			pm10Tv.setText(getResources().getString(R.string.historyActivity_pm25));
			pm25Tv.setText(getResources().getString(R.string.historyActivity_temp));
			if(modelType.equals("DT-969") || modelType.equals("DT-9680W")){
				tempTv.setText(getResources().getString(R.string.historyActivity_tvoc));
			}
			unitTv.setText("mg/m³");
		}else if(modelType.equals("DT-9680")){
			co2Tv.setText(getResources().getString(R.string.historyActivity_hcho));
			hchoTv.setText(getResources().getString(R.string.historyActivity_humity));
			humidityTv.setText(getResources().getString(R.string.historyActivity_pm10));
			pm10Tv.setText(getResources().getString(R.string.historyActivity_pm25));
			pm25Tv.setText(getResources().getString(R.string.historyActivity_temp));
			tempTv.setText(getResources().getString(R.string.historyActivity_tvoc));
			unitTv.setText("mg/m³");
		}else if(modelType.equals("DT-9682") || modelType.equals("DT-9682W")){
			tvocTv.setVisibility(View.VISIBLE);
		}
		beans = new ArrayList<HistoryBean>();
		initChart();
		currentCalendar = Calendar.getInstance();
		log.e("测试当前日期currentDate="+currentCalendar.getTime().getTime());
		// Minute and second are zeroed but milliseconds are not. For example, 14:37:12.345 becomes
		// 14:00:00.345, and the division by 1000 for begin_time drops the .345.
		currentCalendar.set(Calendar.MINUTE, 0);
		currentCalendar.set(Calendar.SECOND, 0);
		realDate = currentCalendar.getTime();
		log.e("测试当前日期转换后的currentDate="+realDate.getTime());
		timeTv.setText(ToolUtil.getHistoryTime(realDate));
		// Must come after currentCalendar is set, because the picker takes its start date and its
		// end year from it.
		initTimePicker();
		getDataFromNet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the executor from taking new parse tasks; a task already queued still runs.
		mExecutorService.shutdown();
	}
	
	private void initChart() {
		mChartService = new ChartService(this);
		mChartService.setXYMultipleSeriesDataset();
		mChartService.setXYMultipleSeriesRenderer();
		mGraphicalView = mChartService.getTimeGraphicalView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		chartLl.addView(mGraphicalView,params);
		// Stays hidden until a reply with at least one record arrives.
		mGraphicalView.setVisibility(View.GONE);
		mGraphicalView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	private void getDataFromNet() {
		mDialog.show();
		isNetFlag = true;
		// Each fetch gets the next number. If onCreate sends request 1 and two quick taps send 2
		// and 3, a late reply to 2 carries arg1 = 2 and its message 1 is ignored.
		final int request = ++requestNo;
		ProgressSubscriber httpSubscriber = new ProgressSubscriber<String>(HistoryActivity.this, false, mToastUtil) {
			@Override
			public void onError(Throwable e) {
				// No handler message is sent on this path, so the dialog and flag are reset here
				// directly.
				super.onError(e);
				mDialog.dismiss();
				isNetFlag = false;
			}

			@Override
			public void onNext(final String s) {
				super.onNext(s);
				// The reply string is captured as final so the worker can parse it off the main
				// thread.
				mExecutorService.execute(new Runnable() {
					@Override
					public void run() {
						// The worker fills its own list; beans is only touched on the main thread.
						List<HistoryBean> parsed = new ArrayList<HistoryBean>();
						try {
							JSONObject object = new JSONObject(s);
							// When "data" is missing or fails checkString, parsed stays empty and
							// message 1 still goes out, so the screen switches to the no-data
							// state.
							if (object.has("data") && ToolUtil.checkString(object.getString("data"))) {
								log.e("测试data"+object.getString("data"));
								Log.e("当前时间1",System.currentTimeMillis()+"");
								List<HistoryBean> list = GsonUtils.gsonToList(object.getString("data"), HistoryBean.class);
								for (HistoryBean item : list) {
									// The server's time is in seconds. The long literal keeps the
									// product in long, so 1500000000 becomes 1500000000000 without
									// int overflow.
									item.setTime(item.getTime() * 1000L);//把时间戳的单位转成毫秒
								}
								parsed.addAll(list);
							}
							log.e("当前时间2"+System.currentTimeMillis());
							Message msg = Message.obtain();
							msg.what = 1;
							// The handler compares this number with requestNo to drop replies to
							// earlier requests.
							msg.arg1 = request;
							msg.obj = parsed;
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that cannot be read shows no data for the hour now labelled.
							handler.obtainMessage(1, request, 0, parsed).sendToTarget();
						}finally {
							// Sent on every path, after message 1 where there is one, so the dialog always closes.
							Message msg = Message.obtain();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}
				});
			}
		};

		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("device_id", deviceId);
		map.put("interval", String.valueOf(DEFAULT_INTERVAL));
		// Seconds of the start of the shown hour, taken from realDate at the moment of sending.
		map.put("begin_time", String.valueOf(realDate.getTime()/1000));//获取10位的时间戳
		AppClient.getInstance().getHistoryData(HistoryActivity.this, httpSubscriber, map);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there,
	 * as does onHistoryClick, which also reads beans.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg != null){
				if(msg.what == 1 && msg.arg1 == requestNo){
					beans.clear();
					// The worker's list is copied into beans rather than assigned, so beans stays
					// the same list object that onHistoryClick later passes to updateChart.
					beans.addAll((List<HistoryBean>) msg.obj);
					// An empty list hides the chart and unit and shows the no-data text; a
					// non-empty one does the reverse. A reply to an earlier request is dropped.
					if (beans.size()>0) {
						if (mGraphicalView.getVisibility()==View.GONE) {
							mGraphicalView.setVisibility(View.VISIBLE);
						}
						if (noDataTv.getVisibility()==View.VISIBLE) {
							noDataTv.setVisibility(View.GONE);
						}
						if (unitTv.getVisibility()==View.GONE) {
							unitTv.setVisibility(View.VISIBLE);
						}
						// Draws with the currently selected type, so the chart matches the
						// highlighted view.
						mChartService.updateChart(beans, type, modelType);
						log.e("当前时间3"+System.currentTimeMillis());
					}else{
						if (mGraphicalView.getVisibility()==View.VISIBLE) {
							mGraphicalView.setVisibility(View.GONE);
						}
						if (noDataTv.getVisibility()==View.GONE) {
							noDataTv.setVisibility(View.VISIBLE);
						}
						if (unitTv.getVisibility()==View.VISIBLE) {
							unitTv.setVisibility(View.GONE);
						}
					}
				}else if(msg.what == 2){
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				// Runs for every message, including a dropped stale message 1.
				isNetFlag = false;
			}
		}
	};
	
	/**
	 * A quantity case sets chartFlag and falls through to the redraw at the end. A time case
	 * starts a fetch. The early returns skip the redraw.
	 */
	@OnClick({R.id.history_cancel,R.id.history_co2,R.id.history_hcho,R.id.history_tvoc,R.id.history_humity,
		R.id.history_pm10,R.id.history_pm25,R.id.history_temp,R.id.history_lastTime,R.id.history_nextTime,R.id.history_selectTime})
	public void onHistoryClick(View v){	
		switch (v.getId()) {
		case R.id.history_cancel:
			finish();
			break;
		case R.id.history_co2:
			if (type!=1) {
				// Switching type is refused while a request is running, because its reply is
				// about to replace beans.
				if (isNetFlag) {
					mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
					return ;
				}
				// The redraw reuses the beans already loaded; changing quantity sends no request.
				chartFlag =true;
				resetColor();
				co2Tv.setTextColor(Color.parseColor("#3bd9ba"));
				// The unit follows the relabelled quantity for DT-968, DT-969, DT-9680 and
				// DT-9680W, not the view's own name.
				if(modelType.equals("DT-968")||modelType.equals("DT-969")||modelType.equals("DT-9680")||modelType.equals("DT-9680W")){
					unitTv.setText("mg/m³");
				}else{
					unitTv.setText("ppm");
				}
				type = 1;
			}
			break;
		case R.id.history_hcho:
			if (type!=2) {
				if (isNetFlag) {
					mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
					return ;
				}
				chartFlag =true;
				resetColor();
				hchoTv.setTextColor(Color.parseColor("#3bd9ba"));
				// On these models the hcho view shows humidity.
				if(modelType.equals("DT-968")||modelType.equals("DT-969")||modelType.equals("DT-9680")||modelType.equals("DT-9680W")){
					unitTv.setText("%RH");
				}else{
					unitTv.setText("mg/m³");
				}
				type = 2;
			}
			break;
		case R.id.history_humity:
			if (type!=3) {
				if (isNetFlag) {
					mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
					return ;
				}
				chartFlag =true;
				resetColor();
				humidityTv.setTextColor(Color.parseColor("#3bd9ba"));
				// On these models the humidity view shows PM10.
				if(modelType.equals("DT-968")||modelType.equals("DT-969")||modelType.equals("DT-9680")||modelType.equals("DT-9680W")){
					unitTv.setText("ug/m³");
				}else{
					unitTv.setText("%RH");
				}
				type = 3;
			}
			break;
		case R.id.history_pm10:
			if (type!=4) {
				if (isNetFlag) {
					mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
					return ;
				}
				chartFlag =true;
				resetColor();
				pm10Tv.setTextColor(Color.parseColor("#3bd9ba"));
				// One unit covers both cases: the view shows PM2.5 on the relabelled models and
				// PM10 otherwise.
				unitTv.setText("ug/m³");
				type = 4;
			}
			break;
		case R.id.history_pm25:
			if (type!=5) {
				if (isNetFlag) {
					mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
					return ;
				}
				chartFlag =true;
				resetColor();
				pm25Tv.setTextColor(Color.parseColor("#3bd9ba"));
				// On these models the pm25 view shows temperature.
				if(modelType.equals("DT-968")||modelType.equals("DT-969")||modelType.equals("DT-9680")||modelType.equals("DT-9680W")){
					unitTv.setText("℃");
				}else{
					unitTv.setText("ug/m³");
				}
				type = 5;
			}
			break;
		case R.id.history_temp:
			if (type!=6) {
				if (isNetFlag) {
					mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
					return ;
				}
				chartFlag =true;
				resetColor();
				tempTv.setTextColor(Color.parseColor("#3bd9ba"));
				// This list matches the models whose temp view onCreate relabels as TVOC. DT-968
				// keeps its label, so it gets °C.
				if(modelType.equals("DT-9680") || modelType.equals("DT-969") || modelType.equals("DT-9680W")){
					unitTv.setText("mg/m³");
				}else{
					unitTv.setText("℃");
				}
				type = 6;
			}
			break;
		case R.id.history_tvoc:
			if (type!=7) {
				if (isNetFlag) {
					mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
					return;
				}
				chartFlag =true;
				resetColor();
				tvocTv.setTextColor(Color.parseColor("#3bd9ba"));
				// Only reachable as a visible view on DT-9682 and DT-9682W.
				unitTv.setText("mg/m³");
				type = 7;
			}
			break;
		case R.id.history_lastTime:
			// Calendar.add moves across day and year boundaries, so 00:00 goes back to 23:00 of
			// the previous day. Stepping is not blocked while a request runs; requestNo drops the
			// older reply instead.
			currentCalendar.add(Calendar.HOUR, -1);
			setTimeAndGetData();
			log.e("上一次时间currentDate="+realDate.getTime());
			break;
		case R.id.history_nextTime:
			// No upper bound is applied, so the shown hour can move past the current time.
			currentCalendar.add(Calendar.HOUR, 1);
			setTimeAndGetData();
			log.e("下一次时间currentDate="+realDate.getTime());
			break;
		case R.id.history_selectTime:
			mTimePickerView.show();
			break;
		}
		// Reached after every case except the early returns for a running request.
		if (chartFlag) {//是否需要刷新图表
			mChartService.updateChart(beans, type, modelType);
			chartFlag =false;
		}
	}

	/**
	 * Updates the shown hour from currentCalendar and fetches that hour's data.
	 */
	public void setTimeAndGetData(){
		// realDate must be updated before getDataFromNet, which reads it for begin_time.
		realDate = currentCalendar.getTime();
		timeTv.setText(ToolUtil.getHistoryTime(realDate));
		getDataFromNet();
	}

	/**
	 * All seven views go back to white before the caller highlights the chosen one.
	 */
	public void resetColor(){
		co2Tv.setTextColor(Color.parseColor("#ffffff"));
		hchoTv.setTextColor(Color.parseColor("#ffffff"));
		tvocTv.setTextColor(Color.parseColor("#ffffff"));
		humidityTv.setTextColor(Color.parseColor("#ffffff"));
		pm10Tv.setTextColor(Color.parseColor("#ffffff"));
		pm25Tv.setTextColor(Color.parseColor("#ffffff"));
		tempTv.setTextColor(Color.parseColor("#ffffff"));
	}
	
	private void initTimePicker(){
		Calendar startDate = Calendar.getInstance();
		startDate.set(2013, 0, 23);
		Calendar endDate = Calendar.getInstance();
		// 当前年份的12月31日
		endDate.set(currentCalendar.get(Calendar.YEAR), Calendar.DECEMBER, 31);
		mTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date,View v) {//选中事件回调
				log.e("选择时间date="+date.getTime());
				currentCalendar.setTime(date);
				// Snaps to the start of the hour in the same way as onCreate.
				currentCalendar.set(Calendar.MINUTE, 0);
				currentCalendar.set(Calendar.SECOND, 0);
				// Compared in whole seconds, so picking the hour already shown sends no request,
				// even though the milliseconds of the two dates can differ.
				if((realDate.getTime()/1000) != (currentCalendar.getTime().getTime()/1000)){//只有当前界面对应的时间与选择时间不同，才需要重新获取数据请求
					setTimeAndGetData();
					log.e("选择时间转换后的date="+realDate.getTime());
				}else{
					log.e("测试时间没有发生变化");
				}
			}
		}).setType(new boolean[]{true, true, true, true, false, false})//分别控制年月日时分秒是否显示
		.setLabel(getResources().getString(R.string.historyActivity_dialog_year),
				getResources().getString(R.string.historyActivity_dialog_month), 
				getResources().getString(R.string.historyActivity_dialog_day),
				getResources().getString(R.string.historyActivity_dialog_hour), "", "")//设置年月日时分单位
				.isCenterLabel(false)
				.setDividerColor(Color.parseColor("#cccccc"))
				.setTitleBgColor(Color.parseColor("#fdfdfd"))
				.setCancelColor(Color.parseColor("#FF2FC6F4"))
				.setSubmitColor(Color.parseColor("#FF2FC6F4"))
				.setContentSize(21)
				.setDate(currentCalendar)
				.setRangDate(startDate, endDate)
				.setOutSideCancelable(true)
				.setBackgroundId(0x66000000)
				.setDecorView(null)
				.build();
	}
	
}
