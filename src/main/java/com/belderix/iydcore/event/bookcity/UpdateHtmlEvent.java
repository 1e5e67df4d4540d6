package com.belderix.iydcore.event.bookcity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * A book-city page was shown (tag 1): UpdateHtmlCacheAction fetches url (at most every 30 s per
 * cacheKey; flag names the request) and stores the page and its resources under the download root.
 */
public class UpdateHtmlEvent extends BaseEvent {

    public String url;
    /** Where the page goes (under the download root) when the answer names more than one page. */
    public String localPath;
    public String cacheKey;
    public String flag;
    public boolean needCache;

    public UpdateHtmlEvent(String url, String localPath, String cacheKey, String flag, boolean needCache) {
        this.tag = 1;
        this.url = url;
        this.localPath = localPath;
        this.cacheKey = cacheKey;
        this.flag = flag;
        this.needCache = needCache;
    }
}
