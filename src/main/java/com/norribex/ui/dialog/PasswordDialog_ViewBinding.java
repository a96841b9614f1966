/*
 * Connects PasswordDialog to its content: it finds the password field and both buttons, stores
 * them in the dialog's fields and sends both buttons' clicks to onDialogClick, while unbind clears
 * the fields and listeners and may run only once. The one-argument constructor searches the dialog
 * window's decor view, which holds the layout set in init, so setContentView has to run before
 * binding.
 */
package com.norribex.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class PasswordDialog_ViewBinding implements Unbinder {
  private PasswordDialog target;

  private View cancelClickView;
  private View okClickView;

  @UiThread
  public PasswordDialog_ViewBinding(PasswordDialog target) {
    // The decor view is the root of the whole dialog window, so every view from the content layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordDialog_ViewBinding(final PasswordDialog target, View source) {
    this.target = target;

    // The field gets no listener, only a typed lookup that throws when the id is missing or the
    // view is not an EditText.
    target.passwordEd = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEd'", EditText.class);
    View cancel = Utils.findRequiredView(source, R.id.password_cancel, "field 'cancel' and method 'onDialogClick'");
    target.cancel = Utils.castView(cancel, R.id.password_cancel, "field 'cancel'", TextView.class);
    cancelClickView = cancel;
    // Both buttons share onDialogClick, which tells them apart by view id, and the debouncing
    // listener turns a quick double tap into one call.
    cancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogClick(v);
      }
    });

    View ok = Utils.findRequiredView(source, R.id.password_ok, "field 'ok' and method 'onDialogClick'");
    target.ok = Utils.castView(ok, R.id.password_ok, "field 'ok'", TextView.class);
    okClickView = ok;
    ok.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogClick(v);
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordDialog target = this.target;
    // A second unbind throws; target is set to null first so this check catches the repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEd = null;
    target.cancel = null;
    target.ok = null;

    // Listeners are removed through the saved views because the dialog's own fields are already
    // null at this point.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
