package com.belderix.ad.zhimeiadx;

import java.util.List;

/**
 * One ZhiMei ad-exchange ad. actionType says what a click does: 2 download the app at
 * downloadUrl, 3 open deepLink, 4 open deepLink or else the page url. The tracking URLs are called
 * when it is shown and when it is clicked.
 */
public class ZhiMeiAdxData {
    public int actionType;
    public String url;
    public String deepLink;
    public String downloadUrl;
    public List<String> showTrackings;
    public List<String> clickTrackings;

    @Override
    public String toString() {
        return "ZhiMeiAdxData{actionType=" + actionType + ", url='" + url + "', deepLink='" + deepLink
                + "', downloadUrl='" + downloadUrl + "', showTrackings=" + showTrackings + ", clickTrackings="
                + clickTrackings + "}";
    }
}
