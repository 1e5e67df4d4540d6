package cn.velvinor.member;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import cn.velvinor.service.iydsys.IydApp;
import cn.velvinor.service.net.ServerSetting;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A user's membership. isMember is what the user-info server said last (kept in the settings
 * under "member_" + user); a user it never confirmed is no member.
 */
public class MemberInfo {
    static final String USER_INFO_URL = "http://api.reader.example/mobile/reader/bs/userInfo";

    public final String user;
    public boolean isMember;

    public MemberInfo(Context context, String user) {
        this.user = user == null ? "" : user;
        this.isMember = IydApp.sysService != null && IydApp.sysService.getBoolean(key(this.user), false);
    }

    public static MemberInfo getMemberInfo(String user) {
        return new MemberInfo(IydApp.app, user);
    }

    public static MemberInfo forUser(String user) {
        return getMemberInfo(user);
    }

    private static String key(String user) {
        return "member_" + user;
    }

    /**
     * Asks the server on a worker thread and stores its answer. The handler then gets what 1
     * (answered) or 0 (no answer), arg1 1 for a member, obj this MemberInfo.
     */
    public void requestInfo(final Handler handler) {
        new Thread("MemberInfo") {
            @Override
            public void run() {
                int what = 0;
                try {
                    String url = USER_INFO_URL + "?user_id=" + Uri.encode(user) + "&format=json";
                    JSONObject reply = new JSONObject(get(ServerSetting.apply(url)));
                    if (reply.optInt("code", -1) == 0) {
                        isMember = reply.optBoolean("member", false);
                        IydApp.sysService.putBoolean(key(user), isMember);
                        what = 1;
                    }
                } catch (Exception e) {
                    what = 0;
                }
                if (handler != null) {
                    handler.obtainMessage(what, isMember ? 1 : 0, 0, MemberInfo.this).sendToTarget();
                }
            }
        }.start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
