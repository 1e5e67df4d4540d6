package com.belderix.iydreader;

/**
 * View ids of the reader's layouts, by the names the reader code uses (over R.id).
 */
public final class ReaderIds {

    public static final int del_pop_edit = R.id.del_pop_edit;
    public static final int del_pop_delete = R.id.del_pop_delete;
    public static final int del_pop_empty = R.id.del_pop_empty;

    private ReaderIds() {
    }
}
