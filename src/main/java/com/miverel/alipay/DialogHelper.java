package com.miverel.alipay;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dialogs of the Alipay payment.
 */
final class DialogHelper {
	private DialogHelper() {
	}

	/** A shown, non-cancelable spinner with the message. */
	static ProgressDialog showProgress(Activity activity, String message) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
