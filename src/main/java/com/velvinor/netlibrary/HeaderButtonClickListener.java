package com.velvinor.netlibrary;

import android.view.View;

/** The title bar's return button closes the network shelf. */
final class HeaderButtonClickListener implements View.OnClickListener {
    private final MainActivity activity;

    HeaderButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
