package com.velvinor.iyd;

import android.os.Handler;
import android.os.Message;

import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.BookInfo;
import com.velvinor.util.net.NetRequest;

import org.json.JSONObject;

/** The catalogue screen's book detail (request 9): its fee type is kept and the catalogue shown anew. */
class TocHandler extends Handler {
    private final TOCActivity toc;

    TocHandler(TOCActivity toc) {
        this.toc = toc;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != NetRequest.SUCCEED || msg.arg1 != 9 || toc.isFinishing()) {
            return;
        }
        try {
            BookInfo book = BookCityApi.parseBook(new JSONObject(new String((byte[]) msg.obj)));
            if (book.bookId == null || book.bookId.length() == 0) {
                return;
            }
            new StringPreference("feetype", "bookid_" + book.bookId, null).setValue(String.valueOf(book.feeType));
            if (toc.currentBook != null) {
                toc.currentBook.feeType = book.feeType;
            }
            if (toc.chapterPanel != null) {
                toc.chapterPanel.refresh();
            }
            if (toc.getTabMode() == 0) {
                toc.showCatalogTab();
            }
        } catch (Exception e) {
            // no detail: the catalogue stays as it is
        }
    }
}
