package cn.velvinor.webreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.velvinor.reader.BeldeRix.R;

/**
 * Battery changes (the first arrives as soon as the receiver is registered): the level (percent)
 * goes to WebReaderActivity.batteryLevel, the reader's battery view is drawn again and the clock
 * shows the time.
 */
class BatteryReceiver extends BroadcastReceiver {
    private final WebReaderActivity activity;

    BatteryReceiver(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level < 0 || scale <= 0) {
            return;
        }
        WebReaderActivity.batteryLevel = level * 100 / scale;
        View battery = activity.findViewById(R.id.web_reader_battery);
        if (battery != null) {
            battery.invalidate();
        }
        TimeTickReceiver.showTime(activity);
    }
}
