package com.belderix.iydcore.event.obletec;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks a CM screen to subscribe cmBookId (chapter extraInfo) through the obletec SDK page; on
 * success it posts a CmBookEvent with these fields.
 */
public class BookSubscribeEvent extends BaseEvent {

    public String bookId;
    public String cmBookId;
    public String chapterId;
    public String extraInfo;
    /** Class name of the NetEvent that reports the download. */
    public String netEventClass;
    public boolean downloaded;
    public boolean autoSubscribe;
    public boolean showDialog;

    public BookSubscribeEvent(String bookId, String cmBookId, String chapterId, String extraInfo, String netEventClass) {
        this.bookId = bookId;
        this.cmBookId = cmBookId;
        this.chapterId = chapterId;
        this.extraInfo = extraInfo;
        this.netEventClass = netEventClass;
    }
}
