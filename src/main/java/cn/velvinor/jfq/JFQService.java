package cn.velvinor.jfq;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app running while offer-wall (JFQ) downloads go on; it stops itself when none is
 * left, and MainTab stops it on exit.
 */
public class JFQService extends Service {

    public static void stop(Context context) {
        context.stopService(new Intent(context, JFQService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (JfqDownloadHelper.isQueueEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
