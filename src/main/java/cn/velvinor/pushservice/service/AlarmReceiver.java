/*
 * Each alarm broadcast this receiver gets makes the shared PushManager send one heartbeat.
 */
package cn.velvinor.pushservice.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushManager.getInstance().sendHeartbeat();

    }
}
