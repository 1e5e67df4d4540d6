package cn.velvinor.cloud;

import android.content.Context;

import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.user.UserManager;

/**
 * How many of the user's shelf books came from the cloud.
 */
public class CloudSpaceInfo {
    private final Context context;

    public CloudSpaceInfo(Context context) {
        this.context = context;
    }

    public int getCloudBookCount() {
        List<BookItem> books = new BookProvider().queryBooks(context, UserManager.getUSER());
        int n = 0;
        for (int i = 0; books != null && i < books.size(); i++) {
            if ("cloud".equals(books.get(i).bookType)) {
                n++;
            }
        }
        return n;
    }

    public String getDescription() {
        return "云书架 " + getCloudBookCount() + " 本";
    }
}
