// Stand-in for the obletec reading SDK's chapter listener that reports to the app's Handler
// (what 0 = ChapterInfo in obj, what 1 = the server's code in obj) and keeps the session id the server answers.
package com.obletec.sdk;

import android.os.Handler;
import android.os.Message;

import com.obletec.sdk.model.ChapterInfo;
import com.obletec.sdk.request.common.ServiceRequest;
import com.obletec.sdk.session.listener.ChapterListener;

public class SessionHandlerListener implements ChapterListener {
    private final ObleTec sdk;
    private final Handler handler;

    public SessionHandlerListener(ObleTec sdk, Handler handler) {
        this.sdk = sdk;
        this.handler = handler;
    }

    @Override
    public void onResult(ChapterInfo chapter) {
        if (chapter.sessionId != null) {
            sdk.setSessionId(chapter.sessionId);
        }
        if (handler != null) {
            Message.obtain(handler, ServiceRequest.RESULT_OK, chapter).sendToTarget();
        }
    }

    @Override
    public void onError(String code, String desc) {
        if (handler != null) {
            Message.obtain(handler, ServiceRequest.RESULT_FAIL, code).sendToTarget();
        }
    }
}
