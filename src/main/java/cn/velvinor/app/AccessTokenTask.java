package cn.velvinor.app;

import android.os.Handler;

import com.obletec.sdk.Action;
import com.obletec.sdk.ObleTec;

import java.util.HashMap;

/**
 * Asks the reading SDK for an access token off the main thread; the SDK saves it and answers
 * on the handler.
 */
class AccessTokenTask extends Thread {
    private final Action action;
    private final HashMap<String, String> params;
    private final Handler handler;

    AccessTokenTask(Action action, HashMap<String, String> params, Handler handler) {
        super("AccessTokenTask");
        this.action = action;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run() {
        ObleTec.getInstance().execute(action, params, handler);
    }
}
