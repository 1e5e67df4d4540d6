package com.velvinor.util;

import android.view.View;

/**
 * ShareActivity's "立即推荐" button: goes on to the list of apps to share with (ShareDialog).
 */
public class RecommendNowClickListener implements View.OnClickListener {
    private final ShareActivity activity;

    public RecommendNowClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareContent();
    }
}
