package com.velvinor.netlibrary;

import android.view.View;
import android.widget.AdapterView;

/** A contact picked from the search suggestions is chosen. */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final FriendList activity;

    SearchItemClickListener(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter != null) {
            activity.adapter.check(parent.getItemAtPosition(position));
        }
        activity.searchView.setText("");
    }
}
