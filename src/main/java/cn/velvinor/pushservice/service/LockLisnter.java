/*
 * Keeps the shared PushManager's screen flag in step with the device: a SCREEN_OFF broadcast marks
 * the screen off, and any other action, which with PushService's filter means SCREEN_ON, marks it
 * on.
 */
package cn.velvinor.pushservice.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockLisnter extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            PushManager.getInstance().setScreenOn(false);
        } else {
            PushManager.getInstance().setScreenOn(true);
        }
        System.out.println("LockLisnter.onReceive.FunAction.getInstance().isScreenOn() = [" + PushManager.getInstance().isScreenOn() + "], intent = [" + intent + "]");
    }
}
