package cn.velvinor.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * The container's UI handler: runnables posted to the UI thread, and the server's answer to a chat text
 * (JfqNetService: what = PUBLISH, obj = reply or null).
 */
public class ContainerHandler extends Handler {
    static final int PUBLISH = 1;

    private final CustomClientToWeb activity;

    public ContainerHandler(CustomClientToWeb activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != PUBLISH) {
            return;
        }
        activity.loadingDialog.dismiss();
        if (msg.obj != null && UploadCallback.parse((String) msg.obj) != null) {
            activity.inputEditText.setText("");
            activity.scheduleTimer();
        } else {
            Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
        }
    }
}
