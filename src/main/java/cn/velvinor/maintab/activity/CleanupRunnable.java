package cn.velvinor.maintab.activity;

import android.app.NotificationManager;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Exit cleanup on the main thread: removes the app's notifications and the images held in memory.
 */
public class CleanupRunnable implements Runnable {

    final MainTab mainTab;

    public CleanupRunnable(MainTab tab) {
        mainTab = tab;
    }

    @Override
    public void run() {
        NotificationManager nm = (NotificationManager) mainTab.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
