package com.belderix.iyddata.data;

/**
 * The tables that the data manager serves.
 */
public enum DataType {
    BOOK,
    AD,
    SYNC_BOOK,
    SYNC_BOOKMARK,
    SYNC_SORT
}
