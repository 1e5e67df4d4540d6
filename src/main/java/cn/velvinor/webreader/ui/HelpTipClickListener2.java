package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * A tap closes the up/down page-turn help (small screens).
 */
class HelpTipClickListener2 implements View.OnClickListener {
    private final WebReaderActivity activity;

    HelpTipClickListener2(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.helpTipFragment2.setVisibility(View.GONE);
    }
}
