package com.velvinor.notificationmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.velvinor.reader.BeldeRix.R;

/**
 * The older screens' notifications, through the system's NotificationManager, on the app's
 * "download" channel: the download service's progress notification (a RemoteViews with a title,
 * the batch line and a progress bar), shown and taken away by id.
 */
public class NotificationHelper {
    static final String CHANNEL = "download";
    /** The download service's notification. */
    public static final int DOWNLOAD_ID = 8801;
    private static NotificationHelper instance;
    private final Context context;
    private final NotificationManager manager;

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    static Notification.Builder builder(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(context, CHANNEL);
        }
        return new Notification.Builder(context);
    }

    /**
     * The download service's ongoing notification: its content is the progress view; a tap shows
     * the download list (HandleNotify, tag 1).
     */
    public Notification createNotification(Context context) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notify_download);
        PendingIntent list = PendingIntent.getActivity(context, 2,
                new Intent(context, HandleNotify.class).putExtra("tag", 1), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = builder(context).setSmallIcon(R.drawable.bookcity_push_icon).setOngoing(true)
                .setContentTitle(context.getString(R.string.app_name)).setWhen(System.currentTimeMillis())
                .setContentIntent(list).build();
        n.contentView = view;
        return n;
    }

    /** Shows (or updates) the download service's notification. */
    public void show(Notification notification) {
        manager.notify(DOWNLOAD_ID, notification);
    }

    /** Takes the notification with that id off the status bar. */
    public void cancel(int id) {
        manager.cancel(id);
    }

    /**
     * The notification n with a title, a text and what a tap opens, on the app's channel (icon,
     * ticker, time, flags and defaults are n's).
     */
    public static Notification setLatestEventInfo(Notification n, Context context, CharSequence title,
            CharSequence text, PendingIntent intent) {
        Notification built = builder(context).setSmallIcon(n.icon == 0 ? R.drawable.bookcity_push_icon : n.icon)
                .setTicker(n.tickerText).setWhen(n.when).setContentTitle(title).setContentText(text)
                .setContentIntent(intent).build();
        built.flags |= n.flags;
        built.defaults = n.defaults;
        return built;
    }
}
