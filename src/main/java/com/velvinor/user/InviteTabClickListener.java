package com.velvinor.user;

import android.view.View;

/** A tab button at the bottom of the invite screen: the shelf's tab host opens on that tab. */
final class InviteTabClickListener implements View.OnClickListener {
    private final RecommendFriends activity;
    private final int tab;

    InviteTabClickListener(RecommendFriends activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        activity.openBookshelf(tab);
    }
}
