// Stand-in for the obletec reading SDK's chapter download: asks the SDK server for a chapter, keeps a copy of its
// text in the SDK's cache folder (answer field "path") and hands the answer to a Handler.
package com.obletec.sdk.httpservice.request.chapter;

import android.content.Context;
import android.os.Handler;

import com.obletec.sdk.request.common.ServiceRequest;
import com.obletec.sdk.util.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ChapterDownloadTask {
    private final Context context;
    private final HashMap<String, String> params;
    private final Handler handler;

    public ChapterDownloadTask(Context context, HashMap<String, String> params, Handler handler) {
        this.context = context;
        this.params = params;
        this.handler = handler;
    }

    public void execute(final String action) {
        new Thread("obletec-" + action) {
            @Override
            public void run() {
                ServiceRequest.deliver(handler, save(context, ServiceRequest.call(action, params)));
            }
        }.start();
    }

    /**
     * Writes the "content" of a successful answer to cache/contentId/chapterId.txt and adds that path as
     * "path"; an answer that cannot be kept becomes a failure.
     */
    public static JSONObject save(Context context, JSONObject answer) {
        if (!ServiceRequest.isOk(answer) || !answer.has("content") || context == null) {
            return answer;
        }
        String contentId = new File(answer.optString("contentId", "book")).getName();
        String chapterId = new File(answer.optString("chapterId", "chapter")).getName();
        File dir = new File(SdkConfig.cacheDir(context), contentId);
        File file = new File(dir, chapterId + ".txt");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(answer.getString("content").getBytes("UTF-8"));
            } finally {
                out.close();
            }
            answer.put("path", file.getAbsolutePath());
        } catch (IOException e) {
            put(answer, "-1", e.toString());
        } catch (JSONException e) {
            put(answer, "-1", e.toString());
        }
        return answer;
    }

    private static void put(JSONObject answer, String code, String desc) {
        try {
            answer.put("code", code);
            answer.put("code_desc", desc);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
