package com.belderix.iydreader;

/**
 * Layouts of the reader, by the names the reader code uses (over R.layout).
 */
public final class ReaderLayouts {

    public static final int del_mark_pop_layout = R.layout.del_mark_pop_layout;

    private ReaderLayouts() {
    }
}
