// Stand-in for the Huawei push SDK's receiver base: turns the broadcast that delivers a pass-through message into the SDK's callbacks (no push service here; whoever sends the broadcast plays the SDK).
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app declares its subclass in the manifest with the action {@link #ACTION_RECEIVE}; a
 * broadcast with that action, the message bytes under {@link #EXTRA_MSG_DATA} and the device
 * token under {@link #EXTRA_DEVICE_TOKEN} reaches {@link #onPushMsg(Context, byte[], Bundle)}.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String EXTRA_MSG_DATA = "msg_data";
    public static final String EXTRA_DEVICE_TOKEN = "device_token";

    /** Events the SDK reports to {@link #onEvent}. */
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        byte[] msg = intent.getByteArrayExtra(EXTRA_MSG_DATA);
        if (msg != null) {
            Bundle extras = new Bundle();
            extras.putString(EXTRA_DEVICE_TOKEN, intent.getStringExtra(EXTRA_DEVICE_TOKEN));
            onPushMsg(context, msg, extras);
        }
    }

    /** A pass-through message; true when it was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
