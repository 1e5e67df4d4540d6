package com.belderix.iydtools.obletec;

import android.content.Context;
import android.os.Handler;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.cmreadbookdownload.cmreadbookpayer.UrlBuilder;

import com.belderix.iydtools.ToastUtil;

import java.io.UnsupportedEncodingException;

/**
 * The obletec SDK subscription: the form posted to its order page, and what a failed answer
 * leads to.
 */
public class CmReaderUtils {

    /** Message sent to the CM screen's handler when the SDK refused the user's token. */
    public static final int MSG_SUBSCRIBE_ERROR = 9001;

    /** The order form for cmChapterId of cmBookId (UrlBuilder.buildOrderBody). */
    public static String buildPostData(String cmBookId, String cmChapterId, Context context) {
        try {
            return UrlBuilder.buildOrderBody("", cmBookId, cmChapterId);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SDK refused the token (codes 9001, 9003, 9008, 9009, 9013): tells the screen's handler. */
    public static void sendErrorMessage(Handler handler) {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_SUBSCRIBE_ERROR);
        }
    }

    /**
     * The SDK session ran out (codes 90013, 2006): the SSO data is dropped and a new access token
     * asked for; the user tries again.
     */
    public static void handleErrorCode(Context context) {
        BeldeRixApp.clearSsoAuthInfo();
        BeldeRixApp.requestAccessToken();
        ToastUtil.show(context, "登录已过期，正在重新登录，请稍后重试");
    }
}
