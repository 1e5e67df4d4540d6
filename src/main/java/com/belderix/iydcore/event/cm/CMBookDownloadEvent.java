package com.belderix.iydcore.event.cm;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * A CM book download through the CM wap pages (login types 0 and 2): tag 0 asks
 * CMWapBookDownloadAction to download (chapterData set: the chapter page was fetched already), tag
 * 6 to cancel. cls is the screen that asked; netEventClassName the class name of the NetEvent that
 * reports the download to it.
 */
public class CMBookDownloadEvent extends BaseEvent {

    public String bookId;
    public String cmBookId;
    public String chapterId;
    public String cmChapterId;
    public Class<? extends Activity> cls;
    public String netEventClassName;
    public String chapterData;
    public boolean isAllBookDownload;
    public boolean isNextDownLoad;
    public boolean inBackground;
    public boolean isBookPay;

    public CMBookDownloadEvent() {
    }

    public boolean isDownload() {
        return tag == TAG_REQUEST;
    }

    public boolean isCancel() {
        return tag == TAG_CANCEL;
    }

    @Override
    public String toString() {
        return "CMBookDownloadEvent{tag=" + tag + ", bookId=" + bookId + ", cmBookId=" + cmBookId + ", chapterId="
                + chapterId + ", cmChapterId=" + cmChapterId + ", cls=" + cls + ", netEventClassName="
                + netEventClassName + "}";
    }
}
