package cn.velvinor.share;

import android.view.View;

/**
 * "分享" of the Weibo editor sends the edited text.
 */
class ShareButtonClickListener implements View.OnClickListener {
    private final ShareActivity activity;

    ShareButtonClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareToWeibo();
    }
}
