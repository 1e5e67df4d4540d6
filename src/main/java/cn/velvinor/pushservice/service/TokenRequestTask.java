package cn.velvinor.pushservice.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.service.net.JfqNetService;

/**
 * Asks the push server for this device's token; the reply (on the main thread) stores it in the
 * push prefs and starts the push client. Without an answer the token stays missing until the
 * push service starts again.
 */
public class TokenRequestTask extends Handler {
    private final Context context;

    public TokenRequestTask(Context context) {
        super(Looper.getMainLooper());
        this.context = context.getApplicationContext();
    }

    public void start() {
        SharedPreferences prefs = context.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("device_id", PushManager.getDeviceId(context)));
        params.add(new BasicNameValuePair("package", context.getPackageName()));
        params.add(new BasicNameValuePair("appid", prefs.getString(PushManager.KEY_APP_ID, "")));
        params.add(new BasicNameValuePair("certificate", prefs.getString(PushManager.KEY_CERTIFICATE, "")));
        PushManager.addCommonParams(params);
        new JfqNetService(context, this).post(PushManager.TOKEN_URL, params, PushManager.CODE_TOKEN);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == null) {
            return;
        }
        try {
            JSONObject reply = new JSONObject((String) msg.obj);
            String token = reply.optString("token", "");
            if (reply.optInt("code", -1) != 0 || token.length() == 0) {
                return;
            }
            context.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(PushManager.KEY_TOKEN, token).apply();
            PushManager manager = PushManager.getInstance();
            manager.setToken(token);
            manager.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
