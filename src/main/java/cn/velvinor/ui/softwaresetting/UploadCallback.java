package cn.velvinor.ui.softwaresetting;

import org.json.JSONException;
import org.json.JSONObject;

import cn.velvinor.service.dulmgr.UploadListener;

/**
 * The answer to the background upload (code 170): {"code":0,"url":...} is a success; anything else
 * fails. Told on the upload thread, passed to the screen's handler.
 */
class UploadCallback implements UploadListener {
    private final SoftWareSetting activity;

    UploadCallback(SoftWareSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            if (json.optInt("code", -1) == 0 || json.optInt("flag", 0) == 1) {
                activity.handler.obtainMessage(activity.stateSuccess, json.optString("url")).sendToTarget();
                return;
            }
        } catch (JSONException e) {
            // not an answer of the upload server
        }
        activity.handler.sendEmptyMessage(activity.stateFailed);
    }

    @Override
    public void onFailure(int status) {
        activity.handler.sendEmptyMessage(activity.stateFailed);
    }
}
