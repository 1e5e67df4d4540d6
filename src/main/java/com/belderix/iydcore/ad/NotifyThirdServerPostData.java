/*
 * Sends queued POST requests one at a time, each described by a NotifyPostData and carrying the
 * optional shared headers. A request is retried on any failure, and also after a success if the
 * listener is a NotifyCheckListener whose checkResponse returns false; otherwise the next item is
 * sent. Exhausting retries calls onFail and stops the chain, and draining the queue calls
 * onComplete. setHeaders should precede notifyServers, since headers are read as each request is
 * built.
 */
package com.belderix.iydcore.ad;

import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.net.HttpCallback;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.RequestExtras;
import com.belderix.iydtools.utils.RequestKeys;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class NotifyThirdServerPostData {
    private Queue<NotifyPostData> urlQueue = new LinkedList<NotifyPostData>();
    private IydBaseApplication app;
    private final int maxRetry = 3;
    private NotifyListener listener;
    /**
     * May stay null; it is passed to every post as it is.
     */
    private Map<String, String> headers;

    public NotifyThirdServerPostData(List<NotifyPostData> urlList, IydBaseApplication app) {
        if (urlList == null || urlList.size() == 0) {
            return;
        }
        for (NotifyPostData url : urlList) {
            urlQueue.add(url);
        }
        this.app = app;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setListener(NotifyListener listener) {
        this.listener = listener;
    }

    public void notifyServers() {
        IydLog.e("NTSPD", "NotifyThirdServerPostData notifyServer 11111111111");
        if (urlQueue.isEmpty()) {
            IydLog.e("NTSPD", "NotifyThirdServerPostData notifyServer 22222222222222");
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        NotifyPostData url = urlQueue.poll();
        notifyServerUrl(0, url);
    }


    private void notifyServerUrl(int index, final NotifyPostData postData) {
        IydLog.e("NTSPD", "NotifyThirdServerPostData notifyServerUrl url = " + postData.url);
        IydLog.e("NTSPD", "NotifyThirdServerPostData notifyServerUrl index = " + index);

        // Attempts run from index 0 to 3, four in total; the call with index 4 reports onFail.
        if (index > maxRetry) {
            IydLog.e("NTSPD", "NotifyThirdServerPostData notifyServerUrl 11111111111111  ");

            if (listener != null){
                listener.onFail();
            }
            return;
        }
        final int retryIndex = index;
        // The key input is the url, then the JSON text, then "&key=value" per map entry in the
        // map's iteration order; for example url u with map {a=1} and no json gives u&a=1.
        String signParams = postData.url;
        if (postData.json != null) {
            signParams += postData.json.toString();
        }
        if (postData.map != null) {
            Iterator<Map.Entry<String, String>> entries = postData.map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                signParams += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        String signUrl = RequestKeys.keyOf(signParams);
        app.getHttpClient().post(postData.url, NotifyThirdServerPostData.class, signUrl,
                postData.map, postData.json,
                false, headers, new HttpCallback() {

                    @Override
                    public void onFailure(int code, String body, Throwable error) {
                        IydLog.e("NTSPD", "NotifyThirdServerPostData notifyServerUrl onFailure  ");
                        notifyServerUrl(retryIndex + 1, postData);
                    }


                    @Override
                    public void onSuccess(int code, okhttp3.Headers headers, String body) {
                        IydLog.e("NTSPD", "NotifyThirdServerPostData notifyServerUrl onSuccess  ");
                        boolean retry = false;
                        // Without a NotifyCheckListener every success counts as done; a false
                        // checkResponse turns a success into a retry that uses the same attempt
                        // budget as failures.
                        if (listener != null && listener instanceof NotifyCheckListener) {
                            retry = !((NotifyCheckListener) listener).checkResponse(body);
                        }
                        if (retry) {
                            notifyServerUrl(retryIndex + 1, postData);
                        } else {
                            notifyServers();
                        }
                    }

                }, RequestExtras.forApp(app));
    }
}
