package com.velvinor.netlibrary;

import android.view.View;

/** FriendList's back button. */
final class FriendListBackClickListener implements View.OnClickListener {
    private final FriendList activity;

    FriendListBackClickListener(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
