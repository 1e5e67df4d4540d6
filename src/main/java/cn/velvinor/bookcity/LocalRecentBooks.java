package cn.velvinor.bookcity;

import android.content.Context;

import java.util.List;

import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.user.UserManager;

/**
 * The recently read books kept offline for members (CmBookProvider), newest first.
 */
public class LocalRecentBooks extends RecentBooks {
    private static LocalRecentBooks instance;

    private LocalRecentBooks(Context context) {
        super(context);
    }

    public static synchronized LocalRecentBooks getInstance(Context context) {
        if (instance == null) {
            instance = new LocalRecentBooks(context);
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    @Override
    protected List<BookItem> query() {
        return new CmBookProvider().queryRecentBooks(context, UserManager.getUSER());
    }
}
