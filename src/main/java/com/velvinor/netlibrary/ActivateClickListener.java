package com.velvinor.netlibrary;

import android.view.View;

/** Activation: the activation message goes out (to the number the activation check named), then the user is told to wait for the confirmation. */
final class ActivateClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ActivateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetLibraryHandler h = (NetLibraryHandler) activity.handler;
        if (h.activationNumber.length() == 0 || h.activationText.length() == 0) {
            android.widget.Toast.makeText(activity, "激活失败，请稍后重试", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        activity.sendSms(h.activationNumber, h.activationText);
        activity.actionButton.setVisibility(View.GONE);
        activity.showActivatedPending();
    }
}
