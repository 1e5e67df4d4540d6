// Stand-in for the obletec reading SDK's server request: posts one SDK action with its parameters to the SDK
// server (through the app's server setting) on a worker thread and hands the JSON answer to a Handler.
package com.obletec.sdk.request.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.velvinor.service.net.ServerSetting;

import com.obletec.sdk.ObleTec;
import com.obletec.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceRequest {
    public static final String SDK_VERSION = "3.2.1";
    public static final String VT = "3";
    public static final String CHAPTER_DOWNLOAD = "chapterDownload";
    /** The SDK server; every action is a path below it. */
    public static final String SERVER = "http://sdk.obletec.com/sdkserver/";
    /** Message.what of an answer: the server answered code "200" / anything else (obj: the answer JSON text). */
    public static final int RESULT_OK = 0, RESULT_FAIL = 1;

    protected final Context context;
    protected final Handler handler;
    private final String action;

    public ServiceRequest(Context context, Handler handler, String action) {
        this.context = context;
        this.handler = handler;
        this.action = action;
    }

    public void send(Bundle bundle) {
        final Map<String, String> params = params(bundle);
        new Thread("obletec-" + action) {
            @Override
            public void run() {
                deliver(handler, call(action, params));
            }
        }.start();
    }

    /** The request parameters: every String value of the bundle. */
    protected Map<String, String> params(Bundle bundle) {
        Map<String, String> params = new HashMap<String, String>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        return params;
    }

    public static boolean isOk(JSONObject answer) {
        return "200".equals(answer.optString("code"));
    }

    public static void deliver(Handler handler, JSONObject answer) {
        if (handler != null) {
            Message.obtain(handler, isOk(answer) ? RESULT_OK : RESULT_FAIL, answer.toString()).sendToTarget();
        }
    }

    /**
     * Posts the action to the SDK server with the SDK's client id, access token, third-party user id and vt,
     * and returns its JSON answer; without an answer, {"code":"-1","code_desc":reason}.
     */
    public static JSONObject call(String action, Map<String, String> params) {
        ObleTec sdk = ObleTec.getInstance();
        Map<String, String> all = new LinkedHashMap<String, String>();
        put(all, "client_id", sdk.getClientID());
        put(all, "access_token", sdk.getAccessToken());
        put(all, "Thirdparty_Uid", sdk.getThirdPartyUid());
        put(all, "vt", VT);
        all.putAll(params);
        HttpURLConnection conn = null;
        try {
            byte[] body = form(all).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(ServerSetting.apply(SERVER + action)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return error("HTTP " + status);
            }
            return new JSONObject(read(conn.getInputStream()));
        } catch (IOException e) {
            return error(e.toString());
        } catch (JSONException e) {
            return error(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static JSONObject error(String reason) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", "-1");
            json.put("code_desc", reason);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (!StringUtil.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static String form(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
