package com.belderix.iydtools.net;

import java.io.File;

import okhttp3.Headers;

/**
 * Answer of a download of IydHttpClient, delivered on the main thread. The file is written to
 * savePath + ".iydCache" while it arrives and renamed to savePath when complete; with resume a
 * partial ".iydCache" file is continued. A non-empty md5 must match the finished file.
 */
public abstract class FileResponseHandler {

    public final String savePath;
    public final boolean resume;
    public final String md5;

    public FileResponseHandler(String savePath, boolean resume, String md5) {
        this.savePath = savePath;
        this.resume = resume;
        this.md5 = md5;
    }

    public abstract void onSuccess(int statusCode, Headers headers, File file);

    public abstract void onFailure(int statusCode, String error, Throwable throwable);

    /** Percent received so far (only when the size is known). */
    public void onProgress(int percent) {
    }

    /** Bytes received so far of totalSize (told with each new percent). */
    public void onProgress(long bytesWritten, long totalSize) {
    }
}
