package com.belderix.iydcore.event.obletec;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * A CM book download through the obletec SDK (login type 1): tag 0 asks CMBookDownloadAction to
 * download, tag 1 reports the result. The fourth constructor value is the CM chapter (some callers
 * call it extraInfo) and the sixth the class name of the caller's NetEvent (also netEventClass).
 */
public class CmBookEvent extends BaseEvent {

    public String bookId;
    public String cmBookId;
    public String chapterId;
    public String cmChapterId;
    public String extraInfo;
    public Class<? extends Activity> activityClass;
    public String eventName;
    public String netEventClass;
    public String netEventData;
    public String netEventId;
    /** The page body that a CM screen fetched for this download. */
    public String downloadData;
    public boolean downloaded;
    public boolean autoSubscribe;
    public boolean showDialog;
    public boolean isAllBookDownLoad;
    public boolean isNextDownLoad;
    public boolean inBackground;
    public boolean isBookPay;
    /** The CM subscribe page set this request after the order was answered with 200. */
    public boolean subscribed;
    /** The whole-book flag as the subscribe page was started with it. */
    public boolean allBookDownloadFlag;
    /** WAP order (CMWapOrderActivity): JSON {chargeData, chargeMode, CMWapSpace[, buyUrl]}. */
    public String chargeInfo;
    /** WAP order: the book's JSON (CmWapBookInfo). */
    public String bookData;

    public CmBookEvent() {
    }

    public CmBookEvent(String bookId, String cmBookId, String chapterId, String cmChapterId,
            Class<? extends Activity> activityClass, String eventName) {
        this.bookId = bookId;
        this.cmBookId = cmBookId;
        this.chapterId = chapterId;
        this.cmChapterId = cmChapterId;
        this.extraInfo = cmChapterId;
        this.activityClass = activityClass;
        this.eventName = eventName;
        this.netEventClass = eventName;
    }

    public void setAllBookDownLoad(boolean allBookDownLoad) {
        isAllBookDownLoad = allBookDownLoad;
    }

    public void setAllBookDownload(boolean allBookDownload) {
        setAllBookDownLoad(allBookDownload);
    }

    public void setAllBookDownloadFlag(boolean flag) {
        allBookDownloadFlag = flag;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setNextDownLoad(boolean nextDownLoad) {
        isNextDownLoad = nextDownLoad;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setAutoSubscribe(boolean autoSubscribe) {
        this.autoSubscribe = autoSubscribe;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{tag=" + tag + ", bookId=" + bookId + ", cmBookId=" + cmBookId
                + ", chapterId=" + chapterId + ", cmChapterId=" + cmChapterId + ", eventName=" + eventName
                + ", activityClass=" + activityClass + "}";
    }
}
