package com.belderix.iydcore;

import com.belderix.iydcore.cm.CmLoginData;
import com.belderix.iydtools.net.StringCallback;

import okhttp3.Headers;

/**
 * Login state fetched by IydCMBaseActivity.login for the third-party CM login: once logged in, the
 * pending chapter page is loaded again.
 */
class LoginDataCallback extends StringCallback {

    private final IydCMBaseActivity activity;

    LoginDataCallback(IydCMBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        CmLoginData data = CmLoginData.parse(body);
        if (data != null && data.isLogin && activity.bookDownloadBackEvent != null && activity.cmWebView != null) {
            activity.cmWebView.loadUrl(activity.bookDownloadBackEvent.url);
        }
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
    }
}
