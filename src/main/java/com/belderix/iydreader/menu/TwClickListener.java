package com.belderix.iydreader.menu;

import android.view.View;

import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;

/**
 * The footer's "traditional" item: the reader shows traditional Chinese.
 */
class TwClickListener implements View.OnClickListener {

    private final FontFragment fragment;

    TwClickListener(FontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        chooseScript(fragment, false);
    }

    /** Saves the choice, marks its item, drops the "new" dot and redraws an open reader. */
    static void chooseScript(FontFragment fragment, boolean simplified) {
        PrefUtil.putBoolean(SPKey.READER_FONT_ZH_CN, simplified);
        PrefUtil.putBoolean(SPKey.FONT_ZN_TW_FIRST, false);
        fragment.cnItem.setSelected(simplified);
        fragment.twItem.setSelected(!simplified);
        fragment.cnDotView.setVisibility(View.GONE);
        if (fragment.readerActivity != null) {
            fragment.readerActivity.refreshReader();
        }
    }
}
