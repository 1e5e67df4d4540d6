package com.velvinor.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Share's cancel button: closes with nothing sent (result RESULT_FIRST_USER, is_ok false).
 */
public class ShareCancelClickListener implements View.OnClickListener {
    private final Share share;

    public ShareCancelClickListener(Share share) {
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("is_ok", false);
        share.setResult(Activity.RESULT_FIRST_USER, data);
        share.finish();
    }
}
