package cn.velvinor.login;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Sign-in with WeChat: the auth request goes to the WeChat app; its answer (an authorisation code
 * for the server) comes back as the broadcast LoginActivity's LoginReceiver takes. Without WeChat
 * the sign-in fails at once.
 */
public class WechatLoginHandler extends LoginHandler {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private final IWXAPI api;

    public WechatLoginHandler(Activity activity) {
        super(activity);
        api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
    }

    @Override
    String getType() {
        return "wechat";
    }

    @Override
    public void start() {
        if (!api.registerApp(APP_ID)) {
            deliver(LoginResult.failed(getType(), LoginResult.ERROR_NOT_INSTALLED));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        if (!api.sendReq(req)) {
            deliver(LoginResult.failed(getType(), LoginResult.ERROR_AUTH));
        }
    }
}
