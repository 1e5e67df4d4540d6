package cn.velvinor.knowledge;

import android.os.Handler;
import android.os.Message;

import com.velvinor.reader.BeldeRix.R;

/**
 * The offline download's UI handler. what 0: progress arg1 (percent) into notification 369; at
 * 100 the download is complete and the service stops. what 3 (sent as a download is asked for, handled after
 * startDownload ran): a notification left from an earlier download is taken away unless this one started.
 */
class KnowledgeOfflineDownloadHandle extends Handler {
    private final KnowledgeOfflineDownload service;

    KnowledgeOfflineDownloadHandle(KnowledgeOfflineDownload service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (service.notification != null && service.notification.contentView != null
                    && service.notificationManager != null) {
                service.notification.contentView.setProgressBar(R.id.down_notifi_progress, 100, msg.arg1, false);
                service.notification.contentView.setTextViewText(R.id.progress_review, msg.arg1 + "%");
                service.notificationManager.notify(369, service.notification);
            }
            if (msg.arg1 == 100) {
                service.stopSelf();
            }
        } else if (msg.what == 3) {
            if (service.notificationManager != null && !service.downloading) {
                service.notificationManager.cancel(369);
            }
        }
    }
}
