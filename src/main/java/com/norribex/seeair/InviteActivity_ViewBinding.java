/*
 * Attaches the views of the invite layout to an InviteActivity and forwards clicks on its three
 * tappable ids to onInviteClick, undoing both on unbind. Each clicked view is kept in a field so
 * unbind can remove its listener, and unbind may run only once.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View view2131755284;

  private View view2131755285;

  private View view2131755286;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.invite_mobile_et, "field 'mobileEt'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.invite_device_gv, "field 'mGridView'", GridView.class);
    // setOnClickListener also makes the view clickable, which is why InviteActivity disables the
    // button only after binding.
    view = Utils.findRequiredView(source, R.id.invite, "field 'inviteBt' and method 'onInviteClick'");
    target.inviteBt = Utils.castView(view, R.id.invite, "field 'inviteBt'", TextView.class);
    view2131755284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick(p0);
      }
    });
    // The cancel view and the contact icon are wired for clicks only and are not assigned to
    // activity fields.
    view = Utils.findRequiredView(source, R.id.invite_cancel, "method 'onInviteClick'");
    view2131755285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_mobile_icon, "method 'onInviteClick'");
    view2131755286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEt = null;
    target.mGridView = null;
    target.inviteBt = null;

    // The anonymous listeners capture the activity; detaching them stops the views from holding a
    // reference to it.
    view2131755284.setOnClickListener(null);
    view2131755284 = null;
    view2131755285.setOnClickListener(null);
    view2131755285 = null;
    view2131755286.setOnClickListener(null);
    view2131755286 = null;
  }
}
