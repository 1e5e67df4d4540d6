package com.velvinor.netlibrary;

import android.view.View;

/** FriendList's cancel button. */
final class CancelClickListener implements View.OnClickListener {
    private final FriendList activity;

    CancelClickListener(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
