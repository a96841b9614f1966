/*
 * Binds the sixteen views of a generic monitor row to the fields of
 * MonitorContentAdapter3.MonitorViewHolder, and clears them again. The constructor resolves each
 * resource id in the source view, casts it to the expected widget class and stores it on the
 * holder; unbind nulls the same fields. The stored holder reference makes unbind single-use: a
 * second call throws IllegalStateException.
 */
package com.norribex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.seeair.R;
import com.norribex.ui.SwipeMenuLayout;

public class MonitorContentAdapter3$MonitorViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  private MonitorContentAdapter3.MonitorViewHolder target;

  @UiThread
  public MonitorContentAdapter3$MonitorViewHolder_ViewBinding(
      MonitorContentAdapter3.MonitorViewHolder target, View source) {
    this.target = target;

    // All sixteen lookups are required. A missing id, or a view of another class, makes the
    // constructor throw, naming the field given in the quoted string.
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
    target.monitorDelete = Utils.findRequiredViewAsType(source, R.id.monitor_delete, "field 'monitorDelete'", TextView.class);
    target.swipe_layout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipe_layout'", SwipeMenuLayout.class);
    target.monitor_content = Utils.findRequiredViewAsType(source, R.id.monitor_content, "field 'monitor_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the holder to a local before dropping the reference, so the field clearing below
    // still reaches it.
    MonitorContentAdapter3.MonitorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the constructor's assignments, so that no row view stays reachable
    // through the holder after unbind.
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
    target.monitorDelete = null;
    target.swipe_layout = null;
    target.monitor_content = null;
  }
}
