package cn.velvinor.webreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.velvinor.reader.BeldeRix.R;

/**
 * Battery changes: the level (percent) goes to WebReaderActivity.batteryLevel and the reader's
 * battery view is drawn again.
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
    }
}
