package com.velvinor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {

    /**
     * Every broadcast is ignored; nothing happens on receipt.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
