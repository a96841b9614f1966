/*
 * Shows one day of a device's stored readings as a chart, one measured quantity at a time.
 * onCreate asks the server for the device's newest reading time, moves the selected day to it and
 * loads that day. The previous and next buttons and a year-month-day picker change currentCalendar
 * and load again through setTimeAndGetData. Each day reply is parsed on a worker thread and handed
 * to the main-thread handler, which replaces otherBeans only when the reply belongs to the latest
 * request number, and then shows either the chart or the no-data text. Tapping a reading label
 * changes type, the highlighted label and the unit text, then redraws the same otherBeans without
 * a new request.
 */
package com.norribex.seeair;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.norribex.bean.BYCemOtherBean;
import com.norribex.chart.ChartService;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.GsonUtils;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.text.ParseException;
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

public class BYHistoryActivity extends BaseActivity {

    private final static int DEFAULT_INTERVAL = 3600;

    @BindView(R.id.history_lastTime)
    TextView lastTimeTv;
    @BindView(R.id.history_selectTime)
    TextView selectTimeTv;
    @BindView(R.id.history_nextTime)
    TextView nextTimeTv;
    @BindView(R.id.history_time)
    TextView timeTv;

    @BindView(R.id.history_pm25)
    TextView pm25Tv;//pm2.5
    @BindView(R.id.history_pm10)
    TextView pm10Tv;
    @BindView(R.id.history_hcho)
    TextView hchoTv;
    @BindView(R.id.history_co)
    TextView coTv;
    @BindView(R.id.history_co2)
    TextView co2Tv;
    @BindView(R.id.history_humity)
    TextView humidityTv;
    @BindView(R.id.history_temp)
    TextView tempTv;
    @BindView(R.id.history_mbar)
    TextView mbarTv;
    @BindView(R.id.history_noise)
    TextView noiseTv;
    @BindView(R.id.history_lux)
    TextView luxTv;
    @BindView(R.id.history_wind_speed)
    TextView speedTv;

    @BindView(R.id.history_chart_ll)
    LinearLayout chartLl;
    @BindView(R.id.history_chart_trick)
    TextView unitTv;
    @BindView(R.id.history_noData)
    TextView noDataTv;

    private Context mContext;
    /**
     * deviceMac, from the "device" extra, is the value every request sends as "device";
     * startTimeStr and endTimeStr keep the last requested day range as the stamp strings passed to
     * getOneDaySData.
     */
    private String userId, deviceId, endTimeStr, startTimeStr,deviceMac;
    /**
     * Newest reading time from the server, in seconds; it stays 0 until a reply carries "other",
     * and is multiplied by 1000 wherever a Date is built from it.
     */
    private long otherTime;
    /**
     * The selected moment: prev and next add or subtract a day, the picker sets it, and the
     * newest-time reply overwrites it; setTimeAndGetData copies it into realDate.
     */
    private Calendar currentCalendar;
    private TimePickerView mTimePickerView;
    private LoadingDialog mDialog;
    private ToastUtil mToastUtil;

    /**
     * Series code handed to ChartService.updateByAllChart; the click handler maps each reading
     * label to its code, and 5 is the code of the pm2.5 label.
     */
    private int type = 5;
    private String modelType="DT-9681";
    /**
     * chartFlag asks for a redraw after the click switch and is cleared right after it; chooseDay
     * turns true on the first day change made through setTimeAndGetData and is read only in the
     * newest-time reply.
     */
    private boolean chartFlag = false, chooseDay;
    private GraphicalView mGraphicalView;
    private ChartService mChartService;
    private List<BYCemOtherBean> otherBeans;
    /**
     * The moment shown in timeTv; the picker compares a new pick with it, to the second, to decide
     * whether to reload.
     */
    private Date realDate;

