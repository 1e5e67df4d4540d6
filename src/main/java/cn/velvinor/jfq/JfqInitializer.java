package cn.velvinor.jfq;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Starts the JFQ (offer wall) part when MainTab starts: JFQService picks up offer-wall downloads
 * still going on. handler (may be null) gets an empty message 0 when done.
 */
public class JfqInitializer extends Thread {

    private final Handler handler;
    private final Context context;

    public JfqInitializer(Handler handler, Context context) {
        this.handler = handler;
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        context.startService(new Intent(context, JFQService.class));
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
