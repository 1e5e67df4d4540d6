package com.velvinor.bookcity;

import android.view.View;
import android.widget.AdapterView;

/** A way to add a book was picked. */
class OptionItemClickListener implements AdapterView.OnItemClickListener {
    private final AddNewBook activity;

    OptionItemClickListener(AddNewBook activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onOptionSelected(position);
    }
}
