/*
 * Connects the name label and the on/off switch of a device-list row holder to their views by id,
 * and clears both in unbind.
 */
package com.norribex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.norribex.seeair.R;

public class MonitorListAdapter$DeviceListViewholder_ViewBinding implements Unbinder {
  private MonitorListAdapter.DeviceListViewholder target;

  @UiThread
  public MonitorListAdapter$DeviceListViewholder_ViewBinding(MonitorListAdapter.DeviceListViewholder target,
      View source) {
    this.target = target;

    // Either lookup throws if the row layout lacks the id or the view has another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.monitor_list_name, "field 'name'", TextView.class);
    target.bt = Utils.findRequiredViewAsType(source, R.id.monitor_list_tg, "field 'bt'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorListAdapter.DeviceListViewholder target = this.target;
    // A second unbind call fails here because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.bt = null;
  }
}
