package com.velvinor.iyd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The reader's footer shows the time and the battery level. */
class BatteryReceiver extends BroadcastReceiver {
    private final ReaderActivity reader;

    BatteryReceiver(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (reader.footerText != null) {
            reader.footerText.setText(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
        }
        if (reader.footerSubText != null && level >= 0 && scale > 0) {
            reader.footerSubText.setText("电量 " + level * 100 / scale + "%");
        }
    }
}
