package com.velvinor.webview;

import android.content.Intent;
import android.view.View;

import com.velvinor.bookcity.shujia_new;

/** The bottom bar's book city tab. */
final class BookCityClickListener implements View.OnClickListener {
    private final ClientToWeb activity;

    BookCityClickListener(ClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, shujia_new.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        shujia_new.selectTab(2);
        activity.finish();
    }
}
