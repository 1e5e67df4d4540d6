package com.velvinor.netlibrary;

import android.app.Activity;
import android.view.View;

/**
 * A back button of the network shelf's screens: the file list first leaves selection mode, else
 * the screen closes.
 */
final class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof MainActivity && ((MainActivity) activity).inSelectionMode) {
            ((MainActivity) activity).setSelection(false);
        } else {
            activity.finish();
        }
    }
}
