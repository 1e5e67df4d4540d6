package cn.velvinor.cloud;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.velvinor.sync.BookSyncManager;
import cn.velvinor.sync.ConfigSyncManager;

/**
 * Keeps the shelf settings and the shelf's book lists in step with what is stored. syncAll runs one
 * sync at a time on a worker thread and tells every registered handler MSG_SYNC_START and then
 * MSG_SYNC_END.
 */
public class CloudManager {
    public static final int MSG_SYNC_START = 0x2101;
    public static final int MSG_SYNC_END = 0x2102;

    private static CloudManager instance;

    private final CloudConfig config = new CloudConfig();
    private final List<Handler> handlers = new ArrayList<Handler>();
    private volatile boolean syncing;
    private long lastSyncTime;
    /** A screen's own listener of syncs (MSG_SYNC_START / MSG_SYNC_END), beside the handlers. */
    private Handler listener;
    private final SyncCache syncCache = new SyncCache();

    private CloudManager() {
        config.reload();
    }

    public static synchronized CloudManager getInstance() {
        if (instance == null) {
            instance = new CloudManager();
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            synchronized (instance.handlers) {
                instance.handlers.clear();
            }
            instance = null;
        }
    }

    public CloudConfig getConfig() {
        return config;
    }

    public CloudConfig getCloudInfo() {
        return config;
    }

    public CloudConfig getShelfConfig() {
        return config;
    }

    /** null stops telling the screen's listener. */
    public void setListener(Handler listener) {
        this.listener = listener;
    }

    public SyncCache getSyncCache() {
        return syncCache;
    }

    /** Starts a sync at once (one at a time, as syncAll). */
    public void syncNow() {
        syncAll();
    }

    /** The settings changed here and not synced yet. */
    public class SyncCache {
        /** The style ("shelf_style") and sort order ("shelf_sort") when they changed after the last sync; empty otherwise. */
        public Map getPending() {
            Map<String, Object> pending = new java.util.HashMap<String, Object>();
            if (config.getChangeTime() > lastSyncTime) {
                pending.put("shelf_style", config.getShelfStyle().name());
                pending.put("shelf_sort", config.getSortMode());
            }
            return pending;
        }
    }

    public void addHandler(Handler handler) {
        synchronized (handlers) {
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    /** Makes this handler the only one that hears about syncs. */
    public void setHandler(Handler handler) {
        synchronized (handlers) {
            handlers.clear();
        }
        addHandler(handler);
    }

    public boolean isSyncing() {
        return syncing;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public synchronized void syncAll() {
        if (syncing) {
            return;
        }
        syncing = true;
        notifyHandlers(MSG_SYNC_START);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigSyncManager.getInstance().sync();
                    BookSyncManager.getInstance().sync();
                    lastSyncTime = System.currentTimeMillis();
                } finally {
                    syncing = false;
                    notifyHandlers(MSG_SYNC_END);
                }
            }
        }, "cloud-sync").start();
    }

    private void notifyHandlers(int what) {
        List<Handler> copy;
        synchronized (handlers) {
            copy = new ArrayList<Handler>(handlers);
        }
        for (Handler h : copy) {
            h.sendEmptyMessage(what);
        }
        Handler l = listener;
        if (l != null) {
            l.sendEmptyMessage(what);
        }
    }
}
