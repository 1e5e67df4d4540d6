package com.velvinor.iyd;

import android.view.View;

/** The bottom bar's day/night button. */
class ModeButtonListener implements View.OnClickListener {
    private final ReaderActivity reader;

    ModeButtonListener(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        if (reader.settings.getNightMode() == 1) {
            ReaderManager.getInstance().applyDefaultTheme();
        } else {
            reader.settings.applyNightMode(1);
        }
        reader.updateButtonBackgrounds();
        reader.updateTopTextColors();
        if (ReaderActivity.bookView != null) {
            ReaderActivity.bookView.invalidate();
        }
    }
}
