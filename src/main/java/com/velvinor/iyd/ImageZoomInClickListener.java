package com.velvinor.iyd;

import android.view.View;

/** The image viewer's button that zooms in. */
class ImageZoomInClickListener implements View.OnClickListener {
    private final ReaderImageView viewer;

    ImageZoomInClickListener(ReaderImageView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        viewer.zoomBy(1.25f);
    }
}
