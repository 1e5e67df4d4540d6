package cn.velvinor.webview;

/**
 * Back in front, the window gets the attributes it had when the container opened (the picker and camera
 * screens may have changed them).
 */
public class RestoreWindowRunnable implements Runnable {
    private final CustomClientToWeb activity;

    public RestoreWindowRunnable(CustomClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().setAttributes(activity.windowParams);
    }
}
