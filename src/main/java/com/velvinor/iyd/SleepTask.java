package com.velvinor.iyd;

import android.widget.Toast;

import java.util.TimerTask;

/** The sleep timer ran out: the screen may go dark again. */
class SleepTask extends TimerTask {
    private final ReaderActivity reader;

    SleepTask(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.runOnUiThread(new Runnable() {
            public void run() {
                reader.releaseWakeLock();
                Toast.makeText(reader, "睡眠时间到", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
