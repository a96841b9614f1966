/*
 * Binds the views of a device detail screen into fields of BYDeviceDetailActivity and sends clicks
 * on five of those views to its onDeviceDetailClick method. The constructor looks up each view by
 * id under a root view and stores it in the activity. A lookup throws if the id is absent, and the
 * typed lookups also throw if the view is not of the expected class. unbind reverses all of this:
 * it nulls every bound field, detaches the click listeners and marks the binding as used, so it
 * can succeed only once per instance.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BYDeviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs. A null value here is the sign that bindings were
   * already cleared.
   */
  private BYDeviceDetailActivity target;

  /**
   * This and the next four View fields keep the clickable views so unbind can remove their
   * listeners, including the cancel and info views that have no field in the activity.
   */
  private View addMonitorView;

  private View moreView;

  private View machineView;

  private View cancelView;

  private View infoView;

  @UiThread
  public BYDeviceDetailActivity_ViewBinding(BYDeviceDetailActivity target) {
    // Searches the whole window from its decor view, so the activity's layout must already be set
    // or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BYDeviceDetailActivity_ViewBinding(final BYDeviceDetailActivity target, View source) {
    this.target = target;

    // Reused as a scratch reference for each clickable view, because one lookup serves both the
    // field assignment and the listener.
    View view;
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_detail_name, "field 'deviceName'", TextView.class);
    target.deviceType = Utils.findRequiredViewAsType(source, R.id.device_detail_device, "field 'deviceType'", TextView.class);
    target.deviceConnect = Utils.findRequiredViewAsType(source, R.id.device_detail_connect, "field 'deviceConnect'", ImageView.class);
    target.deviceCare = Utils.findRequiredViewAsType(source, R.id.device_detail_care_or_not, "field 'deviceCare'", ImageView.class);
    target.devicePersonNum = Utils.findRequiredViewAsType(source, R.id.device_detail_num, "field 'devicePersonNum'", TextView.class);
    target.pm25 = Utils.findRequiredViewAsType(source, R.id.monitor_pm25_value, "field 'pm25'", TextView.class);
    target.pm10 = Utils.findRequiredViewAsType(source, R.id.monitor_pm10_value, "field 'pm10'", TextView.class);
    target.hcho = Utils.findRequiredViewAsType(source, R.id.monitor_hcho_tv, "field 'hcho'", TextView.class);
    target.co = Utils.findRequiredViewAsType(source, R.id.monitor_co_value, "field 'co'", TextView.class);
    target.co2 = Utils.findRequiredViewAsType(source, R.id.monitor_co2_value, "field 'co2'", TextView.class);
    target.noise = Utils.findRequiredViewAsType(source, R.id.monitor_noise_value, "field 'noise'", TextView.class);
    target.mbar = Utils.findRequiredViewAsType(source, R.id.monitor_mbar_value, "field 'mbar'", TextView.class);
    target.lux = Utils.findRequiredViewAsType(source, R.id.monitor_lux_value, "field 'lux'", TextView.class);
    target.windspeed = Utils.findRequiredViewAsType(source, R.id.monitor_windspeed_value, "field 'windspeed'", TextView.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.monitor_temprature_tv, "field 'temperature'", TextView.class);
    target.humidity = Utils.findRequiredViewAsType(source, R.id.monitor_humity_tv, "field 'humidity'", TextView.class);
    target.api_hcho = Utils.findRequiredViewAsType(source, R.id.monitor_hcho_aqi, "field 'api_hcho'", TextView.class);
    target.api_pm25 = Utils.findRequiredViewAsType(source, R.id.monitor_pm25_aqi, "field 'api_pm25'", TextView.class);
    target.api_pm10 = Utils.findRequiredViewAsType(source, R.id.monitor_pm10_aqi, "field 'api_pm10'", TextView.class);
    // These five AQI views are bound as plain View with no type check, so any widget class under
    // these ids is accepted.
    target.api_co = Utils.findRequiredView(source, R.id.monitor_co_aqi, "field 'api_co'");
    target.api_co2 = Utils.findRequiredView(source, R.id.monitor_co2_aqi, "field 'api_co2'");
    target.api_noise = Utils.findRequiredView(source, R.id.monitor_nosie_aqi, "field 'api_noise'");
    target.api_temp = Utils.findRequiredView(source, R.id.monitor_temp_aqi, "field 'api_temp'");
    target.api_humity = Utils.findRequiredView(source, R.id.monitor_humity_aqi, "field 'api_humity'");
    target.aqi = Utils.findRequiredViewAsType(source, R.id.monitor_aqi, "field 'aqi'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.monitor_time, "field 'time'", TextView.class);
    target.funLife = Utils.findRequiredViewAsType(source, R.id.monitor_fan_life_imv, "field 'funLife'", ImageView.class);
    target.tvoc = Utils.findRequiredViewAsType(source, R.id.monitor_tvoc_tv, "field 'tvoc'", TextView.class);
    // Looked up untyped first so the same instance can be cast for the field and also kept for the
    // listener. The description string names both uses so a failure message shows which binding
    // was missing.
    view = Utils.findRequiredView(source, R.id.device_detail_add_monitor, "field 'deviceAdd' and method 'onDeviceDetailClick'");
    target.deviceAdd = Utils.castView(view, R.id.device_detail_add_monitor, "field 'deviceAdd'", TextView.class);
    addMonitorView = view;
    // Every listener here is debounced, so a second click arriving before the main loop's next
    // pass is dropped, even when it lands on a different one of these views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same handler and pass the clicked view, so
        // onDeviceDetailClick must tell them apart by the view's id.
        target.onDeviceDetailClick(p0);
      }
    });
    target.deviceMachineImv = Utils.findRequiredViewAsType(source, R.id.device_detail_machine_imv, "field 'deviceMachineImv'", ImageView.class);
    target.deviceMachineTv = Utils.findRequiredViewAsType(source, R.id.device_detail_machine_tv, "field 'deviceMachineTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_detail_more, "field 'deviceMore' and method 'onDeviceDetailClick'");
    target.deviceMore = Utils.castView(view, R.id.device_detail_more, "field 'deviceMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_detail_machine, "field 'device_detail_machine' and method 'onDeviceDetailClick'");
    target.device_detail_machine = Utils.castView(view, R.id.device_detail_machine, "field 'device_detail_machine'", LinearLayout.class);
    machineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    // Cancel and info are bound only for clicks. The activity gets no field for them, and the
    // local fields below are the only references kept.
    view = Utils.findRequiredView(source, R.id.device_detail_cancel, "method 'onDeviceDetailClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_detail_info, "method 'onDeviceDetailClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BYDeviceDetailActivity target = this.target;
    // A second call to unbind fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding records that it has been used.
    this.target = null;

    target.deviceName = null;
    target.deviceType = null;
    target.deviceConnect = null;
    target.deviceCare = null;
    target.devicePersonNum = null;
    target.pm25 = null;
    target.pm10 = null;
    target.hcho = null;
    target.co = null;
    target.co2 = null;
    target.noise = null;
    target.mbar = null;
    target.lux = null;
    target.windspeed = null;
    target.temperature = null;
    target.humidity = null;
    target.api_hcho = null;
    target.api_pm25 = null;
    target.api_pm10 = null;
    target.api_co = null;
    target.api_co2 = null;
    target.api_noise = null;
    target.api_temp = null;
    target.api_humity = null;
    target.aqi = null;
    target.time = null;
    target.funLife = null;
    target.tvoc = null;
    target.deviceAdd = null;
    target.deviceMachineImv = null;
    target.deviceMachineTv = null;
    target.deviceMore = null;
    target.device_detail_machine = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable. Clicks after unbind do nothing.
    addMonitorView.setOnClickListener(null);
    addMonitorView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    machineView.setOnClickListener(null);
    machineView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
