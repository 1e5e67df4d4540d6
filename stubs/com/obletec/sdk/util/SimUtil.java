// Stand-in for the obletec reading SDK's SIM check: answers whether the device has a ready SIM card.
package com.obletec.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obletec.sdk.ObleTec;

import java.util.HashMap;

public final class SimUtil {
    private SimUtil() {
    }

    /** The page's parameters name no card slot, so the default SIM is asked. */
    public static boolean hasSimCard(HashMap<String, String> params) {
        return hasSimCard(ObleTec.getInstance().getAppContext());
    }

    static boolean hasSimCard(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
