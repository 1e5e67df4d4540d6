package com.velvinor.netlibrary;

import android.content.Intent;
import android.view.View;

/** The header's file tab: the file explorer, in the shown folder. */
final class FileTabClickListener implements View.OnClickListener {
    private final SelectDownLoadPath activity;

    FileTabClickListener(SelectDownLoadPath activity) {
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
