package com.belderix.iydcore.event.comment;

import com.belderix.iydtools.app.IydBaseEvent;

/**
 * Posted after the comment screen closed: the book's comments may have changed.
 */
public class BookCommentEvent extends IydBaseEvent {
}
