package cn.velvinor.app;

import android.app.Activity;
import android.os.Process;

/**
 * Ends the app's process once the exiting screens have had time to finish.
 */
class ExitAppRunnable implements Runnable {
    ExitAppRunnable(Activity exiting) {
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
