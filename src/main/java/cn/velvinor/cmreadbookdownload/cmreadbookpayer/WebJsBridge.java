package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.os.Bundle;
import android.os.Message;

import com.obletec.sdk.ClientCallbackImpl;

import java.util.HashMap;

/**
 * The order page's JS answers (bridge "cmreadsdk"). subscribeContent goes to the page's
 * ResultHandler as MSG_ORDER (obj the code, data "code_desc"); the phone binding answers are
 * shown; anything else ends the order as failed.
 */
public class WebJsBridge extends ClientCallbackImpl {
    private final CMSubscribeActivity activity;

    public WebJsBridge(CMSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public String handleAction(JSActions action, HashMap<String, String> params) {
        String code = params.get("code");
        switch (action) {
            case subscribeContent:
                send(ResultHandler.MSG_ORDER, code, params.get("code_desc"));
                break;
            case continueTaskForRecharge:
                break;
            case bindMsisdn:
                send(ResultHandler.MSG_TOAST, null, "200".equals(code) || "0".equals(code) ? "绑定成功"
                        : "绑定失败，返回码：" + code + ", " + params.get("code_desc"));
                break;
            case unbindMsisdn:
                send(ResultHandler.MSG_TOAST, null, "200".equals(code) || "0".equals(code) ? "解除绑定成功"
                        : "解除绑定失败，返回码：" + code + ", " + params.get("code_desc"));
                break;
            default:
                send(ResultHandler.MSG_ORDER, "-1", "订阅失败，请稍后重试!");
                break;
        }
        return "";
    }

    private void send(int what, String code, String desc) {
        Message msg = activity.handler.obtainMessage(what, code);
        Bundle data = new Bundle();
        data.putString("code_desc", desc);
        msg.setData(data);
        msg.sendToTarget();
    }
}
