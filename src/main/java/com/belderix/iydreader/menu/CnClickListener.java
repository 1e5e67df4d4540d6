package com.belderix.iydreader.menu;

import android.view.View;

/**
 * The footer's "simplified" item: the reader shows simplified Chinese.
 */
class CnClickListener implements View.OnClickListener {

    private final FontFragment fragment;

    CnClickListener(FontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TwClickListener.chooseScript(fragment, true);
    }
}
