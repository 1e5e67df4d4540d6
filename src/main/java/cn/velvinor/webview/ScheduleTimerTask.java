package cn.velvinor.webview;

import android.text.TextUtils;

import java.util.TimerTask;

/**
 * Refreshes the chat page a moment after a message went out: its refresh callback if it set one
 * (setSecondJsCallback), else its GetInfoByTimer('ENTRY').
 */
public class ScheduleTimerTask extends TimerTask {
    private final CustomClientToWeb activity;

    public ScheduleTimerTask(CustomClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postToUiThread(() -> activity.callJs(TextUtils.isEmpty(activity.secondJsCallback)
                ? "javascript:GetInfoByTimer('ENTRY')" : "javascript:" + activity.secondJsCallback + "()"));
    }
}
