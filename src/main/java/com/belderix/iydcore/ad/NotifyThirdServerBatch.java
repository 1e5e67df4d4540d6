/*
 * Fires GET requests to all queued URLs at once, draining the queue in notifyServers without
 * waiting for any response. Each URL retries on its own on failure codes of 400 or more, up to
 * four requests in all, and then gives up silently; success and lower codes end that URL's work.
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

public class NotifyThirdServerBatch {
    private Queue<String> urlQueue = new LinkedList<String>();
    private IydBaseApplication app;
    private final int maxRetry = 3;
    private NotifyListener listener;

    /**
     * A null or empty list leaves the queue empty and app unset, so notifyServers then does
     * nothing.
     */
    public NotifyThirdServerBatch(List<String> urlList, IydBaseApplication app) {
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

    /**
     * After this returns the queue is empty, so a second call sends nothing; retries reuse the
     * captured url rather than the queue.
     */
    public void notifyServers() {
        IydLog.e("NTSA", "NotifyThirdServer notifyServer 11111111111");
        while (!urlQueue.isEmpty()) {
            String url = urlQueue.poll();
            notifyServerUrl(0, url);
        }

    }



    private void notifyServerUrl(int index, final String url) {
        IydLog.e("NTSA", "NotifyThirdServer notifyServerUrl url = " + url);
        IydLog.e("NTSA", "NotifyThirdServer notifyServerUrl index = " + index);

        // Same attempt count as NotifyThirdServer: index 0 to 3 send, index 4 stops, with no
        // callback either way.
        if (index > maxRetry) {
            return;
        }
        final int retryIndex = index;
        app.getHttpClient().get(url, NotifyThirdServerBatch.class, RequestKeys.keyOf(url), null,
                false, new HttpCallback() {

                    @Override
                    public void onFailure(int code, String body, Throwable error) {
                        IydLog.e("NTSA", "NotifyThirdServer notifyServerUrl onFailure  ");
                        if (code < 400) {
                            return;
                        } else {
                            notifyServerUrl(retryIndex + 1, url);
                        }
                    }


                    @Override
                    public void onSuccess(int code, okhttp3.Headers headers, String body) {
                        IydLog.e("NTSA", "NotifyThirdServer notifyServerUrl onSuccess  ");
                    }

                }, RequestExtras.forApp(app));
    }
}
