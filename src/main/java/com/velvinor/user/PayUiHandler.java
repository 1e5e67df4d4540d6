package com.velvinor.user;

import android.os.Handler;
import android.os.Message;

import com.velvinor.util.net.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The phone-card recharge reply {flag, msg}: flag 1 = the card was charged, and the screen closes
 * with that result; otherwise the server's message is shown and the card can be entered again.
 */
final class PayUiHandler extends Handler {
    private final Pay_easyown_confirm activity;

    PayUiHandler(Pay_easyown_confirm activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 != PaySubmitClickListener.REQUEST || (msg.what != NetRequest.SUCCEED && msg.what != NetRequest.FAILED)) {
            return;
        }
        DialogUtil.dismissProgress();
        if (msg.what == NetRequest.FAILED) {
            MessageUtils.showMessage(activity, "联网失败，请稍后重试");
            return;
        }
        try {
            JSONObject o = new JSONObject(new String((byte[]) msg.obj, "UTF-8"));
            if (o.optInt("flag") == 1) {
                activity.succeeded = true;
                MessageUtils.showMessage(activity, o.optString("msg", "充值成功"));
                activity.finishWithResult();
            } else {
                activity.succeeded = false;
                DialogUtil.showDialog(activity, "充值", o.optString("msg", "充值失败"));
            }
        } catch (JSONException e) {
            MessageUtils.showMessage(activity, "充值失败");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
