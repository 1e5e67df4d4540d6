package com.velvinor.netlibrary;

import android.content.Intent;
import android.view.View;

import com.velvinor.bookcity.shujia_new;

/** The bottom bar's second tab: the tab host opens on the recommendations (webview.HomePage). */
final class MusicTabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MusicTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, shujia_new.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        shujia_new.selectTab(1);
        activity.finish();
    }
}
