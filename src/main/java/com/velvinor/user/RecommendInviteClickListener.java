package com.velvinor.user;

import android.content.Intent;
import android.view.View;

/** Invite by text message: the SMS invitation screen with the signed share text as "content". */
final class RecommendInviteClickListener implements View.OnClickListener {
    private final RecommendFriends activity;

    RecommendInviteClickListener(RecommendFriends activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RecommendFriendsSMS.class);
        intent.putExtra("content", activity.shareText);
        activity.startActivity(intent);
    }
}
