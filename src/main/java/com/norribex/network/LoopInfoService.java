/*
 * Bound service that asks the server every second for dynamic data on a set of devices and posts
 * each usable "data" value as a DataEvent on the default EventBus. Clients get the instance
 * through LoopBinder and call startLoop or setArray. The first such call schedules LooperRunnable
 * on the single-thread executor made in onCreate, and later calls only swap the device array.
 * stopLoop and continueLoop toggle isStop, and while it is set each tick cancels the requests
 * still out. The tick and the subscriber callbacks share num, subscriptions and deviceArray
 * without locking.
 */
package com.norribex.network;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.norribex.event.DataEvent;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class LoopInfoService extends Service {
	private IBinder mBinder = new LoopBinder();
	/**
	 * Both values are in seconds: the first tick comes 1 s after scheduling, and later ticks come
	 * every 1 s.
	 */
	private int startTime = 1;
	private int delayTime = 1;
	private boolean isStop = false;
	private List<Subscription> subscriptions = new ArrayList<>();
	//正在获取数据的数量
	private int num = 0;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	private ScheduledExecutorService mExecutorService;
	private LooperRunnable looperRunnable;
	private JSONArray deviceArray = new JSONArray();
	@Override
	public void onCreate() {
		super.onCreate();
		if (null != mExecutorService) {
			mExecutorService.shutdown();
			mExecutorService = null;
		}
		// With a single thread, ticks run one at a time and never overlap one another.
		mExecutorService = Executors.newSingleThreadScheduledExecutor();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// One last tick, run before shutdown takes effect, sees isStop and cancels the requests
		// still out; shutdown stops any further ticks.
		isStop = true;
		if (mExecutorService!=null) {
			if (looperRunnable != null) {
				mExecutorService.execute(looperRunnable);
			}
			mExecutorService.shutdown();
			mExecutorService = null;
		}
	}
	/**
	 * Set once the runnable has been scheduled, so repeated startLoop or setArray calls do not add
	 * a second periodic task.
	 */
	private boolean startFlag = false;
	public class LoopBinder extends Binder {
		public LoopInfoService getService() {
			return LoopInfoService.this;
		}
	}
	/**
	 * Unlike setArray, this also clears isStop, so it resumes polling after stopLoop.
	 */
	public void startLoop(JSONArray deviceArray){
		this.deviceArray = deviceArray;
		isStop = false;
		if (!startFlag) {
			looperRunnable = new LooperRunnable();
			// With no executor, as after onDestroy, nothing is scheduled and startFlag stays
			// false, so a later call tries again.
			if (mExecutorService!=null) {
				mExecutorService.scheduleAtFixedRate(looperRunnable, startTime, delayTime, TimeUnit.SECONDS);
				startFlag = true;
			}
		}
	}

	public void setArray(JSONArray deviceArray){
		this.deviceArray = deviceArray;
		if (!startFlag) {
			looperRunnable = new LooperRunnable();
			if (mExecutorService!=null) {
				mExecutorService.scheduleAtFixedRate(looperRunnable, startTime, delayTime, TimeUnit.SECONDS);
				startFlag = true;
			}
		}
	}

	public void continueLoop(){
		isStop = false;
	}
	public void stopLoop(){
		isStop = true;
	}
	private class LooperRunnable implements Runnable{
		@Override
		public void run() {
			// A null array makes the tick do nothing at all, not even cancel outstanding requests.
			if (deviceArray == null) {
				return;
			}
			if (isStop && deviceArray != null) {
				for (Subscription subscription:subscriptions) {
					if (!subscription.isUnsubscribed()) {
						subscription.unsubscribe();
					}
				}
				subscriptions.clear();
				num = 0;
				return;
			}
			// When more than 4 requests are counted as open (for example num is 5), all of them
			// are cancelled and the count is reset to 0 directly. A new request is then still sent
			// in this same tick.
			if(num > 4){
				for (Subscription subscription:subscriptions) {
					if (!subscription.isUnsubscribed()) {
						subscription.unsubscribe();
					}
				}
				subscriptions.clear();
				num = 0;
			}
			// Without a network the tick returns before num is raised, so skipped ticks do not
			// count as open requests.
			if (!NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
				return;
			}
			Subscriber<String> subscriber = new Subscriber<String>() {
				@Override
				public void onCompleted() {
					num--;
				}
				@Override
				public void onError(Throwable e) {
					num--;
				}

				@Override
				public void onNext(String s) {
					log.e("获取动态数据结果为："+s);
					try {
						// A body that is not valid JSON is only printed, and no event is posted.
						JSONObject object = new JSONObject(s);
						if (object.has("data")) {
							// Only values that pass ToolUtil.checkString are wrapped in a
							// DataEvent.
							if (ToolUtil.checkString(object.getString("data"))) {
								DataEvent dataEvent = new DataEvent(object.getString("data"));
								EventBus.getDefault().post(dataEvent);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
			// The whole device array is sent as its JSON text on every tick.
			map.put("device",deviceArray.toString());
			// Counted before sending; onCompleted or onError takes it back off. Finished requests
			// leave the list here.
			num++;
			for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
				if (it.next().isUnsubscribed()) {
					it.remove();
				}
			}
			// The subscription is kept so that a stop or the limit of 4 can cancel it on a later
			// tick.
			subscriptions.add(AppClient.getInstance().getDataFromDynamic(subscriber,map));
		}
	}
}
