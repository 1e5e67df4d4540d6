package com.velvinor.webview;

import android.content.Intent;
import android.view.View;

import com.velvinor.bookcity.shujia_new;

/** The bottom bar's user centre tab. */
final class UserCenterClickListener implements View.OnClickListener {
    private final ClientToWeb activity;

    UserCenterClickListener(ClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, shujia_new.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        shujia_new.selectTab(4);
        activity.finish();
    }
}
