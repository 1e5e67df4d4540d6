package cn.velvinor.app;

import android.content.DialogInterface;

/**
 * Cancelling the activity's loading dialog (Back) ends the wait it showed.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final IydBaseActivity activity;

    DialogCancelListener(IydBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.dismissLoading();
    }
}
