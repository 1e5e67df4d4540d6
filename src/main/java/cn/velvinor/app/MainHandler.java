package cn.velvinor.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Result of the access-token request that the Application sends for the current user
 * (ObleTec.execute: what 0 = the token is saved in the SDK, 1 = failed, obj = the SDK's code).
 */
class MainHandler extends Handler {
    MainHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (BeldeRixApp.logService == null) {
            return;
        }
        BeldeRixApp.logService.write("[COMMON]", "[DEBUG]",
                "access token " + (msg.what == 0 ? "saved" : "failed") + ", code " + msg.obj, false);
    }
}
