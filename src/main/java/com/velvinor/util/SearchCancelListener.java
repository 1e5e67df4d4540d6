package com.velvinor.util;

import android.app.Dialog;
import android.view.View;

/**
 * "取消" in the explorer's scan question: no scan; searches go by the extensions the explorer was
 * given again, not by the types of the question.
 */
public class SearchCancelListener implements View.OnClickListener {
    private final FileSelectedExplorer explorer;
    private final Dialog dialog;

    public SearchCancelListener(FileSelectedExplorer explorer, Dialog dialog) {
        this.explorer = explorer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        explorer.typeFilterEnabled = false;
    }
}
