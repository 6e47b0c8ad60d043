/*
 * RxJava 1 subscriber base that, when canShowDialog is set, shows a loading dialog as a
 * subscription starts and closes it on completion or error. It passes itself to the dialog as the
 * cancel listener, so cancelling the dialog unsubscribes. Subclasses supply onNext, and their
 * overrides of onCompleted or onError close the dialog only if they call super.
 */
package com.peldenor.cityhot.net;

import android.app.Dialog;
import android.content.Context;

import com.peldenor.cityhot.ui.prograss.BaseLoadingCancelListener;
import com.peldenor.cityhot.ui.prograss.BaseLoadingDialog;

import rx.Subscriber;

public abstract class LoadingSubscriber<T> extends Subscriber<T> implements BaseLoadingCancelListener{
	private Context context;
	private Dialog dialog;
	private String msg;
	private boolean canShowDialog;

	public LoadingSubscriber(Context context,String msg, boolean canShowDialog ) {
		this.context = context;
		this.msg = msg;
		this.canShowDialog = canShowDialog;
	}

	private void showProgressDialog() {
		if (dialog == null) {
			dialog = BaseLoadingDialog.createLoadingDialog(context, msg,this);
		} else {
			dialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			BaseLoadingDialog.closeDialog(dialog);
			// Cleared so the next showProgressDialog builds a fresh dialog instead of reshowing a
			// closed one.
			dialog = null;
		}
	}

	@Override
	public void onStart() {
		if (canShowDialog) {
			showProgressDialog();
		}
	}

	@Override
	public void onCompleted() {
		if (canShowDialog) {
			dismissProgressDialog();
		}
	}

	@Override
	public void onError(Throwable e) {
		if (canShowDialog) {
			dismissProgressDialog();
		}

	}

	@Override
	public void onCancelProgress() {
		if (!this.isUnsubscribed())
			this.unsubscribe();
	}
}