    /**
     * Two worker threads parse day replies; onDestroy shuts the pool down, after which queued
     * parses still finish but new ones are refused.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(2);

    /**
     * Set true only in getNewestTime; cleared by any handler message or by either subscriber's
     * onError. While it is true, picking another reading series is refused.
     */
    private boolean isNetFlag=false;//是否在请求数据
    private int requestNo;//Number of the latest day request; the reply to an earlier one is dropped.

    /**
     * Reads the intent extras, builds the chart and the picker, then starts the newest-time
     * request that fills the first day.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_byhistory_layout);
        ButterKnife.bind(this);
        mContext = this;
        userId = GlobleUserInfo.getInstance().getBean().getUser_id();
        mToastUtil = new ToastUtil(this);
        mDialog = new LoadingDialog(this);
        deviceId = getIntent().getStringExtra("data");
        // The launching intent must carry "type", since the pm2.5 click calls equals on modelType
        // and getStringExtra returns null for a missing key, replacing the default here.
        modelType=getIntent().getStringExtra("type");
        deviceMac = getIntent().getStringExtra("device");
        log.e("========="+modelType);
        otherBeans = new ArrayList<>();
        initChart();
        // currentCalendar must be set before initTimePicker, which reads its year and starts the
        // picker on it, and before getNewestTime, which overwrites it.
        currentCalendar = Calendar.getInstance();
        log.e("测试当前日期currentDate="+currentCalendar.getTime().getTime());
        // Minute and second are zeroed so the first label shows a whole hour; milliseconds are
        // kept, e.g. 14:37:52.345 becomes 14:00:00.345.
        currentCalendar.set(Calendar.MINUTE,0);
        currentCalendar.set(Calendar.SECOND,0);
        realDate = currentCalendar.getTime();
        log.e("测试当前日期转换后的currentDate="+realDate.getTime());
        // This hour-rounded label is only shown until the newest-time reply replaces it.
        timeTv.setText(ToolUtil.messageDateToString(realDate));
        initTimePicker();
        getNewestTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mExecutorService.shutdown();
    }

    /**
     * The chart view fills chartLl and starts hidden; the handler shows it only once a day reply
     * has at least one bean.
     */
    private void initChart() {
        mChartService = new ChartService(this);
        mChartService.setXYMultipleSeriesDataset();
        mChartService.setXYMultipleSeriesRenderer();
        mGraphicalView = mChartService.getTimeGraphicalView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        chartLl.addView(mGraphicalView, params);
        mGraphicalView.setVisibility(View.GONE);
        mGraphicalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Asks the server for the device's newest reading time and then loads that day. The dialog
     * opened here is closed by this subscriber's onError, or later by getOneDaySData's onError or
     * its message 2, so it stays up across both requests.
     */
    private void getNewestTime(){
        mDialog.show();
        isNetFlag=true;
        ProgressSubscriber<String> subscriber=new ProgressSubscriber<String>(this,false,mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed newest-time request leaves the first day unloaded: the chart stays
                // hidden and otherBeans stays empty.
                mDialog.dismiss();
                isNetFlag=false;
            }

            @Override
            public void onNext(String string) {
                super.onNext(string);
                log.e("==========="+string);
                try {
                    JSONObject jsonObject=new JSONObject(string);
                    // Without a usable "other", otherTime keeps its value, 0 on the first reply,
                    // so the day built from 0 ms is requested.
                    if(jsonObject.has("other")&&ToolUtil.checkString(jsonObject.getString("other"))){
                        otherTime=jsonObject.getLong("other");
                    }
                    // otherTime is in seconds, so it is scaled to milliseconds before ToolUtil
                    // derives the range, e.g. 3600 becomes 3600000.
                    startTimeStr=""+ToolUtil.getStartStamp(otherTime*1000);
                    endTimeStr=""+ToolUtil.getEndStamp(otherTime*1000);
                    // currentCalendar moves to the newest reading time with its minutes and
                    // seconds as sent, so prev, next and the picker continue from that day.
                    currentCalendar.setTime(new Date(otherTime*1000));
                    realDate=currentCalendar.getTime();
                    timeTv.setText(ToolUtil.messageDateToString(realDate));
                    // Both branches pass the range built from otherTime, since startTimeStr and
                    // endTimeStr were set from it just above.
                    if(!chooseDay){
                        getOneDaySData(""+ToolUtil.getStartStamp(otherTime*1000), ""+ToolUtil.getEndStamp(otherTime*1000));
                    }else{
                        getOneDaySData(startTimeStr, endTimeStr);
                    }
                } catch (Exception e) {
                    onError(e);// a reply that cannot be read ends like a failed request
                }
            }
        };
        Map<String, String> map=new HashMap<>();
        map.put("device", deviceMac);
        AppClient.getInstance().getNewestTime(this, subscriber,map);
    }


