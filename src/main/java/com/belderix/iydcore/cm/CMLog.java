package com.belderix.iydcore.cm;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.belderix.iydcore.event.cm.CMBookDownloadEvent;
import com.belderix.iydcore.event.obletec.CmBookEvent;

import org.json.JSONObject;

/**
 * Log tag of the CM (wap.obletec.com) flows, the chapter page address, and the JSON form in which
 * download events travel through activities and web pages.
 */
public class CMLog {

    public static final String TAG = "CMWebView";

    public static void printLog(String msg) {
        Log.i(TAG, msg == null ? "" : msg);
    }

    /**
     * Address of one page of a chapter on the CM wap site; the page body holds the chapter as JSON.
     */
    public static String getChapterUrl(String cmBookId, String cmChapterId, int page) {
        return "http://wap.obletec.com/r/p/chapterdata.jsp?bid=" + cmBookId + "&cid=" + cmChapterId
                + "&page=" + page + "&vt=9&layout=9";
    }

    public static String eventToJson(CMBookDownloadEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", event.tag);
            json.put("bookId", event.bookId);
            json.put("cmBookId", event.cmBookId);
            json.put("chapterId", event.chapterId);
            json.put("cmChapterId", event.cmChapterId);
            json.put("cls", event.cls == null ? null : event.cls.getName());
            json.put("isAllBookDownload", event.isAllBookDownload);
            json.put("isNextDownLoad", event.isNextDownLoad);
            json.put("inBackground", event.inBackground);
            json.put("isBookPay", event.isBookPay);
            json.put("netEventClassName", event.netEventClassName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Rebuilds the download event that {@link #eventToJson} wrote; null for text that is not JSON.
     */
    @SuppressWarnings("unchecked")
    public static CMBookDownloadEvent toBookDownloadEvent(String data) {
        try {
            JSONObject json = new JSONObject(data);
            CMBookDownloadEvent event = new CMBookDownloadEvent();
            event.tag = json.optInt("tag", event.tag);
            event.bookId = optString(json, "bookId");
            event.cmBookId = optString(json, "cmBookId");
            event.chapterId = optString(json, "chapterId");
            event.cmChapterId = optString(json, "cmChapterId");
            event.cls = (Class<? extends Activity>) toClass(optString(json, "cls"));
            event.isAllBookDownload = json.optBoolean("isAllBookDownload");
            event.isNextDownLoad = json.optBoolean("isNextDownLoad");
            event.inBackground = json.optBoolean("inBackground");
            event.isBookPay = json.optBoolean("isBookPay");
            event.netEventClassName = optString(json, "netEventClassName");
            return event;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a SDK download event written as JSON with the event's field names; null for text that
     * is not JSON.
     */
    @SuppressWarnings("unchecked")
    public static CmBookEvent parseBookEvent(String data) {
        try {
            JSONObject json = new JSONObject(data);
            CmBookEvent event = new CmBookEvent(optString(json, "bookId"), optString(json, "cmBookId"),
                    optString(json, "chapterId"), optString(json, "cmChapterId"),
                    (Class<? extends Activity>) toClass(optString(json, "activityClass")), optString(json, "eventName"));
            event.tag = json.optInt("tag", event.tag);
            event.extraInfo = optString(json, "extraInfo");
            event.netEventClass = optString(json, "netEventClass");
            event.netEventData = optString(json, "netEventData");
            event.netEventId = optString(json, "netEventId");
            event.setAllBookDownLoad(json.optBoolean("isAllBookDownLoad"));
            event.setNextDownLoad(json.optBoolean("isNextDownLoad"));
            event.inBackground = json.optBoolean("inBackground");
            event.isBookPay = json.optBoolean("isBookPay");
            event.setDownloaded(json.optBoolean("downloaded"));
            event.setAutoSubscribe(json.optBoolean("autoSubscribe"));
            event.setShowDialog(json.optBoolean("showDialog"));
            return event;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    private static Class<?> toClass(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
