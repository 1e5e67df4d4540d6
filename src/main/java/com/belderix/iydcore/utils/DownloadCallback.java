package com.belderix.iydcore.utils;

/**
 * The APK callback under the name the ad handlers use: onDownloaded is told the APK's path.
 */
public abstract class DownloadCallback implements ApkDownloadCallback {

    public abstract void onDownloaded(String filename);

    @Override
    public void onApkReady(String apkPath) {
        onDownloaded(apkPath);
    }
}
