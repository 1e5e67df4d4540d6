// Stand-in for the obletec reading SDK's session thread: opens an SDK server session for the current user and
// keeps its id in ObleTec; the answer also goes to the handler, if one is given.
package com.obletec.sdk.session;

import android.os.Handler;

import com.obletec.sdk.ObleTec;
import com.obletec.sdk.request.common.ServiceRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SessionThread extends Thread {
    private final String contentId;
    private final String chapterId;
    private final Handler handler;
    private final int type;

    public SessionThread(String contentId, String chapterId, Handler handler, int type) {
        super("obletec-session");
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        if (contentId != null) {
            params.put("contentId", contentId);
        }
        if (chapterId != null) {
            params.put("chapterId", chapterId);
        }
        JSONObject answer = ServiceRequest.call("session", params);
        if (ServiceRequest.isOk(answer)) {
            ObleTec.getInstance().setSessionId(answer.optString("session_id", null));
        }
        ServiceRequest.deliver(handler, answer);
    }
}
