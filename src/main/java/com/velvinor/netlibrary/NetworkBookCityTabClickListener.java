package com.velvinor.netlibrary;

import android.content.Intent;
import android.view.View;

import com.velvinor.bookcity.shujia_new;

/** The bottom bar's web novel tab (the book city of the "net" store). */
final class NetworkBookCityTabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    NetworkBookCityTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, shujia_new.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        shujia_new.selectTab(3);
        activity.finish();
    }
}
