/*
 * Connects the activity's three view fields to its layout and routes clicks on the scan, cancel
 * and OK views to onAddMachineClick, each through a debouncing listener. unbind undoes this: it
 * clears the fields, removes the listeners and refuses a second call.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddByCemMachineActivity_ViewBinding implements Unbinder {
  private AddByCemMachineActivity target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener.
   */
  private View view2131231063;

  private View view2131231093;

  private View view2131230806;

  @UiThread
  public AddByCemMachineActivity_ViewBinding(AddByCemMachineActivity target) {
    // Without a root view, the window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddByCemMachineActivity_ViewBinding(final AddByCemMachineActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is absent or of the
    // wrong type.
    target.machine_title = Utils.findRequiredViewAsType(source, R.id.machine_title, "field 'machine_title'", TextView.class);
    target.scanner_edit = Utils.findRequiredViewAsType(source, R.id.scanner_edit, "field 'scanner_edit'", EditText.class);
    target.device_edit = Utils.findRequiredViewAsType(source, R.id.device_edit, "field 'device_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_code, "method 'onAddMachineClick'");
    view2131231063 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables, so a
    // double tap on OK does not start two lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddMachineClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.machine_cancel, "method 'onAddMachineClick'");
    view2131231093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddMachineClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onAddMachineClick'");
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddMachineClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddByCemMachineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so that a second unbind hits the exception above.
    this.target = null;

    target.machine_title = null;
    target.scanner_edit = null;
    target.device_edit = null;

    // The listeners are removed before the view references are dropped, so the views no longer
    // call back into the activity.
    view2131231063.setOnClickListener(null);
    view2131231063 = null;
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
  }
}
