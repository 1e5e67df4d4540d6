package cn.velvinor.service.common;

import android.content.Context;

/**
 * App-wide configuration holder. The Application hands it its context once at start.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private Context context;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
