// Stand-in for the share SDK over WeChat, QQ/QZone and Weibo: checks what is shared, reports the sending states to the caller's listener and broadcasts the result on SHARE_ACTION; it shares nothing.
package cn.velvinor.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

/**
 * Platform codes: 0 WeChat friends, 1 Weibo, 4 WeChat Moments, 5 QQ, 6 QZone. A share tells its
 * listener 14 (sending) and 17 (sent), then broadcasts SHARE_ACTION with listenerType 0 (done;
 * listenerData = the platform code) or 16 (nothing that can be shared: no text, no address, no
 * readable picture), listenerData1 = the platform's name, listenerData2 = 0.
 */
public class ShareHelper {
    public static final String SHARE_ACTION = "cn.velvinor.share.SHARE_RESULT";

    /** The caller's view of one share's sending states. */
    public interface Listener {
        void onShareState(int state, String data, String data1, int data2);
    }

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    static String platform(int code) {
        switch (code) {
            case 0:
                return "wechat";
            case 1:
                return "weibo";
            case 4:
                return "wechat.moments";
            case 5:
                return "qq";
            case 6:
                return "qzone";
            default:
                return "";
        }
    }

    public void shareUrl(Activity from, int code, String title, String text, String url, String image, Listener listener) {
        deliver(code, !TextUtils.isEmpty(url) && platform(code).length() > 0, listener);
    }

    public void shareImage(Activity from, int code, String title, String text, String image, Listener listener) {
        boolean readable = !TextUtils.isEmpty(image)
                && (image.startsWith("http://") || image.startsWith("https://") || new File(image).isFile());
        deliver(code, readable && platform(code).length() > 0, listener);
    }

    public void shareText(Activity from, String title, String text, int code, Listener listener) {
        deliver(code, !TextUtils.isEmpty(text) && platform(code).length() > 0, listener);
    }

    private void deliver(int code, boolean ok, Listener listener) {
        if (listener != null) {
            listener.onShareState(14, null, null, 0);
            listener.onShareState(17, null, null, 0);
        }
        Intent result = new Intent(SHARE_ACTION);
        result.setPackage(activity.getPackageName());
        result.putExtra("listenerType", ok ? 0 : 16);
        result.putExtra("listenerData", ok ? String.valueOf(code) : "");
        result.putExtra("listenerData1", platform(code));
        result.putExtra("listenerData2", 0);
        activity.sendBroadcast(result);
    }

    /** Results of the platforms' own sign-in screens; the stand-in starts none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
