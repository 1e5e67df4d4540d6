package com.velvinor.user;

import android.app.AlertDialog;
import android.content.Context;

/** The user centre's "message sent" notice (request 4's answer). */
final class SmsResultDialog extends AlertDialog {
    final MainActivity activity;

    SmsResultDialog(Context context, MainActivity activity) {
        super(context);
        this.activity = activity;
    }
}
