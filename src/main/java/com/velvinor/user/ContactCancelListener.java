package com.velvinor.user;

import android.content.DialogInterface;

/** Closes the contact picker without changing the recipients. */
final class ContactCancelListener implements DialogInterface.OnClickListener {
    private final RecommendFriendsSMS activity;

    ContactCancelListener(RecommendFriendsSMS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
