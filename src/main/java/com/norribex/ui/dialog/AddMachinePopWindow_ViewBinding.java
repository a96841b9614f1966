/*
 * Connects AddMachinePopWindow to its inflated layout: the constructor finds both items in the
 * given source view, stores them in the popup's fields and routes their clicks to
 * onAddMachineWindowClick, and unbind undoes all of this exactly once.
 * AddMachinePopWindow.initView reaches it through ButterKnife.bind with the inflated view.
 */
package com.norribex.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class AddMachinePopWindow_ViewBinding implements Unbinder {
  private AddMachinePopWindow target;

  /**
   * Kept so that unbind can still remove the click listeners after the popup's own fields have
   * been set to null.
   */
  private View addDeviceClickView;
  private View deviceListClickView;

  @UiThread
  public AddMachinePopWindow_ViewBinding(final AddMachinePopWindow target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field and method when the id is not in the
    // layout, so a layout that loses an item fails at bind time rather than on a later click.
    View addDevice = Utils.findRequiredView(source, R.id.pop_add_device, "field 'addDevice' and method 'onAddMachineWindowClick'");
    target.addDevice = Utils.castView(addDevice, R.id.pop_add_device, "field 'addDevice'", TextView.class);
    addDeviceClickView = addDevice;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap on an item calls the handler only once.
    addDevice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMachineWindowClick(v);
      }
    });
    View list = Utils.findRequiredView(source, R.id.pop_device_list, "field 'deviceList' and method 'onAddMachineWindowClick'");
    target.deviceList = Utils.castView(list, R.id.pop_device_list, "field 'deviceList'", TextView.class);
    deviceListClickView = list;
    list.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMachineWindowClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMachinePopWindow target = this.target;
    // A second unbind throws instead of doing nothing; target is set to null before anything else
    // so that this check catches the repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addDevice = null;
    target.deviceList = null;

    addDeviceClickView.setOnClickListener(null);
    addDeviceClickView = null;
    deviceListClickView.setOnClickListener(null);
    deviceListClickView = null;
  }
}
