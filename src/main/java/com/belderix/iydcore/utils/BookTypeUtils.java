package com.belderix.iydcore.utils;

import com.belderix.iydcore.dao.bookshelf.Book;

/**
 * Where a shelf book came from (Book.addedFrom).
 */
public class BookTypeUtils {

    /** Bought or added in the book city: the server has it. */
    public static final byte BOOK_CITY = 0;
    /** Imported from a file on this device. */
    public static final byte LOCAL = 1;
    /** Uploaded by the user; downloaded again from the server. */
    public static final byte UPLOAD = 2;
    /** Imported from the user's net disk. */
    public static final byte NET_DISK = 3;
    /** A China-Mobile book (the CM download actions add them). */
    public static final byte CM = 4;
    /** One of the books the app brings with it. */
    public static final byte BASE = 5;

    public static boolean isBookCityBook(byte addedFrom) {
        return addedFrom == BOOK_CITY;
    }

    public static boolean isLocalBook(byte addedFrom) {
        return addedFrom == LOCAL;
    }

    public static boolean isUploadBook(byte addedFrom) {
        return addedFrom == UPLOAD;
    }

    public static boolean isNetDiskBook(byte addedFrom) {
        return addedFrom == NET_DISK;
    }

    public static boolean isBaseBook(byte addedFrom) {
        return addedFrom == BASE;
    }

    public static boolean isCmBook(Book book) {
        return book.getAddedFrom() == CM;
    }
}
