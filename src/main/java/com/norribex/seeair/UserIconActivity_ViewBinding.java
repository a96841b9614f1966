/*
 * Connects UserIconActivity to its inflated layout. The constructor puts the PhotoView into the
 * activity's imv field. It also attaches debounced listeners that send taps on cancel and more to
 * onUserIconClick, which chooses the action by view id. unbind clears imv, detaches both listeners
 * and drops the view references, and throws if called a second time.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

public class UserIconActivity_ViewBinding implements Unbinder {
  private UserIconActivity target;

  private View view2131231427;

  private View view2131231429;

  @UiThread
  public UserIconActivity_ViewBinding(UserIconActivity target) {
    // Searches from the window decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserIconActivity_ViewBinding(final UserIconActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not a PhotoView.
    target.imv = Utils.findRequiredViewAsType(source, R.id.userIcon_imv, "field 'imv'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.userIcon_cancel, "method 'onUserIconClick'");
    view2131231427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserIconClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userIcon_more, "method 'onUserIconClick'");
    view2131231429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserIconClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserIconActivity target = this.target;
    // target is cleared on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imv = null;

    // Detaching the listeners stops these views from keeping the activity reachable through their
    // callbacks.
    view2131231427.setOnClickListener(null);
    view2131231427 = null;
    view2131231429.setOnClickListener(null);
    view2131231429 = null;
  }
}
