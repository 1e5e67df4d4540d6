package com.velvinor.quick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velvinor.util.net.NetRequest;

/** A wait dialog over a request: cancelling it cancels the request; dismiss() closes it. */
public final class ProgressDialogs {
    private static ProgressDialog current;

    private ProgressDialogs() {
    }

    public static ProgressDialog show(Context context, String title, String message, final NetRequest request) {
        dismiss();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                if (request != null) {
                    request.cancel();
                }
            }
        });
        dialog.show();
        current = dialog;
        return dialog;
    }

    public static void dismiss() {
        if (current != null) {
            try {
                current.dismiss();
            } catch (RuntimeException e) {
                // its screen is gone
            }
            current = null;
        }
    }
}
