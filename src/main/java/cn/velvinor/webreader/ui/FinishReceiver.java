package cn.velvinor.webreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * iyd.action.finish_webreader_activity closes the reader.
 */
class FinishReceiver extends BroadcastReceiver {
    private final WebReaderActivity activity;

    FinishReceiver(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
