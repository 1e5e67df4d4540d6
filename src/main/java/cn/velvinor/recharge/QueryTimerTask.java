package cn.velvinor.recharge;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread when a pay screen's waiting time is over and tells the screen's
 * handler on its own thread: the quick screen gets 524545 with arg1 2, the result screen
 * MSG_STATUS.
 */
public class QueryTimerTask extends TimerTask {
    private final Handler handler;
    private final int what;
    private final int arg1;

    public QueryTimerTask(RechargeActivityQuick activity) {
        this(activity.mHandler, ActivityHandler.MSG_QUERY, ActivityHandler.QUERY_TIMEOUT);
    }

    public QueryTimerTask(RechargeActivityResult activity) {
        this(activity.mHandler, activity.MSG_STATUS, 0);
    }

    private QueryTimerTask(Handler handler, int what, int arg1) {
        this.handler = handler;
        this.what = what;
        this.arg1 = arg1;
    }

    @Override
    public void run() {
        handler.sendMessage(handler.obtainMessage(what, arg1, 0));
    }
}
