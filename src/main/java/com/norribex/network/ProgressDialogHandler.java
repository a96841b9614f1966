/*
 * Runs on the main looper, so show and dismiss messages sent from any thread are handled on the UI
 * thread in the order they were sent. A single LoadingDialog is created lazily on show and dropped
 * on dismiss, so the next show builds a fresh one.
 */
package com.norribex.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norribex.ui.dialog.LoadingDialog;

/**
 * 在主线程显示(消息 1)和关闭(消息 2)请求的进度框。cancelable 为 true 时用户可按返回键取消进度框，
 * 取消后通知 OnProgressCancelListener。
 */
public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private LoadingDialog mDialog;
    private Context context;
    private boolean cancelable;
    private OnProgressCancelListener mListener;

    public interface OnProgressCancelListener {
        void onCancelProgress();
    }

    public ProgressDialogHandler(Context context, OnProgressCancelListener listener, boolean cancelable) {
        super(Looper.getMainLooper());
        this.context = context;
        this.mListener = listener;
        this.cancelable = cancelable;
    }

    private void showProgressDialog() {
        // 界面已关闭时不再显示
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new LoadingDialog(context);
            mDialog.setCancelable(cancelable);
            if (cancelable) {
                // The cancel listener is attached only when cancelable is true, because a dialog
                // that cannot be cancelled never fires it.
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mListener != null) {
                            mListener.onCancelProgress();
                        }
                    }
                });
            }
        }
        // Guarded by isShowing, so two show messages in a row show the dialog only once.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Cleared after dismissing, so the next show builds a new dialog instead of reusing
            // one that was dismissed.
            mDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
