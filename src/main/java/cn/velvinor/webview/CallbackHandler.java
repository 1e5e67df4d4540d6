package cn.velvinor.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obletec.sdk.ObleTec;

import java.io.UnsupportedEncodingException;

/**
 * The access token answer (ObleTec.execute: what 0 ok, 1 failed with the code in obj). With a token the pending
 * order is posted again; "90013" sets the SDK up and asks once more; any other failure ends the order.
 */
public class CallbackHandler extends Handler {
    private final CustomClientToWeb activity;

    public CallbackHandler(CustomClientToWeb activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (activity.orderInfo != null) {
                try {
                    activity.submitOrder();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if ("90013".equals(msg.obj) && ObleTec.getInstance().getAppContext() == null) {
            activity.initObleTecSdk();
            if (ObleTec.getInstance().getAppContext() != null) {
                activity.loginUser(this);
                return;
            }
        }
        if (activity.orderInfo != null) {
            new WebJsBridge(activity).fail("授权失败：" + msg.obj);
        } else {
            Toast.makeText(activity, "授权失败：" + msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
