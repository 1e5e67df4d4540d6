package com.belderix.iydtools.app;

import android.util.Log;

import com.belderix.iydtools.net.ResponseHandler;
import com.belderix.iydtools.net.ServerUrl;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Sends the app's counters (share, send-book, ...) to the statistics server: each event is one form
 * POST to ServerUrl.STATISTICS_URL with its parameters and the event's key. Nothing waits for the
 * answer; it is only logged.
 */
public class StatisticsHandler {

    private static final String TAG = "Statistics";

    private final IydBaseApplication app;

    public StatisticsHandler(IydBaseApplication app) {
        this.app = app;
    }

    public void postEvent(String key, Map<String, String> params) {
        Map<String, String> form = new HashMap<String, String>(params);
        form.put("event", key);
        app.getHttpClient().request(ServerUrl.STATISTICS_URL, StatisticsHandler.class, null, form,
                new ResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, String body) {
                        Log.i(TAG, "sent " + form.get("counter_id") + ": " + body);
                    }

                    @Override
                    public void onFailure(int statusCode, String error, Throwable throwable) {
                        Log.i(TAG, "not sent " + form.get("counter_id") + ": " + statusCode + " " + error);
                    }
                });
    }
}
