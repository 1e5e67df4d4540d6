package cn.velvinor.webview;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Upload of the bookshelf background: as UploadCallback, and the user is told it is set.
 */
public class UploadBookshelfCallback extends UploadCallback {
    public UploadBookshelfCallback(CustomClientToWeb activity) {
        super(activity);
    }

    @Override
    void done(JSONObject reply) {
        super.done(reply);
        Toast.makeText(activity, "书架背景已上传", Toast.LENGTH_SHORT).show();
    }
}
