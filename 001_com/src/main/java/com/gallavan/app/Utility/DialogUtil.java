package com.gallavan.app.Utility;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The waiting dialog the screens show while a request runs. A null listener makes it not
 * cancelable.
 */
public class DialogUtil {

	public static Dialog createProgressDialog(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelListener != null);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}
}
