package com.velvinor.netlibrary;

import android.view.View;

/** FriendList's back button. */
final class BackClickListener2 implements View.OnClickListener {
    private final FriendList activity;

    BackClickListener2(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
