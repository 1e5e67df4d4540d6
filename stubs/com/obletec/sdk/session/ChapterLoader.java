// Stand-in for the obletec reading SDK's chapter session: loads one chapter's details from the SDK server,
// then downloads chapters on request; results go to its listener until it is cancelled.
package com.obletec.sdk.session;

import com.obletec.sdk.ObleTec;
import com.obletec.sdk.httpservice.request.chapter.ChapterDownloadTask;
import com.obletec.sdk.model.ChapterInfo;
import com.obletec.sdk.request.common.ServiceRequest;
import com.obletec.sdk.session.listener.ChapterListener;
import com.obletec.sdk.util.SessionState;

import org.json.JSONObject;

import java.util.HashMap;

public class ChapterLoader {
    private final String contentId;
    private final String sessionId;
    private final ChapterListener listener;
    private volatile boolean cancelled;
    /** Sent to the server, which alone decides about payment. */
    private volatile boolean autoPay;

    public ChapterLoader(String contentId, String sessionId, String chapterId, ChapterListener listener) {
        this.contentId = contentId;
        this.sessionId = sessionId;
        this.listener = listener;
        request("getChapterInfo", chapterId);
    }

    public void cancel() {
        cancelled = true;
    }

    public void setAutoPay(boolean autoPay) {
        this.autoPay = autoPay;
    }

    public void downloadChapter(ChapterInfo chapterInfo) {
        request(ServiceRequest.CHAPTER_DOWNLOAD, chapterInfo.chapterId);
    }

    private void request(final String action, String chapterId) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("contentId", contentId);
        params.put("chapterId", chapterId == null ? "" : chapterId);
        params.put("session_id", sessionId == null ? "" : sessionId);
        params.put("autoPay", autoPay ? "1" : "0");
        SessionState.set(SessionState.LOADING);
        new Thread("obletec-" + action) {
            @Override
            public void run() {
                JSONObject answer = ChapterDownloadTask.save(ObleTec.getInstance().getAppContext(),
                        ServiceRequest.call(action, params));
                if (cancelled) {
                    return;
                }
                if (ServiceRequest.isOk(answer)) {
                    SessionState.set(SessionState.DONE);
                    listener.onResult(ChapterInfo.parse(answer));
                } else {
                    SessionState.set(SessionState.FAILED);
                    listener.onError(answer.optString("code"), answer.optString("code_desc"));
                }
            }
        }.start();
    }
}
