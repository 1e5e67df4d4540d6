package com.belderix.ad.zhimei;

import java.util.List;

/**
 * One ZhiMei ad: the landing page (url) or the app link (deepLink) a click opens, and the tracking
 * URLs to call when it is shown and when it is clicked.
 */
public class ZhiMeiAdData {
    public String url;
    public String deepLink;
    public List<String> showTrackings;
    public List<String> clickTrackings;

    @Override
    public String toString() {
        return "ZhiMeiAdData{url='" + url + "', deepLink='" + deepLink + "', showTrackings=" + showTrackings
                + ", clickTrackings=" + clickTrackings + "}";
    }
}
