package com.belderix.iydcore.cm;

import com.belderix.iydcore.R;
import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.net.StringCallback;

import okhttp3.Headers;

/**
 * Login state asked for when the chapter page sent CMWebviewActivity to the CM sign-in: logged in
 * loads the chapter again, otherwise the SMS login starts (after the SMS permission).
 */
class LoginCallback extends StringCallback {

    private final CMWebviewActivity activity;

    LoginCallback(CMWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        CmLoginData data = CmLoginData.parse(body);
        CMLog.printLog("CMWebviewActivity login data " + body);
        if (data != null && data.isLogin) {
            activity.loginPending = false;
            activity.showLoadingDialog(activity.getString(R.string.str_cm_getting_data), false, null, false, false);
            activity.webView.loadUrl(activity.mUrl);
        } else if (data != null && data.loginInfo != null) {
            activity.loginInfo = data.loginInfo;
            activity.requestSmsPermission();
        } else {
            onFailure(statusCode, body, null);
        }
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
        activity.loginPending = false;
        activity.dismissLoadingDialog();
        ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.str_cm_replay_data_empty));
        activity.finish();
    }
}
