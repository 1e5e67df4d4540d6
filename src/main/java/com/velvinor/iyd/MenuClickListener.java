package com.velvinor.iyd;

import android.view.View;

/** The reader's bottom bar, shown on the first open: a tap closes it for good in this orientation. */
class MenuClickListener implements View.OnClickListener {
    private final ReaderActivity reader;

    MenuClickListener(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        reader.resetOrientationSetting();
        reader.bottomBar.setVisibility(View.GONE);
    }
}
