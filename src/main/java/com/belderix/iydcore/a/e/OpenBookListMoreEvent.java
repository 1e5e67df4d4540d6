package com.belderix.iydcore.a.e;

import android.app.Activity;
import android.view.View;

import com.belderix.iydtools.app.BaseEvent;
import com.belderix.iydtools.app.IydBaseActivity;

/**
 * Book lists: the screen activity (class fromClass) asks for the "more" menu of list bookListId
 * under the view; isMyBookList: the list is the user's own, so it can be edited.
 */
public class OpenBookListMoreEvent extends BaseEvent {

    public final Class<? extends Activity> fromClass;
    public final IydBaseActivity activity;
    public final View view;
    public final int bookListId;
    public final boolean isMyBookList;

    public OpenBookListMoreEvent(IydBaseActivity activity, View view, int bookListId, boolean isMyBookList) {
        this.fromClass = activity.getThisClass();
        this.activity = activity;
        this.view = view;
        this.bookListId = bookListId;
        this.isMyBookList = isMyBookList;
    }
}
