/*
 * Connects DeviceChoiceActivity to its layout. The constructor finds the list view and stores it
 * in target.lv, then puts a debounced click listener on the cancel and next buttons, and both
 * listeners forward to onDeviceChoiceClick. unbind undoes this once.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceChoiceActivity_ViewBinding implements Unbinder {
  private DeviceChoiceActivity target;

  /**
   * The two button views are kept only so unbind can remove their listeners later.
   */
  private View deviceChoiceCancelView;
  private View deviceChoiceNextView;

  @UiThread
  public DeviceChoiceActivity_ViewBinding(DeviceChoiceActivity target) {
    // The window's decor view is used as the search root, so ids anywhere in the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceChoiceActivity_ViewBinding(final DeviceChoiceActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes ButterKnife throw at bind time, and its
    // message includes the quoted description.
    target.lv = Utils.findRequiredViewAsType(source, R.id.deviceChoice_lv, "field 'lv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.deviceChoice__cancel, "method 'onDeviceChoiceClick'");
    deviceChoiceCancelView = view;
    // The debouncing listener drops clicks that follow too quickly after one another, so a fast
    // double tap on next reaches onDeviceChoiceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceChoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceChoice_next, "method 'onDeviceChoiceClick'");
    deviceChoiceNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceChoiceClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceChoiceActivity target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;

    // Clearing the listeners releases the anonymous classes, which hold the activity.
    deviceChoiceCancelView.setOnClickListener(null);
    deviceChoiceCancelView = null;
    deviceChoiceNextView.setOnClickListener(null);
    deviceChoiceNextView = null;
  }
}
