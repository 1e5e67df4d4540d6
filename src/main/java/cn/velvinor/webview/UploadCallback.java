package cn.velvinor.webview;

import android.text.TextUtils;
import android.widget.Toast;

import cn.velvinor.service.dulmgr.UploadListener;

import org.json.JSONObject;

/**
 * Upload of the user background: the progress toast goes away; on success the page's JS callback gets the
 * stored picture's URL.
 */
public class UploadCallback implements UploadListener {
    final CustomClientToWeb activity;

    public UploadCallback(CustomClientToWeb activity) {
        this.activity = activity;
    }

    /** The server's reply JSON when it says the upload went through ("flag" 1 or "code" 0), else null. */
    static JSONObject parse(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            return json.optInt("flag", -1) == 1 || json.optInt("code", -1) == 0 ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Calls the page's JS callback, if it set one, with the value as a JS string. */
    static void callBack(CustomClientToWeb activity, String value) {
        if (!TextUtils.isEmpty(activity.jsCallback)) {
            activity.callJs("javascript:" + activity.jsCallback + "(" + JSONObject.quote(value) + ")");
        }
    }

    @Override
    public void onSuccess(String reply) {
        final JSONObject json = parse(reply);
        activity.postToUiThread(() -> {
            activity.showProgress(null);
            if (json == null) {
                Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
            } else {
                done(json);
            }
        });
    }

    /** On the UI thread, after a successful upload. */
    void done(JSONObject reply) {
        callBack(activity, reply.optString("url"));
    }

    @Override
    public void onFailure(int status) {
        activity.postToUiThread(() -> {
            activity.showProgress(null);
            Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
        });
    }
}
