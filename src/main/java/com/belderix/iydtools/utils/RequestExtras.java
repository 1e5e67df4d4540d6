package com.belderix.iydtools.utils;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers a request carries besides its own: for calls to ad networks' tracking servers, the
 * device's browser identity (User-Agent), as they expect from the device that showed the ad.
 */
public class RequestExtras {

    public final Map<String, String> headers = new LinkedHashMap<String, String>();

    public static RequestExtras forApp(Context context) {
        RequestExtras extras = new RequestExtras();
        String agent = System.getProperty("http.agent");
        if (agent != null && agent.length() > 0) {
            extras.headers.put("User-Agent", agent);
        }
        return extras;
    }
}
