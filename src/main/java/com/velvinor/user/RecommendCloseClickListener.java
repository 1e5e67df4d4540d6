package com.velvinor.user;

import android.view.View;

/** Closes the invite screen. */
final class RecommendCloseClickListener implements View.OnClickListener {
    private final RecommendFriends activity;

    RecommendCloseClickListener(RecommendFriends activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
