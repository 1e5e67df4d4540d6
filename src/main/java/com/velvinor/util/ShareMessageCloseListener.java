package com.velvinor.util;

import android.content.DialogInterface;

/**
 * The button of Share's message dialog: closes it.
 */
public class ShareMessageCloseListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
