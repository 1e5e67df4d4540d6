package cn.velvinor.ui.userguide;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.user.UserManager;

/**
 * The book type the user likes (4 blue, 1 pink, 2 orange, 5 green; none = -1), kept in the settings
 * under getLikeKey() for the current user and told to the server, which recommends by it.
 */
public class UserLikeManager {
    static final String LIKE_URL = "http://api.reader.example/mobile/reader/bs/user/like";
    private static UserLikeManager instance;
    private int likeType = -1;

    public static synchronized UserLikeManager getInstance() {
        if (instance == null) {
            instance = new UserLikeManager();
        }
        return instance;
    }

    public String getLikeKey() {
        return "user_like_type_" + UserManager.getUSER();
    }

    public void setLikeType(int type) {
        likeType = type;
    }

    public int getLikeType() {
        return likeType;
    }

    /** POSTs the liked type to the server (no answer is needed). */
    void upload(Context context, int type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("like_type", String.valueOf(type)));
        for (Map.Entry<String, String> e : NetworkUtil.newParams("userlike").entrySet()) {
            params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        new JfqNetService(context, null).post(LIKE_URL, params, 5470);
    }
}
