/*
 * Base for the app's activities: registers each one in AppManager's stack on creation and removes
 * it just before the superclass destroy runs.
 */
package com.norribex.seeair;

import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxFragmentActivity;

/**
 * 所有界面的基类：生命周期绑定(RxLifecycle)，并登记到 AppManager 的界面栈
 */
public class BaseActivity extends RxFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
