/*
 * Connects DeviceDetailActivity to its layout. The constructor fills 20 view fields on the target
 * and gives five views a debounced click listener, and every listener forwards to
 * onDeviceDetailClick, which tells the views apart by their ids. Three of the clickable views
 * (add, more and the machine layout) are also stored as fields. The cancel and info views only get
 * listeners. unbind sets all 20 fields to null and removes all five listeners, and it may run only
 * once.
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

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  private DeviceDetailActivity target;

  /**
   * These hold the five clickable views so that unbind can remove their listeners. The target
   * fields alone would not cover cancel and info, which have no field.
   */
  private View deviceAddView;
  private View deviceMoreView;
  private View deviceDetailMachineView;
  private View deviceCancelView;
  private View deviceInfoView;

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // The activity's decor view is the lookup root for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if its id is missing or the view is not of the requested
    // class, so a layout change that renames or retypes one of these views fails fast here.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_detail_name, "field 'deviceName'", TextView.class);
    target.deviceType = Utils.findRequiredViewAsType(source, R.id.device_detail_device, "field 'deviceType'", TextView.class);
    target.deviceConnect = Utils.findRequiredViewAsType(source, R.id.device_detail_connect, "field 'deviceConnect'", ImageView.class);
    target.deviceCare = Utils.findRequiredViewAsType(source, R.id.device_detail_care_or_not, "field 'deviceCare'", ImageView.class);
    target.devicePersonNum = Utils.findRequiredViewAsType(source, R.id.device_detail_num, "field 'devicePersonNum'", TextView.class);
    target.pm25 = Utils.findRequiredViewAsType(source, R.id.monitor_pm25_value, "field 'pm25'", TextView.class);
    target.pm10 = Utils.findRequiredViewAsType(source, R.id.monitor_pm10_value, "field 'pm10'", TextView.class);
    target.co2 = Utils.findRequiredViewAsType(source, R.id.monitor_co2_value, "field 'co2'", TextView.class);
    target.aqi = Utils.findRequiredViewAsType(source, R.id.monitor_aqi, "field 'aqi'", TextView.class);
    target.humidity = Utils.findRequiredViewAsType(source, R.id.monitor_humity_tv, "field 'humidity'", TextView.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.monitor_temprature_tv, "field 'temperature'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.monitor_time, "field 'time'", TextView.class);
    target.funLife = Utils.findRequiredViewAsType(source, R.id.monitor_fan_life_imv, "field 'funLife'", ImageView.class);
    target.hcho = Utils.findRequiredViewAsType(source, R.id.monitor_hcho_tv, "field 'hcho'", TextView.class);
    target.tvoc = Utils.findRequiredViewAsType(source, R.id.monitor_tvoc_tv, "field 'tvoc'", TextView.class);
    // The view is looked up once as a plain View so that the same instance can serve as the
    // listener target and, after castView checks that it is a TextView, as the deviceAdd field.
    view = Utils.findRequiredView(source, R.id.device_detail_add_monitor, "field 'deviceAdd' and method 'onDeviceDetailClick'");
    target.deviceAdd = Utils.castView(view, R.id.device_detail_add_monitor, "field 'deviceAdd'", TextView.class);
    deviceAddView = view;
    // Each anonymous listener keeps the final target parameter, so every click goes to the
    // activity instance given to this constructor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    target.deviceMachineImv = Utils.findRequiredViewAsType(source, R.id.device_detail_machine_imv, "field 'deviceMachineImv'", ImageView.class);
    target.deviceMachineTv = Utils.findRequiredViewAsType(source, R.id.device_detail_machine_tv, "field 'deviceMachineTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_detail_more, "field 'deviceMore' and method 'onDeviceDetailClick'");
    // castView fails if the view is not an ImageView, with the same description text that
    // findRequiredView was given.
    target.deviceMore = Utils.castView(view, R.id.device_detail_more, "field 'deviceMore'", ImageView.class);
    deviceMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_detail_machine, "field 'device_detail_machine' and method 'onDeviceDetailClick'");
    // The machine row is bound as a LinearLayout and can be clicked as a whole row.
    target.device_detail_machine = Utils.castView(view, R.id.device_detail_machine, "field 'device_detail_machine'", LinearLayout.class);
    deviceDetailMachineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    // The cancel and info views are looked up only to attach listeners; the activity gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.device_detail_cancel, "method 'onDeviceDetailClick'");
    deviceCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_detail_info, "method 'onDeviceDetailClick'");
    deviceInfoView = view;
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
    DeviceDetailActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves nothing on the activity pointing at views from the old layout.
    target.deviceName = null;
    target.deviceType = null;
    target.deviceConnect = null;
    target.deviceCare = null;
    target.devicePersonNum = null;
    target.pm25 = null;
    target.pm10 = null;
    target.co2 = null;
    target.aqi = null;
    target.humidity = null;
    target.temperature = null;
    target.time = null;
    target.funLife = null;
    target.hcho = null;
    target.tvoc = null;
    target.deviceAdd = null;
    target.deviceMachineImv = null;
    target.deviceMachineTv = null;
    target.deviceMore = null;
    target.device_detail_machine = null;

    // Removing each listener drops the last reference from the views to the activity. The views
    // are then nulled so this binding holds none of them.
    deviceAddView.setOnClickListener(null);
    deviceAddView = null;
    deviceMoreView.setOnClickListener(null);
    deviceMoreView = null;
    deviceDetailMachineView.setOnClickListener(null);
    deviceDetailMachineView = null;
    deviceCancelView.setOnClickListener(null);
    deviceCancelView = null;
    deviceInfoView.setOnClickListener(null);
    deviceInfoView = null;
  }
}
