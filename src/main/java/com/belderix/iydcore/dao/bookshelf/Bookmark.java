package com.belderix.iydcore.dao.bookshelf;

import java.io.Serializable;

/**
 * A place in a book the reader marked: the chapter and the page in it.
 */
public class Bookmark implements Serializable {

    private static final long serialVersionUID = 1L;

    public String bookId;
    public String chapterId;
    public int pageIndex;

    public Bookmark(String bookId, String chapterId, int pageIndex) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.pageIndex = pageIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Bookmark)) {
            return false;
        }
        Bookmark b = (Bookmark) o;
        return pageIndex == b.pageIndex && String.valueOf(bookId).equals(String.valueOf(b.bookId))
                && String.valueOf(chapterId).equals(String.valueOf(b.chapterId));
    }

    @Override
    public int hashCode() {
        return (String.valueOf(bookId) + "/" + chapterId).hashCode() * 31 + pageIndex;
    }
}
