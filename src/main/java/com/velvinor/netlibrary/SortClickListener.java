package com.velvinor.netlibrary;

import android.view.View;

/** The toolbar's sort button: the rows by file name, each press the other way round. */
final class SortClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private boolean descending;

    SortClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.sortByName(descending);
        descending = !descending;
    }
}
