package com.velvinor.netlibrary;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvinor.user.DialogUtil;
import com.velvinor.util.net.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * FriendList's messages: the address book is read (LOADED, obj = the numbers to show), and the
 * server's replies to the share (code 1, command 112) and to the user query (code 3, command 111),
 * {flag, msg, nonUsers:[numbers]}. Friends who don't use the network shelf are then offered a text
 * message instead (mode 1).
 */
final class FriendListHandler extends Handler {
    static final int LOADED = 0;
    private final FriendList activity;

    FriendListHandler(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == LOADED) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            activity.showContacts((String[]) msg.obj);
            return;
        }
        if ((msg.what != NetRequest.SUCCEED && msg.what != NetRequest.FAILED) || (msg.arg1 != 1 && msg.arg1 != 3)) {
            return;
        }
        DialogUtil.dismissProgress();
        if (msg.what == NetRequest.FAILED) {
            FriendList.showAlert(activity, "确定", "联网失败，请稍后重试");
            return;
        }
        try {
            JSONObject o = new JSONObject(new String((byte[]) msg.obj, "UTF-8"));
            if (o.optInt("flag") != 1) {
                FriendList.showAlert(activity, "确定", o.optString("msg", "发送失败"));
                return;
            }
            JSONArray others = o.optJSONArray("nonUsers");
            if (others == null || others.length() == 0) {
                Toast.makeText(activity, o.optString("msg", msg.arg1 == 1 ? "分享成功" : "好友均已使用网络书架"),
                        Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            String[] numbers = new String[others.length()];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = others.getString(i);
            }
            activity.mode = 1;
            activity.selectedNumbers = numbers;
            activity.contacts = null;
            activity.loadContacts(numbers);
        } catch (JSONException e) {
            FriendList.showAlert(activity, "确定", "发送失败");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
