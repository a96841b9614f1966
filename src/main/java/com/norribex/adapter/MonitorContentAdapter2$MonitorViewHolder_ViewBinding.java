/*
 * Looks up each shared view of a monitor row by id and stores it in the matching holder field, so
 * getView can fill in readings without searching the view tree again. The constructor fills the
 * fields and unbind sets them to null. The BYCEM binding extends this class, so its constructor
 * and its unbind both pass through here.
 */
package com.norribex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class MonitorContentAdapter2$MonitorViewHolder_ViewBinding implements Unbinder {
  private MonitorContentAdapter2.MonitorViewHolder target;

  @UiThread
  public MonitorContentAdapter2$MonitorViewHolder_ViewBinding(MonitorContentAdapter2.MonitorViewHolder target,
      View source) {
    // Kept so that unbind can reach the holder; it becomes null once unbind has run.
    this.target = target;

    // Both row layouts must contain every id used here, because the BYCEM holder is also bound
    // through this constructor. A missing view or a wrong widget type makes findRequiredViewAsType
    // throw.
    target.name = Utils.findRequiredViewAsType(source, R.id.monitor_content_name, "field 'name'", TextView.class);
    target.connect = Utils.findRequiredViewAsType(source, R.id.monitor_content_connect, "field 'connect'", ImageView.class);
    target.aqi = Utils.findRequiredViewAsType(source, R.id.monitor_aqi, "field 'aqi'", TextView.class);
    target.pm25 = Utils.findRequiredViewAsType(source, R.id.monitor_pm25_value, "field 'pm25'", TextView.class);
    target.pm10 = Utils.findRequiredViewAsType(source, R.id.monitor_pm10_value, "field 'pm10'", TextView.class);
    target.co2 = Utils.findRequiredViewAsType(source, R.id.monitor_co2_value, "field 'co2'", TextView.class);
    target.humidity = Utils.findRequiredViewAsType(source, R.id.monitor_humity_tv, "field 'humidity'", TextView.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.monitor_temprature_tv, "field 'temperature'", TextView.class);
    target.hcho = Utils.findRequiredViewAsType(source, R.id.monitor_hcho_tv, "field 'hcho'", TextView.class);
    target.tvoc = Utils.findRequiredViewAsType(source, R.id.monitor_tvoc_tv, "field 'tvoc'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.monitor_time2, "field 'time2'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.monitor_time, "field 'time'", TextView.class);
    target.funLife = Utils.findRequiredViewAsType(source, R.id.monitor_fan_life_imv, "field 'funLife'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this one, as the BYCEM binding does at its end.
   */
  @Override
  @CallSuper
  public void unbind() {
    MonitorContentAdapter2.MonitorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call hits the check above.
    this.target = null;

    target.name = null;
    target.connect = null;
    target.aqi = null;
    target.pm25 = null;
    target.pm10 = null;
    target.co2 = null;
    target.humidity = null;
    target.temperature = null;
    target.hcho = null;
    target.tvoc = null;
    target.time2 = null;
    target.time = null;
    target.funLife = null;
  }
}
