package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * A tap closes the help picture (large screens).
 */
class HelpOverlayClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    HelpOverlayClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.helpOverlay.setVisibility(View.GONE);
    }
}
