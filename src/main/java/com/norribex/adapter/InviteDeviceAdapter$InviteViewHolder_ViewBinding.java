/*
 * Connects an InviteDeviceAdapter.InviteViewHolder to the delete image, the device image and the
 * name text of a row view, and clears those links again. All three views are required by id when
 * the binding is constructed. Unbind succeeds only once and leaves the holder's fields null.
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

public class InviteDeviceAdapter$InviteViewHolder_ViewBinding implements Unbinder {
  private InviteDeviceAdapter.InviteViewHolder target;

  @UiThread
  public InviteDeviceAdapter$InviteViewHolder_ViewBinding(InviteDeviceAdapter.InviteViewHolder target,
      View source) {
    this.target = target;

    target.inviteDelete = Utils.findRequiredViewAsType(source, R.id.item_invite_delete, "field 'inviteDelete'", ImageView.class);
    target.inviteMonitor = Utils.findRequiredViewAsType(source, R.id.item_invite_monitor, "field 'inviteMonitor'", ImageView.class);
    target.inviteName = Utils.findRequiredViewAsType(source, R.id.item_invite_name, "field 'inviteName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteDeviceAdapter.InviteViewHolder target = this.target;
    // The first unbind set target to null, so a repeated call stops here rather than clearing the
    // fields twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.inviteDelete = null;
    target.inviteMonitor = null;
    target.inviteName = null;
  }
}
