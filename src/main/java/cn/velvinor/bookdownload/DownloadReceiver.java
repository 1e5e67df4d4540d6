package cn.velvinor.bookdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.velvinor.bookdownload.pay.PayManager;
import cn.velvinor.bookdownload.pay.PayResult;

/**
 * BookDownloadService's receiver. "action.cn.iyd.pay": a pay answer for one of its pay requests
 * goes on to onPayFinished. "action.cn.iyd.book.download" with status 11 (the reader or the order
 * page leaves the book, or a pay step ended): the book's pending work is dropped until a new start
 * request for it.
 */
public class DownloadReceiver extends BroadcastReceiver {
    private final BookDownloadService service;

    public DownloadReceiver(BookDownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action.cn.iyd.pay".equals(intent.getAction())) {
            PayResult result = PayManager.getInstance().getPayResult(intent);
            if (result != null) {
                service.onPayFinished(result);
            }
        } else if ("action.cn.iyd.book.download".equals(intent.getAction())
                && intent.getIntExtra("status", -1) == 11) {
            String bookId = intent.getStringExtra("bookId");
            if (bookId != null && !service.cancelledBookIds.contains(bookId)) {
                service.log("DownloadReceiver cancel " + bookId);
                service.cancelledBookIds.add(bookId);
            }
        }
    }
}
