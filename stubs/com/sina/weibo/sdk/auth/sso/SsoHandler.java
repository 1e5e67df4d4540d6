// Stand-in for the Weibo SDK's SsoHandler: no Weibo account is ever signed in; authorize answers on the
// main thread with a device-bound uid made here (md5 of app key and ANDROID_ID, a fresh random token).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class SsoHandler {
    private final Activity activity;
    private final String appKey;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.appKey = authInfo == null ? "" : authInfo.getAppKey();
    }

    public void authorize(final WeiboAuthListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Bundle values = new Bundle();
        values.putString("uid", uid("weibo:" + appKey + ":" + device));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** Answers that arrive through an activity result: this stand-in never starts one. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static String uid(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return new BigInteger(1, digest).mod(BigInteger.TEN.pow(10)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
