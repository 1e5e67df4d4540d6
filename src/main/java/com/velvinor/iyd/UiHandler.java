package com.velvinor.iyd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvinor.quick.ProgressDialogs;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.ChapterListResponse;
import com.velvinor.util.net.NetRequest;

/**
 * The reader's chapter update (request 40, the book's chapter list): the list replaces the book's
 * rows and its md5 is kept; then the chapters after the one read are fetched when there are any,
 * else the end-of-book menu shows.
 */
class UiHandler extends Handler {
    private final ReaderActivity reader;

    UiHandler(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 != 40 || (msg.what != NetRequest.SUCCEED && msg.what != NetRequest.FAILED)) {
            return;
        }
        ProgressDialogs.dismiss();
        if (reader.isFinishing()) {
            return;
        }
        ChapterListResponse list = msg.what == NetRequest.SUCCEED
                ? BookCityApi.parseChapterList(new String((byte[]) msg.obj)) : null;
        if (list == null) {
            Toast.makeText(reader, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (list.chapters != null && list.chapters.length > 0) {
            reader.syncChapters(list.chapters);
        }
        if (list.md5 != null && list.md5.length() > 0) {
            reader.getSharedPreferences("chapter", Context.MODE_PRIVATE).edit()
                    .putString("chapter_md5_" + reader.bookId, list.md5).commit();
        }
        if (reader.checkChapterState(reader.chapterId) == 3) {
            reader.openChapter();
        } else {
            reader.showMenu();
        }
    }
}
