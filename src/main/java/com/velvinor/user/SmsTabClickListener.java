package com.velvinor.user;

import android.view.View;

/** A tab button at the bottom of the SMS invitation: the shelf's tab host opens on that tab. */
final class SmsTabClickListener implements View.OnClickListener {
    private final RecommendFriendsSMS activity;
    private final int tab;

    SmsTabClickListener(RecommendFriendsSMS activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        activity.openBookshelf(tab);
    }
}
