/*
 * Connects a ManagerAdapter.ManagerTitleViewHolder to the title text of a header row. Unbind
 * succeeds only once and then leaves that field null.
 */
package com.norribex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.seeair.R;

public class ManagerAdapter$ManagerTitleViewHolder_ViewBinding implements Unbinder {
  private ManagerAdapter.ManagerTitleViewHolder target;

  @UiThread
  public ManagerAdapter$ManagerTitleViewHolder_ViewBinding(ManagerAdapter.ManagerTitleViewHolder target,
      View source) {
    this.target = target;

    // The view must exist under this id in source, or the lookup fails and names field 'title'.
    target.title = Utils.findRequiredViewAsType(source, R.id.manager_monitor_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerAdapter.ManagerTitleViewHolder target = this.target;
    if (target == null) {
      // Hit when unbind is called again after the first call has already cleared target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
  }
}
