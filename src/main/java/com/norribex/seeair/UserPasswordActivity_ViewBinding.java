/*
 * Connects UserPasswordActivity's fields and click handler to its layout. The Complete view is
 * bound twice: once as the `complete` field and once as a click source. Both it and the cancel
 * view send clicks to onPasswordClick through debouncing listeners. The three other fields are
 * looked up by type. unbind nulls every field, removes both listeners and can run only once.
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

public class UserPasswordActivity_ViewBinding implements Unbinder {
  private UserPasswordActivity target;

  private View view2131230867;

  private View view2131230864;

  @UiThread
  public UserPasswordActivity_ViewBinding(UserPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPasswordActivity_ViewBinding(final UserPasswordActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding for the same view.
    view = Utils.findRequiredView(source, R.id.changepassword_next, "field 'complete' and method 'onPasswordClick'");
    // castView checks that the view found is a TextView before it is assigned to `complete`.
    target.complete = Utils.castView(view, R.id.changepassword_next, "field 'complete'", TextView.class);
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordClick(p0);
      }
    });
    // Each field lookup is required and typed, so a missing or wrong-type view fails while binding
    // instead of later in the activity.
    target.mobile = Utils.findRequiredViewAsType(source, R.id.changepassword_mobile, "field 'mobile'", TextView.class);
    target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.changemobile_password_new, "field 'newPasswordEt'", EditText.class);
    target.newPassword2Et = Utils.findRequiredViewAsType(source, R.id.changemobile_password_new_two, "field 'newPassword2Et'", EditText.class);
    // The cancel view is bound only for clicks; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.changepassword_cancel, "method 'onPasswordClick'");
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPasswordActivity target = this.target;
    // Calling unbind twice throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.complete = null;
    target.mobile = null;
    target.newPasswordEt = null;
    target.newPassword2Et = null;

    // Both listeners are removed so later clicks cannot call into the released activity.
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
  }
}
