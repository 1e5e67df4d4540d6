package com.velvinor.util;

import android.content.Context;

import com.velvinor.iyd.menu.MenuDialog;

/**
 * The explorer's question whether to scan the device for books, with the book types to find.
 */
public class SearchAllDialog extends MenuDialog {
    final FileSelectedExplorer explorer;

    public SearchAllDialog(Context context, FileSelectedExplorer explorer, int layout, int style) {
        super(context, layout, style);
        this.explorer = explorer;
    }
}
