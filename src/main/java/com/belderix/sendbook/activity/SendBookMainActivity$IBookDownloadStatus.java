/*
 * Callback through which the activity hands a thread-safe map of download progress values to a
 * fragment.
 */
package com.belderix.sendbook.activity;

import java.util.concurrent.ConcurrentHashMap;

public interface SendBookMainActivity$IBookDownloadStatus {

    /**
     * 保存线程安全的进度条Map
     */
    public void onSetProgressmap(ConcurrentHashMap<String, Integer> progressMap);

}
