/*
 * Connects ChangeUserInfoActivity's view fields and its click handler to the inflated layout, and
 * later undoes that. The constructor looks up each required view and casts it into its field. Four
 * clickable views are kept in private fields and get debouncing listeners that forward to
 * onChangeUserInfoClick. unbind may run once: it nulls the activity's fields and detaches those
 * four listeners.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeUserInfoActivity_ViewBinding implements Unbinder {
  private ChangeUserInfoActivity target;

  /**
   * These views are saved only so unbind can remove their listeners. Two of them, the gender rows,
   * have no activity field at all.
   */
  private View view2131230841;

  private View view2131230842;

  private View view2131230844;

  private View view2131230848;

  @UiThread
  public ChangeUserInfoActivity_ViewBinding(ChangeUserInfoActivity target) {
    // Searches the window's decor view, so call this after the layout is set: every lookup below
    // throws if its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeUserInfoActivity_ViewBinding(final ChangeUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The back and confirm views are both fields and click targets, so each is cast into its field
    // and also saved for unbind.
    view = Utils.findRequiredView(source, R.id.changeUserInfo_cancel, "field 'back' and method 'onChangeUserInfoClick'");
    target.back = Utils.castView(view, R.id.changeUserInfo_cancel, "field 'back'", TextView.class);
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserInfoClick(p0);
      }
    });
    // These views are bound as fields only, with no listener. A missing id or a wrong view type
    // throws here.
    target.title = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_title, "field 'title'", TextView.class);
    target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_password, "field 'newPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.changeUserInfo_change, "field 'reset' and method 'onChangeUserInfoClick'");
    target.reset = Utils.castView(view, R.id.changeUserInfo_change, "field 'reset'", TextView.class);
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserInfoClick(p0);
      }
    });
    target.nicknameLl = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_nickname_ll, "field 'nicknameLl'", LinearLayout.class);
    target.nicknameEt = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_nickname, "field 'nicknameEt'", EditText.class);
    target.genderLl = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_gender_ll, "field 'genderLl'", LinearLayout.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_female_arrow, "field 'female'", ImageView.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_male_arrow, "field 'male'", ImageView.class);
    // The gender rows are click targets only. onChangeUserInfoClick tells them apart from the
    // other views by id.
    view = Utils.findRequiredView(source, R.id.changeUserInfo_female_rl, "method 'onChangeUserInfoClick'");
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeUserInfo_male_rl, "method 'onChangeUserInfoClick'");
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserInfoClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeUserInfoActivity target = this.target;
    // The target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.newPasswordEt = null;
    target.reset = null;
    target.nicknameLl = null;
    target.nicknameEt = null;
    target.genderLl = null;
    target.female = null;
    target.male = null;

    // Detaching each listener releases the activity it captures. None of these views can be null
    // here, because the constructor assigns all four or throws.
    view2131230841.setOnClickListener(null);
    view2131230841 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
  }
}
