package cn.velvinor.pushservice.client;

import android.content.Context;

import cn.velvinor.user.UserManager;

/**
 * What the older screens send of the app's own push client: the device's push token (the one
 * cn.velvinor.pushservice.service.PushManager keeps in prefs "pushservice", key "token"; "" until
 * the push server gave one) and the user it is registered for (the signed-in user).
 */
public class PushConfig {
    private static final PushConfig INSTANCE = new PushConfig();

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    public String getToken(Context context) {
        String token = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE).getString("token", null);
        return token == null ? "" : token;
    }

    public String getDeviceToken(Context context) {
        return getToken(context);
    }

    public String getUserId(Context context) {
        String user = UserManager.getUSER();
        return user == null ? "" : user;
    }
}
