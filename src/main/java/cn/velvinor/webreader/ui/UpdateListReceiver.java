package cn.velvinor.webreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.velvinor.webreader.reader.Bookmark;

/**
 * The book's chapter list changed (iyd.broadcast.update.list): it is read again.
 */
class UpdateListReceiver extends BroadcastReceiver {
    private final WebReaderActivity activity;

    UpdateListReceiver(WebReaderActivity activity) {
        this.activity = activity;
    }

    /** Reads the open book's chapter list again; the place shown stays. */
    static void reloadChapterList(WebReaderActivity activity) {
        Bookmark mark = activity.readerView == null ? null : activity.readerView.getBookmark();
        if (mark != null) {
            activity.readerView.openEpub(mark);
            java.util.List chapters = activity.readerView.getChapterList();
            mark.setPrevStatus(Bookmark.findPreviousChapter(mark, chapters) == null ? 2 : 0);
            mark.setNextStatus(Bookmark.findNextChapter(mark, chapters) == null ? 2 : 0);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        reloadChapterList(activity);
    }
}
