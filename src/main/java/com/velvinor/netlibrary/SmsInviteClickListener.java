package com.velvinor.netlibrary;

import android.content.Intent;
import android.view.View;

/** The header's file tab: the file explorer, in the shown folder. */
final class SmsInviteClickListener implements View.OnClickListener {
    private final SelectDownLoadPath activity;

    SmsInviteClickListener(SelectDownLoadPath activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, com.velvinor.util.FileSelectedExplorer.class);
        intent.putExtra("pathRoot", activity.currentPath);
        activity.startActivity(intent);
        activity.finish();
    }
}
