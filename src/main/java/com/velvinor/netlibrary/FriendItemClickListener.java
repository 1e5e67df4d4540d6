package com.velvinor.netlibrary;

import android.view.View;
import android.widget.AdapterView;

/** A tapped contact is chosen or no longer chosen. */
final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    private final FriendList activity;

    FriendItemClickListener(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter != null) {
            activity.adapter.toggle(parent.getItemAtPosition(position));
        }
    }
}
