/*
 * Binds a DeviceInfoActivity's layout views to the activity's fields and sends taps on six of
 * those views to its single onDeviceInfoClick method, so that handler must tell the views apart by
 * id. The constructor does every lookup and attaches every listener at once. unbind reverses the
 * work and can run only once per binding. Between the two calls the binding keeps each clicked
 * view so its listener can be removed later.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value means the bindings were already cleared, so a
   * second unbind throws.
   */
  private DeviceInfoActivity target;

  /**
   * Each view field keeps one view that got a click listener, so unbind can detach it. No other
   * method reads these fields.
   */
  private View view2131230904;

  private View view2131230903;

  private View view2131230902;

  private View view2131230896;

  private View view2131230901;

  private View view2131230909;

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.deviceInfo_name, "field 'name'", TextView.class);
    target.serializeName = Utils.findRequiredViewAsType(source, R.id.deviceInfo_serial, "field 'serializeName'", TextView.class);
    target.macName = Utils.findRequiredViewAsType(source, R.id.deviceInfo_mac, "field 'macName'", TextView.class);
    // This view is both stored in a field and given a listener, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.deviceInfo_serch, "field 'mSwitchView' and method 'onDeviceInfoClick'");
    target.mSwitchView = Utils.castView(view, R.id.deviceInfo_serch, "field 'mSwitchView'", SwitchView.class);
    view2131230904 = view;
    // The debouncing listener filters rapid repeat taps before it calls the shared handler with
    // the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
    target.searchRl = Utils.findRequiredViewAsType(source, R.id.deviceInfo_serch_rl, "field 'searchRl'", RelativeLayout.class);
    target.userRl = Utils.findRequiredViewAsType(source, R.id.deviceInfo_user_rl, "field 'userRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.deviceInfo_remove, "field 'removeDevice' and method 'onDeviceInfoClick'");
    target.removeDevice = Utils.castView(view, R.id.deviceInfo_remove, "field 'removeDevice'", TextView.class);
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceInfo_reconncet, "field 'reconnect' and method 'onDeviceInfoClick'");
    target.reconnect = Utils.castView(view, R.id.deviceInfo_reconncet, "field 'reconnect'", TextView.class);
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
    // The cancel, name row and setting rows only get listeners. The activity keeps no field for
    // them.
    view = Utils.findRequiredView(source, R.id.deviceInfo__cancel, "method 'onDeviceInfoClick'");
    view2131230896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceInfo_name_rl, "method 'onDeviceInfoClick'");
    view2131230901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceInfo_setting_rl, "method 'onDeviceInfoClick'");
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // The target is copied into a local and the field is cleared, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.serializeName = null;
    target.macName = null;
    target.mSwitchView = null;
    target.searchRl = null;
    target.userRl = null;
    target.removeDevice = null;
    target.reconnect = null;

    // Setting each listener to null stops the views from keeping a path back to the activity after
    // unbind.
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230896.setOnClickListener(null);
    view2131230896 = null;
    view2131230901.setOnClickListener(null);
    view2131230901 = null;
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
  }
}
