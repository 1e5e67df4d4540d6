package cn.velvinor.knowledge;

import java.util.TimerTask;

/**
 * Polls the current item: once its three files are finished, this task ends and the item leaves
 * the pending list on the main thread, where the next one is started.
 */
class ItemPollTask extends TimerTask {
    private final KnowledgeOfflineDownload service;

    ItemPollTask(KnowledgeOfflineDownload service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.allDone()) {
            return;
        }
        cancel();
        service.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (service.pendingItems != null && !service.pendingItems.isEmpty()) {
                    service.pendingItems.remove(0);
                }
                service.downloadNext();
            }
        });
    }
}
