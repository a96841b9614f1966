/*
 * Wires a MonitorViewHolder to its inflated row by finding each required child view by id and
 * storing it in the matching holder field, then clears those fields on unbind. The constructor
 * must run before unbind, and unbind can run only once.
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

public class MonitorContentAdapter$MonitorViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MonitorContentAdapter.MonitorViewHolder target;

  @UiThread
  public MonitorContentAdapter$MonitorViewHolder_ViewBinding(
      MonitorContentAdapter.MonitorViewHolder target, View source) {
    this.target = target;

    // Each lookup casts the found view to the given class and fails if the id is absent from the
    // row; the quoted string names the field in that failure message.
    target.name = Utils.findRequiredViewAsType(source, R.id.monitor_content_name, "field 'name'", TextView.class);
    target.connect = Utils.findRequiredViewAsType(source, R.id.monitor_content_connect, "field 'connect'", ImageView.class);
    target.aqi = Utils.findRequiredViewAsType(source, R.id.monitor_aqi, "field 'aqi'", TextView.class);
    target.pm25 = Utils.findRequiredViewAsType(source, R.id.monitor_pm25_value, "field 'pm25'", TextView.class);
    target.pm10 = Utils.findRequiredViewAsType(source, R.id.monitor_pm10_value, "field 'pm10'", TextView.class);
    target.co2 = Utils.findRequiredViewAsType(source, R.id.monitor_co_value, "field 'co2'", TextView.class);
    target.humidity = Utils.findRequiredViewAsType(source, R.id.monitor_humity_tv, "field 'humidity'", TextView.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.monitor_temprature_tv, "field 'temperature'", TextView.class);
    target.hcho = Utils.findRequiredViewAsType(source, R.id.monitor_hcho_tv, "field 'hcho'", TextView.class);
    target.tvoc = Utils.findRequiredViewAsType(source, R.id.monitor_tvoc_tv, "field 'tvoc'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.monitor_time, "field 'time'", TextView.class);
    target.funLife = Utils.findRequiredViewAsType(source, R.id.monitor_fan_life_imv, "field 'funLife'", ImageView.class);
    target.monitorDelete = Utils.findRequiredViewAsType(source, R.id.monitor_delete, "field 'monitorDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before nulling the member lets the fields still be cleared after the
    // guard; a second call finds null and throws.
    MonitorContentAdapter.MonitorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the row's views be released even if the holder object
    // outlives them.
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
    target.time = null;
    target.funLife = null;
    target.monitorDelete = null;
  }
}
