package com.velvinor.iyd;

import android.view.View;

/** The image viewer's button that zooms out. */
class ImageZoomOutClickListener implements View.OnClickListener {
    private final ReaderImageView viewer;

    ImageZoomOutClickListener(ReaderImageView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        viewer.zoomBy(0.8f);
    }
}
