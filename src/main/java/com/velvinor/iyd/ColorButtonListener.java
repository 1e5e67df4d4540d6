package com.velvinor.iyd;

import android.view.View;

import com.velvinor.iyd.menu.panel.ColorMenu;

/** The bottom bar's colour button. */
class ColorButtonListener implements View.OnClickListener {
    private final ReaderActivity reader;

    ColorButtonListener(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        ColorMenu.getInstance().show(reader);
    }
}
