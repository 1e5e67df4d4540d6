package cn.velvinor.pushservice.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;

/**
 * The app's own push client. It keeps the device's push token (prefs "pushservice", key "token")
 * and, once started, tells the push server at every alarm (AlarmReceiver) that the device is
 * reachable, with the screen and charging state. A heartbeat the server answers with an unknown
 * token drops the token and asks for a new one.
 */
public class PushManager {
    static final String PREFS = "pushservice";
    static final String KEY_TOKEN = "token";
    static final String KEY_DEVICE_ID = "device_id";
    static final String KEY_APP_ID = "appid";
    static final String KEY_CERTIFICATE = "certificate";
    static final String TOKEN_URL = "http://push.reader.example/mobile/push/token";
    static final String HEARTBEAT_URL = "http://push.reader.example/mobile/push/heartbeat";
    static final int CODE_TOKEN = 1;
    static final int CODE_HEARTBEAT = 2;
    static final long HEARTBEAT_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    private static PushManager instance;

    private Context context;
    private Handler handler;
    private volatile String token;
    private boolean started;
    private volatile boolean screenOn = true;
    private volatile boolean charging;
    /** The server time of the last heartbeat the server took, 0 before the first. */
    private volatile long lastHeartbeat;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onHeartbeatReply((String) msg.obj);
                }
            };
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** Schedules the heartbeat alarm and sends the first heartbeat; needs init and a token. */
    public synchronized void start() {
        if (context == null || token == null || started) {
            return;
        }
        started = true;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, alarmIntent());
        sendHeartbeat();
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent());
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public void sendHeartbeat() {
        String current = token;
        if (context == null || current == null) {
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", current));
        params.add(new BasicNameValuePair("screen", screenOn ? "1" : "0"));
        params.add(new BasicNameValuePair("charging", charging ? "1" : "0"));
        addCommonParams(params);
        new JfqNetService(context, handler).post(HEARTBEAT_URL, params, CODE_HEARTBEAT);
    }

    void onHeartbeatReply(String body) {
        if (body == null) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(body);
            if (reply.optInt("code", -1) == 0) {
                lastHeartbeat = reply.optLong("serverTime");
            } else if (token != null) {
                // The server no longer knows the token: forget it and ask for a new one.
                token = null;
                stop();
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).apply();
                new TokenRequestTask(context).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getLastHeartbeat() {
        return lastHeartbeat;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    private PendingIntent alarmIntent() {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** This installation's id for the push server, made once and kept in the push prefs. */
    static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    static void addCommonParams(List<NameValuePair> params) {
        for (Map.Entry<String, String> e : NetworkUtil.newParams(null).entrySet()) {
            params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
    }
}
