package com.velvinor.util;

import android.view.View;

/**
 * The bug report's exit button: leaves the app (BugReportActivity.exitApp).
 */
public class BugReportExitListener implements View.OnClickListener {
    private final BugReportActivity activity;

    public BugReportExitListener(BugReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitApp();
    }
}
