package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "action.cn.iyd.cmSubscribe" (MainTab, once the ordered China-Mobile chapter or book is saved):
 * the order page has done its work and closes.
 */
public class SubscribeReceiver extends BroadcastReceiver {
    private final CMSubscribeActivity activity;

    public SubscribeReceiver(CMSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadingDialog.dismissDialog();
        activity.finish();
    }
}
