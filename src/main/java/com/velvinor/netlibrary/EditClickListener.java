package com.velvinor.netlibrary;

import android.view.View;

/** The toolbar's edit button: selection mode on or off (ticked files are then deleted or downloaded together). */
final class EditClickListener implements View.OnClickListener {
    private final MainActivity activity;

    EditClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSelection();
    }
}
