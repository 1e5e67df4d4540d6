package com.belderix.iydtools.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import okhttp3.Headers;

/**
 * A request answered with the common JSON frame (BaseJsonBean), all on the main thread: onMsgStart
 * once the callback is made (before the answer), then onMsgSuccess with the frame, or onMsgFail when
 * there is no answer or it is not JSON.
 */
public abstract class BaseCallBack extends ResponseHandler {

    public BaseCallBack() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMsgStart();
            }
        });
    }

    public abstract void onMsgSuccess(BaseJsonBean jsonObj);

    public abstract void onMsgFail(String failMsg);

    protected void onMsgStart() {
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        BaseJsonBean bean;
        try {
            JSONObject json = new JSONObject(body);
            bean = new BaseJsonBean(json.optInt("code", -1), json.optString("msg"));
        } catch (Exception e) {
            onMsgFail(body);
            return;
        }
        onMsgSuccess(bean);
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable throwable) {
        onMsgFail(error);
    }
}
