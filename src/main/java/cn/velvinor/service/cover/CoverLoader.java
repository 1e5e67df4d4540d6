package cn.velvinor.service.cover;

import android.content.Context;

import java.io.File;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.user.UserManager;

/**
 * The cover picture of a shelf book: the file its shelf record names (its own shelf or the member
 * shelf), or "" when it has none on the device.
 */
public final class CoverLoader {
    private CoverLoader() {
    }

    public static String load(Context context, String bookId) {
        String user = UserManager.getUSER();
        BookItem item = new BookProvider().queryBook(context, bookId, user);
        if (item == null) {
            item = new CmBookProvider().queryBook(context, bookId, user);
        }
        if (item != null && item.coverUrl != null && new File(item.coverUrl).isFile()) {
            return item.coverUrl;
        }
        return "";
    }
}
