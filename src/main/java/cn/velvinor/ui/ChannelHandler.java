package cn.velvinor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.ui.shelf.BookOpener;
import cn.velvinor.user.UserManager;

/**
 * Follows the downloads that the shelf started (BookDownloadService broadcasts
 * "action.cn.iyd.book.download"): once a watched book is saved (status 0 or 6) the shelf reloads and
 * the book opens; a failure (status 1 or 5) shows its message.
 */
public class ChannelHandler extends Handler {
    public static final String ACTION_BOOK_DOWNLOAD = "action.cn.iyd.book.download";

    protected final Context context;
    private final Set<String> watched = new HashSet<String>();
    private BroadcastReceiver receiver;

    public ChannelHandler(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    public void init() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    onDownloadStatus(extras.getString("bookId"), extras.getInt("status", -1), extras.getString("msg"));
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ACTION_BOOK_DOWNLOAD));
    }

    public synchronized void watch(String bookId) {
        if (bookId != null) {
            watched.add(bookId);
        }
    }

    void onDownloadStatus(String bookId, int status, String msg) {
        synchronized (this) {
            if (bookId == null || !watched.contains(bookId)) {
                return;
            }
            if (status != 0 && status != 6 && status != 1 && status != 5) {
                return;
            }
            watched.remove(bookId);
        }
        if (status == 0 || status == 6) {
            BookOpener.reload(context, true);
            BookItem book = new BookProvider().queryBook(context, bookId, UserManager.getUSER());
            if (book != null) {
                BookOpener.open(context, book, null);
            }
        } else {
            ToastUtil.makeText(msg == null || msg.length() == 0 ? "下载失败" : msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void release() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // already gone with its activity
            }
            receiver = null;
        }
        synchronized (this) {
            watched.clear();
        }
    }
}
