package cn.velvinor.sync;

import cn.velvinor.cloud.CloudManager;

/**
 * Re-reads the stored shelf settings (style, sort) into CloudManager.
 */
public class ConfigSyncManager {
    private static ConfigSyncManager instance;

    public static synchronized ConfigSyncManager getInstance() {
        if (instance == null) {
            instance = new ConfigSyncManager();
        }
        return instance;
    }

    public void start() {
        sync();
    }

    public void sync() {
        CloudManager.getInstance().getConfig().reload();
    }
}
