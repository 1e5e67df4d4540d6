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

    /**
     * The order event of the CM wap order page: a SDK download event written as JSON (see
     * parseBookEvent) with its "chargeInfo" and "bookData"; null for text that is not JSON.
     */
    public static CmBookEvent parseOrderEvent(String data) {
        CmBookEvent event = data == null ? null : parseBookEvent(data);
        if (event != null) {
            try {
                JSONObject json = new JSONObject(data);
                event.chargeInfo = optString(json, "chargeInfo");
                event.bookData = optString(json, "bookData");
            } catch (Exception e) {
                return null;
            }
        }
        return event;
    }

    /** The JSON that parseOrderEvent reads back. */
    public static String serializeOrderEvent(CmBookEvent event) {
        JSONObject json = new JSONObject();
        if (event == null) {
            return json.toString();
        }
        try {
            json.put("tag", event.tag);
            json.put("bookId", event.bookId);
            json.put("cmBookId", event.cmBookId);
            json.put("chapterId", event.chapterId);
            json.put("cmChapterId", event.cmChapterId);
            json.put("activityClass", event.activityClass == null ? null : event.activityClass.getName());
            json.put("eventName", event.eventName);
            json.put("extraInfo", event.extraInfo);
            json.put("netEventClass", event.netEventClass);
            json.put("netEventData", event.netEventData);
            json.put("netEventId", event.netEventId);
            json.put("isAllBookDownLoad", event.isAllBookDownLoad);
            json.put("isNextDownLoad", event.isNextDownLoad);
            json.put("inBackground", event.inBackground);
            json.put("isBookPay", event.isBookPay);
            json.put("downloaded", event.downloaded);
            json.put("autoSubscribe", event.autoSubscribe);
            json.put("showDialog", event.showDialog);
            json.put("chargeInfo", event.chargeInfo);
            json.put("bookData", event.bookData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The chapter order levels ({oneChapterMsg, oneChapterPrice, oneChapterUrl, ten..., twenty...});
     * null when there are none (a single chapter at the book's price).
     */
    public static CmWapOrderInfo parseOrderInfo(String data) {
        try {
            JSONObject json = new JSONObject(data);
            CmWapOrderInfo info = new CmWapOrderInfo();
            info.oneChapterMsg = optString(json, "oneChapterMsg");
            info.oneChapterPrice = optString(json, "oneChapterPrice");
            info.oneChapterUrl = optString(json, "oneChapterUrl");
            info.tenChapterMsg = optString(json, "tenChapterMsg");
            info.tenChapterPrice = optString(json, "tenChapterPrice");
            info.tenChapterUrl = optString(json, "tenChapterUrl");
            info.twentyChapterMsg = optString(json, "twentyChapterMsg");
            info.twentyChapterPrice = optString(json, "twentyChapterPrice");
            info.twentyChapterUrl = optString(json, "twentyChapterUrl");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** The book ({bookId, cmBookId, bookName, buyMode, price}); fields stay null when absent. */
    public static CmWapBookInfo parseBookInfo(String data) {
        CmWapBookInfo info = new CmWapBookInfo();
        try {
            JSONObject json = new JSONObject(data);
            info.bookId = optString(json, "bookId");
            info.cmBookId = optString(json, "cmBookId");
            info.bookName = optString(json, "bookName");
            info.buyMode = optString(json, "buyMode");
            info.price = optString(json, "price");
        } catch (Exception e) {
            // no book data
        }
        return info;
    }

    /** The user's wap account ({balance}); balance "0" when absent. */
    public static CmWapSpace parseWapSpace(String data) {
        CmWapSpace space = new CmWapSpace();
        space.balance = "0";
        try {
            JSONObject json = new JSONObject(data);
            space.balance = json.optString("balance", "0");
        } catch (Exception e) {
            // no account data
        }
        return space;
    }

    /** The parameters that the CM wap pages of this app take: the layout and the partner user. */
    public static String getUrlParams() {
        String user = cn.velvinor.user.UserManager.getUSER();
        try {
            user = java.net.URLEncoder.encode(user, "UTF-8");
        } catch (Exception e) {
            // UTF-8 is always there
        }
        return "layout=9&Thirdparty_Uid=" + user;
    }

    /** Remembers the book for automatic chapter buying (settings key CM_AUTO_BUY). */
    public static void addAutoBuy(CmWapAutoBuyInfo info) {
        org.json.JSONArray list = autoBuyList();
        org.json.JSONArray kept = new org.json.JSONArray();
        for (int i = 0; i < list.length(); i++) {
            if (!String.valueOf(info.bookId).equals(list.optJSONObject(i).optString("bookId"))) {
                kept.put(list.optJSONObject(i));
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("bookId", info.bookId);
            json.put("cmBookId", info.cmBookId);
            json.put("bookname", info.bookname);
        } catch (Exception e) {
            return;
        }
        kept.put(json);
        com.belderix.iydtools.PrefUtils.putString(com.belderix.iydtools.SPKey.CM_AUTO_BUY, kept.toString());
    }

    /** Forgets the book's automatic chapter buying. */
    public static void removeAutoBuy(CmWapAutoBuyInfo info) {
        org.json.JSONArray list = autoBuyList();
        org.json.JSONArray kept = new org.json.JSONArray();
        for (int i = 0; i < list.length(); i++) {
            if (!String.valueOf(info.bookId).equals(list.optJSONObject(i).optString("bookId"))) {
                kept.put(list.optJSONObject(i));
            }
        }
        com.belderix.iydtools.PrefUtils.putString(com.belderix.iydtools.SPKey.CM_AUTO_BUY, kept.toString());
    }

    private static org.json.JSONArray autoBuyList() {
        try {
            return new org.json.JSONArray(com.belderix.iydtools.PrefUtils.getString(com.belderix.iydtools.SPKey.CM_AUTO_BUY, "[]"));
        } catch (Exception e) {
            return new org.json.JSONArray();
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
