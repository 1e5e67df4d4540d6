package cn.velvinor.login;

import android.content.DialogInterface;

/** Cancelling the wait drops the running sign-in: a late answer is not used. */
class LoadingCancelListener implements DialogInterface.OnCancelListener {
    private final LoginActivity activity;

    LoadingCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.loginHandler != null) {
            activity.loginHandler.setCallback(null);
            activity.loginHandler = null;
        }
    }
}
