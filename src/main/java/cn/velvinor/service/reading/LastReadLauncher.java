package cn.velvinor.service.reading;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;

/**
 * Reopens the book read last: a local file (isLocal) as the shelf opens files, an online book at
 * its last chapter (the reader's own bookmark keeps the position).
 */
public class LastReadLauncher {

    private final Context context;
    private final boolean isLocal;

    public LastReadLauncher(Context context, boolean isLocal) {
        this.context = context;
        this.isLocal = isLocal;
    }

    public void open(BookItem item) {
        ReadingLauncher launcher = new ReadingLauncher(context, BookOpener.getWorkDir());
        Intent intent = isLocal ? BookOpener.buildReaderIntent(context, item)
                : launcher.chapterIntent(item.bookid, item.chapterId);
        if (intent == null) {
            ToastUtil.makeText("文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        launcher.start(intent, false);
    }
}
