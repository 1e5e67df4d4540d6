package com.velvinor.netlibrary;

import android.content.Intent;
import android.view.View;

/** The header's settings tab: the user centre's settings. */
final class SettingsTabClickListener implements View.OnClickListener {
    private final SelectDownLoadPath activity;

    SettingsTabClickListener(SelectDownLoadPath activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, com.velvinor.user.user_setting.class));
        activity.finish();
    }
}
