package com.velvinor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * The explorer's wait dialog. Back does not close it, but stops a running search: no more folders
 * are walked, and the files found so far are shown.
 */
public class WaitProgressDialog extends ProgressDialog {
    private final FileSelectedExplorer explorer;

    public WaitProgressDialog(FileSelectedExplorer explorer, Context context) {
        super(context);
        this.explorer = explorer;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            explorer.searching = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
