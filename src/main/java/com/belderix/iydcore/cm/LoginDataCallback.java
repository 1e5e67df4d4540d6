package com.belderix.iydcore.cm;

import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.net.StringCallback;

import okhttp3.Headers;

/**
 * Login data for CMLoginActivity: already logged in ends the screen, otherwise the login text is
 * sent.
 */
class LoginDataCallback extends StringCallback {

    private final CMLoginActivity activity;

    LoginDataCallback(CMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        CmLoginData data = CmLoginData.parse(body);
        CMLog.printLog("CMLoginActivity login data " + body);
        if (data != null && data.isLogin) {
            activity.dismissLoadingDialog();
            activity.finish();
        } else if (data == null || data.loginInfo == null) {
            fail();
        } else {
            activity.loginInfo = data.loginInfo;
            if (!activity.sendLoginSms(data.loginInfo)) {
                fail();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
        fail();
    }

    private void fail() {
        activity.dismissLoadingDialog();
        ToastUtil.show(activity.getApplicationContext(), "登录失败，请稍后重试");
        activity.finish();
    }
}
