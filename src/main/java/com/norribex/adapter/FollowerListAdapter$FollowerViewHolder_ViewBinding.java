/*
 * Connects a FollowerListAdapter.FollowerViewHolder to the avatar image and the name text of a row
 * view, and clears those links again. Both views are required by id when the binding is
 * constructed. Unbind succeeds only once and leaves the holder's fields null.
 */
package com.norribex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class FollowerListAdapter$FollowerViewHolder_ViewBinding implements Unbinder {
  private FollowerListAdapter.FollowerViewHolder target;

  @UiThread
  public FollowerListAdapter$FollowerViewHolder_ViewBinding(FollowerListAdapter.FollowerViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.item_follower_list_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_follower_list_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowerListAdapter.FollowerViewHolder target = this.target;
    if (target == null) {
      // Reached when unbind runs a second time, since the first call already set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.icon = null;
    target.name = null;
  }
}
