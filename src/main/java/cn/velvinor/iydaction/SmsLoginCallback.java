package cn.velvinor.iydaction;

import com.belderix.iydcore.cm.CMLog;
import com.belderix.iydcore.cm.CmLoginData;
import com.belderix.iydtools.net.StringCallback;

import okhttp3.Headers;

/**
 * The CM wap space (myspacedata.jsp) for the SMS login: signed in or not. Not signed in, the CM
 * pages ask for the SMS login when they open.
 */
public class SmsLoginCallback extends StringCallback {
    private final InitCMAction action;

    public SmsLoginCallback(InitCMAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        CmLoginData data = CmLoginData.parse(body);
        CMLog.printLog("InitCMAction sms login isLogin=" + (data != null && data.isLogin)
                + " msisdn=" + (data == null ? null : data.msisdn));
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
        CMLog.printLog("InitCMAction sms login failed " + statusCode + " " + error);
    }
}
