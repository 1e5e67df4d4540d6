package com.velvinor.user;

import android.view.View;

/** The submit button of the user centre's bottom panel: the panel is closed again. */
final class SubmitClickListener implements View.OnClickListener {
    private final MainActivity activity;

    SubmitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hiddenLayout.setVisibility(View.GONE);
    }
}
