package com.velvinor.cloud;

import com.velvinor.readeriyd.Bookmark;

/** Turns the reader's bookmarks into cloud changes. */
public final class CloudHelper {
    private CloudHelper() {
    }

    /** The change for bookmark of the book bookId (its action not set yet); null without a place. */
    public static Nook createNook(Bookmark bookmark, String bookId) {
        String chapterId = bookmark.chapterIdCloud != null ? bookmark.chapterIdCloud : bookmark.chapterId;
        if (bookId == null || chapterId == null) {
            return null;
        }
        Nook nook = new Nook();
        nook.bookId = bookId;
        nook.chapterId = chapterId;
        nook.offset = bookmark.pointCloud != 0 ? bookmark.pointCloud : bookmark.selectStartPos;
        nook.keyword = bookmark.desc;
        nook.createTime = bookmark.createTime;
        return nook;
    }
}
