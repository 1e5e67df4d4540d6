package cn.velvinor.cloud;

import android.content.Context;

import java.io.File;

import cn.velvinor.app.AppConfig;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.user.UserManager;

/**
 * Reading records of shelf books and the chapters saved for them.
 */
public class CloudUtil {

    /**
     * True when the chapter's text (chapterId + ".txt") is saved in the book's directory. A null
     * chapter asks whether anything of the book is saved there (chapters, or an unpacked epub).
     */
    public static boolean hasChapter(String bookId, String chapterId) {
        if (bookId == null || "".equals(bookId)) {
            return false;
        }
        File dir = new File(AppConfig.getBookDir(bookId));
        if (chapterId == null) {
            String[] names = dir.list();
            for (int i = 0; names != null && i < names.length; i++) {
                if (!names[i].startsWith(".")) {
                    return true;
                }
            }
            return false;
        }
        return new File(dir, chapterId + ".txt").exists();
    }

    /** The shelf's record of the chapter last read, or null when there is none. */
    public static CloudRecord getCloudRecord(String bookId, Context context) {
        BookItem item = new BookProvider().queryBook(context, bookId, UserManager.getUSER());
        if (item == null || item.chapterId == null || "".equals(item.chapterId)) {
            return null;
        }
        CloudRecord record = new CloudRecord();
        record.bookId = bookId;
        record.chapterId = item.chapterId;
        return record;
    }
}
