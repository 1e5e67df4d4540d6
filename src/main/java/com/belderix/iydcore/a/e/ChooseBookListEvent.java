package com.belderix.iydcore.a.e;

import com.belderix.iydtools.app.BaseEvent;
import com.belderix.iydtools.app.IydBaseActivity;

/**
 * Book lists: the screen activity asks to choose a list for the books bookIds.
 */
public class ChooseBookListEvent extends BaseEvent {

    public final IydBaseActivity activity;
    public final String[] bookIds;

    public ChooseBookListEvent(IydBaseActivity activity, String[] bookIds) {
        this.activity = activity;
        this.bookIds = bookIds;
    }
}
