/*
 * Sends GET requests to a list of URLs one at a time, starting the next only from the callback of
 * the previous one. notifyServers takes the head of the queue and notifyServerUrl retries it;
 * success or a failure code below 400 moves on, while repeated failures end the chain with onFail
 * and leave the rest of the queue unsent. onComplete fires once the queue is empty.
 */
package com.belderix.iydcore.ad;

import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.net.HttpCallback;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.RequestExtras;
import com.belderix.iydtools.utils.RequestKeys;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class NotifyThirdServer {
    private Queue<String> urlQueue = new LinkedList<String>();
    private IydBaseApplication app;
    private final int maxRetry = 3;
    private NotifyListener listener;

    /**
     * With a null or empty list app stays unset, which does not matter because notifyServers then
     * finds the queue empty and goes straight to onComplete.
     */
    public NotifyThirdServer(List<String> urlList, IydBaseApplication app) {
        if (urlList == null || urlList.size() == 0) {
            return;
        }
        for (String url : urlList) {
            urlQueue.add(url);
        }
        this.app = app;
    }

    public void setListener(NotifyListener listener) {
        this.listener = listener;
    }

    public void notifyServers() {
        IydLog.e("NTS", "NotifyThirdServer notifyServer 11111111111");
        if (urlQueue.isEmpty()) {
            IydLog.e("NTS", "NotifyThirdServer notifyServer 22222222222222");
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        String url = urlQueue.poll();
        notifyServerUrl(0, url);
    }


    private void notifyServerUrl(int index, final String url) {
        IydLog.e("NTS", "NotifyThirdServer notifyServerUrl url = " + url);
        IydLog.e("NTS", "NotifyThirdServer notifyServerUrl index = " + index);

        // index counts attempts from 0, so with maxRetry 3 a URL gets four requests (index 0 to 3)
        // and the call with index 4 reports failure.
        if (index > maxRetry) {
            IydLog.e("NTS", "NotifyThirdServer notifyServerUrl 11111111111111  ");

            if (listener != null){
                listener.onFail();
            }
            return;
        }
        final int retryIndex = index;
        app.getHttpClient().get(url, NotifyThirdServer.class, RequestKeys.keyOf(url), null,
                false, new HttpCallback() {

                    @Override
                    public void onFailure(int code, String body, Throwable error) {
                        IydLog.e("NTS", "NotifyThirdServer notifyServerUrl onFailure  ");
                        // Below 400 move on to the next url, otherwise retry this one
                        if (code < 400) {
                            notifyServers();
                        } else {
                            notifyServerUrl(retryIndex + 1, url);
                        }
                    }


                    @Override
                    public void onSuccess(int code, okhttp3.Headers headers, String body) {
                        IydLog.e("NTS", "NotifyThirdServer notifyServerUrl onSuccess  ");
                        notifyServers();
                    }

                }, RequestExtras.forApp(app));
    }
}
