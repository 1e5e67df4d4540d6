package com.velvinor.netlibrary;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** A tapped folder (or "上一级") becomes the shown folder. */
final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectDownLoadPath activity;

    FolderItemClickListener(SelectDownLoadPath activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map entry = (Map) activity.entries.get(position);
        String path = (String) entry.get("path");
        if (path == null) {
            return;
        }
        activity.currentPath = path;
        activity.pathView.setText(path);
        activity.listDirectory(path);
        activity.adapter.notifyDataSetChanged();
    }
}
