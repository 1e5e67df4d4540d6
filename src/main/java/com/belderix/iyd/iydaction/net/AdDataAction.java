/*
 * Builds an advertisement-configuration request and turns the server's per-position source
 * switches into stored flags. When an AdDataEvent arrives as a request, the shelf's book ids and a
 * fixed list of ad position names are sent to the advertisement URL, with an AdDataCallback that
 * holds this action. savePositionSwitch stores, as one string, the enabled sources of the first
 * position in a returned array. getPositionswitch walks every returned position and writes one
 * boolean per position and source through SPUtils, mostly so that one source per position is
 * marked true and the rest false.
 */
package com.belderix.iyd.iydaction.net;

import android.content.Context;

import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.BookDao;
import com.belderix.iydcore.event.ad.AdDataEvent;
import com.belderix.iydcore.utils.AdSettings;
import com.belderix.iyddata.data.DataType;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.SPUtils;
import com.belderix.iydtools.UrlConstants;
import com.belderix.iydtools.adutils.AdSpUtils;
import com.belderix.iydtools.app.IydBaseAction;
import com.belderix.iydtools.utils.IydLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields of its own; every method reaches the app through the inherited mIydApp. The two
 * package-private final methods take a JSON array of position objects, each with a "position"
 * string and a "switchInfo" array of {name, status} entries. Both read only the keys "position",
 * "switchInfo", "name" and "status", and both compare status against the lowercase literals "on"
 * and "off", so any other casing counts as neither.
 */
public class AdDataAction extends IydBaseAction {
    /**
     * Passes the context to IydBaseAction unchanged; the base class then supplies the mIydApp
     * reference used by every handler below.
     */
    public AdDataAction(Context context) {
        super(context);
    }

    /**
     * Handles an AdDataEvent. Only request events do anything: it gathers the ids of books whose
     * Flag column equals byte 0, adds the fixed list of fifteen position names, and sends both as
     * form-style string parameters in a single HTTP request. Nothing is returned; any answer from
     * the server arrives later through the AdDataCallback built from this instance.
     */
    public void onEventBackgroundThread(AdDataEvent event) {
        // Any event whose isRequest() is false is ignored outright, so no query is run and no
        // request is sent for it.
        if (event.isRequest()) {
            JSONArray resourceIdArray = new JSONArray();
            // The where clause keeps only rows whose Flag equals the byte 0. Byte.valueOf((byte)
            // 0) boxes the value so it matches the column's Byte type. The result is typed
            // List<?>, so each element is cast to Book in the loop below; an element of another
            // type would throw ClassCastException here, in the background handler.
            List<?> bookList = ((IydVenusApp) mIydApp).getDataManager().getData(DataType.BOOK)
                    .queryDataByWhere(BookDao.Properties.Flag.eq(Byte.valueOf((byte) 0)));
            // Copies each book id into the JSON array in query order. With an empty shelf the
            // array stays empty and the "resourceIds" parameter is sent as the two characters
            // "[]", so the server still receives the key.
            for (int i = 0; i < bookList.size(); i++) {
                resourceIdArray.put(((Book) bookList.get(i)).getBookId());
            }
            // The endpoint comes from the shared UrlConstants, so changing the advertisement
            // address happens there and not in this method.
            String adurl = UrlConstants.ADVERTISEMENT_URL;
            JSONArray positionlist = new JSONArray();
            // The position names are put in one fixed order, and toString renders them as a JSON
            // array such as ["AppshowAd","ShelfTop",...]. Of these fifteen names,
            // getPositionswitch has cases for thirteen: "ShelfSidebar" and "ReaderTop" are
            // requested but have no case there, so switches returned for them change nothing.
            positionlist.put("AppshowAd").put("ShelfTop").put("ShelfBottom").put("ShelfCover1").
                    put("ShelfCover2").put("ShelfCover3").put("ShelfSidebar").put("ReaderTop")
                    .put("ReaderBottom").put("SignInEnter").put("ReaderInterstitial")
                    .put("ShareOrders").put("JingXuanBanner").put("GameBanner").put("ApplicationBanner");
            // Both values are JSON text, not nested structures: the map is String to String, so
            // each array is flattened with toString before being put. For example, two books with
            // ids 12 and 34 give resourceIds = "[12,34]" when the ids are numbers, or
            // "[\"12\",\"34\"]" when they are strings.
            Map<String, String> params = new HashMap<>();
            params.put("positionlist", positionlist.toString());
            params.put("resourceIds", resourceIdArray.toString());
            // Passes the URL, this class, the tag "advertisement", the parameters and a new
            // AdDataCallback that holds this action. The call is made from inside the background
            // handler, and no result is read here, so any handling of the reply belongs to the
            // callback.
            mIydApp.getHttpClient().request(adurl, AdDataAction.class, "advertisement", params, new AdDataCallback(this));
        }
    }

