/*
 * Binds FollowerListActivity's list view to its lv field and sends clicks on the cancel and next
 * controls to onFollowerListClick, which tells them apart by id. Neither control has a field on
 * the activity. The binder holds them only to remove their listeners in unbind, which may run
 * once.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FollowerListActivity_ViewBinding implements Unbinder {
  private FollowerListActivity target;

  private View cancelView;

  private View nextView;

  @UiThread
  public FollowerListActivity_ViewBinding(FollowerListActivity target) {
    // Looks up ids from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowerListActivity_ViewBinding(final FollowerListActivity target, View source) {
    this.target = target;

    View view;
    target.lv = Utils.findRequiredViewAsType(source, R.id.followerlist_lv, "field 'lv'", ListView.class);
    // The description names only the method because this view is bound for its click and not
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.followerlist__cancel, "method 'onFollowerListClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowerListClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.followerlist_next, "method 'onFollowerListClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowerListClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
    FollowerListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.lv = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
