package cn.velvinor.maintab.activity;

/**
 * The last step of MainTab.restartApp, after the cleanup: closes every screen of the app.
 */
public class RestartRunnable implements Runnable {

    final MainTab mainTab;

    public RestartRunnable(MainTab tab) {
        mainTab = tab;
    }

    @Override
    public void run() {
        mainTab.exitApp();
    }
}
