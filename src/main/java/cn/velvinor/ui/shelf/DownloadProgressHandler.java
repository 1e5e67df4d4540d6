package cn.velvinor.ui.shelf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.ui.ToastUtil;

/**
 * Follows one book download for the combined shelf (what = BookDownloadService status, arg1 =
 * progress, obj = the broadcast extras): progress (2, 7) shows in a notification; saved (0, 6)
 * reloads the shelf; failed (1, 5) shows the message. Either end removes the notification and this
 * handler.
 */
class DownloadProgressHandler extends Handler {
    static final String CHANNEL = "shelf_download";

    private final ComBinedBookShelfView view;
    private final String key;
    private final NotificationManager manager;
    private final Notification notification;

    DownloadProgressHandler(ComBinedBookShelfView view, String key, NotificationManager manager,
                            Notification notification) {
        super(Looper.getMainLooper());
        this.view = view;
        this.key = key;
        this.manager = manager;
        this.notification = notification;
    }

    private int notificationId() {
        return key.hashCode();
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = view.context;
        Bundle extras = msg.obj instanceof Bundle ? (Bundle) msg.obj : new Bundle();
        switch (msg.what) {
            case 2:
            case 7:
                showProgress(context, msg.arg1);
                break;
            case 0:
            case 6:
                finish(context);
                view.reloadShelf();
                view.sendRefreshBroadcast(key);
                break;
            case 1:
            case 5:
                finish(context);
                String text = extras.getString("msg");
                ToastUtil.makeText(text == null || text.length() == 0 ? "下载失败" : text, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void showProgress(Context context, int progress) {
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "图书下载",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("正在下载")
                .setContentText(progress + "%").setProgress(100, progress, false).setOngoing(true)
                .setWhen(notification.when);
        manager.notify(notificationId(), builder.build());
    }

    private void finish(Context context) {
        if (manager != null) {
            manager.cancel(notificationId());
        }
        if (context instanceof IydBaseActivity) {
            ((IydBaseActivity) context).mDownloadHashMap.remove(key);
        }
    }
}
