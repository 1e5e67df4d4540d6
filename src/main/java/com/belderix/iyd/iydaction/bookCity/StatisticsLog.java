package com.belderix.iyd.iydaction.bookCity;

import android.util.Log;

import com.belderix.iydtools.net.RequestCallback;

import okhttp3.Headers;

/**
 * Reply of a download statistics report; the report is only logged, nothing waits for it.
 */
class StatisticsLog extends RequestCallback {

    private final String name;

    StatisticsLog(String name) {
        this.name = name;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        Log.i("statlog", name + " onSuccess " + statusCode + " " + body);
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
        Log.i("statlog", name + " onFailure " + statusCode + " " + error);
    }
}
