package cn.velvinor.knowledge;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import cn.velvinor.provider.data.KnowledgeStore;

/**
 * Takes the replies of the offline download's three list requests in turn: attention (5458), then
 * latest publish (5459), then hot rank (5460). Each list is added to the pending items; after the
 * last one the file downloads start. A request that gets no answer ends the download as failed.
 */
class ListReplyHandler extends Handler {
    private final KnowledgeOfflineDownload service;

    ListReplyHandler(KnowledgeOfflineDownload service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 5458 && msg.what != 5459 && msg.what != 5460) {
            return;
        }
        if (msg.obj == null) {
            service.stopWithCancel();
            return;
        }
        ArrayList items = service.parseItems((String) msg.obj);
        service.addItems(items);
        if (msg.what == 5458) {
            KnowledgeStore.getInstance().saveAttention(items);
            service.fetchLatestPublish();
        } else if (msg.what == 5459) {
            service.fetchHotRank();
        } else {
            service.totalCount = service.pendingItems.size();
            service.downloadInit();
            service.downloadNext();
        }
    }
}
