package cn.velvinor.webview;

import android.os.Handler;

import com.obletec.sdk.Action;
import com.obletec.sdk.ObleTec;

import java.util.HashMap;

/**
 * Runs one SDK action (the access token request) off the UI thread; the SDK posts its result to the handler.
 */
public class RequestTokenThread extends Thread {
    private final Action action;
    private final HashMap<String, String> params;
    private final Handler handler;

    public RequestTokenThread(CustomClientToWeb activity, Action action, HashMap<String, String> params,
            Handler handler) {
        this.action = action;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run() {
        ObleTec.getInstance().execute(action, params, handler);
    }
}
