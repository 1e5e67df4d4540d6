package cn.velvinor.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.velvinor.account.UserAccount;
import cn.velvinor.service.iydsys.IydApp;
import cn.velvinor.service.webapi.WebApiUrls;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.webview.ConfigManager;

/**
 * The user-info answer (5464) to a partner sign-in: {"code":0,"user_id","nickname",...}. The user
 * becomes the app's user with that account, the web pages showing user data reload, and the
 * screen closes with RESULT_OK; anything else is a failed sign-in.
 */
class RequestCallback extends Handler {
    private final LoginActivity activity;

    RequestCallback(LoginActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 5464) {
            return;
        }
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        String userId = null;
        JSONObject json = null;
        try {
            json = msg.obj == null ? null : new JSONObject((String) msg.obj);
            if (json != null && json.optInt("code", -1) == 0) {
                userId = json.optString("user_id");
            }
        } catch (JSONException e) {
            json = null;
        }
        if (userId == null || userId.length() == 0) {
            ToastUtil.makeText(json == null ? "登录失败，请检查网络" : "登录失败：" + json.optString("msg"), Toast.LENGTH_SHORT).show();
            return;
        }
        IydApp.sysService.putString("user_id", userId);
        UserAccount.save(userId, json.optString("type", "partner"), json.optString("nickname"));
        ConfigManager.getInstance().reload(WebApiUrls.userInfoApi, true);
        ToastUtil.makeText("登录成功", Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("msg", "登录成功");
        data.putExtra("user_id", userId);
        activity.setResult(android.app.Activity.RESULT_OK, data);
        activity.finish();
    }
}
