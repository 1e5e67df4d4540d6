package com.velvinor.user;

import android.os.Handler;
import android.os.Message;

import com.velvinor.util.net.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The user centre's profile reply (tag 32): {flag, nickname, registered, newMessage, points,
 * balance, level, levelName, readCount, totalCount, registerMode, smsNumber, smsContent, cookie}.
 * Stores the account values, then shows them; a failed request leaves the cached ones.
 */
final class MainHandler extends Handler {
    private final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 != activity.requestCode) {
            return;
        }
        if (msg.what == NetRequest.SUCCEED) {
            try {
                JSONObject o = new JSONObject(new String((byte[]) msg.obj, "UTF-8"));
                if (o.optInt("flag") == 1) {
                    UserAccount.update(o);
                    activity.pointsValue = o.optString("points", "0");
                    activity.balanceValue = o.optString("balance", "0");
                    activity.levelName = o.optString("levelName", "");
                    activity.level = o.optInt("level");
                    activity.readCount = o.optInt("readCount");
                    activity.totalCount = o.optInt("totalCount");
                    activity.registerMode = o.optString("registerMode", activity.registerMode);
                    if (o.optString("registerLabel").length() > 0) {
                        activity.quickRegisterLabel = o.optString("registerLabel");
                    }
                } else {
                    MessageUtils.showMessage(activity, o.optString("msg", "获取用户信息失败"));
                }
            } catch (JSONException e) {
                MessageUtils.showMessage(activity, "获取用户信息失败");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        } else if (msg.what == NetRequest.FAILED) {
            MessageUtils.showMessage(activity, "联网失败，请稍后刷新");
        } else {
            return;
        }
        activity.setLoading(false);
        activity.refreshView();
    }
}
