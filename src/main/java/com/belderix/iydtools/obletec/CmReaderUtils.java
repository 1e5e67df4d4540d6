package com.belderix.iydtools.obletec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.cmreadbookdownload.cmreadbookpayer.UrlBuilder;
import cn.velvinor.user.UserManager;

import com.obletec.sdk.Action;
import com.obletec.sdk.ObleTec;
import com.obletec.sdk.presenter.model.SDKProperties;

import com.belderix.iydtools.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * The obletec SDK subscription: setting the SDK up, signing the user in, the form posted to its
 * order page, and what a failed answer leads to.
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

    /** The subscribe form for cmChapterId of cmBookId (the same form as buildPostData). */
    public static String buildSubscribeData(String cmBookId, String cmChapterId, Context context)
            throws UnsupportedEncodingException {
        return UrlBuilder.buildOrderBody("", cmBookId, cmChapterId);
    }

    /** Sets the SDK up with the app's partner settings (nothing happens when that fails). */
    public static void initialize(Context context) {
        try {
            ObleTec.getInstance().initialize(context.getApplicationContext(),
                    new SDKProperties("YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_CHANNEL_ID", "http://s.example"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context) {
        initialize(context);
    }

    /**
     * Signs the current user in to the SDK (its access token) off the main thread; the handler
     * gets the SDK's answer: what 0 signed in, 1 not, obj the SDK code.
     */
    public static void requestLogin(final Handler handler) {
        String user = UserManager.getUSER();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", user);
        params.put("account", user + "@obletec.com");
        params.put("nickname", user);
        new Thread("CmReaderUtils-login") {
            @Override
            public void run() {
                ObleTec.getInstance().execute(Action.access_token, params, handler);
            }
        }.start();
    }

    /**
     * A new access token after the SDK refused the old one; the handler then gets a text to show
     * (obj): signed in, try again; or the failure with the SDK code.
     */
    public static void registerUser(final Handler handler) {
        requestLogin(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (handler != null) {
                    handler.obtainMessage(MSG_SUBSCRIBE_ERROR,
                            msg.what == 0 ? "注册成功，请重新订阅" : "注册失败：" + msg.obj).sendToTarget();
                }
            }
        });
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
