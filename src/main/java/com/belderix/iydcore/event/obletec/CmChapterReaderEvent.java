package com.belderix.iydcore.event.obletec;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks for a CM chapter to be read (tag 0): CMChapterReaderAction opens the downloaded book or has
 * the chapter downloaded.
 */
public class CmChapterReaderEvent extends BaseEvent {

    public String bookId;
    public String cmBookId;
    public String chapterId;
    public String cmChapterId;
    /** Class name of the NetEvent that reports the download. */
    public String eventName;
    public boolean isAllBookDownLoad;
    public boolean isNextDownLoad;
    /** true: a downloaded book is opened only after a ChapterCheckEvent. */
    public boolean withParams;
    public Class<? extends Activity> activityClass;

    public CmChapterReaderEvent(Class<? extends Activity> activityClass, String bookId, String cmBookId,
            String chapterId, String cmChapterId, String eventName) {
        this.activityClass = activityClass;
        this.bookId = bookId;
        this.cmBookId = cmBookId;
        this.chapterId = chapterId;
        this.cmChapterId = cmChapterId;
        this.eventName = eventName;
    }
}
