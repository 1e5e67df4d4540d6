// Stand-in for the Kuaipan SDK's OAuth 1.0 client (the Kuaipan service is gone): signs each request
// with the app's OAuthSignature (HMAC-SHA1) and sends it through the app's server setting, so the
// stand-in server on this machine answers. The consumer key and secret are placeholders.
package com.velvinor.kuaipansdk.openApi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.velvinor.kuaipansdk.OAuthWebView;
import com.velvinor.kuaipansdk.netdata.DiskURL;
import com.velvinor.kuaipansdk.netdata.OAuthSignature;
import com.velvinor.kuaipansdk.netdata.OauthKey;
import com.velvinor.kuaipansdk.netdata.QParameter;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cn.velvinor.service.net.ServerSetting;

/**
 * authorize: asks for a request token, then shows the sign-in page (OAuthWebView); the page's
 * callback hands the verifier to setVerify, and getAccessToken trades it for the access token,
 * which is kept in the preferences file "kuaipan" (isOAuth is true from then on).
 */
public class KuaiPanOAuth {
    public static final String CONSUMER_KEY = "YOUR_KUAIPAN_CONSUMER_KEY";
    public static final String CONSUMER_SECRET = "YOUR_KUAIPAN_CONSUMER_SECRET";

    private static KuaiPanOAuth instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    final OauthKey key = new OauthKey();
    private AuthListener listener;
    private boolean authorized;

    private KuaiPanOAuth(Context context) {
        this.context = context;
        key.customKey = CONSUMER_KEY;
        key.customSecrect = CONSUMER_SECRET;
        SharedPreferences prefs = prefs();
        key.tokenKey = prefs.getString("token", null);
        key.tokenSecrect = prefs.getString("secret", null);
        authorized = key.tokenKey != null;
    }

    public static synchronized KuaiPanOAuth getInstance(Context context) {
        if (instance == null) {
            instance = new KuaiPanOAuth(context.getApplicationContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("kuaipan", Context.MODE_PRIVATE);
    }

    /** True once an access token is kept. */
    public boolean isOAuth() {
        return authorized;
    }

    public void authorize(AuthListener authListener) {
        listener = authListener;
        new Thread("kuaipan-auth") {
            @Override
            public void run() {
                key.tokenKey = null;
                key.tokenSecrect = null;
                key.verify = null;
                key.callbackUrl = DiskURL.CALLBACK_URL;
                Answer answer = get(DiskURL.REQUEST_TOKEN_URL, new ArrayList<QParameter>());
                key.callbackUrl = null;
                if (!keepToken(answer)) {
                    return;
                }
                Intent page = new Intent(context, OAuthWebView.class);
                page.putExtra("url", ServerSetting.apply(DiskURL.AUTHORIZE_URL + key.tokenKey));
                page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(page);
            }
        }.start();
    }

    /** The verifier from the sign-in page's callback. */
    public void setVerify(String verify) {
        key.verify = verify;
    }

    /** Trades the request token and its verifier for the access token (on a worker thread). */
    public void getAccessToken() {
        new Thread("kuaipan-token") {
            @Override
            public void run() {
                Answer answer = get(DiskURL.ACCESSTOKEN_URL, new ArrayList<QParameter>());
                key.verify = null;
                if (!keepToken(answer)) {
                    return;
                }
                prefs().edit().putString("token", key.tokenKey).putString("secret", key.tokenSecrect).commit();
                authorized = true;
                main.post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
            }
        }.start();
    }

    /** Takes oauth_token / oauth_token_secret of a 200 answer; else tells the listener. */
    private boolean keepToken(final Answer answer) {
        try {
            if (answer.status == 200) {
                JSONObject json = new JSONObject(new String(answer.body, "UTF-8"));
                key.tokenKey = json.getString("oauth_token");
                key.tokenSecrect = json.getString("oauth_token_secret");
                return true;
            }
        } catch (Exception e) {
            // not the answer asked for
        }
        main.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onError(answer.status);
                }
            }
        });
        return false;
    }

    /** An answer: HTTP status (-1 = none) and body. */
    static final class Answer {
        final int status;
        final byte[] body;

        Answer(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    /** The url signed with the consumer and the current token. */
    String sign(String url, List<QParameter> params) {
        return new OAuthSignature().getOauthUrl(url, "GET", key, params);
    }

    /** GET of the signed url; the body is read whole. */
    Answer get(String url, List<QParameter> params) {
        HttpURLConnection c = null;
        try {
            c = open(url, params);
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, out, -1, null);
            }
            return new Answer(status, out.toByteArray());
        } catch (IOException e) {
            return new Answer(-1, new byte[0]);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    HttpURLConnection open(String url, List<QParameter> params) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerSetting.apply(sign(url, params))).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        return c;
    }

    /** Copies in to out, telling listener the percent done when the length is known. */
    static void copy(InputStream in, java.io.OutputStream out, long length, DownloadListener listener)
            throws IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        int last = -1;
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                int percent = length > 0 ? (int) (done * 100 / length) : -1;
                if (listener != null && percent >= 0 && percent != last && percent < 100) {
                    listener.onProgress(percent);
                    last = percent;
                }
            }
        } finally {
            in.close();
        }
    }
}
