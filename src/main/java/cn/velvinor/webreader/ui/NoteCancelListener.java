package cn.velvinor.webreader.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the note editor closes it without saving.
 */
class NoteCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    NoteCancelListener(WebReaderActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
