package cn.velvinor.pushservice.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** Registered by PushService: tells the push client whether the device is charging. */
public class BatteryReceiver extends BroadcastReceiver {

    public BatteryReceiver(PushService service) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushManager.getInstance().setCharging(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
    }
}
