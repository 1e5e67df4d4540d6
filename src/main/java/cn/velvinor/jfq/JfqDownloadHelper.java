package cn.velvinor.jfq;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.app.BeldeRixApp;

import com.belderix.downloadmanager.provider.DownloadClient;

/**
 * The downloads of apps offered on the JFQ (offer wall) page, by download id.
 */
public class JfqDownloadHelper {

    static final List<Long> downloadIds = new ArrayList<Long>();

    /**
     * True when none of the offer-wall downloads is waiting or running.
     */
    public static synchronized boolean isQueueEmpty() {
        if (downloadIds.isEmpty()) {
            return true;
        }
        DownloadClient client = new DownloadClient(BeldeRixApp.iydApp.getContentResolver(),
                BeldeRixApp.iydApp.getPackageName());
        for (Long id : downloadIds) {
            int status = client.getStatus(id);
            if (status == DownloadClient.STATUS_PENDING || status == DownloadClient.STATUS_RUNNING) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops the offer-wall downloads still waiting or running and forgets them all.
     */
    public static synchronized void cancelDownloads(DownloadClient client) {
        for (Long id : downloadIds) {
            int status = client.getStatus(id);
            if (status == DownloadClient.STATUS_PENDING || status == DownloadClient.STATUS_RUNNING) {
                client.remove(id);
            }
        }
        downloadIds.clear();
    }
}
