package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * A tap closes the left/right page-turn help (small screens).
 */
class HorizontalHelpTipClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    HorizontalHelpTipClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.helpTipFragment1.setVisibility(View.GONE);
    }
}
