package com.velvinor.user;

import android.view.View;

/** Closes the SMS invitation. */
final class SmsCloseClickListener implements View.OnClickListener {
    private final RecommendFriendsSMS activity;

    SmsCloseClickListener(RecommendFriendsSMS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
