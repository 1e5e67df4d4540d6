package cn.velvinor.recharge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.velvinor.ui.ToastUtil;

import org.json.JSONObject;

/**
 * The quick pay screen's messages. 524545: a delayed query step (arg1 1 = ask the server now while
 * a payment result is awaited, 2 = the waiting time is over). Server replies: 32 the balance and
 * the state of the user's latest payment ({"remain", "status": 1 paid}), 1691 the receipt check
 * ({"paid": bool}). A payment the server confirms closes the screen as paid; one it never confirms
 * in time shows as pending (2), one it refuses as failed (0).
 */
public class ActivityHandler extends Handler {
    static final int MSG_QUERY = 524545;
    static final int QUERY_NOW = 1;
    static final int QUERY_TIMEOUT = 2;

    private final RechargeActivityQuick activity;

    public ActivityHandler(RechargeActivityQuick activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_QUERY:
                if (msg.arg1 == QUERY_TIMEOUT) {
                    if (activity.queryPending && !activity.paymentSucceeded) {
                        showResult(2, null);
                    }
                } else if (activity.queryPending) {
                    if (!TextUtils.isEmpty(activity.receiptData)) {
                        activity.verifyReceipt();
                    } else {
                        activity.refresh();
                    }
                }
                break;
            case 32: {
                JSONObject reply = parse(msg.obj);
                activity.loadingBar.setVisibility(View.GONE);
                activity.refreshBar.setVisibility(View.GONE);
                activity.balanceView.setVisibility(View.VISIBLE);
                activity.remainView.setVisibility(View.VISIBLE);
                if (reply != null && reply.has("remain")) {
                    activity.remainBalance = reply.optString("remain");
                    activity.balanceView.setText(activity.remainBalance);
                    activity.remainView.setText(activity.remainBalance);
                }
                if (activity.queryPending) {
                    if (reply != null && reply.optInt("status") == 1) {
                        paid();
                    } else {
                        waitMore(null);
                    }
                }
                break;
            }
            case 1691: {
                JSONObject reply = parse(msg.obj);
                if (reply != null && reply.optBoolean("paid")) {
                    paid();
                } else if (activity.queryPending) {
                    waitMore(null);
                } else {
                    showResult(0, reply == null ? "网络异常，请稍后重试" : reply.optString("msg", null));
                }
                break;
            }
            default:
                break;
        }
    }

    private void waitMore(String message) {
        if (activity.isQueryExpired()) {
            showResult(2, message);
        } else {
            activity.sendDelayedMessage(true, QUERY_NOW, 1000L);
        }
    }

    private void showResult(int code, String message) {
        activity.queryPending = false;
        activity.cancelQueryTask();
        activity.resultCode = code;
        if (!TextUtils.isEmpty(message)) {
            activity.mMessage = message;
        } else if (code == 2 && TextUtils.isEmpty(activity.mMessage)) {
            activity.mMessage = "支付结果确认中，请稍后查看余额";
        }
        activity.showPayResult();
    }

    /** The server confirmed the payment: the download that waits for it goes on. */
    private void paid() {
        activity.queryPending = false;
        activity.cancelQueryTask();
        activity.paymentSucceeded = true;
        activity.showProgress(null);
        ToastUtil.makeText("支付成功", Toast.LENGTH_SHORT).show();
        activity.close();
    }

    static JSONObject parse(Object body) {
        if (!(body instanceof String)) {
            return null;
        }
        try {
            return new JSONObject((String) body);
        } catch (Exception e) {
            return null;
        }
    }
}
