/*
 * Binds the views of one BYCEM monitor row to the fields of a
 * MonitorContentAdapter3.BYCEMMonitorViewHolder, and later releases them. The constructor looks up
 * each resource id in the source view and stores the result in the holder's package-visible
 * fields. unbind then nulls every one of those fields. The binding keeps its own reference to the
 * holder, so unbind works once: the first call drops that reference, and a second call throws
 * IllegalStateException. The constructor is marked to run on the UI thread.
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

public class MonitorContentAdapter3$BYCEMMonitorViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null once unbind has run, and that null is how a repeated
   * unbind is detected.
   */
  private MonitorContentAdapter3.BYCEMMonitorViewHolder target;

  /**
   * Each lookup searches source for the id and casts the result to the given class. The quoted
   * string names the field in the exception that the ButterKnife helper throws when the view is
   * missing or has another class. A layout that lacks any of these ids therefore fails here, not
   * later through a null field.
   */
  @UiThread
  public MonitorContentAdapter3$BYCEMMonitorViewHolder_ViewBinding(
      MonitorContentAdapter3.BYCEMMonitorViewHolder target, View source) {
    this.target = target;

    target.co = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_co_value, "field 'co'", TextView.class);
    target.noise = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_noise_value, "field 'noise'", TextView.class);
    target.lux = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_lux_value, "field 'lux'", TextView.class);
    target.mbar = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_mbar_value, "field 'mbar'", TextView.class);
    target.windspeed = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_windspeed_value, "field 'windspeed'", TextView.class);
    target.api_hcho = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_hcho_aqi, "field 'api_hcho'", TextView.class);
    target.api_pm25 = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_pm25_aqi, "field 'api_pm25'", TextView.class);
    target.api_pm10 = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_pm10_aqi, "field 'api_pm10'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_content_name, "field 'name'", TextView.class);
    target.connect = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_content_connect, "field 'connect'", ImageView.class);
    target.pm25 = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_pm25_value, "field 'pm25'", TextView.class);
    target.pm10 = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_pm10_value, "field 'pm10'", TextView.class);
    target.co2 = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_co2_value, "field 'co2'", TextView.class);
    target.humidity = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_humity_tv, "field 'humidity'", TextView.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_temprature_tv, "field 'temperature'", TextView.class);
    target.hcho = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_hcho_tv, "field 'hcho'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_time2, "field 'time2'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_time, "field 'time'", TextView.class);
    target.funLife = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_fan_life_imv, "field 'funLife'", ImageView.class);
    target.monitorDelete = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_delete, "field 'monitorDelete'", TextView.class);
    target.swipe_layout = Utils.findRequiredViewAsType(source, R.id.bycem_swipe_layout, "field 'swipe_layout'", SwipeMenuLayout.class);
    target.monitor_content = Utils.findRequiredViewAsType(source, R.id.bycem_monitor_content, "field 'monitor_content'", RelativeLayout.class);
    // These five ids carry no bycem_ prefix and are bound as plain View with no cast, since the
    // adapter only sets their background color.
    target.api_co = Utils.findRequiredView(source, R.id.monitor_co_aqi, "field 'api_co'");
    target.api_co2 = Utils.findRequiredView(source, R.id.monitor_co2_aqi, "field 'api_co2'");
    target.api_noise = Utils.findRequiredView(source, R.id.monitor_nosie_aqi, "field 'api_noise'");
    target.api_temp = Utils.findRequiredView(source, R.id.monitor_temp_aqi, "field 'api_temp'");
    target.api_humity = Utils.findRequiredView(source, R.id.monitor_humity_aqi, "field 'api_humity'");
  }

  /**
   * Overriding subclasses must call this version, as CallSuper requires. The holder is copied to a
   * local first, so the reference can be dropped before the fields are nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    MonitorContentAdapter3.BYCEMMonitorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must mirror the constructor's assignments. A field added to one and not the other
    // would either stay reachable after unbind or never be bound.
    target.co = null;
    target.noise = null;
    target.lux = null;
    target.mbar = null;
    target.windspeed = null;
    target.api_hcho = null;
    target.api_pm25 = null;
    target.api_pm10 = null;
    target.name = null;
    target.connect = null;
    target.pm25 = null;
    target.pm10 = null;
    target.co2 = null;
    target.humidity = null;
    target.temperature = null;
    target.hcho = null;
    target.time2 = null;
    target.time = null;
    target.funLife = null;
    target.monitorDelete = null;
    target.swipe_layout = null;
    target.monitor_content = null;
    target.api_co = null;
    target.api_co2 = null;
    target.api_noise = null;
    target.api_temp = null;
    target.api_humity = null;
  }
}
