package cn.velvinor.ui.softwaresetting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.ui.ToastUtil;

/**
 * The background upload's progress on the main thread: stateRunning (arg1 = percent of maxValue)
 * shows it, stateSuccess (obj = the stored picture's url) keeps the url and reloads the page a
 * moment later, stateFailed says so.
 */
class SettingHandler extends Handler {
    private final SoftWareSetting activity;

    SettingHandler(SoftWareSetting activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == activity.stateRunning) {
            activity.setLoadingMessage("正在上传 " + Math.min(msg.arg1, activity.maxValue) + "%");
        } else if (msg.what == activity.stateSuccess) {
            activity.setLoadingMessage(null);
            if (msg.obj instanceof String) {
                BeldeRixApp.iydSysService.putString("user_bg_url", (String) msg.obj);
            }
            ToastUtil.makeText("背景设置成功", Toast.LENGTH_SHORT).show();
            activity.scheduleDelayedTask();
        } else if (msg.what == activity.stateFailed) {
            activity.setLoadingMessage(null);
            ToastUtil.makeText("上传失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
