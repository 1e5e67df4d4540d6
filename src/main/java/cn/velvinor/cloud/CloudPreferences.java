package cn.velvinor.cloud;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's cloud and update switches, in the preferences file "cloud_prefs".
 */
public class CloudPreferences {
    private final SharedPreferences prefs;

    public CloudPreferences(Context context) {
        prefs = context.getSharedPreferences("cloud_prefs", Context.MODE_PRIVATE);
    }

    /** Whether app updates may download without Wi-Fi. Off unless the user turned it on. */
    public boolean isWifiUpdateEnabled() {
        return prefs.getBoolean("wifi_update", false);
    }
}
