package com.velvinor.contentprovider;

/**
 * Columns of the one row of content://com.velvinor.reader.BeldeRix.BookProvider/usrinformation:
 * nickname, user name, how many shelf books were read and how many books are on the shelf.
 */
public final class UserInformationTable {
    public static final String[] COLUMNS = {"nickname", "username", "readcount", "bookcount"};

    private UserInformationTable() {
    }
}
