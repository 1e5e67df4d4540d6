package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * A tap closes the up/down page-turn help (small screens).
 */
class VerticalHelpTipClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    VerticalHelpTipClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.helpTipFragment2.setVisibility(View.GONE);
    }
}
