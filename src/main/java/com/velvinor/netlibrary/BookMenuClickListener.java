package com.velvinor.netlibrary;

import android.content.DialogInterface;

import com.velvinor.sunshinereader.logo.BookItem;

/**
 * A file's long-press menu: 0 "删除选中" deletes it (in selection mode: every ticked file),
 * 1 "详细信息" shows its info.
 */
final class BookMenuClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final BookItem book;

    BookMenuClickListener(MainActivity activity, BookItem book) {
        this.activity = activity;
        this.book = book;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (activity.inSelectionMode && !activity.adapter.getSelected().isEmpty()) {
                for (BookItem b : activity.adapter.getSelected()) {
                    activity.deleteBook(b);
                }
                activity.setSelection(false);
            } else {
                activity.deleteBook(book);
            }
        } else if (which == 1) {
            activity.showBookInfo(book);
        }
    }
}
