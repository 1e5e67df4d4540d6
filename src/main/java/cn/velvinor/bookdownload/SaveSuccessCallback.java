package cn.velvinor.bookdownload;

/** The callback of the save that follows a successful download; it reports like SaveCallback. */
public class SaveSuccessCallback extends SaveCallback {
    public SaveSuccessCallback(BookDownloadService service) {
        super(service);
    }
}
