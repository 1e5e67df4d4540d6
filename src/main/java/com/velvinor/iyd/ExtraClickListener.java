package com.velvinor.iyd;

import android.view.View;

/** The image viewer's button that closes the viewer. */
class ExtraClickListener implements View.OnClickListener {
    private final ReaderImageView viewer;

    ExtraClickListener(ReaderImageView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        viewer.finish();
    }
}
