package com.belderix.iyd.iydaction.bookCity;

import android.text.TextUtils;

import com.velvinor.reader.BeldeRix.R;
import com.belderix.iydcore.cm.CMLog;
import com.belderix.iydcore.event.cm.CMBookDownloadEvent;
import com.belderix.iydcore.event.cm.CMSyncDownloadEvent;
import com.belderix.iydtools.net.ResponseHandler;

import okhttp3.Headers;

/**
 * Body of a chapter page fetched for a background download: the download event goes back to
 * CMWapBookDownloadAction with the page as its chapter data; no page ends the download with an
 * error.
 */
class SyncDownloadCallback extends ResponseHandler {

    private final CMWapBookDownloadAction action;
    private final CMSyncDownloadEvent event;

    SyncDownloadCallback(CMWapBookDownloadAction action, CMSyncDownloadEvent event) {
        this.action = action;
        this.event = event;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        CMBookDownloadEvent download = CMLog.toBookDownloadEvent(event.data);
        if (download == null) {
            return;
        }
        if (TextUtils.isEmpty(body)) {
            fail(download);
        } else {
            download.chapterData = body;
            action.mEventBus.post(download);
        }
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
        CMBookDownloadEvent download = CMLog.toBookDownloadEvent(event.data);
        if (download != null) {
            fail(download);
        }
    }

    private void fail(CMBookDownloadEvent download) {
        new CMDownloadHandler(action, download).onError(action.mIydApp.getString(R.string.down4) + "(608)");
    }
}
