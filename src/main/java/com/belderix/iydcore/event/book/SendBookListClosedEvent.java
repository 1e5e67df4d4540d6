package com.belderix.iydcore.event.book;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The send-book list was closed (posted by SendBookListFragment when it goes).
 */
public class SendBookListClosedEvent extends BaseEvent {
}
