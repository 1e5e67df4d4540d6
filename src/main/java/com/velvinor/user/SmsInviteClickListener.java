package com.velvinor.user;

import android.view.View;

/** "Invite": with no recipient typed the address book is offered, else the message goes out. */
final class SmsInviteClickListener implements View.OnClickListener {
    private final RecommendFriendsSMS activity;

    SmsInviteClickListener(RecommendFriendsSMS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.messageInput.getText().toString().trim().length() == 0) {
            activity.showContactPicker();
        } else {
            activity.startSending();
        }
    }
}
