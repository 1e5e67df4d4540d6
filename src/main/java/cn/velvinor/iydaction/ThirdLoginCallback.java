package cn.velvinor.iydaction;

import com.belderix.iydcore.cm.CMLog;
import com.belderix.iydcore.cm.CmLoginData;
import com.belderix.iydtools.net.StringCallback;

import okhttp3.Headers;

/** The CM login state of the partner (third-party) user. */
public class ThirdLoginCallback extends StringCallback {
    private final InitCMAction action;

    public ThirdLoginCallback(InitCMAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        CmLoginData data = CmLoginData.parse(body);
        CMLog.printLog("InitCMAction third login isLogin=" + (data != null && data.isLogin));
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
        CMLog.printLog("InitCMAction third login failed " + statusCode + " " + error);
    }
}
