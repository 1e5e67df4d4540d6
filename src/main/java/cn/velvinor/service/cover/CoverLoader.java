package cn.velvinor.service.cover;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.user.UserManager;

/**
 * The cover picture of a shelf book: the file its shelf record names (its own shelf or the member
 * shelf), or the copy of its cover address in the image cache; "" when it has none on the device.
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
        if (item == null || item.coverUrl == null) {
            return "";
        }
        if (new File(item.coverUrl).isFile()) {
            return item.coverUrl;
        }
        if (item.coverUrl.startsWith("http") && ImageLoader.getInstance().isInited()) {
            File cached = DiskCacheUtils.findInCache(item.coverUrl, ImageLoader.getInstance().getDiskCache());
            if (cached != null) {
                return cached.getPath();
            }
        }
        return "";
    }
}
