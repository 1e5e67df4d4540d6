package com.belderix.iydcore.event.chapter;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks whether a chapter of a downloaded book can be read (tag 0). The answer keeps json (the
 * asker's own data): tag 1 = it must be downloaded first, any other tag = it can be read, args[0]
 * naming it.
 */
public class ChapterCheckEvent extends BaseEvent {

    public Class<? extends Activity> activityClass;
    public String bookId;
    public String chapterId;
    public String json;
    public String[] args;

    public ChapterCheckEvent(Class<? extends Activity> activityClass, String bookId, String chapterId, String json) {
        this.activityClass = activityClass;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.json = json;
    }
}
