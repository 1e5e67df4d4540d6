package com.belderix.downloadmanager.provider;

/** Which downloads a DownloadManager query returns: all, or those with the given ids. */
public class DownloadQuery {
    private long[] ids;

    public DownloadQuery setFilterById(long... ids) {
        this.ids = ids;
        return this;
    }

    public boolean matches(long id) {
        if (ids == null) {
            return true;
        }
        for (long i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }
}
