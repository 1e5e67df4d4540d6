package cn.velvinor.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/** Sign-in with Weibo through the Weibo SDK: the answer carries uid and access_token. */
public class WeiboLoginHandler extends LoginHandler implements WeiboAuthListener {
    static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    static final String REDIRECT_URL = "http://api.reader.example/mobile/reader/account/weibo";
    private final SsoHandler ssoHandler;

    public WeiboLoginHandler(Activity activity) {
        super(activity);
        ssoHandler = new SsoHandler(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, "all"));
    }

    @Override
    String getType() {
        return "weibo";
    }

    @Override
    public void start() {
        ssoHandler.authorize(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(Bundle values) {
        String uid = values == null ? null : values.getString("uid");
        if (uid == null || uid.length() == 0) {
            deliver(LoginResult.failed(getType(), LoginResult.ERROR_AUTH));
        } else {
            deliver(LoginResult.ok(getType(), uid, values.getString("access_token"), null));
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        deliver(LoginResult.failed(getType(), LoginResult.ERROR_AUTH));
    }

    @Override
    public void onCancel() {
        deliver(LoginResult.failed(getType(), LoginResult.ERROR_AUTH));
    }
}
