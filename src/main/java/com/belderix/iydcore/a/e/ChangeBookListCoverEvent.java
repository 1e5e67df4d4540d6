package com.belderix.iydcore.a.e;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Book lists: the screen fromClass asks to change the cover of list bookListId; transferData is the
 * list's data handed to the cover screen.
 */
public class ChangeBookListCoverEvent extends BaseEvent {

    public final Class<? extends Activity> fromClass;
    public final String transferData;
    public final int bookListId;

    public ChangeBookListCoverEvent(Class<? extends Activity> fromClass, String transferData, int bookListId) {
        this.fromClass = fromClass;
        this.transferData = transferData;
        this.bookListId = bookListId;
    }
}