    /**
     * Requests the readings between two stamp strings for deviceMac. The request number is taken
     * before sending and captured by the subscriber, so the handler can tell this reply from later
     * ones.
     */
    private void getOneDaySData(String str, String end) throws ParseException {
        final int request = ++requestNo;
        ProgressSubscriber<String> subscriber=new ProgressSubscriber<String>(this,false,mToastUtil) {
            @Override
            public void onError(Throwable e) {
                // A failed request sends no message 1, so the chart and otherBeans keep the
                // previous day.
                super.onError(e);
                mDialog.dismiss();
                isNetFlag=false;
            }

            @Override
            public void onNext(final String response) {
                super.onNext(response);
                log.e("==========="+response);
                // Parsing runs on the two-thread pool, off the main thread, into the worker's own
                // list, which message 1 (redraw) hands back through handler; otherBeans is only
                // touched on the main thread. Message 2 (dismiss the dialog) is sent from
                // finally, so the dialog closes even when the JSON is bad.
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A reply without a "data" field, or one that cannot be read, leaves the
                        // list empty: it is charted as an empty day and shows the no-data text.
                        List<BYCemOtherBean> parsed = new ArrayList<>();
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.has("data")&&ToolUtil.checkString(jsonObject.getString("data"))){
                                log.e("测试data"+jsonObject.getString("data"));
                                // Times in the reply are seconds and are scaled to milliseconds in
                                // place, e.g. 3600 becomes 3600000, before the beans are handed
                                // over.
                                List<BYCemOtherBean> beanList=GsonUtils.gsonToList(jsonObject.getString("data"),BYCemOtherBean.class);
                                for (BYCemOtherBean bean:beanList){
                                    bean.setTime(bean.getTime()*1000L);
                                }
                                parsed.addAll(beanList);

                            }
                            // arg1 carries the request number that the handler compares with
                            // requestNo; obj carries the worker's own list.
                            Message message=Message.obtain();
                            message.what=1;
                            message.arg1=request;
                            message.obj=parsed;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // parsed is still empty here, because every call that can throw
                            // JSONException comes before addAll, so this charts an empty day.
                            handler.obtainMessage(1, request, 0, parsed).sendToTarget();
                        }finally {
                            Message message=Message.obtain();
                            message.what=2;
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        };
        Map<String, String> map=new HashMap<>();
        map.put("device", deviceMac);
        map.put("start_time", str);
        map.put("end_time", end);
        AppClient.getInstance().getOneDaySData(this, subscriber,map);
    }


