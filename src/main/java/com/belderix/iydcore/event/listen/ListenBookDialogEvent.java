package com.belderix.iydcore.event.listen;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The listen-book error dialog was answered: action is the text of the button chosen (the back key
 * counts as its cancel button).
 */
public class ListenBookDialogEvent extends BaseEvent {

    public final String action;

    public ListenBookDialogEvent(String action) {
        this.action = action;
    }
}
