// Stand-in for the Xiaomi push SDK's receiver base: turns the broadcast that delivers a message into the SDK's callbacks (no push service here; whoever sends the broadcast plays the SDK).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app declares its subclass in the manifest with the actions below. The broadcast carries the
 * MiPushMessage (Serializable) under {@link #EXTRA_MESSAGE}: {@link #ACTION_RECEIVE_MESSAGE} is a
 * pass-through message, {@link #ACTION_MESSAGE_ARRIVED} a notification message that arrived.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String EXTRA_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object extra = intent == null ? null : intent.getSerializableExtra(EXTRA_MESSAGE);
        if (!(extra instanceof MiPushMessage)) {
            return;
        }
        MiPushMessage message = (MiPushMessage) extra;
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onReceivePassThroughMessage(context, message);
        } else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
