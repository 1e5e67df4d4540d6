package cn.velvinor.service.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Helpers of the web reader: the cache-key MD5 (see Md5Util), the text form in which notes pass
 * between the page script and the app (URI component encoding: the page uses encodeURIComponent
 * and decodeURIComponent), and a toast.
 */
public final class WebReaderUtil {
    private WebReaderUtil() {
    }

    public static String getMD5String(String s) {
        return Md5Util.getMD5String(s);
    }

    /** UTF-8 percent-encoding as encodeURIComponent writes it (a space is %20). null gives "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of encode; a "+" stays a "+" (decodeURIComponent keeps it too). */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** length 1 is a long toast, anything else a short one; shown on the main thread. */
    public static void showToast(Context context, final String text, final int length) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, length == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
