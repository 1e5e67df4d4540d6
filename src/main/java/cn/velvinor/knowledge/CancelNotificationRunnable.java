package cn.velvinor.knowledge;

/** Run after the offline download service is destroyed: takes its notification (369) away. */
class CancelNotificationRunnable implements Runnable {
    private final KnowledgeOfflineDownload service;

    CancelNotificationRunnable(KnowledgeOfflineDownload service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.notificationManager != null) {
            service.notificationManager.cancel(369);
        }
    }
}
