package cn.velvinor.bookdownload;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast; posted to the main looper by BookDownloadService.showMsg. */
public class ToastRunnable implements Runnable {
    private final Context context;
    private final String msg;

    public ToastRunnable(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
