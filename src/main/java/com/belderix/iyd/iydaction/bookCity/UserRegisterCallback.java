package com.belderix.iyd.iydaction.bookCity;

import android.text.TextUtils;

import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.net.RequestCallback;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Reply of the user registration that a download without a user id starts: {"flag":1,"userId":..}.
 * The new id is kept and the download goes on.
 */
class UserRegisterCallback extends RequestCallback {

    private final CMBookDownloadAction.BookDownloadTask task;

    UserRegisterCallback(CMBookDownloadAction.BookDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        String userId = null;
        try {
            userId = new JSONObject(body).optString("userId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(userId)) {
            task.netCallback.onFailure("用户注册失败");
        } else {
            PrefUtils.putString(SPKey.USER_ID, userId);
            task.loadBookAndDownload();
        }
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
        task.netCallback.onFailure("用户注册失败");
    }
}
