/*
 * Connects UserMobileActivity's annotated fields and click handler to its layout. The constructor
 * looks up the tip text and number input, and sends clicks on both the cancel and next buttons to
 * onChangeMobileClick through debouncing listeners. unbind clears the fields and listeners and can
 * run only once.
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

public class UserMobileActivity_ViewBinding implements Unbinder {
  private UserMobileActivity target;

  /**
   * Keeps the cancel view so unbind can remove its listener.
   */
  private View view2131230855;

  private View view2131230858;

  @UiThread
  public UserMobileActivity_ViewBinding(UserMobileActivity target) {
    // With no explicit root, views are searched from the activity window's decor view, so
    // setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMobileActivity_ViewBinding(final UserMobileActivity target, View source) {
    this.target = target;

    View view;
    target.tip = Utils.findRequiredViewAsType(source, R.id.changemobile_tip, "field 'tip'", TextView.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.changemobile_mobile_et, "field 'mobileEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.changemobile_cancel, "method 'onChangeMobileClick'");
    view2131230855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeMobileClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changemobile_next, "method 'onChangeMobileClick'");
    view2131230858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeMobileClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMobileActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip = null;
    target.mobileEt = null;

    // Removing the listeners stops later clicks from calling back into an activity that has been
    // released.
    view2131230855.setOnClickListener(null);
    view2131230855 = null;
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
  }
}
