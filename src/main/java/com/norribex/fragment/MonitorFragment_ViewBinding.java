/*
 * Connects MonitorFragment to its inflated layout. The constructor finds each required view by id
 * and assigns it to the fragment's fields. It routes clicks on monitor_add and monitor_add_device
 * to onMonitorClick through debouncing listeners, and keeps those two views for later detachment.
 * unbind nulls the fields, removes both listeners and may be called once.
 */
package com.norribex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.ildm.ui.menulistview.SwipeMenuListView;
import com.norribex.seeair.R;

public class MonitorFragment_ViewBinding implements Unbinder {
  private MonitorFragment target;

  private View viewMonitorAdd;

  private View viewMonitorAddDevice;

  @UiThread
  public MonitorFragment_ViewBinding(final MonitorFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.monitor_add, "field 'addMonitor' and method 'onMonitorClick'");
    target.addMonitor = Utils.castView(view, R.id.monitor_add, "field 'addMonitor'", ImageView.class);
    viewMonitorAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonitorClick(p0);
      }
    });
    // The list is looked up and cast as a SwipeMenuListView, so the layout must supply that view
    // type under this id.
    target.lv = Utils.findRequiredViewAsType(source, R.id.monitor_all_content, "field 'lv'", SwipeMenuListView.class);
    target.blank = Utils.findRequiredViewAsType(source, R.id.monitor_blank, "field 'blank'", LinearLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.monitor_top, "field 'top'", RelativeLayout.class);
    target.monitorRl = Utils.findRequiredViewAsType(source, R.id.monitor_rl, "field 'monitorRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.monitor_add_device, "method 'onMonitorClick'");
    viewMonitorAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonitorClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorFragment target = this.target;
    // Calling unbind again after the target is cleared throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMonitor = null;
    target.lv = null;
    target.blank = null;
    target.top = null;
    target.monitorRl = null;

    // Dropping the listeners breaks the views' link to the fragment once bindings are cleared.
    viewMonitorAdd.setOnClickListener(null);
    viewMonitorAdd = null;
    viewMonitorAddDevice.setOnClickListener(null);
    viewMonitorAddDevice = null;
  }
}
