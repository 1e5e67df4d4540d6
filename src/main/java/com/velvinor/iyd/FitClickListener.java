package com.velvinor.iyd;

import android.view.View;

/** The image viewer's button that switches between the whole picture and its actual size. */
class FitClickListener implements View.OnClickListener {
    private final ReaderImageView viewer;

    FitClickListener(ReaderImageView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        viewer.fitToScreen = !viewer.fitToScreen; viewer.fitImage();
    }
}
