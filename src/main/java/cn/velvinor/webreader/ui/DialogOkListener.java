package cn.velvinor.webreader.ui;

import android.app.Dialog;
import android.view.View;

/**
 * OK of the "no note selected" dialog closes it.
 */
class DialogOkListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogOkListener(WebReaderActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
