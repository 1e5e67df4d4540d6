package com.velvinor.netlibrary;

import android.content.Intent;
import android.view.View;

/** The header's recommend tab: inviting friends. */
final class RecommendInviteClickListener implements View.OnClickListener {
    private final SelectDownLoadPath activity;

    RecommendInviteClickListener(SelectDownLoadPath activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, com.velvinor.user.RecommendFriends.class));
        activity.finish();
    }
}
