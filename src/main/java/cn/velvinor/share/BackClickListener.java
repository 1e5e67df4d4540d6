package cn.velvinor.share;

import android.view.View;

/**
 * Back from the Weibo editor to the platforms.
 */
class BackClickListener implements View.OnClickListener {
    private final ShareActivity activity;

    BackClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sinaLayout.setVisibility(View.GONE);
        activity.shareTypeGrid.setVisibility(View.VISIBLE);
    }
}
