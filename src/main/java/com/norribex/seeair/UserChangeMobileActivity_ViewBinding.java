/*
 * Connects UserChangeMobileActivity to its inflated layout. The constructor looks up the number
 * label and the code field. It looks up the commit, resend and cancel views, stores commit and
 * resend in the activity's complete and unGetCode fields, and routes taps on all three to
 * onCheckMobileClick through debounced listeners. unbind clears the four activity fields and
 * detaches the three listeners. It can run only once.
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

public class UserChangeMobileActivity_ViewBinding implements Unbinder {
  private UserChangeMobileActivity target;

  private View view2131231158;

  private View view2131231159;

  private View view2131231166;

  @UiThread
  public UserChangeMobileActivity_ViewBinding(UserChangeMobileActivity target) {
    // Uses the window decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserChangeMobileActivity_ViewBinding(final UserChangeMobileActivity target, View source) {
    this.target = target;

    View view;
    target.mobileInfo = Utils.findRequiredViewAsType(source, R.id.mobilecheck_tv, "field 'mobileInfo'", TextView.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.mobilecheck_mobile_et, "field 'codeEt'", EditText.class);
    // A single lookup serves both the field and the click binding; castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.mobilecheck_commit, "field 'complete' and method 'onCheckMobileClick'");
    target.complete = Utils.castView(view, R.id.mobilecheck_commit, "field 'complete'", TextView.class);
    view2131231159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckMobileClick(p0);
      }
    });
    // The resend view is bound the same way, as both the unGetCode field and a click source.
    view = Utils.findRequiredView(source, R.id.mobilecheck_uncode, "field 'unGetCode' and method 'onCheckMobileClick'");
    target.unGetCode = Utils.castView(view, R.id.mobilecheck_uncode, "field 'unGetCode'", TextView.class);
    view2131231166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckMobileClick(p0);
      }
    });
    // Cancel has no field in the activity, so only the view reference for later listener removal
    // is kept.
    view = Utils.findRequiredView(source, R.id.mobilecheck_cancel, "method 'onCheckMobileClick'");
    view2131231158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckMobileClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserChangeMobileActivity target = this.target;
    // The first unbind nulls target, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileInfo = null;
    target.codeEt = null;
    target.complete = null;
    target.unGetCode = null;

    // Removing the listeners stops the views from holding callbacks that refer back to the
    // activity.
    view2131231159.setOnClickListener(null);
    view2131231159 = null;
    view2131231166.setOnClickListener(null);
    view2131231166 = null;
    view2131231158.setOnClickListener(null);
    view2131231158 = null;
  }
}
