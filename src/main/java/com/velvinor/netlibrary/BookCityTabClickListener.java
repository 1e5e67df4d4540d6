package com.velvinor.netlibrary;

import android.content.Intent;
import android.view.View;

import com.velvinor.bookcity.shujia_new;

/** The bottom bar's book city tab. */
final class BookCityTabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    BookCityTabClickListener(MainActivity activity) {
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
