/*
 * Connects ProjectDetailActivity to its layout: wv gets the web view, and the login_cancel view is
 * stored both as back, cast to TextView, and in a field used to route its clicks to onProjectClick
 * through a debouncing listener. unbind clears these fields and the listener, and can run only
 * once.
 */
package com.norribex.seeair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProjectDetailActivity_ViewBinding implements Unbinder {
    private ProjectDetailActivity target;
    private View view2131231079;

    @UiThread
    public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProjectDetailActivity_ViewBinding(final ProjectDetailActivity target, View source) {
        this.target = target;
        target.wv = Utils.findRequiredViewAsType(source, R.id.id_project_detail_wv, "field 'wv'", WebView.class);
        View view = Utils.findRequiredView(source, R.id.login_cancel, "field 'back' and method 'onProjectClick'");
        // castView checks the single lookup's result is a TextView, so the back field and the
        // click handler share the same view.
        target.back = Utils.castView(view, R.id.login_cancel, "field 'back'", TextView.class);
        this.view2131231079 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onProjectClick(v);
            }
        });
    }

    @CallSuper
    public void unbind() {
        ProjectDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.wv = null;
        target.back = null;
        this.view2131231079.setOnClickListener(null);
        this.view2131231079 = null;
    }
}
