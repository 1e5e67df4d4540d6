package com.velvinor.util;

import android.content.Intent;
import android.view.View;

import com.velvinor.reader.BeldeRix.R;

/**
 * The bug report's send button: hands the report (version and stack trace) to an app the user
 * picks (ACTION_SEND), then leaves the app like the exit button.
 */
public class BugReportCommitListener implements View.OnClickListener {
    private final BugReportActivity activity;
    private final String stackTrace;
    private final String version;

    public BugReportCommitListener(BugReportActivity activity, String stackTrace, String version) {
        this.activity = activity;
        this.stackTrace = stackTrace;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + version + " 错误报告");
        send.putExtra(Intent.EXTRA_TEXT, stackTrace == null ? "" : stackTrace);
        activity.startActivity(Intent.createChooser(send, "发送错误报告"));
        activity.exitApp();
    }
}
