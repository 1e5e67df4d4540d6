package com.belderix.iyd.iydaction.bookCity;

import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydtools.app.IydBaseEvent;
import com.belderix.iydtools.app.NetEvent;
import com.belderix.iydtools.event.BookDownloadEndEvent;
import com.belderix.iydtools.net.CMHandler;

/**
 * End of one SDK download of CMBookDownloadAction. Success answers the caller's progress event with
 * tag 1 (data: the book file) and ends the download; failure answers it with tag 2 and posts the
 * request back as its result, which the action turns into the failed BookDownloadEvent.
 */
class CMBookDownloadHandler extends CMHandler<String> {

    private final CMBookDownloadAction action;
    private final CmBookEvent event;

    CMBookDownloadHandler(CMBookDownloadAction action, CmBookEvent event) {
        this.action = action;
        this.event = event;
    }

    @Override
    public void onSuccess(String savePath) {
        action.printLog("CMBookDownloadHandler onSuccess " + savePath);
        NetEvent netEvent = action.getNetEvent(event);
        if (netEvent != null) {
            netEvent.tag = IydBaseEvent.TAG_SUCCESS;
            netEvent.data = savePath;
            action.mEventBus.post(netEvent);
        }
        action.mEventBus.post(new BookDownloadEndEvent(event.bookId));
    }

    @Override
    public void onFailure(String error) {
        action.printLog("CMBookDownloadHandler onFailure " + error);
        NetEvent netEvent = action.getNetEvent(event);
        if (netEvent != null) {
            netEvent.tag = IydBaseEvent.TAG_FAIL;
            netEvent.error = error;
            action.mEventBus.post(netEvent);
        }
        CmBookEvent result = new CmBookEvent(event.bookId, event.cmBookId, event.chapterId, event.cmChapterId,
                event.activityClass, event.eventName);
        result.tag = IydBaseEvent.TAG_SUCCESS;
        action.mEventBus.post(result);
    }
}
