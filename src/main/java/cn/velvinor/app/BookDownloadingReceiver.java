package cn.velvinor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Hands each book-download broadcast to the Handler registered for its book in
 * mDownloadHashMap: what = status, arg1 = progress, obj = the broadcast's extras. Removing the
 * entry is the Handler's job.
 */
class BookDownloadingReceiver extends BroadcastReceiver {
    private final IydBaseActivity activity;

    BookDownloadingReceiver(IydBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Object target = activity.mDownloadHashMap.get(extras.getString("bookId"));
        if (target instanceof Handler) {
            ((Handler) target).obtainMessage(extras.getInt("status"), extras.getInt("progress"), 0, extras)
                    .sendToTarget();
        }
    }
}
