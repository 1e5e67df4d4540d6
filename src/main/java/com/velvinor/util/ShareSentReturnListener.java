package com.velvinor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * "返回" after Share sent the text: closes Share with RESULT_OK and is_ok true.
 */
public class ShareSentReturnListener implements DialogInterface.OnClickListener {
    private final Share share;

    public ShareSentReturnListener(Share share) {
        this.share = share;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent data = new Intent();
        data.putExtra("is_ok", true);
        share.setResult(Activity.RESULT_OK, data);
        share.finish();
    }
}
