package com.belderix.iydcore.utils;

import com.belderix.iydcore.model.UserInfo;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;

import org.json.JSONObject;

/**
 * The membership info is kept as JSON under SPKey.USER_INFO:
 * {"useServerTime":bool,"expireTime":seconds,"localTime":seconds,"data":"<member reply>"}.
 */
public class UserUtils {

    /**
     * Never null: nothing stored, or text that is not JSON, gives an empty UserInfo.
     */
    public static UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        try {
            JSONObject json = new JSONObject(PrefUtil.getString(SPKey.USER_INFO, ""));
            userInfo.useServerTime = json.optBoolean("useServerTime");
            userInfo.expireTime = json.optLong("expireTime");
            userInfo.localTime = json.optLong("localTime");
            userInfo.data = json.optString("data", null);
        } catch (Exception e) {
            // nothing stored yet
        }
        return userInfo;
    }
}
