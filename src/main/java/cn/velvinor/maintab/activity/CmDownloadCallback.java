package cn.velvinor.maintab.activity;

import android.content.Context;

/**
 * Follows the download of a whole China-Mobile book (cmBookId, fetched by CMBookDownloadService)
 * the way BookDownloadCallback does; once it is saved an open order page is told too.
 */
public class CmDownloadCallback extends BookDownloadCallback {

    public CmDownloadCallback(MainTab tab, String bookId, Context context, String cmBookId) {
        super(tab, bookId, context);
    }

    @Override
    void onSaved() {
        super.onSaved();
        mainTab.sendSubscribeBroadcast(context);
    }
}
