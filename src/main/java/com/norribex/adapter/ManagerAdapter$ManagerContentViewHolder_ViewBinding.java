/*
 * Connects a ManagerAdapter.ManagerContentViewHolder to the five views of a content row, and
 * clears those links again. Four of the views are found as typed views. The divider line is found
 * with findRequiredView, since the holder declares it as a plain View. Unbind succeeds only once
 * and nulls each bound field.
 */
package com.norribex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class ManagerAdapter$ManagerContentViewHolder_ViewBinding implements Unbinder {
  private ManagerAdapter.ManagerContentViewHolder target;

  @UiThread
  public ManagerAdapter$ManagerContentViewHolder_ViewBinding(ManagerAdapter.ManagerContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source, the row view; a missing id is reported with the quoted field
    // description.
    target.rl = Utils.findRequiredViewAsType(source, R.id.manager_add_person_rl, "field 'rl'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.manager__icon, "field 'icon'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.manager__content, "field 'content'", TextView.class);
    target.iconArrow = Utils.findRequiredViewAsType(source, R.id.manager__icon_arrow, "field 'iconArrow'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.manager_line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerAdapter.ManagerContentViewHolder target = this.target;
    if (target == null) {
      // A repeated unbind lands here, because the first call already cleared target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rl = null;
    target.icon = null;
    target.content = null;
    target.iconArrow = null;
    target.line = null;
  }
}
