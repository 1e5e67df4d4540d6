package com.velvinor.cloud;

import android.content.Context;

import com.velvinor.sunshinereader.logo.BookCityApi;

/**
 * Cloud bookmarks of the book city's books: the request for a book's (tag 153) and the reading
 * places kept to be sent (add).
 */
public class CloudBookmarkFactory {
    private final Context context;

    public CloudBookmarkFactory(Context context) {
        this.context = context;
    }

    /** The form of tag 153: the user's cloud bookmarks of the book. */
    public String build(String token, String bookId) {
        StringBuilder sb = new StringBuilder(BookCityApi.getPath(153));
        sb.append("&token=").append(token == null ? "" : token);
        sb.append("&resourceId=").append(bookId);
        return sb.toString();
    }

    /** Keeps record as a change for the cloud (its place replaces an older one of the book). */
    public void add(BookmarkRecord record) {
        Nook nook = new Nook();
        nook.bookId = record.resourceId;
        nook.chapterId = record.chapterId;
        nook.offset = record.chapterOffset;
        nook.keyword = record.keyword;
        nook.createTime = record.localCreateDate != 0 ? record.localCreateDate : System.currentTimeMillis();
        nook.action = record.status;
        CloudManager.removeBook(record.resourceId);
        new CloudChangeLog(context).add(nook);
    }
}
