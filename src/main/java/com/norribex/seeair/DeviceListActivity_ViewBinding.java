/*
 * Wires a DeviceListActivity to its layout by looking up each required view by id, storing the
 * views in the activity's fields, and sending clicks from nine device entries, the search button
 * and the cancel control to one handler, onDeviceListClick, which tells them apart by the clicked
 * view. The binder keeps its own reference to every clickable view so that unbind can detach their
 * listeners later. Construction must run on the UI thread after the activity's content view is
 * set. Unbind may be called only once, and a second call throws.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceListActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and cleared by unbind; the null check in unbind
   * turns a repeated call into an IllegalStateException.
   */
  private DeviceListActivity target;

  /**
   * Held only so unbind can remove the click listener from this view, and the same holds for each
   * View field below.
   */
  private View device968View;

  private View device969View;

  private View device9680View;

  private View device9681View;

  private View device9682View;

  private View device9680wView;

  private View devicek01View;

  private View device9681wView;

  private View device9682wView;

  /**
   * Search button, which is also stored in the activity's searchTv field and kept here for
   * listener removal.
   */
  private View searchBtView;

  /**
   * Cancel control, the only clickable view here with no activity field; it is bound just for its
   * click.
   */
  private View cancelView;

  @UiThread
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // window; if the content view is not yet set, the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    // Kept so unbind can find the activity whose fields it must clear.
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent and puts the description
    // string in its message. castView then checks that the view is a TextView before it is
    // assigned. The same steps repeat for each device entry below.
    view = Utils.findRequiredView(source, R.id.add_monitor_list_968, "field 'device_968' and method 'onDeviceListClick'");
    target.device_968 = Utils.castView(view, R.id.add_monitor_list_968, "field 'device_968'", TextView.class);
    device968View = view;
    // ButterKnife's debouncing listener lets one of several rapid taps through and then forwards
    // the clicked view to onDeviceListClick, whose view id tells the handler which entry was
    // chosen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_969, "field 'device_969' and method 'onDeviceListClick'");
    target.device_969 = Utils.castView(view, R.id.add_monitor_list_969, "field 'device_969'", TextView.class);
    device969View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9680, "field 'device_9680' and method 'onDeviceListClick'");
    target.device_9680 = Utils.castView(view, R.id.add_monitor_list_9680, "field 'device_9680'", TextView.class);
    device9680View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9681, "field 'device_9681' and method 'onDeviceListClick'");
    target.device_9681 = Utils.castView(view, R.id.add_monitor_list_9681, "field 'device_9681'", TextView.class);
    device9681View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9682, "field 'device_9682' and method 'onDeviceListClick'");
    target.device_9682 = Utils.castView(view, R.id.add_monitor_list_9682, "field 'device_9682'", TextView.class);
    device9682View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9680w, "field 'device_9680w' and method 'onDeviceListClick'");
    target.device_9680w = Utils.castView(view, R.id.add_monitor_list_9680w, "field 'device_9680w'", TextView.class);
    device9680wView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_k01, "field 'device_k01' and method 'onDeviceListClick'");
    target.device_k01 = Utils.castView(view, R.id.add_monitor_list_k01, "field 'device_k01'", TextView.class);
    devicek01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9681w, "field 'device_9681w' and method 'onDeviceListClick'");
    target.device_9681w = Utils.castView(view, R.id.add_monitor_list_9681w, "field 'device_9681w'", TextView.class);
    device9681wView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9682w, "field 'device_9682w' and method 'onDeviceListClick'");
    target.device_9682w = Utils.castView(view, R.id.add_monitor_list_9682w, "field 'device_9682w'", TextView.class);
    device9682wView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
    // The search text field is stored as a field only, with no click listener, so its input is
    // reached through target.searchContent.
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.add_monitor_search_content, "field 'searchContent'", EditText.class);
    // The search button uses the same handler as the device entries, so onDeviceListClick has to
    // switch on the id to tell a search from a device choice.
    view = Utils.findRequiredView(source, R.id.add_monitor_search_bt, "field 'searchTv' and method 'onDeviceListClick'");
    target.searchTv = Utils.castView(view, R.id.add_monitor_search_bt, "field 'searchTv'", TextView.class);
    searchBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
    // The result list is stored as a field only.
    target.lv = Utils.findRequiredViewAsType(source, R.id.add_monitor_search_list_lv, "field 'lv'", ListView.class);
    // Bound for its click alone: the description names only the method, and no activity field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.monitor_list_cancel, "method 'onDeviceListClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceListClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling this.target first means any later unbind hits the null
    // check and throws instead of touching the activity again.
    DeviceListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clears each view field on the activity so it no longer holds views after unbinding.
    target.device_968 = null;
    target.device_969 = null;
    target.device_9680 = null;
    target.device_9681 = null;
    target.device_9682 = null;
    target.device_9680w = null;
    target.device_k01 = null;
    target.device_9681w = null;
    target.device_9682w = null;
    target.searchContent = null;
    target.searchTv = null;
    target.lv = null;

    // Detaches each click listener the constructor attached, so a late click cannot reach the
    // unbound activity, then drops the binder's own reference.
    device968View.setOnClickListener(null);
    device968View = null;
    device969View.setOnClickListener(null);
    device969View = null;
    device9680View.setOnClickListener(null);
    device9680View = null;
    device9681View.setOnClickListener(null);
    device9681View = null;
    device9682View.setOnClickListener(null);
    device9682View = null;
    device9680wView.setOnClickListener(null);
    device9680wView = null;
    devicek01View.setOnClickListener(null);
    devicek01View = null;
    device9681wView.setOnClickListener(null);
    device9681wView = null;
    device9682wView.setOnClickListener(null);
    device9682wView = null;
    searchBtView.setOnClickListener(null);
    searchBtView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
