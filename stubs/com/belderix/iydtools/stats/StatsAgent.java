// Stand-in for the analytics agent (StatsAgent): writes each event to the log; nothing in the app reads it back.
package com.belderix.iydtools.stats;

import android.content.Context;
import android.util.Log;

public final class StatsAgent {
    private StatsAgent() {
    }

    /** One event: category, action, label, value, the item's id and any extra data. */
    public static void onEvent(Context context, String category, String action, String label, String value,
            String id, Object extra) {
        Log.i("StatsAgent", category + "/" + action + " label=" + label + " value=" + value + " id=" + id
                + (extra == null ? "" : " extra=" + extra));
    }
}
