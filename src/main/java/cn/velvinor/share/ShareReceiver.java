package cn.velvinor.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The result of a share (ShareHelper.SHARE_ACTION: listenerType, listenerData, listenerData1,
 * listenerData2) goes to the share screen.
 */
class ShareReceiver extends BroadcastReceiver {
    private final ShareActivity activity;

    ShareReceiver(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleShareResult(intent.getIntExtra("listenerType", -1), intent.getStringExtra("listenerData"),
                intent.getStringExtra("listenerData1"), intent.getIntExtra("listenerData2", 0));
    }
}
