package cn.velvinor.webview;

import android.widget.Toast;

import cn.velvinor.service.dulmgr.UploadListener;

/**
 * A picture published to the group chat: the loading dialog goes away and the chat is refreshed shortly after.
 */
public class ChatPictureUploadListener implements UploadListener {
    private final CustomClientToWeb activity;

    public ChatPictureUploadListener(CustomClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String reply) {
        final boolean ok = UploadCallback.parse(reply) != null;
        activity.postToUiThread(() -> {
            activity.loadingDialog.dismiss();
            if (ok) {
                activity.scheduleTimer();
            } else {
                Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFailure(int status) {
        activity.postToUiThread(() -> {
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
        });
    }
}
