package com.belderix.iydcore.ad;

import java.util.List;

/**
 * The tracking URLs of one ZheShu event type ("et"): 2 shown, 3 clicked, 311 app downloaded, 318
 * app installed.
 */
public class ZheShuTracking {
    public int eventType;
    public List<String> trackingUrls;

    @Override
    public String toString() {
        return "ZheShuTracking{eventType=" + eventType + ", trackingUrls=" + trackingUrls + "}";
    }
}
