package com.velvinor.iyd;

import android.view.View;

import com.velvinor.iyd.menu.panel.FontMenu;

/** The bottom bar's text size button. */
class FontButtonListener implements View.OnClickListener {
    private final ReaderActivity reader;

    FontButtonListener(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        FontMenu.getInstance().show(reader);
    }
}
