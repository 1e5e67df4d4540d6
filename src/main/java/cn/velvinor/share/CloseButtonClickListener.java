package cn.velvinor.share;

import android.view.View;

/**
 * "取消" closes the share screen.
 */
class CloseButtonClickListener implements View.OnClickListener {
    private final ShareActivity activity;

    CloseButtonClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
