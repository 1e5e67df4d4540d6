package cn.velvinor.webreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every minute (TIME_TICK): the reader's clock shows the time.
 */
class TimeTickReceiver extends BroadcastReceiver {
    private final WebReaderActivity activity;

    TimeTickReceiver(WebReaderActivity activity) {
        this.activity = activity;
    }

    static void showTime(WebReaderActivity activity) {
        TextView clock = (TextView) activity.findViewById(R.id.web_reader_time);
        if (clock != null) {
            clock.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showTime(activity);
    }
}
