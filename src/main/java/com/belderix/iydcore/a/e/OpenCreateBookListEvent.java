package com.belderix.iydcore.a.e;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Book lists: the screen fromClass asks to create (or edit) list bookListId; position is the list's
 * position in the screen that asked.
 */
public class OpenCreateBookListEvent extends BaseEvent {

    public final Class<? extends Activity> fromClass;
    public final int bookListId;
    public final int position;

    public OpenCreateBookListEvent(Class<? extends Activity> fromClass, int bookListId, int position) {
        this.fromClass = fromClass;
        this.bookListId = bookListId;
        this.position = position;
    }
}
