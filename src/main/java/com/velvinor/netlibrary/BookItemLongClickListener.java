package com.velvinor.netlibrary;

import android.view.View;
import android.widget.AdapterView;

import com.velvinor.sunshinereader.logo.BookItem;

/** A long-pressed file: its menu (delete, info). */
final class BookItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MainActivity activity;

    BookItemLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.adapter.getCount()) {
            return false;
        }
        activity.currentBook = (BookItem) activity.adapter.getItem(position);
        activity.showBookMenu(activity.currentBook);
        return true;
    }
}
