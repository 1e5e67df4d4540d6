package com.velvinor.util;

import android.content.DialogInterface;

/**
 * The button of Share's message dialog: closes it.
 */
public class PayTypeFourthClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