    /**
     * Created without a Looper on the thread that builds the activity, so handleMessage runs on
     * the main thread and may touch views and otherBeans.
     */
    Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg!=null){
                // Example: two quick next taps send requests 3 and 4; when reply 3 arrives,
                // requestNo is already 4, so its list is ignored. Message 2 carries no number, so
                // any reply closes the dialog.
                if (msg.what==1 && msg.arg1==requestNo) {
                    otherBeans.clear();
                    otherBeans.addAll((List<BYCemOtherBean>) msg.obj);
                    // With data, the chart and unit label are shown and the no-data text is
                    // hidden. An empty list does the reverse. A reply to an earlier request is
                    // dropped.
                    if (otherBeans.size() > 0) {
                        if (mGraphicalView.getVisibility() == View.GONE) {
                            mGraphicalView.setVisibility(View.VISIBLE);
                        }
                        if (noDataTv.getVisibility() == View.VISIBLE) {
                            noDataTv.setVisibility(View.GONE);
                        }
                        if (unitTv.getVisibility() == View.GONE) {
                            unitTv.setVisibility(View.VISIBLE);
                        }
                        mChartService.updateByAllChart(otherBeans, type);
                        log.e("当前时间========"+System.currentTimeMillis());
                    } else {
                        if (mGraphicalView.getVisibility() == View.VISIBLE) {
                            mGraphicalView.setVisibility(View.GONE);
                        }
                        if (noDataTv.getVisibility() == View.GONE) {
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        if (unitTv.getVisibility() == View.VISIBLE) {
                            unitTv.setVisibility(View.GONE);
                        }
                    }
                }else if(msg.what==2){
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
                // Any message, a dropped stale one included, clears the flag, so the first message
                // of a reply already lifts the series-pick guard.
                isNetFlag=false;
            }
        }
    };



    /**
     * Handles the reading labels, the day buttons, the picker button and cancel. A series pick
     * only changes type, highlight and unit; the redraw after the switch then charts the current
     * otherBeans without a new request.
     */
    @OnClick({R.id.history_wind_speed, R.id.history_lastTime, R.id.history_selectTime, R.id.history_nextTime,
            R.id.history_pm10, R.id.history_pm25, R.id.history_hcho, R.id.history_humity, R.id.history_temp,
            R.id.history_co2, R.id.history_co, R.id.history_noise, R.id.history_lux, R.id.history_mbar,
            R.id.history_cancel})
    public void onHistoryClick(View view) {
        switch (view.getId()) {
            case R.id.history_pm25:
                // Picking the series already shown does nothing. Picking another one is refused
                // with a toast while a request is in flight, because its reply is about to
                // replace otherBeans.
                if (type != 5) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    pm25Tv.setTextColor(Color.parseColor("#3bd9ba"));
                    // The unit of the pm2.5 label depends on the model: "℃" for DT-968, DT-9680
                    // and DT-9680W, "ug/m³" otherwise.
                    if(modelType.equals("DT-968")||modelType.equals("DT-9680")||modelType.equals("DT-9680W")){
                        unitTv.setText("℃");
                    }else{
                        unitTv.setText("ug/m³");
                    }
                    type = 5;
                }
                break;
            // Every other reading follows the pm2.5 pattern with a fixed unit; e.g. tapping
            // humidity while PM10 is shown sets type 3 and "%RH", and the redraw re-charts the
            // same beans under code 3.
            case R.id.history_pm10:
                if (type != 4) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    pm10Tv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("ug/m³");
                    type = 4;
                }
                break;
            case R.id.history_co2:
                if (type != 1) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    co2Tv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("ppm");
                    type = 1;
                }
                break;
            case R.id.history_co:
                if (type != 8) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    coTv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("ppm");
                    type = 8;
                }
                break;
            case R.id.history_hcho:
                if (type != 2) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    hchoTv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("mg/m³");
                    type = 2;
                }
                break;
            case R.id.history_humity:
                if (type != 3) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    humidityTv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("%RH");
                    type = 3;
                }
                break;
            case R.id.history_temp:
                if (type != 6) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    tempTv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("℃");
                    type = 6;
                }
                break;
            case R.id.history_noise:
                if (type != 9) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    noiseTv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("dBA");
                    type = 9;
                }
                break;
            case R.id.history_lux:
                if (type != 10) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    luxTv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("Lux");
                    type = 10;
                }
                break;
            case R.id.history_mbar:
                if (type != 12) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    mbarTv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("mbar");
                    type = 12;
                }
                break;
            case R.id.history_wind_speed:
                if (type != 11) {
                    if(isNetFlag){
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag=true;
                    resetColor();
                    speedTv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("m/s");
                    type = 11;
                }
                break;
            // Calendar.add carries across month and year ends, so a step back from the first of a
            // month lands on the last day of the month before. Day steps are not held back by
            // isNetFlag; each one issues a new request number that supersedes the previous one.
            case R.id.history_lastTime:
                currentCalendar.add(Calendar.DAY_OF_MONTH, -1);
                setTimeAndGetData();
                log.e("上一次时间currentDate="+realDate.getTime());
                break;
            case R.id.history_nextTime:
                currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
                setTimeAndGetData();
                log.e("下一次时间currentDate="+realDate.getTime());
                break;
            case R.id.history_selectTime:
                // The picker reports a choice through onTimeSelect in initTimePicker, which
                // reloads only when the picked moment differs from realDate.
                mTimePickerView.show();
                break;
            case R.id.history_cancel:
                finish();
                break;
        }
        // Reached with chartFlag set only when a pick passed its guards; a refused pick returns
        // earlier, and a pick of the series already shown leaves chartFlag false.
        if(chartFlag){
            mChartService.updateByAllChart(otherBeans,type);
            chartFlag=false;
        }
    }

    /**
     * 处理时间
     */
    public void setTimeAndGetData() {
        // chooseDay stays true from here on; nothing in the code sets it back.
        chooseDay=true;
        realDate=currentCalendar.getTime();
        timeTv.setText(ToolUtil.messageDateToString(realDate));
        // Any exception from building the range or sending the request is swallowed; the label
        // then already shows the new day while the chart keeps the previous data.
        try {
            startTimeStr = "" + ToolUtil.getStartStamp(realDate.getTime());
            endTimeStr = "" + ToolUtil.getEndStamp(realDate.getTime());
            getOneDaySData(startTimeStr, endTimeStr);
        } catch (Exception e) {
        }
    }

    //重置颜色
    public void resetColor() {
        // All eleven reading labels go white so the caller can then paint only the picked one with
        // the highlight color.
        pm10Tv.setTextColor(Color.parseColor("#ffffff"));
        pm25Tv.setTextColor(Color.parseColor("#ffffff"));
        hchoTv.setTextColor(Color.parseColor("#ffffff"));
        coTv.setTextColor(Color.parseColor("#ffffff"));
        co2Tv.setTextColor(Color.parseColor("#ffffff"));
        noiseTv.setTextColor(Color.parseColor("#ffffff"));
        luxTv.setTextColor(Color.parseColor("#ffffff"));
        speedTv.setTextColor(Color.parseColor("#ffffff"));
        mbarTv.setTextColor(Color.parseColor("#ffffff"));
        humidityTv.setTextColor(Color.parseColor("#ffffff"));
        tempTv.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * The picker shows only year, month and day columns, opens on currentCalendar, and accepts
     * days from startDate through endDate; it is built here and shown by the select-time button.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        // Calendar months count from 0, so 11 is December: picks can reach the last day of the
        // year currentCalendar held when the picker was built, which in onCreate is the current
        // year.
        endDate.set(currentCalendar.get(Calendar.YEAR), 11, 31);

        mTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                log.e("选择时间date=" + date.getTime());
                currentCalendar.setTime(date);
                // Minute and second are forced to 1, so a realDate with minute 0, as onCreate
                // leaves it, never matches, while one left by an earlier pick of the same moment
                // does.
                currentCalendar.set(Calendar.MINUTE,1);
                currentCalendar.set(Calendar.SECOND,1);
                // Dividing both times by 1000 compares whole seconds and ignores milliseconds.
                if((realDate.getTime()/1000)==currentCalendar.getTime().getTime()/1000){
                    log.e("测试时间没有发生变化");
                }else{
                    setTimeAndGetData();
                    log.e("选择时间转换后的date=" + realDate.getTime());
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.historyActivity_dialog_year),
                        getResources().getString(R.string.historyActivity_dialog_month),
                        getResources().getString(R.string.historyActivity_dialog_day), "", "", "")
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
