package cn.velvinor.login;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.velvinor.service.net.NetworkUtil;

/**
 * One partner's sign-in (QQ, Weibo, WeChat, Taobao): start() asks the partner's SDK, the outcome goes
 * to the callback, and buildParams gives the user-info request's parameters for a result.
 */
public abstract class LoginHandler {
    protected final Activity activity;
    protected LoginCallback callback;

    protected LoginHandler(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public abstract void start();

    /** The partner's name in requests: qq, weibo, wechat, taobao. */
    abstract String getType();

    /** Parameters of the user-info request: the partner identity and the common parameters. */
    public List buildParams(LoginResult result) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", getType()));
        params.add(new BasicNameValuePair("open_id", result.openId == null ? "" : result.openId));
        params.add(new BasicNameValuePair("access_token", result.accessToken == null ? "" : result.accessToken));
        params.add(new BasicNameValuePair("code", result.code == null ? "" : result.code));
        for (Map.Entry<String, String> e : NetworkUtil.newParams(null).entrySet()) {
            params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        return params;
    }

    /** For SDKs that answer through the activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * For partners whose app answers with a broadcast (cn.velvinor.login.aciton, extras type and
     * code; no code = refused or cancelled).
     */
    void onAuthBroadcast(Intent intent) {
        if (!getType().equals(intent.getStringExtra("type"))) {
            return;
        }
        String code = intent.getStringExtra("code");
        deliver(code == null || code.length() == 0 ? LoginResult.failed(getType(), LoginResult.ERROR_AUTH)
                : LoginResult.ok(getType(), null, null, code));
    }

    void deliver(LoginResult result) {
        if (callback != null) {
            callback.onLoginResult(result);
        }
    }
}
