/*
 * Looks up each login-screen view under a root view, stores the typed view in the activity's
 * fields and attaches a click listener that forwards to onLoginClick. unbind reverses both steps.
 * The constructor needs the layout to be set already, because every lookup is required and throws
 * when an id is absent or the view has the wrong type. The binding keeps its own reference to each
 * clicked view, so unbind can still detach listeners after the activity fields have been cleared.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds LoginActivity's views and click handlers; unbind() undoes both. Every view here sends its
 * clicks to onLoginClick, which must tell them apart by the view it receives.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null means this binding has already been
   * released.
   */
  private LoginActivity target;

  /**
   * Held only so unbind can remove the listeners; these stay separate from the activity's fields
   * because protocolView has no matching field.
   */
  private View loginWxView;
  private View loginSinaView;
  private View loginQqView;
  private View loginAccountView;
  private View loginPasswordView;
  private View loginView;
  private View loginRegisterView;
  private View loginForgetView;
  private View protocolView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so each id is found anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only to build the exception message when the id is missing;
    // the same view is then cast with its own message.
    view = Utils.findRequiredView(source, R.id.login_wx, "field 'loginWx' and method 'onLoginClick'");
    target.loginWx = Utils.castView(view, R.id.login_wx, "field 'loginWx'", ImageView.class);
    loginWxView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a double tap calls onLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sina, "field 'loginSina' and method 'onLoginClick'");
    target.loginSina = Utils.castView(view, R.id.login_sina, "field 'loginSina'", ImageView.class);
    loginSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "field 'loginQq' and method 'onLoginClick'");
    target.loginQq = Utils.castView(view, R.id.login_qq, "field 'loginQq'", ImageView.class);
    loginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    // The edit fields also route clicks to onLoginClick, so tapping an input field reaches the
    // same handler as the buttons.
    view = Utils.findRequiredView(source, R.id.login_account, "field 'loginAccount' and method 'onLoginClick'");
    target.loginAccount = Utils.castView(view, R.id.login_account, "field 'loginAccount'", EditText.class);
    loginAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_password, "field 'loginPassword' and method 'onLoginClick'");
    target.loginPassword = Utils.castView(view, R.id.login_password, "field 'loginPassword'", EditText.class);
    loginPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login, "field 'login' and method 'onLoginClick'");
    target.login = Utils.castView(view, R.id.login_login, "field 'login'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onLoginClick'");
    target.loginRegister = Utils.castView(view, R.id.login_register, "field 'loginRegister'", TextView.class);
    loginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password, "field 'loginForget' and method 'onLoginClick'");
    target.loginForget = Utils.castView(view, R.id.login_forget_password, "field 'loginForget'", TextView.class);
    loginForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    // This view is bound for its click only: the activity gets no field for it, so unbind has no
    // field to null and only removes its listener.
    view = Utils.findRequiredView(source, R.id.protocol2_btn, "method 'onLoginClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws, so unbind can succeed only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields does not affect listener removal below, because that step works through
    // this binding's own view references.
    target.loginWx = null;
    target.loginSina = null;
    target.loginQq = null;
    target.loginAccount = null;
    target.loginPassword = null;
    target.login = null;
    target.loginRegister = null;
    target.loginForget = null;

    // Each anonymous listener captures target, so clearing the listeners drops the views' hold on
    // the activity.
    loginWxView.setOnClickListener(null);
    loginWxView = null;
    loginSinaView.setOnClickListener(null);
    loginSinaView = null;
    loginQqView.setOnClickListener(null);
    loginQqView = null;
    loginAccountView.setOnClickListener(null);
    loginAccountView = null;
    loginPasswordView.setOnClickListener(null);
    loginPasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    loginRegisterView.setOnClickListener(null);
    loginRegisterView = null;
    loginForgetView.setOnClickListener(null);
    loginForgetView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
