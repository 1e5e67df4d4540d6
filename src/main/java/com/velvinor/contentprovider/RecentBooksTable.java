package com.velvinor.contentprovider;

/**
 * Columns of content://com.velvinor.reader.BeldeRix.BookProvider/recentbooks: book id, name,
 * author, and the path of the book's last-chapter (cover) file, "" when there is none.
 */
public final class RecentBooksTable {
    public static final String[] COLUMNS = {"bookid", "bookname", "bookauthor", "lastchapter"};

    private RecentBooksTable() {
    }
}
