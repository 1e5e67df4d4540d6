package com.velvinor.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velvinor.util.net.NetRequest;

/**
 * Message dialogs of the older screens.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    /** Shows title and message with one button that closes the dialog. */
    public static AlertDialog showDialog(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).create();
        dialog.show();
        return dialog;
    }

    private static ProgressDialog progress;

    /**
     * Shows a wait dialog for the requests of request; the user can cancel it, which cancels them.
     * A reply handler closes it with dismissProgress. One such dialog at a time.
     */
    public static ProgressDialog showProgressDialog(Context context, String title, String message,
            final NetRequest request) {
        dismissProgress();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (request != null) {
                    request.cancel();
                }
            }
        });
        dialog.show();
        progress = dialog;
        return dialog;
    }

    /** Closes the wait dialog of showProgressDialog, if one is open. */
    public static void dismissProgress() {
        ProgressDialog dialog = progress;
        progress = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // its screen is gone already
            }
        }
    }
}
