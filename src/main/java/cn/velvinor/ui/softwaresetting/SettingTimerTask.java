package cn.velvinor.ui.softwaresetting;

import java.util.TimerTask;

/** A second after a new background is stored, the settings page shown is loaded again. */
class SettingTimerTask extends TimerTask {
    private final SoftWareSetting activity;

    SettingTimerTask(SoftWareSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postToHandler(new Runnable() {
            @Override
            public void run() {
                activity.tabController.getCurrentPage().load();
            }
        });
    }
}
