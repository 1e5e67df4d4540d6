package com.belderix.iydcore.event.reader;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The reader reached a chapter whose text it does not have yet: fetch chapterId of bookId for the
 * screen activityClass.
 */
public class ChapterEvent extends BaseEvent {

    public final String bookId;
    public final String chapterId;
    public final Class<? extends Activity> activityClass;

    public ChapterEvent(String bookId, String chapterId, Class<? extends Activity> activityClass) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.activityClass = activityClass;
    }
}
