package com.velvinor.netlibrary;

import android.content.DialogInterface;

/** Closes FriendList's alert. */
final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
