package cn.velvinor.cloud;

import android.content.Context;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.user.UserManager;

/**
 * Puts a cloud book on the current user's shelf, under its resourceId (or its uuid when that is
 * empty). Books the cloud marks deleted are skipped.
 */
public class CloudBookImporter {

    public static void importBook(Context context, CloudBook book) {
        if (book == null || book.isDelete == 1) {
            return;
        }
        BookItem item = new BookItem();
        item.bookid = book.resourceId == null || "".equals(book.resourceId) ? book.uuid : book.resourceId;
        if (item.bookid == null || "".equals(item.bookid)) {
            return;
        }
        item.name = book.title;
        item.url = book.url;
        item.coverUrl = book.pic;
        item.bookType = "cloud";
        item.shelfGroup = book.sortName;
        item.timestamp = book.createDate > 0 ? book.createDate : System.currentTimeMillis();
        item.user = UserManager.getUSER();
        new BookProvider().addBook(context, item.user, item);
    }
}
