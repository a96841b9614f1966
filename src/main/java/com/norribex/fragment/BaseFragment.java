/*
 * Stores the host Context when the fragment attaches, so subclasses can use it. context is null
 * before onAttach runs, and this class never clears it.
 */
package com.norribex.fragment;

import android.content.Context;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * 所有 Fragment 的基类：生命周期绑定(RxLifecycle)，context 为所在的界面
 */
public class BaseFragment extends RxFragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
