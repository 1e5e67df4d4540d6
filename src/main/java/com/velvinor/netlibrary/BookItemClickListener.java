package com.velvinor.netlibrary;

import android.view.View;
import android.widget.AdapterView;

import com.velvinor.sunshinereader.logo.BookItem;

/**
 * A tapped row: the footer asks for the next page; a file is ticked or unticked in selection mode,
 * else a downloaded file opens, a queued one pauses and any other is queued (onBookAction).
 */
final class BookItemClickListener implements AdapterView.OnItemClickListener {
    private final MainActivity activity;

    BookItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == activity.adapter.getCount()) {
            // the footer: the next page, while there is more
            if ("更多内容".equals(activity.footerText.getText().toString())) {
                activity.loadNextPage();
            }
            return;
        }
        if (position < 0 || position > activity.adapter.getCount()) {
            return;
        }
        BookItem book = (BookItem) activity.adapter.getItem(position);
        if (activity.inSelectionMode) {
            book.selected = !book.selected;
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.onBookAction(book);
        }
    }
}