    /**
     * 保存第一个广告位中开启的广告来源列表
     */
    final void savePositionSwitch(JSONArray positionArray) {
        // Collects the names to be stored. It starts empty, so if nothing qualifies, or parsing
        // fails at once, the stored value is the string "[]".
        List<String> adlist = new ArrayList<>();
        // One try covers the whole parse. A missing first element or a missing "switchInfo" makes
        // the opt calls return null, and the next dereference throws NullPointerException; the
        // catch logs it, and the method then saves whatever names were gathered before the
        // failure.
        try {
            // Only index 0 is read, whatever its "position" value is; the other positions in the
            // array are ignored by this method. optJSONObject returns null when index 0 is absent
            // or is not an object.
            JSONObject firstPosition = positionArray.optJSONObject(0);
            // optJSONArray returns null when the key is missing or holds a non-array; the loop
            // condition then throws, and the catch leaves the list empty.
            JSONArray switchInfoArray = firstPosition.optJSONArray("switchInfo");
            // Entries are visited in array order and every qualifying one is added, so the stored
            // list keeps the server's order and keeps duplicates: two "on" entries for "zhike"
            // give "[zhike, zhike]". A null entry throws inside the loop, which ends the scan at
            // that entry.
            for (int i = 0; i < switchInfoArray.length(); i++) {
                JSONObject switchObject = switchInfoArray.optJSONObject(i);
                // optString returns an empty string, never null, when "status" is absent, so
                // status.equals is safe and an absent status simply fails the "on" test.
                String status = switchObject.optString("status");
                // Sets the allowed names for this app: "zhike", "chinese_online" and "shenmi". For
                // example, entries {zhike,on}, {adview,on} and {shenmi,off} give just [zhike]:
                // adview is not allowed in this branch, and shenmi is not on.
                if ("AiXiaoShuo".equals(IydLog.getAppName())) { // 该渠道的广告来源单独维护，不包含adview
                    if (status.equals("on")) {
                        String name = switchObject.optString("name");
                        if (name.equals("zhike") || name.equals("chinese_online") || name.equals("shenmi")) {
                            adlist.add(name);
                        }
                    }
                } else {
                    // Every other app name uses "zhike", "adview" and "shenmi" as allowed names.
                    // Under this rule the same three entries {zhike,on}, {adview,on} and
                    // {shenmi,off} give [zhike, adview]. Names outside the set are dropped even
                    // when their status is "on".
                    if (status.equals("on")) {
                        String name = switchObject.optString("name");
                        if (name.equals("zhike") || name.equals("adview") || name.equals("shenmi")) {
                            adlist.add(name);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only printed, never rethrown, so a malformed reply still ends with
            // a write to "adlist".
            e.printStackTrace();
        }
        // List.toString uses the form "[a, b]", with a comma and a space, so anything that reads
        // "adlist" back has to parse that exact format and not JSON.
        String adNames = adlist.toString();
        IydLog.i("ADAD", "ADlIST:" + adNames);
        // Overwrites "adlist" on every call, including with "[]", so an empty or malformed reply
        // clears any list stored earlier.
        AdSpUtils.putString(mIydApp, "adlist", adNames);
    }


    /**
     * 根据服务器返回的各广告位开关，保存每个广告位启用的广告来源
     */
    final void getPositionswitch(JSONArray positionArray) {
        // getAdNames() is read again for every switch entry below, so this log line shows the
        // collection that every membership test in this call relies on.
        IydLog.i("AdDebug", "IydLog.getAdNames()=" + IydLog.getAdNames());
        if (IydLog.getAdNames().size() == 0) {//本地没有可用的广告来源时不处理
            return;
        }
        // Positions are handled in array order. For a position name listed twice, the later
        // object's writes overwrite the earlier ones, because both write the same keys.
        for (int i = 0; i < positionArray.length(); i++) {
            JSONObject positionObject = positionArray.optJSONObject(i);
            // A null element is a missing index or a non-object value. It ends the whole walk, not
            // just this element, so positions after it in the array are not applied at all.
            if (positionObject == null) {
                break;
            }
            // optString yields an empty string when "position" is missing, so the switch below
            // gets a non-null value; an empty or unknown name matches no case and leaves every key
            // unchanged.
            String position = positionObject.optString("position");
            JSONArray switchInfo = positionObject.optJSONArray("switchInfo");
            // An absent or non-array "switchInfo" becomes an empty array. The loops then run zero
            // times, so the keys for that position keep their stored values and are not cleared.
            // The adsDisabled branches are the exception: they clear without reading the entries
            // at all.
            if (switchInfo == null) {
                switchInfo = new JSONArray();
            }
            // Each case owns a disjoint group of SPKey flags. Positions with no case, such as
            // "ShelfSidebar" or "ReaderTop", fall out of the switch with no writes. Every case
            // ends in break, so no case runs into the next one.
            switch (position) {
                // This case ignores both the app name and AdSettings.adsDisabled; only the entries
                // in switchInfo decide the seven AD_KAIPINGADD flags.
                case "AppshowAd":
                    for (int q = 0; q < switchInfo.length(); q++) {
                        JSONObject switchObject = switchInfo.optJSONObject(q);
                        // A null entry here is skipped with continue and the scan goes on. In
                        // every other case a null entry ends the scan with break, so the entries
                        // after it there are never read.
                        if (switchObject == null) {
                            continue;
                        }
                        String status = switchObject.optString("status");
                        String name = switchObject.optString("name");
                        // The first entry that is both "on" and named in the local ad-name
                        // collection wins. An entry that is "on" but not in the collection is
                        // passed over without any write, so the next entry can still win.
                        if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                            // Marks exactly one source: the matched name's flag becomes true and
                            // the other six become false. For example, with a local collection
                            // holding "zhike" and "shenmi", the entries {toutiao,on}, {shenmi,on}
                            // end with only AD_KAIPINGADD_SHENMI true, because toutiao was not
                            // local and was skipped.
                            if ("zhike".equals(name)) {
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ZHIKE, true);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ADVIEW, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_SHENMI, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_BAIDU, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_GOOGLE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ONLINE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_TOUTIAO, false);
                            } else if ("adview".equals(name)) {
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ZHIKE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ADVIEW, true);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_SHENMI, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_BAIDU, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_GOOGLE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ONLINE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_TOUTIAO, false);
                            } else if ("shenmi".equals(name)) {
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ZHIKE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ADVIEW, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_SHENMI, true);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_BAIDU, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_GOOGLE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ONLINE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_TOUTIAO, false);
                            } else if ("baidu".equals(name)) {
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ZHIKE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ADVIEW, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_SHENMI, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_BAIDU, true);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_GOOGLE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ONLINE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_TOUTIAO, false);
                            } else if ("google".equals(name)) {
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ZHIKE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ADVIEW, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_SHENMI, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_BAIDU, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_GOOGLE, true);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ONLINE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_TOUTIAO, false);
                            } else if ("chinese_online".equals(name)) {
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ZHIKE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ADVIEW, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_SHENMI, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_BAIDU, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_GOOGLE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ONLINE, true);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_TOUTIAO, false);
                            } else if ("toutiao".equals(name)) {
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ZHIKE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ADVIEW, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_SHENMI, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_BAIDU, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_GOOGLE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ONLINE, false);
                                SPUtils.putBoolean(SPKey.AD_KAIPINGADD_TOUTIAO, true);
                            }
                            // Stops at the first winning entry, so later entries, including "off"
                            // ones, cannot undo it. A winning name outside the seven handled
                            // strings still breaks, but it writes nothing, and the old flags
                            // remain.
                            break;
                        } else if ("off".equals(status)) {
                            // Any "off" entry clears all seven flags, whatever its name is and
                            // whether or not that name is local. The scan then continues, so a
                            // later "on" entry can still set one source; for example, {zhike,off},
                            // {shenmi,on} ends with SHENMI true and the rest false.
                            SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ZHIKE, false);
                            SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ADVIEW, false);
                            SPUtils.putBoolean(SPKey.AD_KAIPINGADD_SHENMI, false);
                            SPUtils.putBoolean(SPKey.AD_KAIPINGADD_BAIDU, false);
                            SPUtils.putBoolean(SPKey.AD_KAIPINGADD_GOOGLE, false);
                            SPUtils.putBoolean(SPKey.AD_KAIPINGADD_ONLINE, false);
                            SPUtils.putBoolean(SPKey.AD_KAIPINGADD_TOUTIAO, false);
                        }
                    }
                    // If no entry is "on" and local and none is "off", nothing is written, and the
                    // flags from the previous call stay in effect.
                    break;
                // Drives the seven SH_TOPADD flags. The rule splits on the app name: one app reads
                // switchInfo even when ads are disabled, while the others check AdSettings first.
                case "ShelfTop":
                    // For this app name, adsDisabled is not consulted: the server entries alone
                    // decide the flags, using the same first-local-"on" and clear-on-"off" rule as
                    // the opening case.
                    if ("AiXiaoShuo".equals(IydLog.getAppName())) {
                        for (int q = 0; q < switchInfo.length(); q++) {
                            JSONObject switchObject = switchInfo.optJSONObject(q);
                            // Unlike the opening case, a null entry ends this scan, so an "on"
                            // entry placed after a null one is never applied.
                            if (switchObject == null) {
                                break;
                            }
                            String status = switchObject.optString("status");
                            String name = switchObject.optString("name");
                            // Matches only names present in getAdNames(). A name the server turns
                            // on that is missing locally is skipped, so the position can stay
                            // all-false even though the server enabled something.
                            if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                if ("zhike".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, true);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                } else if ("adview".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, true);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                } else if ("shenmi".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, true);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                } else if ("baidu".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, true);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                } else if ("google".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, true);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                } else if ("chinese_online".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, true);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                } else if ("toutiao".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, true);
                                }
                                // Leaves the loop after the first win, so in {zhike,on},
                                // {zhike,off} the flag SH_TOPADD_ZHIKE stays true.
                                break;
                            } else if ("off".equals(status)) {
                                // Clears all seven top-shelf flags and keeps scanning; the result
                                // depends on entry order, because an "off" seen after a winning
                                // "on" is never reached.
                                SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                            }
                        }
                    } else {
                        // 广告被关闭时，该广告位的所有来源都关闭
                        if (AdSettings.getInstance().adsDisabled) {
                            SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                            SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                            SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                            SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                            SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                            SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                            SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                        } else {
                            // Reached only when ads are not disabled and the app name differs. The
                            // loop is the same as the app-specific branch above, so both branches
                            // yield the same flags from the same entries.
                            for (int q = 0; q < switchInfo.length(); q++) {
                                JSONObject switchObject = switchInfo.optJSONObject(q);
                                if (switchObject == null) {
                                    break;
                                }
                                String status = switchObject.optString("status");
                                String name = switchObject.optString("name");
                                // The condition is tested in this order: local membership first,
                                // then status. Because the else-if tests only status, an "off"
                                // entry clears the flags even when its name is not local.
                                if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                    if ("zhike".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, true);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                    } else if ("adview".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, true);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                    } else if ("shenmi".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, true);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                    } else if ("baidu".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, true);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                    } else if ("google".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, true);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                    } else if ("chinese_online".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, true);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                    } else if ("toutiao".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, true);
                                    }
                                    // Stops at the first local "on" entry; the entries after it
                                    // are not read.
                                    break;
                                } else if ("off".equals(status)) {
                                    // Clears every top-shelf source for this reply. A reply whose
                                    // only entry is {adview,off} therefore turns the slot fully
                                    // off, even if adview was never the source in use.
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_TOPADD_TOUTIAO, false);
                                }
                            }
                        }
                    }
                    break;
                // Same structure and rules as the top-shelf case, applied to the seven
                // SH_BOTTOMADD flags; a change to one case does not carry over to the other, so
                // the two have to be edited together.
                case "ShelfBottom":
                    // This app name again skips the adsDisabled check and goes straight to the
                    // entries.
                    if ("AiXiaoShuo".equals(IydLog.getAppName())) {
                        for (int q = 0; q < switchInfo.length(); q++) {
                            JSONObject switchObject = switchInfo.optJSONObject(q);
                            if (switchObject == null) {
                                break;
                            }
                            String status = switchObject.optString("status");
                            String name = switchObject.optString("name");
                            if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                if ("zhike".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, true);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                } else if ("adview".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, true);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                } else if ("shenmi".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, true);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                } else if ("baidu".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, true);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                } else if ("google".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, true);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                } else if ("chinese_online".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, true);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                } else if ("toutiao".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, true);
                                }
                                break;
                            } else if ("off".equals(status)) {
                                SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                            }
                        }
                    } else {
                        // For the other apps, a true adsDisabled clears all seven bottom-shelf
                        // flags and ignores switchInfo, so even an "on" entry from the server
                        // cannot enable the slot while ads are disabled.
                        if (AdSettings.getInstance().adsDisabled) {
                            SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                            SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                            SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                            SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                            SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                            SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                            SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                        } else {
                            // Standard scan: a null entry stops it, an "off" entry clears and
                            // continues, and the first local "on" entry sets a single flag and
                            // stops.
                            for (int q = 0; q < switchInfo.length(); q++) {
                                JSONObject switchObject = switchInfo.optJSONObject(q);
                                if (switchObject == null) {
                                    break;
                                }
                                String status = switchObject.optString("status");
                                String name = switchObject.optString("name");
                                // The same two-part test as the other cases; a name that is on the
                                // server but absent from getAdNames() never reaches the per-name
                                // branches.
                                if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                    if ("zhike".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, true);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                    } else if ("adview".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, true);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                    } else if ("shenmi".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, true);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                    } else if ("baidu".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, true);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                    } else if ("google".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, true);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                    } else if ("chinese_online".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, true);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                    } else if ("toutiao".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, true);
                                    }
                                    // The break ends only the inner loop over entries; the outer
                                    // walk goes on to the next position.
                                    break;
                                } else if ("off".equals(status)) {
                                    // Clears the bottom-shelf flags for any "off" entry, whatever
                                    // its name is.
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.SH_BOTTOMADD_TOUTIAO, false);
                                }
                            }
                        }
                    }
                    break;
                // Covers use one flag, SH_COVER_ZHIKE, and no per-source exclusive set. Only a
                // local "on" zhike entry turns it on, and any "off" entry turns it off.
                case "ShelfCover1":
                    if ("AiXiaoShuo".equals(IydLog.getAppName())) {
                        for (int q = 0; q < switchInfo.length(); q++) {
                            JSONObject switchObject = switchInfo.optJSONObject(q);
                            if (switchObject == null) {
                                break;
                            }
                            String status = switchObject.optString("status");
                            String name = switchObject.optString("name");
                            // A local "on" entry for another source still ends the scan at the
                            // break below without touching the flag. For example, {shenmi,on},
                            // {zhike,on} with both local leaves SH_COVER_ZHIKE at its earlier
                            // value.
                            if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                if ("zhike".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE, true);
                                }
                                // Breaks on the first local "on" entry, zhike or not, so at most
                                // one local "on" entry is ever examined per reply.
                                break;
                            } else if ("off".equals(status)) {
                                // Any "off" entry, even for a source other than zhike, sets the
                                // cover flag to false, and the scan continues, so a later local
                                // {zhike,on} can set it back to true.
                                SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE, false);
                            }
                        }
                    } else {
                        // For the other apps, a true adsDisabled forces the single cover flag off,
                        // ignoring what the server sent.
                        if (AdSettings.getInstance().adsDisabled) {
                            SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE, false);
                        } else {
                            // The same scan as the app-specific branch, with the same effect on
                            // SH_COVER_ZHIKE.
                            for (int q = 0; q < switchInfo.length(); q++) {
                                JSONObject switchObject = switchInfo.optJSONObject(q);
                                if (switchObject == null) {
                                    break;
                                }
                                String status = switchObject.optString("status");
                                String name = switchObject.optString("name");
                                if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                    if ("zhike".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE, true);
                                    }
                                    break;
                                } else if ("off".equals(status)) {
                                    SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE, false);
                                }
                            }
                        }
                    }

                    break;
                // Identical to the first cover case except that it writes SH_COVER_ZHIKE2, so each
                // of the three cover slots is switched on its own from its own entries.
                case "ShelfCover2":
                    if ("AiXiaoShuo".equals(IydLog.getAppName())) {
                        for (int q = 0; q < switchInfo.length(); q++) {
                            JSONObject switchObject = switchInfo.optJSONObject(q);
                            if (switchObject == null) {
                                break;
                            }
                            String status = switchObject.optString("status");
                            String name = switchObject.optString("name");
                            if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                if ("zhike".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE2, true);
                                }
                                break;
                            } else if ("off".equals(status)) {
                                SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE2, false);
                            }
                        }
                    } else {
                        if (AdSettings.getInstance().adsDisabled) {
                            SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE2, false);
                        } else {
                            for (int q = 0; q < switchInfo.length(); q++) {
                                JSONObject switchObject = switchInfo.optJSONObject(q);
                                if (switchObject == null) {
                                    break;
                                }
                                String status = switchObject.optString("status");
                                String name = switchObject.optString("name");
                                if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                    if ("zhike".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE2, true);
                                    }
                                    break;
                                } else if ("off".equals(status)) {
                                    SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE2, false);
                                }
                            }
                        }
                    }

                    break;
                // Identical to the other cover cases except that it writes SH_COVER_ZHIKE3. A
                // reply that omits "ShelfCover3" leaves this flag as it was.
                case "ShelfCover3":
                    if ("AiXiaoShuo".equals(IydLog.getAppName())) {
                        for (int q = 0; q < switchInfo.length(); q++) {
                            JSONObject switchObject = switchInfo.optJSONObject(q);
                            if (switchObject == null) {
                                break;
                            }
                            String status = switchObject.optString("status");
                            String name = switchObject.optString("name");
                            if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                if ("zhike".equals(name)) {
                                    SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE3, true);
                                }
                                break;
                            } else if ("off".equals(status)) {
                                SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE3, false);
                            }
                        }
                    } else {
                        if (AdSettings.getInstance().adsDisabled) {
                            SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE3, false);
                        } else {
                            for (int q = 0; q < switchInfo.length(); q++) {
                                JSONObject switchObject = switchInfo.optJSONObject(q);
                                if (switchObject == null) {
                                    break;
                                }
                                String status = switchObject.optString("status");
                                String name = switchObject.optString("name");
                                if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                    if ("zhike".equals(name)) {
                                        SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE3, true);
                                    }
                                    break;
                                } else if ("off".equals(status)) {
                                    SPUtils.putBoolean(SPKey.SH_COVER_ZHIKE3, false);
                                }
                            }
                        }
                    }

                    break;
                // Drives the seven RE_INADD flags with the same split as the shelf cases: one app
                // name reads the entries directly, and the others obey adsDisabled first.
                case "ReaderInterstitial":
                    if ("AiXiaoShuo".equals(IydLog.getAppName())) {
                        for (int q = 0; q < switchInfo.length(); q++) {
                            JSONObject switchObject = switchInfo.optJSONObject(q);
                            if (switchObject == null) {
                                break;
                            }
                            String status = switchObject.optString("status");
                            String name = switchObject.optString("name");
                            // The first local "on" entry picks the single source. Entries for
                            // names outside the seven handled strings break the loop here with no
                            // write.
                            if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                if ("zhike".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, true);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                } else if ("adview".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, true);
                                    SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                } else if ("shenmi".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, true);
                                    SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                } else if ("baidu".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, true);
                                    SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                } else if ("google".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, true);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                } else if ("chinese_online".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, true);
                                    SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                } else if ("toutiao".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, true);
                                }
                                // Ends the scan at the winning entry, so the entry order sent by
                                // the server decides which source wins when several are on and
                                // local.
                                break;
                            } else if ("off".equals(status)) {
                                // Clears all seven interstitial flags and keeps going; a reply of
                                // only "off" entries leaves the slot with every source false.
                                SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                            }
                        }
                    } else {
                        // While ads are disabled, the other apps get all seven interstitial flags
                        // false, whatever the entries say.
                        if (AdSettings.getInstance().adsDisabled) {
                            SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                            SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                            SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                            SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                            SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                            SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                            SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                        } else {
                            // Same scan as above; the null-entry break means an "on" entry placed
                            // after a null one is never applied.
                            for (int q = 0; q < switchInfo.length(); q++) {
                                JSONObject switchObject = switchInfo.optJSONObject(q);
                                if (switchObject == null) {
                                    break;
                                }
                                String status = switchObject.optString("status");
                                String name = switchObject.optString("name");
                                // The membership test reads getAdNames() on every entry, so its
                                // result depends on that collection at the moment of the call.
                                if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                    if ("zhike".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, true);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                    } else if ("adview".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, true);
                                        SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                    } else if ("shenmi".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, true);
                                        SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                    } else if ("baidu".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, true);
                                        SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                    } else if ("google".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, true);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                    } else if ("chinese_online".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, true);
                                        SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                    } else if ("toutiao".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, true);
                                    }
                                    // The break limits the outcome to one winner; later entries in
                                    // this position's array are not read.
                                    break;
                                } else if ("off".equals(status)) {
                                    // Clears the interstitial flags for an "off" entry of any name
                                    // and continues with the next entry.
                                    SPUtils.putBoolean(SPKey.RE_INADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_INADD_TOUTIAO, false);
                                }
                            }
                        }
                    }
                    break;
                // Drives the seven RE_BOTTOMADD flags with the same rules as the interstitial
                // case. It differs only in the "AdDebug" log lines written when "zhike", "adview"
                // or "shenmi" wins and when an "off" entry is seen.
                case "ReaderBottom":
                    if ("AiXiaoShuo".equals(IydLog.getAppName())) {
                        for (int q = 0; q < switchInfo.length(); q++) {
                            JSONObject switchObject = switchInfo.optJSONObject(q);
                            if (switchObject == null) {
                                break;
                            }
                            String status = switchObject.optString("status");
                            String name = switchObject.optString("name");
                            if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                if ("zhike".equals(name)) {
                                    // The log lines sit inside three of the seven branches only,
                                    // so a winning "baidu", "google", "chinese_online" or
                                    // "toutiao" leaves no "AdDebug" trace.
                                    IydLog.i("AdDebug", "zhike");
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, true);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                } else if ("adview".equals(name)) {
                                    IydLog.i("AdDebug", "adview");
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, true);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                } else if ("shenmi".equals(name)) {
                                    IydLog.i("AdDebug", "shenmi");
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, true);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                } else if ("baidu".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, true);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                } else if ("google".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, true);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                } else if ("chinese_online".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, true);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                } else if ("toutiao".equals(name)) {
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, true);
                                }
                                // Stops at the first local "on" entry; the entries after it are
                                // not read.
                                break;
                            } else if ("off".equals(status)) {
                                // Logs before clearing, so each "off" entry that is read adds one
                                // line; a reply with three "off" entries logs three times.
                                IydLog.i("AdDebug", "开关是off5");
                                SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                            }
                        }
                    } else {
                        // Ads disabled and a different app name: all seven reader-bottom flags are
                        // forced false, and switchInfo is not read.
                        if (AdSettings.getInstance().adsDisabled) {
                            SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                            SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                            SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                            SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                            SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                            SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                            SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                        } else {
                            // The scan used when ads are enabled; it matches the app-specific
                            // branch entry for entry, logging included.
                            for (int q = 0; q < switchInfo.length(); q++) {
                                JSONObject switchObject = switchInfo.optJSONObject(q);
                                if (switchObject == null) {
                                    break;
                                }
                                String status = switchObject.optString("status");
                                String name = switchObject.optString("name");
                                // Local membership and "on" status together pick the winner. "on"
                                // entries for non-local names are skipped silently, with no log
                                // line.
                                if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                                    if ("zhike".equals(name)) {
                                        IydLog.i("AdDebug", "zhike");
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, true);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                    } else if ("adview".equals(name)) {
                                        IydLog.i("AdDebug", "adview");
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, true);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                    } else if ("shenmi".equals(name)) {
                                        IydLog.i("AdDebug", "shenmi");
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, true);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                    } else if ("baidu".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, true);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                    } else if ("google".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, true);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                    } else if ("chinese_online".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, true);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                    } else if ("toutiao".equals(name)) {
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                        SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, true);
                                    }
                                    // Ends the scan after the winner's flags are written.
                                    break;
                                } else if ("off".equals(status)) {
                                    // Logs and then clears all seven flags; the scan continues, so
                                    // a later local "on" entry can still pick a source.
                                    IydLog.i("AdDebug", "开关是off5");
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ZHIKE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ADVIEW, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_SHENMI, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_BAIDU, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_GOOGLE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_ONLINE, false);
                                    SPUtils.putBoolean(SPKey.RE_BOTTOMADD_TOUTIAO, false);
                                }
                            }
                        }
                    }
                    break;
                // Single-flag case like the covers, writing SIGN_ZHIKE. There is no app-name or
                // adsDisabled check, so only the entries decide it.
                case "SignInEnter":
                    for (int q = 0; q < switchInfo.length(); q++) {
                        JSONObject switchObject = switchInfo.optJSONObject(q);
                        if (switchObject == null) {
                            break;
                        }
                        String status = switchObject.optString("status");
                        String name = switchObject.optString("name");
                        // The first local "on" entry ends the scan; only when its name is "zhike"
                        // does SIGN_ZHIKE become true, and any other local winner leaves the flag
                        // as it was.
                        if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                            if ("zhike".equals(name)) {
                                SPUtils.putBoolean(SPKey.SIGN_ZHIKE, true);
                            }
                            break;
                        } else if ("off".equals(status)) {
                            // Any "off" entry sets SIGN_ZHIKE false and the scan continues.
                            SPUtils.putBoolean(SPKey.SIGN_ZHIKE, false);
                        }
                    }
                    break;
                // Same single-flag rule, writing SHARE_ORDER_ZHIKE; an empty or missing switchInfo
                // leaves it unchanged.
                case "ShareOrders":
                    for (int q = 0; q < switchInfo.length(); q++) {
                        JSONObject switchObject = switchInfo.optJSONObject(q);
                        if (switchObject == null) {
                            break;
                        }
                        String status = switchObject.optString("status");
                        String name = switchObject.optString("name");
                        if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                            if ("zhike".equals(name)) {
                                SPUtils.putBoolean(SPKey.SHARE_ORDER_ZHIKE, true);
                            }
                            break;
                        } else if ("off".equals(status)) {
                            SPUtils.putBoolean(SPKey.SHARE_ORDER_ZHIKE, false);
                        }
                    }
                    break;
                // Same single-flag rule for JINGXUAN_BANNER_ZHIKE. For example, {adview,off},
                // {zhike,on} with zhike local first clears the flag and then sets it true.
                case "JingXuanBanner":
                    for (int q = 0; q < switchInfo.length(); q++) {
                        JSONObject switchObject = switchInfo.optJSONObject(q);
                        if (switchObject == null) {
                            break;
                        }
                        String status = switchObject.optString("status");
                        String name = switchObject.optString("name");
                        if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                            if ("zhike".equals(name)) {
                                SPUtils.putBoolean(SPKey.JINGXUAN_BANNER_ZHIKE, true);
                            }
                            break;
                        } else if ("off".equals(status)) {
                            SPUtils.putBoolean(SPKey.JINGXUAN_BANNER_ZHIKE, false);
                        }
                    }
                    break;
                // Same single-flag rule for GAME_BANNER_ZHIKE; a null entry ends the scan before
                // any later entry is read.
                case "GameBanner":
                    for (int q = 0; q < switchInfo.length(); q++) {
                        JSONObject switchObject = switchInfo.optJSONObject(q);
                        if (switchObject == null) {
                            break;
                        }
                        String status = switchObject.optString("status");
                        String name = switchObject.optString("name");
                        if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                            if ("zhike".equals(name)) {
                                SPUtils.putBoolean(SPKey.GAME_BANNER_ZHIKE, true);
                            }
                            break;
                        } else if ("off".equals(status)) {
                            SPUtils.putBoolean(SPKey.GAME_BANNER_ZHIKE, false);
                        }
                    }
                    break;
                // Same single-flag rule for APPLICATION_BANNER_ZHIKE, and the last position case
                // handled.
                case "ApplicationBanner":
                    for (int q = 0; q < switchInfo.length(); q++) {
                        JSONObject switchObject = switchInfo.optJSONObject(q);
                        if (switchObject == null) {
                            break;
                        }
                        String status = switchObject.optString("status");
                        String name = switchObject.optString("name");
                        if (IydLog.getAdNames().contains(name) && "on".equals(status)) {
                            if ("zhike".equals(name)) {
                                SPUtils.putBoolean(SPKey.APPLICATION_BANNER_ZHIKE, true);
                            }
                            break;
                        } else if ("off".equals(status)) {
                            SPUtils.putBoolean(SPKey.APPLICATION_BANNER_ZHIKE, false);
                        }
                    }
                    // After this case the outer loop moves to the next position. The method ends
                    // once every position is handled, or earlier at the first null position.
                    break;
            }
        }
    }


}
