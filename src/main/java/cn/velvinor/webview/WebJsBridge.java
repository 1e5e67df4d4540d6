package cn.velvinor.webview;

import android.widget.Toast;

import com.obletec.sdk.ClientCallbackImpl;

import java.util.HashMap;

/**
 * The order page's answers (JS "cmreadsdk"): subscribeContent 200 = ordered; 9001/9003/9008/9009 = token
 * error, a new token is requested and the order posted again; 90013 = SDK not set up; 90010/8023/8024 are
 * ignored; any other code ends the order as failed. Results go out as ORDER_SUCCESS / ORDER_FAIL broadcasts.
 */
public class WebJsBridge extends ClientCallbackImpl {
    static final String ORDER_SUCCESS = "action.cn.iyd.cmOrderSuccess";
    static final String ORDER_FAIL = "action.cn.iyd.cmOrderFail";

    private final CustomClientToWeb activity;

    public WebJsBridge(CustomClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public String handleAction(JSActions action, HashMap<String, String> params) {
        String code = params.get("code");
        switch (action) {
            case subscribeContent:
                if ("200".equals(code)) {
                    activity.sendDownloadBroadcast(ORDER_SUCCESS, false);
                } else if (code != null && activity.isRetryErrorCode(code)) {
                    activity.postToUiThread(() -> {
                        toast("注册中，请稍候...");
                        activity.loginUser(activity.handler);
                    });
                } else if ("90013".equals(code)) {
                    activity.postToUiThread(() -> {
                        toast("初始化中，请稍候...");
                        activity.initObleTecSdk();
                        activity.loginUser(activity.handler);
                    });
                } else if (!"90010".equals(code) && !"8024".equals(code) && !"8023".equals(code)) {
                    fail("订阅失败：" + code + ", " + params.get("code_desc"));
                }
                break;
            case continueTaskForRecharge:
                break;
            case bindMsisdn:
                toast("200".equals(code) || "0".equals(code) ? "绑定成功"
                        : "绑定失败，返回码：" + code + ", " + params.get("code_desc"));
                break;
            case unbindMsisdn:
                toast("200".equals(code) || "0".equals(code) ? "解除绑定成功"
                        : "解除绑定失败，返回码：" + code + ", " + params.get("code_desc"));
                break;
            default:
                fail("订阅失败，请稍后重试!");
                break;
        }
        return "";
    }

    void fail(String message) {
        toast(message);
        activity.sendDownloadBroadcast(ORDER_FAIL, false);
    }

    private void toast(final String message) {
        activity.postToUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }
}
