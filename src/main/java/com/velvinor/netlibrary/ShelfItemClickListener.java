package com.velvinor.netlibrary;

import android.view.View;
import android.widget.AdapterView;

/** A row of the network shelf's entry list (help by mail, help by web, my files, shared). */
final class ShelfItemClickListener implements AdapterView.OnItemClickListener {
    private final NetlibararyBookShelf activity;

    ShelfItemClickListener(NetlibararyBookShelf activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.handleItemClick(position);
    }
}
