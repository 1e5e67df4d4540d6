package cn.velvinor.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.sdk.ObleTec;

/**
 * "action.cn.iyd.cmBackgroundSubscribeInWeb" {content_Id, chapter_Id, bookId, chapterId, bookInfo}: orders that
 * China-Mobile chapter in the container's hidden order page, setting the SDK up first if needed.
 */
public class SubscribeReceiver extends BroadcastReceiver {
    private final CustomClientToWeb activity;

    public SubscribeReceiver(CustomClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ObleTec.getInstance().getAppContext() == null) {
            activity.initObleTecSdk();
        }
        activity.handleIntent(intent);
    }
}
