package com.belderix.iydcore.cm;

import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.net.StringCallback;

import okhttp3.Headers;

/**
 * Reply of the SMS auto-login: logged in keeps SMS (type 0) as the CM login type.
 */
class AutoLoginCallback extends StringCallback {

    private final CMLoginActivity activity;

    AutoLoginCallback(CMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        CmLoginData data = CmLoginData.parse(body);
        activity.dismissLoadingDialog();
        if (data != null && data.isLogin) {
            PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 0);
            ToastUtil.show(activity.getApplicationContext(), "登录成功");
        } else {
            ToastUtil.show(activity.getApplicationContext(), "登录失败，请稍后重试");
        }
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
        activity.dismissLoadingDialog();
        ToastUtil.show(activity.getApplicationContext(), "登录失败，请稍后重试");
        activity.finish();
    }
}
