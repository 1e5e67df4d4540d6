package com.belderix.iyd.iydaction.bookCity;

import com.belderix.iydcore.event.cm.CMBookDownloadEvent;
import com.belderix.iydtools.app.IydBaseEvent;
import com.belderix.iydtools.app.NetEvent;
import com.belderix.iydtools.event.DownloadStateEvent;
import com.belderix.iydtools.net.NetHandler;

/**
 * End of one wap download of CMWapBookDownloadAction: the caller's progress event gets tag 1 (data:
 * the book file) or tag 2 with the error, and DownloadStateEvent lets listeners update the book.
 */
class CMDownloadHandler extends NetHandler {

    private final CMWapBookDownloadAction action;
    private final CMBookDownloadEvent event;

    CMDownloadHandler(CMWapBookDownloadAction action, CMBookDownloadEvent event) {
        this.action = action;
        this.event = event;
    }

    @Override
    public void onSuccess(Object result) {
        NetEvent netEvent = action.getNetEvent(event);
        if (netEvent != null) {
            netEvent.tag = IydBaseEvent.TAG_SUCCESS;
            netEvent.data = result == null ? null : String.valueOf(result);
            action.mEventBus.post(netEvent);
        }
        action.mEventBus.post(new DownloadStateEvent(event.bookId));
    }

    @Override
    public void onError(String error) {
        NetEvent netEvent = action.getNetEvent(event);
        if (netEvent != null) {
            netEvent.tag = IydBaseEvent.TAG_FAIL;
            netEvent.error = error;
            action.mEventBus.post(netEvent);
        }
        action.mEventBus.post(new DownloadStateEvent(event.bookId));
    }
}
