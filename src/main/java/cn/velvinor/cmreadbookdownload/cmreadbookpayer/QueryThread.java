package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.os.Handler;

import com.obletec.sdk.Action;
import com.obletec.sdk.ObleTec;

import java.util.HashMap;

/**
 * Runs one SDK action off the UI thread; the SDK posts its result to the handler (what 0 ok, 1
 * failed, obj the SDK code).
 */
public class QueryThread extends Thread {
    private final Action action;
    private final HashMap<String, String> params;
    private final Handler handler;

    public QueryThread(CMBaseActivity activity, Action action, HashMap<String, String> params, Handler handler) {
        super("cm-query-" + action);
        this.action = action;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run() {
        ObleTec.getInstance().execute(action, params, handler);
    }
}
