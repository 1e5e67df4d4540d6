package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obletec.sdk.ObleTec;

import java.io.UnsupportedEncodingException;

import org.apache.http.util.EncodingUtils;

/**
 * The order page's results. what 0 / 1: the SDK's access token request succeeded / failed (obj the
 * SDK code). MSG_ORDER: the order page's answer (obj the code): 200 ordered (the download is told
 * and the page waits for the chapter); a token error gets a new token and posts the order again,
 * once; 90013 sets the SDK up first; 90010/8023/8024 are ignored; anything else ends the order as
 * failed. MSG_TOAST shows the data's text.
 */
public class ResultHandler extends Handler {
    static final int MSG_TOKEN_OK = 0;
    static final int MSG_TOKEN_FAIL = 1;
    static final int MSG_ORDER = 100;
    static final int MSG_TOAST = 101;

    static final String ORDER_SUCCESS = "action.cn.iyd.cmOrderSuccess";
    static final String ORDER_FAIL = "action.cn.iyd.cmOrderFail";

    private final CMSubscribeActivity activity;
    private boolean tokenRequested;

    public ResultHandler(CMSubscribeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        String code = msg.obj == null ? "" : String.valueOf(msg.obj);
        String desc = msg.getData().getString("code_desc");
        switch (msg.what) {
            case MSG_TOKEN_OK:
                activity.loadingDialog.dismissDialog();
                postOrder();
                break;
            case MSG_TOKEN_FAIL:
                activity.loadingDialog.dismissDialog();
                fail("登录失败：" + code);
                break;
            case MSG_ORDER:
                if ("200".equals(code)) {
                    activity.sendReorderBroadcast(ORDER_SUCCESS, false);
                    activity.loadingDialog.showMessage("订购成功，正在下载...");
                } else if (activity.isAccessTokenError(code) || "90013".equals(code)) {
                    if (tokenRequested) {
                        fail("订阅失败：" + code + ", " + desc);
                    } else {
                        tokenRequested = true;
                        if ("90013".equals(code)) {
                            activity.initSdk();
                        }
                        toast("注册中，请稍候...");
                        activity.requestAccessToken(this);
                    }
                } else if (!"90010".equals(code) && !"8024".equals(code) && !"8023".equals(code)) {
                    fail(desc == null ? "订阅失败：" + code : "订阅失败：" + code + ", " + desc);
                }
                break;
            case MSG_TOAST:
                toast(desc);
                break;
            default:
                break;
        }
    }

    /** Posts the order form again, now with the new access token. */
    private void postOrder() {
        try {
            String body = UrlBuilder.buildOrderBody("5", activity.contentId, activity.cmChapterId);
            activity.webView.postUrl(ObleTec.URL_ORDER_321, EncodingUtils.getBytes(body, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            fail("订阅失败");
        }
    }

    private void fail(String message) {
        toast(message);
        activity.sendReorderBroadcast(ORDER_FAIL, false);
        activity.finish();
    }

    private void toast(String message) {
        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
