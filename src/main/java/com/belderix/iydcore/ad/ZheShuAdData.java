package com.belderix.iydcore.ad;

import java.util.List;

/**
 * One ZheShu ad: its type and material type, the picture (url), what a click does (clickType,
 * the server's "cta": 1 open the page clickUrl, 2 download the app at clickUrl, 3 open a deep link
 * or page, 4 open clickUrl with the system), for downloads how to get the file (downloadType, the
 * server's "dta": 2 clickUrl answers the real link first), and the tracking URLs per event.
 */
public class ZheShuAdData {
    public String type;
    public String mtrType;
    public String url;
    public String clickUrl;
    public int clickType;
    public int downloadType;
    public List<ZheShuTracking> trackings;

    @Override
    public String toString() {
        return "ZheShuAdData{type='" + type + "', mtrType='" + mtrType + "', url='" + url + "', clickUrl='"
                + clickUrl + "', clickType=" + clickType + ", downloadType=" + downloadType + ", trackings="
                + trackings + "}";
    }
}
