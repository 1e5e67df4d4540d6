package com.velvinor.iyd;

import android.view.View;
import android.view.WindowManager;

/** The bottom bar's brightness button: the screen dim or as the system sets it, in turn. */
class BrightnessButtonListener implements View.OnClickListener {
    private final ReaderActivity reader;

    BrightnessButtonListener(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        WindowManager.LayoutParams lp = reader.getWindow().getAttributes();
        lp.screenBrightness = lp.screenBrightness < 0 ? 0.2f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        reader.getWindow().setAttributes(lp);
    }
}
