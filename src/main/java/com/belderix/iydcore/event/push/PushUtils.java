/*
 * Helpers for push handling: a wrapping notification id counter kept in preferences, conversion
 * between raw push JSON and PushItem in both directions, and a log helper at error level.
 */
package com.belderix.iydcore.event.push;

import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.data.PushItem;
import com.belderix.iydtools.utils.IydLog;

import org.json.JSONObject;

public class PushUtils {

    private static final int NOTIFICATION_MAX = 200;

    /**
     * Synchronized so concurrent callers never read the same stored counter; the value lives in
     * preferences, so it survives restarts.
     */
    public static synchronized int nextNotificationId() {
        int counter = PrefUtil.getInt(SPKey.NOTIFICATION_ID, 0);
        counter++;
        // Wraps after 200, so ids run 1 to 200 and then 0, 1 and on; for example, a stored 200
        // becomes 201, is reset to 0, and 0 is saved and returned.
        if (counter > NOTIFICATION_MAX) {
            counter = 0;
        }
        PrefUtil.put(SPKey.NOTIFICATION_ID, counter);
        return counter;
    }

    /**
     * 解析消息
     */
    public static PushItem parseMessage(String message) {
        try {
            // Malformed input returns null from the catch below.
            JSONObject jsonObject = new JSONObject(message);
            PushItem pushItem = new PushItem();
            pushItem.msgType = jsonObject.optString("msg_type");
            pushItem.showType = jsonObject.optString("show_type");
            // A missing msg_content makes optJSONObject return null and the toString call throw,
            // so the whole parse returns null; ext_params simply stays null when absent.
            pushItem.msgContent = jsonObject.optJSONObject("msg_content").toString();
            JSONObject extParams = jsonObject.optJSONObject("ext_params");
            if (extParams != null) {
                pushItem.extParams = extParams.toString();
            }
            pushItem.sound = jsonObject.optString("sound");
            pushItem.msgId = jsonObject.optString("msg_id");
            return pushItem;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes only msg_type, show_type, msg_content, ext_params and sound; a msgContent or
     * extParams that is not a JSON object string makes it return null.
     */
    public static String toJson(PushItem pushItem) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_type", pushItem.msgType);
            jsonObject.put("show_type", pushItem.showType);
            jsonObject.put("msg_content", new JSONObject(pushItem.msgContent));
            jsonObject.put("ext_params", new JSONObject(pushItem.extParams));
            jsonObject.put("sound", pushItem.sound);
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static void printLog(String s) {
        IydLog.e("IydPush", s);
    }
}
