package com.velvinor.bookcity;

import android.view.View;

/** AddNewBook's shelf button: back to the shelf tab of the main screen (or just back). */
class LayoutClickListener implements View.OnClickListener {
    private final AddNewBook activity;

    LayoutClickListener(AddNewBook activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (shujia_new.instance != null && shujia_new.tabHost != null) {
            shujia_new.setTab(0);
        } else {
            activity.finish();
        }
    }
}
