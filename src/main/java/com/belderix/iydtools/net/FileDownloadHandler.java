package com.belderix.iydtools.net;

import android.content.Intent;

import java.io.File;

/**
 * A download callback (see FileResponseHandler) whose failure is onFail, for APK downloads:
 * getOpenFileIntent is the intent that opens (installs) the finished file.
 */
public abstract class FileDownloadHandler extends FileResponseHandler {

    public FileDownloadHandler(String savePath, boolean resume) {
        super(savePath, resume, null);
    }

    public abstract void onFail(int statusCode, String error, Throwable throwable);

    @Override
    public void onFailure(int statusCode, String error, Throwable throwable) {
        onFail(statusCode, error, throwable);
    }

    /** The intent that opens the downloaded file; null: none. */
    public Intent getOpenFileIntent(File file) {
        return null;
    }
}
