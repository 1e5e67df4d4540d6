package com.belderix.downloadmanager.provider;

import android.content.ContentResolver;

import com.belderix.downloadmanager.client.DownloadManager;

/** MainTab's name for the app's {@link DownloadManager}. */
public class DownloadClient extends DownloadManager {
    public DownloadClient(ContentResolver resolver, String packageName) {
        super(resolver, packageName);
    }
}
