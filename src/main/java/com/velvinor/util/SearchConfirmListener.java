package com.velvinor.util;

import android.app.Dialog;
import android.view.View;

/**
 * "搜索" in the explorer's scan question: finds every book of the checked types on the device.
 */
public class SearchConfirmListener implements View.OnClickListener {
    private final FileSelectedExplorer explorer;
    private final Dialog dialog;

    public SearchConfirmListener(FileSelectedExplorer explorer, Dialog dialog) {
        this.explorer = explorer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        explorer.searchAll = true;
        explorer.matchAll = true;
        explorer.startSearch("");
    }
}
