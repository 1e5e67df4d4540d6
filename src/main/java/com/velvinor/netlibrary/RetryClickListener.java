package com.velvinor.netlibrary;

import android.view.View;

/** Retry after a failed request: the activation check and the list again. */
final class RetryClickListener implements View.OnClickListener {
    private final MainActivity activity;

    RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadList(0);
    }
}
