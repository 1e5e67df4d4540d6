package com.belderix.iydcore.a.e;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Book lists: the screen fromClass asks to edit the books of list bookListId.
 */
public class OpenEditBookListEvent extends BaseEvent {

    public final Class<? extends Activity> fromClass;
    public final int bookListId;

    public OpenEditBookListEvent(Class<? extends Activity> fromClass, int bookListId) {
        this.fromClass = fromClass;
        this.bookListId = bookListId;
    }
}
