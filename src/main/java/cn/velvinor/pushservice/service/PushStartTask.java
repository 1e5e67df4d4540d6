package cn.velvinor.pushservice.service;

import android.content.Context;

/**
 * Starts the push client for the app that started the service: an app id and certificate given
 * with the start are kept for the token request; with a token the client starts (a no-op when it
 * runs already).
 */
public class PushStartTask {
    private final Context context;
    private final String appId;
    private final String certificate;

    public PushStartTask(Context context, String appId, String certificate) {
        this.context = context;
        this.appId = appId;
        this.certificate = certificate;
    }

    public void start() {
        if (appId != null) {
            context.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(PushManager.KEY_APP_ID, appId)
                    .putString(PushManager.KEY_CERTIFICATE, certificate == null ? "" : certificate)
                    .apply();
        }
        PushManager.getInstance().start();
    }
}
