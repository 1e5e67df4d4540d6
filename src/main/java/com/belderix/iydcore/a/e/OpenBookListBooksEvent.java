package com.belderix.iydcore.a.e;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Book lists: the screen fromClass asks for the books of list bookListId, to be put on the shelf;
 * isMyBookList: the list is the user's own.
 */
public class OpenBookListBooksEvent extends BaseEvent {

    public final Class<? extends Activity> fromClass;
    public final int bookListId;
    public final boolean isMyBookList;

    public OpenBookListBooksEvent(Class<? extends Activity> fromClass, int bookListId, boolean isMyBookList) {
        this.fromClass = fromClass;
        this.bookListId = bookListId;
        this.isMyBookList = isMyBookList;
    }
}
