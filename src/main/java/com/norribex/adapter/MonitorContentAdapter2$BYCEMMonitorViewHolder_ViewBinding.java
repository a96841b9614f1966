/*
 * Wires the five extra readout TextViews of the BYCEM row holder to their views in an inflated
 * row. The parent binding fills the shared fields first, and unbind clears this layer before
 * handing off to the parent.
 */
package com.norribex.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class MonitorContentAdapter2$BYCEMMonitorViewHolder_ViewBinding extends MonitorContentAdapter2$MonitorViewHolder_ViewBinding {
  private MonitorContentAdapter2.BYCEMMonitorViewHolder target;

  @UiThread
  public MonitorContentAdapter2$BYCEMMonitorViewHolder_ViewBinding(MonitorContentAdapter2.BYCEMMonitorViewHolder target,
      View source) {
    // The parent binds the shared fields first. Each lookup below throws if its id is missing from
    // the row layout or names another widget type.
    super(target, source);
    this.target = target;

    target.co = Utils.findRequiredViewAsType(source, R.id.monitor_co_value, "field 'co'", TextView.class);
    target.noise = Utils.findRequiredViewAsType(source, R.id.monitor_noise_value, "field 'noise'", TextView.class);
    target.lux = Utils.findRequiredViewAsType(source, R.id.monitor_lux_value, "field 'lux'", TextView.class);
    target.mbar = Utils.findRequiredViewAsType(source, R.id.monitor_mbar_value, "field 'mbar'", TextView.class);
    target.windspeed = Utils.findRequiredViewAsType(source, R.id.monitor_windspeed_value, "field 'windspeed'", TextView.class);
  }

  @Override
  public void unbind() {
    MonitorContentAdapter2.BYCEMMonitorViewHolder target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.co = null;
    target.noise = null;
    target.lux = null;
    target.mbar = null;
    target.windspeed = null;

    // The parent still holds its own reference to the holder, because only this class's copy was
    // set to null above.
    super.unbind();
  }
}
