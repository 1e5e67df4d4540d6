package com.velvinor.netlibrary;

import android.content.DialogInterface;

/** Choose another folder for the file: the folder chooser answers request 0 with "path". */
final class ChoosePathClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    ChoosePathClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new android.content.Intent(activity, SelectDownLoadPath.class), 0);
    }
}
