package cn.velvinor.maintab.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.velvinor.app.AppConfig;
import cn.velvinor.ui.ToastUtil;

/**
 * Reply to request 200, sent before a China-Mobile book is fetched (what = 200, arg1 = HTTP
 * status, obj = the body {code, serverTime, user, notice}). A notice from the server is shown;
 * when the request failed for want of a network the "getting information" dialog closes.
 */
public class ServerHandler extends Handler {

    final MainTab mainTab;

    public ServerHandler(MainTab tab) {
        mainTab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 200) {
            return;
        }
        if (msg.obj == null) {
            if (!AppConfig.isAvailable()) {
                mainTab.dismissLoading();
                ToastUtil.makeTextToast("获取信息失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        try {
            String notice = new JSONObject((String) msg.obj).optString("notice");
            if (!TextUtils.isEmpty(notice)) {
                ToastUtil.makeTextToast(notice, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.w("MainTab", "server data: " + e);
        }
    }
}
