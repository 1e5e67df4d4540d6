package com.velvinor.notificationmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The download service's broadcasts: the list shows the new states. */
class DownloadReceiver extends BroadcastReceiver {
    private final HandleNotify screen;

    DownloadReceiver(HandleNotify screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (screen.adapter != null) {
            screen.adapter.notifyDataSetChanged();
        }
    }
}
