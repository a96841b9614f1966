/*
 * Connects FacebackActivity's cancel and commit controls and its text box to the activity's
 * fields. Clicks on both controls go to onFacebackClick, which switches on the view id. The two
 * clickable views are kept so unbind can remove their listeners, and a second unbind throws.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FacebackActivity_ViewBinding implements Unbinder {
  private FacebackActivity target;

  private View cancelView;

  private View commitView;

  @UiThread
  public FacebackActivity_ViewBinding(FacebackActivity target) {
    // Uses the decor view as the lookup root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacebackActivity_ViewBinding(final FacebackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.faceback_cancel, "field 'cancel' and method 'onFacebackClick'");
    target.cancel = Utils.castView(view, R.id.faceback_cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // The debouncing wrapper lets one of several rapid taps through and then forwards the view to
    // onFacebackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.faceback_commit, "field 'commit' and method 'onFacebackClick'");
    target.commit = Utils.castView(view, R.id.faceback_commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebackClick(v);
      }
    });
    // The text box gets no listener here; the activity adds its own TextWatcher after binding.
    target.et = Utils.findRequiredViewAsType(source, R.id.faceback_et, "field 'et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacebackActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.cancel = null;
    target.commit = null;
    target.et = null;

    // Listeners are removed so that late clicks cannot reach the activity after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
