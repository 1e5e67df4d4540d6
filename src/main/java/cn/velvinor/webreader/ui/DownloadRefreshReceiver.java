package cn.velvinor.webreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * More of the book was downloaded (cn.velvinor.dlwholebook.refresh): the chapter list is read
 * again, so the new chapters can be turned to.
 */
class DownloadRefreshReceiver extends BroadcastReceiver {
    private final WebReaderActivity activity;

    DownloadRefreshReceiver(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateListReceiver.reloadChapterList(activity);
    }
}
