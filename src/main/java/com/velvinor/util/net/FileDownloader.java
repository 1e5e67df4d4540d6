package com.velvinor.util.net;

import android.content.Context;
import android.os.Handler;

/**
 * The download service's downloader: a NetRequest whose download(url, id, path) saves a file and
 * reports its progress and end to the handler in NetRequest's messages.
 */
public class FileDownloader extends NetRequest {

    public FileDownloader(Context context, Handler handler, int mode) {
        super(context, handler, mode);
    }
}
