package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.content.DialogInterface;

/**
 * The user cancelled a CM page's loading dialog: the page closes; the order page first tells the
 * waiting download that it ends (status 11).
 */
public class CancelListener implements DialogInterface.OnCancelListener {
    private final CMBaseActivity activity;

    public CancelListener(CMBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity instanceof CMSubscribeActivity) {
            ((CMSubscribeActivity) activity).dismissLoading();
        }
        activity.finish();
    }
}
