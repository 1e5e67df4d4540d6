package com.velvinor.netlibrary;

import android.content.Intent;
import android.view.View;

/** The header's download-folder tab: this screen; the shown folder is listed again. */
final class PinyinHelper implements View.OnClickListener {
    private final SelectDownLoadPath activity;

    PinyinHelper(SelectDownLoadPath activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listDirectory(activity.currentPath);
        activity.adapter.notifyDataSetChanged();
    }
}
