/*
 * Connects RegisterActivity to its layout: the two edit texts are looked up into passwordEt and
 * nicknameEt, the gender views into genderMale and genderFemale, and the male, female and complete
 * views each get a debouncing listener calling onRegisterClick, which tells them apart by view id.
 * Each clickable view is also kept in its own field so unbind can detach its listener; unbind
 * clears everything and throws if called again.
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

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;
    private View view2131231270;
    private View view2131231271;
    private View view2131231273;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.register_password_et, "field 'passwordEt'", EditText.class);
        target.nicknameEt = Utils.findRequiredViewAsType(source, R.id.register_nickname_et, "field 'nicknameEt'", EditText.class);
        // The gender views serve as both a field and a click source, so each is found once, cast
        // to TextView and reused for its listener.
        View view = Utils.findRequiredView(source, R.id.register_gender_male, "field 'genderMale' and method 'onRegisterClick'");
        target.genderMale = Utils.castView(view, R.id.register_gender_male, "field 'genderMale'", TextView.class);
        this.view2131231273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onRegisterClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.register_gender_female, "field 'genderFemale' and method 'onRegisterClick'");
        target.genderFemale = Utils.castView(view2, R.id.register_gender_female, "field 'genderFemale'", TextView.class);
        this.view2131231271 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onRegisterClick(v);
            }
        });
        // The complete button has no field on the activity; it is kept here only so its listener
        // can be removed.
        this.view2131231270 = Utils.findRequiredView(source, R.id.register_complete, "method 'onRegisterClick'");
        this.view2131231270.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onRegisterClick(v);
            }
        });
    }

    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind finds target already null and throws rather than touching cleared views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.passwordEt = null;
        target.nicknameEt = null;
        target.genderMale = null;
        target.genderFemale = null;
        this.view2131231273.setOnClickListener(null);
        this.view2131231273 = null;
        this.view2131231271.setOnClickListener(null);
        this.view2131231271 = null;
        this.view2131231270.setOnClickListener(null);
        this.view2131231270 = null;
    }
}
