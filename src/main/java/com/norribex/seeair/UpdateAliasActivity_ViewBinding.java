/*
 * Connects UpdateAliasActivity to its inflated layout. The constructor puts the alias EditText
 * into the activity's content field. It also attaches debounced click listeners that send both
 * cancel and complete taps to onAliasClick, which picks the branch by view id. unbind clears the
 * field and detaches both listeners, which is why the two clicked views are kept in fields here.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateAliasActivity_ViewBinding implements Unbinder {
  private UpdateAliasActivity target;

  private View view2131230787;

  private View view2131230788;

  @UiThread
  public UpdateAliasActivity_ViewBinding(UpdateAliasActivity target) {
    // Searches the whole window decor view, so this form works only after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAliasActivity_ViewBinding(final UpdateAliasActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.content = Utils.findRequiredViewAsType(source, R.id.alias_content, "field 'content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.alias_cancel, "method 'onAliasClick'");
    view2131230787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAliasClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alias_complete, "method 'onAliasClick'");
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAliasClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAliasActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;

    view2131230787.setOnClickListener(null);
    view2131230787 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
  }
}
