package com.velvinor.user;

import android.view.View;

/** The invite screen's back button. */
final class RecommendBackClickListener implements View.OnClickListener {
    private final RecommendFriends activity;

    RecommendBackClickListener(RecommendFriends activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
