package cn.velvinor.service.dulmgr;

/** Told the result of one PhotoUploader upload, on the upload thread. */
public interface UploadListener {
    /** The server answered 200 with reply as its body. */
    void onSuccess(String reply);

    /** No answer (status 0), another HTTP status, or a file that could not be read (status -1). */
    void onFailure(int status);
}
