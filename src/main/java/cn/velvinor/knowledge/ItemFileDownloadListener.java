package cn.velvinor.knowledge;

import com.belderix.downloadmanager.client.DownloadListener;
import com.belderix.downloadmanager.client.DownloadManager;

/**
 * Marks the current item's image, user logo or epub as finished when its download ends (failed
 * ones too, so the queue goes on); a downloaded epub counts the item as downloaded.
 */
class ItemFileDownloadListener implements DownloadListener {
    private final KnowledgeOfflineDownload service;

    ItemFileDownloadListener(KnowledgeOfflineDownload service) {
        this.service = service;
    }

    @Override
    public void onDownloadFinished(long id, int status) {
        if (id == service.imageDownloadId) {
            service.imageSkipped = true;
        } else if (id == service.logoDownloadId) {
            service.logoSkipped = true;
        } else if (id == service.epubDownloadId) {
            service.epubSkipped = true;
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                service.downloadedCount++;
            }
        }
    }
}
