package com.belderix.iydreader;

/**
 * Strings of the reader, by the names the reader code uses (over R.string).
 */
public final class ReaderStrings {

    public static final int reader_Remove = R.string.reader_Remove;
    public static final int reader_Empty = R.string.reader_Empty;

    private ReaderStrings() {
    }
}
