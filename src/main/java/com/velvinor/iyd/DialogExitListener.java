package com.velvinor.iyd;

import android.content.DialogInterface;

/** "图片不存在": the viewer closes. */
class DialogExitListener implements DialogInterface.OnClickListener {
    private final ReaderImageView viewer;

    DialogExitListener(ReaderImageView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        viewer.finish();
    }
}
