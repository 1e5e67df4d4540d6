package cn.velvinor.webreader.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Download news of the book being read (IydBaseActivity hands each action.cn.iyd.book.download
 * broadcast for the book to it: what = status). Status 0, a chapter saved, makes the reader read
 * the chapter list again.
 */
class DownloadProgressListener extends Handler {
    private final WebReaderActivity activity;

    DownloadProgressListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && !activity.isFinishing()) {
            UpdateListReceiver.reloadChapterList(activity);
        }
    }
}
