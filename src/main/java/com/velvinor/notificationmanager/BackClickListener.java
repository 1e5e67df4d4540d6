package com.velvinor.notificationmanager;

import android.view.View;

/** The download list's back button. */
class BackClickListener implements View.OnClickListener {
    private final HandleNotify screen;

    BackClickListener(HandleNotify screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.finishActivity();
    }
}
