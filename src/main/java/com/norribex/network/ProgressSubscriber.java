/*
 * Base Rx subscriber for requests that can show a progress dialog and report failures as short
 * toasts. It shows and dismisses the dialog by sending messages to a ProgressDialogHandler. That
 * handler is built with this subscriber as its cancel listener, so closing the dialog can
 * unsubscribe the request. Subclasses override onNext and call super.onError to keep the dialog
 * and toast handling.
 */
package com.norribex.network;

import android.content.Context;
import android.os.Message;

import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;

import rx.Subscriber;

public abstract class ProgressSubscriber<T> extends Subscriber<T> implements ProgressDialogHandler.OnProgressCancelListener {
	private Context context;
	private ProgressDialogHandler mHandler;
	private ToastUtil mToastUtil;
	private boolean flag = true; //是否显示进度框
	private boolean isCancelSubscriber = true;//是否允许取消正在执行的Subscriber
	/**
	 * This constructor makes a cancellable dialog and lets cancelling it unsubscribe. The next two
	 * constructors let the caller set those two options.
	 */
	public ProgressSubscriber(Context context,boolean flag,ToastUtil mToastUtil) {
		this.context = context;
		this.flag = flag;
		this.mToastUtil = mToastUtil;
		mHandler = new ProgressDialogHandler(context, this, true);
	}
	
	public ProgressSubscriber(Context context,boolean flag,ToastUtil mToastUtil,boolean isCancelSubscriber) {
		this.context = context;
		this.flag = flag;
		this.mToastUtil = mToastUtil;
		this.isCancelSubscriber = isCancelSubscriber;
		mHandler = new ProgressDialogHandler(context, this, true);
	}
	
	public ProgressSubscriber(Context context, boolean flag,ToastUtil mToastUtil,boolean isDialogCancelable, boolean isCancelSubscriber) {
		this.context = context;
		this.flag = flag;
		this.mToastUtil = mToastUtil;
		this.isCancelSubscriber = isCancelSubscriber;
		mHandler = new ProgressDialogHandler(context, this, isDialogCancelable);
	}

	@Override
	public void onStart() {
		// Without a network this shows a toast, runs onCompleted (a subclass override included)
		// and returns before any dialog is shown.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			if (mToastUtil != null) {
				mToastUtil.showTextShort("当前没有网络！");
			}
			onCompleted();
			return;
		}
		if (flag) {
			showProgress();
		}
		
	}
	private void showProgress() {
		if (mHandler != null) {
			// 1：显示进度框
			Message message  = mHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG);
			message.sendToTarget();
		}
	}
	private void dismissProgress() {
		if (mHandler != null) {
			// 2：关闭进度框
			Message message = mHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG);
			message.sendToTarget();
		}
	}
	@Override
	public void onCompleted() {
		// The dialog is dismissed only when flag allowed it to be shown.
		if (flag) {
			dismissProgress();
		}
	}

	@Override
	public  void onError(Throwable e) {
		log.e("错误信息11111111111111111111111111");
		if (flag) {
			dismissProgress();
		}
		// An ApiException's own message is shown to the user. Any other error gets a generic
		// network-error toast, and its message is only logged when ToolUtil.checkString accepts
		// it.
		if (e instanceof ApiException) {
			log.e("错误信息22222222222222222222222222");
			ApiException exception = (ApiException) e;
			log.e("updateicon 异常code="+exception.getCode()+"  ;message="+exception.getMessage());
			if (mToastUtil != null) {
				mToastUtil.showTextShort(exception.getMessage());
			}
		}else {

			if (mToastUtil != null) {
				mToastUtil.showTextShort("网络错误，请重试！");
			}

			log.e("错误信息3333333333333333333333333333333333");
			if (e != null && ToolUtil.checkString(e.getMessage())) {
				log.e("updateicon 异常"+e.getMessage());
			}
		}
	}

	/**
	 * Left empty so that subclasses can call super.onNext without side effects.
	 */
	@Override
	public void onNext(T t) {
	}

	@Override
	public void onCancelProgress() { //取消正在执行的请求，
		// With isCancelSubscriber false, closing the dialog leaves the request running.
		if (!this.isUnsubscribed() && isCancelSubscriber) { //尚未取消订阅时
			this.unsubscribe();
		}
	}
}
