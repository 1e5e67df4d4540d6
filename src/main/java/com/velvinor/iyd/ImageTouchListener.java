package com.velvinor.iyd;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/** The image viewer's gestures: one finger moves the picture, two fingers zoom it. */
class ImageTouchListener implements View.OnTouchListener {
    private final ReaderImageView viewer;
    private final PointF start = new PointF();
    private float startSpacing;

    ImageTouchListener(ReaderImageView viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                viewer.savedMatrix.set(viewer.imageView.getImageMatrix());
                start.set(event.getX(), event.getY());
                viewer.touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = viewer.spacing(event);
                if (startSpacing > 10f) {
                    viewer.savedMatrix.set(viewer.imageView.getImageMatrix());
                    viewer.computeMidPoint(viewer.midPoint, event);
                    viewer.touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (viewer.touchMode == 1) {
                    viewer.translateImage(viewer.savedMatrix, event.getX() - start.x, event.getY() - start.y);
                } else if (viewer.touchMode == 2 && event.getPointerCount() > 1) {
                    float spacing = viewer.spacing(event);
                    if (spacing > 10f) {
                        viewer.scaleImage(viewer.savedMatrix, spacing / startSpacing, viewer.midPoint.x, viewer.midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                viewer.touchMode = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
