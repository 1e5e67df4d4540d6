package cn.velvinor.login;

import android.app.Activity;

/**
 * Sign-in with Taobao: the auth request goes to the Taobao app (com.f.a.a.g of the Taobao SDK);
 * its answer (an authorisation code) comes back as the broadcast LoginActivity's LoginReceiver
 * takes. Without Taobao the sign-in fails at once.
 */
public class TaobaoLoginHandler extends LoginHandler {
    static final String APP_KEY = "YOUR_TAOBAO_APP_KEY";

    public TaobaoLoginHandler(Activity activity) {
        super(activity);
    }

    @Override
    String getType() {
        return "taobao";
    }

    @Override
    public void start() {
        if (!com.f.a.a.g.dj(activity)) {
            deliver(LoginResult.failed(getType(), LoginResult.ERROR_NOT_INSTALLED));
        } else if (!com.f.a.a.g.auth(activity, APP_KEY)) {
            deliver(LoginResult.failed(getType(), LoginResult.ERROR_AUTH));
        }
    }
}
