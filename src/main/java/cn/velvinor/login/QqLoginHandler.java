package cn.velvinor.login;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** Sign-in with QQ through the QQ SDK: the answer carries openid and access_token. */
public class QqLoginHandler extends LoginHandler implements IUiListener {
    static final String APP_ID = "YOUR_QQ_APP_ID";
    private final Tencent tencent;

    public QqLoginHandler(Activity activity) {
        super(activity);
        tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
    }

    @Override
    String getType() {
        return "qq";
    }

    @Override
    public void start() {
        tencent.login(activity, "all", this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
        String openId = json == null ? "" : json.optString("openid");
        if (openId.length() == 0) {
            deliver(LoginResult.failed(getType(), LoginResult.ERROR_AUTH));
        } else {
            deliver(LoginResult.ok(getType(), openId, json.optString("access_token"), null));
        }
    }

    @Override
    public void onError(UiError error) {
        deliver(LoginResult.failed(getType(), LoginResult.ERROR_AUTH));
    }

    @Override
    public void onCancel() {
        deliver(LoginResult.failed(getType(), LoginResult.ERROR_AUTH));
    }
}
