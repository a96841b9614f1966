/*
 * Binds MessageActivity's list and empty text and routes clicks on the message_cancel view to
 * onMessageClick. unbind clears both fields, detaches that listener and throws if run a second
 * time.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Holds the view found at R.id.message_cancel, kept only so unbind can remove its listener.
   */
  private View view2131231110;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.lv = Utils.findRequiredViewAsType(source, R.id.message_lv, "field 'lv'", ListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.message_empty, "field 'empty'", TextView.class);
    // A required lookup: if the layout lacks this id, binding throws with the quoted method name
    // in the message.
    view = Utils.findRequiredView(source, R.id.message_cancel, "method 'onMessageClick'");
    view2131231110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.empty = null;

    view2131231110.setOnClickListener(null);
    view2131231110 = null;
  }
}
