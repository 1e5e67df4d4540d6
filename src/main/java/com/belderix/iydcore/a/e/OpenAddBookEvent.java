package com.belderix.iydcore.a.e;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Book lists: the screen fromClass asks to add books to list bookListId; bookIds are the ids of the
 * books already in it.
 */
public class OpenAddBookEvent extends BaseEvent {

    public final Class<? extends Activity> fromClass;
    public final int bookListId;
    public final String[] bookIds;

    public OpenAddBookEvent(Class<? extends Activity> fromClass, int bookListId, String[] bookIds) {
        this.fromClass = fromClass;
        this.bookListId = bookListId;
        this.bookIds = bookIds;
    }
}
