package com.velvinor.notificationmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velvinor.sunshinereader.logo.BookInfo;

/**
 * Hands a book whose zip is to be fetched in the background (data: url, bookid, bookinfo) to the
 * download service's queue.
 */
public class NotificationSender {
    private final Context context;
    private final Bundle data;

    public NotificationSender(Context context, Bundle data) {
        this.context = context;
        this.data = data;
    }

    public void send() {
        BookInfo book = (BookInfo) data.getSerializable("bookinfo");
        String url = data.getString("url");
        if (book == null || url == null || url.length() == 0) {
            Toast.makeText(context, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        if (book.bookId == null) {
            book.bookId = data.getString("bookid");
        }
        Intent intent = new Intent(context, DownLoadService.class);
        intent.putExtra("book", book);
        intent.putExtra("url", url);
        context.startService(intent);
        Toast.makeText(context, "《" + book.bookName + "》已加入下载队列", Toast.LENGTH_SHORT).show();
    }
}
