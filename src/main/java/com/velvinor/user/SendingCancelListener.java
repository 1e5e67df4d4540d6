package com.velvinor.user;

import android.content.DialogInterface;

/** Cancel in the sending dialog: no further recipient gets the message. */
final class SendingCancelListener implements DialogInterface.OnClickListener {
    private final RecommendFriendsSMS activity;

    SendingCancelListener(RecommendFriendsSMS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.markCancelled();
        dialog.dismiss();
    }
}
