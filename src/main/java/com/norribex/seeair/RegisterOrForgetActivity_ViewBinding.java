/*
 * Binds the title, both input fields and the two action buttons of RegisterOrForgetActivity. It
 * points the get-code, next and cancel views at the single handler onRegisterOrForgetClick, which
 * tells them apart by view id. unbind nulls the fields, removes the three listeners and throws on
 * a second call.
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

public class RegisterOrForgetActivity_ViewBinding implements Unbinder {
  private RegisterOrForgetActivity target;

  /**
   * This field and the two after it hold the clicked views only so unbind can detach their
   * listeners.
   */
  private View view2131231280;

  private View view2131231281;

  private View view2131231284;

  @UiThread
  public RegisterOrForgetActivity_ViewBinding(RegisterOrForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterOrForgetActivity_ViewBinding(final RegisterOrForgetActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.registerOrForget_title, "field 'title'", TextView.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.registerOrForget_mobile_et, "field 'mobileEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.registerOrForget_code_et, "field 'codeEt'", EditText.class);
    // getCode and next are both fields and click sources. Each is found once and then cast, which
    // keeps the field and the listener on the same view.
    view = Utils.findRequiredView(source, R.id.registerOrForget_getcode, "field 'getCode' and method 'onRegisterOrForgetClick'");
    target.getCode = Utils.castView(view, R.id.registerOrForget_getcode, "field 'getCode'", TextView.class);
    view2131231281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterOrForgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerOrForget_next, "field 'next' and method 'onRegisterOrForgetClick'");
    target.next = Utils.castView(view, R.id.registerOrForget_next, "field 'next'", TextView.class);
    view2131231284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterOrForgetClick(p0);
      }
    });
    // The cancel view has no field; it appears here only as a click source.
    view = Utils.findRequiredView(source, R.id.registerOrForget_cancel, "method 'onRegisterOrForgetClick'");
    view2131231280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterOrForgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterOrForgetActivity target = this.target;
    // A cleared target marks the binding as used, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mobileEt = null;
    target.codeEt = null;
    target.getCode = null;
    target.next = null;

    // The listeners capture target, so they are removed before the views are dropped; otherwise
    // they would keep the finished activity reachable.
    view2131231281.setOnClickListener(null);
    view2131231281 = null;
    view2131231284.setOnClickListener(null);
    view2131231284 = null;
    view2131231280.setOnClickListener(null);
    view2131231280 = null;
  }
}
