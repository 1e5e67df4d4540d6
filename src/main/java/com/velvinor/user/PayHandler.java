package com.velvinor.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velvinor.util.net.NetRequest;
import com.velvinor.webview.ClientToWeb;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Pay_easyown's order reply {flag, orderId, url, msg}: an order opens its cash desk page (url) as
 * request 15, which counts as paid only when that screen answers RESULT_OK; otherwise the
 * message is shown.
 */
final class PayHandler extends Handler {
    private final Pay_easyown activity;

    PayHandler(Pay_easyown activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 != activity.requestCode || (msg.what != NetRequest.SUCCEED && msg.what != NetRequest.FAILED)) {
            return;
        }
        DialogUtil.dismissProgress();
        if (msg.what == NetRequest.FAILED) {
            MessageUtils.showMessage(activity, "联网失败，请稍后重试");
            return;
        }
        try {
            JSONObject o = new JSONObject(new String((byte[]) msg.obj, "UTF-8"));
            String url = o.optString("url");
            if (o.optInt("flag") == 1 && url.length() > 0) {
                Intent intent = new Intent(activity, ClientToWeb.class);
                intent.putExtra("type", "other");
                intent.putExtra("url", url);
                intent.putExtra("wherecome", "usercenter");
                activity.startActivityForResult(intent, 15);
            } else {
                DialogUtil.showDialog(activity, "充值", o.optString("msg", "获取订单失败"));
            }
        } catch (JSONException e) {
            MessageUtils.showMessage(activity, "获取订单失败");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
