package com.velvinor.user;

import android.view.View;

/** The SMS invitation's back button. */
final class SmsBackClickListener implements View.OnClickListener {
    private final RecommendFriendsSMS activity;

    SmsBackClickListener(RecommendFriendsSMS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
