package com.belderix.iydtools.net;

/**
 * A download callback (see FileResponseHandler) that can show the download's progress as a
 * notification (showProgress; its id is the hash of the request tag).
 */
public abstract class FileCallback extends FileResponseHandler {

    public final boolean showProgress;

    public FileCallback(String savePath, boolean resume, boolean showProgress) {
        super(savePath, resume, null);
        this.showProgress = showProgress;
    }
}
