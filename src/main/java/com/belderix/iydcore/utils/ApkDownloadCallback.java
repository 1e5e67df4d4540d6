package com.belderix.iydcore.utils;

/**
 * Told by ApkDownloadUtil where the downloaded (or already present) APK is.
 */
public interface ApkDownloadCallback {

    void onApkReady(String apkPath);
}
