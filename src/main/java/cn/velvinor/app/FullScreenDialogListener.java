package cn.velvinor.app;

import android.content.DialogInterface;

/**
 * Cancelling the full-screen loading dialog (Back) closes it.
 */
class FullScreenDialogListener implements DialogInterface.OnCancelListener {
    private final IydBaseActivity activity;

    FullScreenDialogListener(IydBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.dismissFullScreenDialog();
    }
}
