/*
 * Keeps the local ad table and the per-position ad switch preferences in step with the server's ad
 * configuration. A request event either starts a network fetch or reparses the cached response
 * from preferences. It fetches when the call is a poll or when the cached response is at least 30
 * days old. The fetch sends the position names and the ids of books with shelf flag 0, then caches
 * the raw reply and its time; it parses the reply unless the call is a poll. Parsing rebuilds the
 * ad table from "adlist" and drops expired rows. It also turns "positionswitch" into an ordered
 * network list for the opening ad plus boolean preferences per position and network key, then
 * optionally posts refresh events.
 */
package com.belderix.iyd.iydaction.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.ad.AdModel;
import com.belderix.iydcore.dao.ad.AdModelDao;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.BookDao;
import com.belderix.iydcore.event.ad.AdDataEvent;
import com.belderix.iydcore.event.misc.AdRefreshEvent;
import com.belderix.iydcore.utils.AppConfig;
import com.belderix.iyddata.data.AdData;
import com.belderix.iyddata.data.DataType;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.UrlConstants;
import com.belderix.iydtools.adutils.AdSpUtils;
import com.belderix.iydtools.app.IydBaseAction;
import com.belderix.iydtools.app.RequestFactory;
import com.belderix.iydtools.net.HttpCallback;
import com.belderix.iydtools.utils.FileUtils;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.PathUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Under the event bus naming convention, onEventBackgroundThread is delivered on a background
 * thread, so the database work and the synchronous preference commit below run off the main
 * thread.
 */
public class AdDataAction extends IydBaseAction {

    public AdDataAction(Context context) {
        super(context);
    }

    /**
     * Only events whose isRequest() is true are handled; any other AdDataEvent reaching this
     * method does nothing.
     */
    public void onEventBackgroundThread(AdDataEvent service) {
        if (service.isRequest()) {
            IydLog.infoTagged("AdDataAction", "time" + service.isPolling + "," + System.currentTimeMillis() + ",1574058680968");
            // 是否为轮询调用？是:强制从网络获取；否则缓存超过30天也从网络获取
            if (service.isPolling || System.currentTimeMillis() >= (PrefUtil.getLong(SPKey.AD_STATE_LAST_GETDATA_TIME, 1L) + 30L
                    * 24 * 60 * 60 * 1000)) {
                // The window is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, computed as long
                // because 30L comes first. With the default stored time of 1 ms, a device that
                // never saved a fetch time always takes this network branch.
                getAdDataFromNet(true, service);
            } else {
                // Cache path: the last stored reply is reparsed with notify true, so listeners are
                // told even though nothing was downloaded. An empty cache ends in
                // parseAdPositionStateData's early return with no event.
                String currentData = PrefUtil.getString(SPKey.AD_STATE_DATA, "");
                IydLog.infoTagged("AdDataAction", "parse sp data" + currentData);
                parseAdPositionStateData(currentData, true);
            }
        }

    }

    /*
     * 从网络获取广告数据
     */
    private void getAdDataFromNet(final boolean notify, final AdDataEvent service) {
        // notify is passed straight on to parsing, and service is read inside the callback only
        // for its isPolling flag; both are final so the anonymous HttpCallback can use them.
        IydLog.infoTagged("AdDataAction", "get adNetData ");
        JSONArray json1 = new JSONArray();
        //获取书架上所有书籍的id数据
        List<Book> bookList = ((IydVenusApp) mIydApp).getDataManager().getData(DataType.BOOK).queryDataByWhere(BookDao.Properties.ShelfFlag.eq((byte) 0));
        // Collects the book id of every row whose shelf flag is 0 into json1, which is sent as
        // "resourceIds"; with no such books the parameter is "[]".
        for (int i = 0; i < bookList.size(); i++) {
            json1.put(bookList.get(i).getBookId());
        }
        String url = UrlConstants.AD_URL;
        // These are the positions the server is asked about. getPositionswitch reacts only to
        // names it has a case for, so a position added here needs a matching case there before it
        // produces any switch preference.
        JSONArray json = new JSONArray();
        json.put("ShelfBottom").put("ShelfCover1").put("ShelfCover2").put("ShelfCover3").put("spreadbook1").put
                ("spreadbook2").put("spreadbook3").put("ShelfSidebar").put("ReaderBottom").put("SignInEnter").put
                ("ReaderInterstitial").put("ShareOrders").put("JingXuanBanner").put("GameBanner").put
                ("ApplicationBanner").put("ServeiceBuyStringAd").put("UCRechargeBannerAd").put("UCRechargeStringAd")
                .put("QuickRechargeBannerAd").put("QuickRechargeStringAd")
                .put("coupon_banner_ad");
        //开屏广告
        json.put("AppshowAd");
        json.put("ShelfTop");
        json.put("ShelfTopMini");
        //阅读器视频广告占位标识
        json.put("reader_video_position");

        // Both arrays travel as JSON text in the request parameters, for example positionlist =
        // ["ShelfBottom","ShelfCover1",...] and resourceIds = [] when no book matched.
        Map<String, String> map = new HashMap<String, String>();
        map.put("positionlist", json.toString());
        map.put("resourceIds", json1.toString());

        // The start time feeds only the elapsed-time log lines in onSuccess.
        final long startTime = System.currentTimeMillis();
        RequestFactory requestFactory = null;

        // The request goes through the application's RequestFactory together with this class, the
        // "advertisement" tag, the url and the parameter map; its outcome arrives through the
        // callback below.
        requestFactory = mIydApp.getRequestFactory();

        requestFactory.sendRequest(url, AdDataAction.class, "advertisement",
                map, new HttpCallback() {

                    // The raw body is handed to FileUtils.writeFile before the empty check, so
                    // adData.txt is written for every success reply, empty or not.
                    @Override
                    public void onSuccess(int arg0, Headers arg1, String result) {
                        IydLog.infoTagged("IydAdAction", "doInit1Finish time=" + (System.currentTimeMillis() - startTime));
                        FileUtils.writeFile(result, PathUtils.getAppDir() + "adData.txt");
                        if (!TextUtils.isEmpty(result)) {
                            IydLog.infoTagged("IydAdAction", "doInit1Finish 1111111111111111=" + (System
                                    .currentTimeMillis() - startTime));
                            // A poll only refreshes the cache: the reply is stored but not parsed.
                            // The ad table and switch flags pick it up on the next non-polling
                            // request, which reads the cache because the stored time was just
                            // updated.
                            if (!service
                                    .isPolling) {// 不是轮询调用
                                parseAdPositionStateData(result, notify);
                            }
                            // Time and body are saved only for non-empty replies and after
                            // parsing. A reply that is not valid JSON is therefore still cached,
                            // and the cache path parses that same text again until the next
                            // network fetch replaces it.
                            PrefUtil.putLong(SPKey.AD_STATE_LAST_GETDATA_TIME,
                                    System.currentTimeMillis());
                            PrefUtil.putString(SPKey.AD_STATE_DATA, result);
                        }
                    }

                    // Failures are only logged. The stored time and body stay as they were, so the
                    // next non-polling request applies the same 30-day test as before.
                    @Override
                    public void onFailure(int arg0, String arg1, Throwable arg2) {
                        IydLog.infoTagged("AdDebug", "error=" + arg1.toString());
                    }
                });
    }

    /**
     * Rebuilds the ad table from a reply shaped like {"adlist":[...],"positionswitch":[...]}. Both
     * arrays are required, because getJSONArray throws when a key is missing or is not an array.
     * notify decides whether result events are posted at the end.
     */
    private void parseAdPositionStateData(String result, boolean notify) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        IydLog.infoTagged("IydAdAction", "parseAdPositionStateData 111111111111111 ");
        IydLog.infoLong("IydAdAction", "parseAdPositionStateData" + result);
        JSONObject object;
        JSONArray adArray = null;
        JSONArray position = null;
        AdData adData = (AdData) ((IydVenusApp) mIydApp).getDataManager()
                .getData(DataType.AD);
        // The table is cleared before the JSON is checked, so a malformed or incomplete reply
        // leaves no ads stored and posts no event.
        adData.deleteAllData();
        try {
            object = new JSONObject(result);
            adArray = object.getJSONArray("adlist");
            object.optString("ip");
            position = object.getJSONArray("positionswitch");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Switches are handled before the ads. savePositionSwitch stores the opening-ad network
        // order and getPositionswitch stores the per-key flags; neither depends on what adlist
        // contains.
        if (position != null) {
            savePositionSwitch(position);
            getPositionswitch(position);
        }
        IydLog.infoTagged("IydAdAction", "parseAdPositionStateData 2222222222222222 ");
        if (adArray != null) {
            // Dates use "yyyy-MM-dd" and parse to local midnight in the default time zone. parse
            // reads only the leading date, so trailing text such as a time of day is ignored
            // rather than rejected.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            JSONObject json;
            int length = adArray.length();
            // -1: no expiry date parsed; an ad without one is never removed as expired.
            Long expireTime = -1L;
            for (int i = 0; i < length; i++) {
                // Entries that are not JSON objects are skipped. Missing keys become "" for
                // strings and 0 for ints through the opt* calls.
                json = adArray.optJSONObject(i);
                if (json != null) {
                    IydLog.infoTagged("AdDebug", json.toString());
                    int adId = json.optInt("adId");
                    // Because the table was just cleared with deleteAllData, this lookup can only
                    // find a row written earlier in this same loop. A repeated adId therefore
                    // reuses that model, and the later entry's values replace the earlier one's.
                    AdModel adModel = (AdModel) adData
                            .querySingleData(AdModelDao.Properties.AdId.eq(adId));
                    if (adModel == null) {
                        adModel = new AdModel();
                    }
                    adModel.setAdId(adId);
                    adModel.setAdName(json.optString("adName"));
                    adModel.setCdate(json.optString("cdate"));
                    adModel.setStatus(json.optInt("status"));
                    adModel.setExpiredate(json.optString("expireDate"));
                    adModel.setClose(json.optInt("close"));
                    adModel.setSkip(json.optInt("skip"));
                    adModel.setAction(json.optString("action"));
                    adModel.setType(json.optString("type"));
                    adModel.setPosition(json.optString("position"));
                    adModel.setAdUrl(json.optString("adUrl"));
                    adModel.setResId(json.optString("resId"));

                    //如果是分享订单，则需要获取图片的播放列表
                    try {
                        // Only for the "ShareOrders" position, the url of the first advImageList
                        // element is saved as the share-order image. If that first element is not
                        // an object, the call throws inside the try; the error is only logged and
                        // the stored url stays as it was.
                        if ("ShareOrders".equals(json.optString("position"))) {
                            JSONArray imgArray = json.optJSONArray("advImageList");
                            if (imgArray != null && imgArray.length() > 0) {
                                String imgUrl = imgArray.optJSONObject(0).optString("url");
                                Log.i("ShareDebug", "imgUrl:" + imgUrl);
                                PrefUtil.putString(SPKey.SHARE_ORDER_IMAGEURL, imgUrl);
                            }
                        }
                    } catch (Exception e) {
                        Log.i("ShareDebug", "Exception：" + e.toString());
                    }

                    // The whole "expand" object is kept as JSON text, and its known fields are
                    // copied into columns further down. Without it, those columns keep whatever
                    // the reused or new model already held.
                    JSONObject ext = json.optJSONObject("expand");
                    if (ext != null) {
                        adModel.setExtStrB(ext.toString());
                    }

                    // This parse feeds only the log line, because expiry is decided per row in the
                    // scan below. A missing or malformed date raises ParseException, which is
                    // printed and passed over.
                    String expireDate = json.optString("expireDate");
                    try {
                        expireTime = sdf.parse(expireDate).getTime();
                        IydLog.infoTagged("AdDebug", "mExpireDate=" + expireTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (ext != null) {
                        adModel.setStaytime(ext.optString("staytime"));
                        adModel.setDownload_url(ext.optString("download_url"));
                        adModel.setDescription(ext.optString("description"));
                        adModel.setTarget_url(ext.optString("target_url"));
                        adModel.setExtStrA(ext.optString("creativeType"));
                    }
                    adModel.setExtLongA(1L);
                    adData.insertOrReplaceData(adModel);
                }
            }
            // 删除过期广告
            long curTime = System.currentTimeMillis();
            // The expiry scan covers every row now in the table; after the clear at the top, those
            // are the ads just written.
            List<AdModel> models = (ArrayList) adData.queryData();
            AdModel adModel;
            List<AdModel> lists = new ArrayList<AdModel>();
            for (int j = 0; j < models.size(); j++) {
                adModel = models.get(j);
                IydLog.infoTagged("AdDebug", "adModel2=" + adModel);
                // Each ad is judged by its own expiry date.
                try {
                    // A row counts as expired once the current time reaches local midnight of its
                    // expireDate, so the ad is dropped from the start of that day; curTime equal
                    // to expireTime already counts. A null or unparseable date gives -1, and the
                    // row is kept.
                    expireTime = sdf.parse(adModel.getExpiredate()).getTime();
                } catch (Exception e) {
                    expireTime = -1L;
                }
                if (expireTime != -1L && curTime >= expireTime) {
                    lists.add(adModel);
                }
            }
            if (lists.size() > 0) {
                IydLog.infoTagged("AdDebug", "lists=" + lists.toString());
                // Expired rows are removed together in one call, and only when the scan found at
                // least one.
                adData.deleteInTxData(lists.toArray(new AdModel[0]));
            }
            IydLog.infoTagged("IydAdAction", "parseAdPositionStateData 444444444444444444444444 ");
            // Both the fetch path and the cache path pass notify as true, so every successful
            // parse from them posts the refresh event and an AdDataEvent built with true.
            if (notify) {
                mEventBus.post(new AdRefreshEvent());
                mEventBus.post(new AdDataEvent(true));
            }
            IydLog.infoTagged("IydAdAction", "parseAdPositionStateData 555555555555555555555 ");
            IydLog.infoTagged("IydAdAction", "AdDataEvent 11111111111111");
        } else {
            IydLog.infoTagged("IydAdAction", "AdDataEvent 22222222222222222222");
            if (notify) {
                mEventBus.post(new AdDataEvent(false));
            }
        }
    }

    /**
     * Builds the ordered network list for the opening ad ("AppshowAd") and saves it under "adlist"
     * through AdSpUtils; other positions in the array are not looked at here. If several AppshowAd
     * entries appear, the last one's list is kept.
     */
    private void savePositionSwitch(JSONArray array) {

        String adlistName = null;
        List<AdPosition> list = null;
        List<String> stringList = new ArrayList<>();
        try {
            JSONObject item;
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry makes item null, and the next call on it throws. The catch
                // below then ends the scan, keeping whatever list was found before that point.
                item = array.optJSONObject(i);
                JSONArray switchInfo = item.optJSONArray("switchInfo");
                String position = item.optString("position");
                switch (position) {
                    case "AppshowAd":

                        // Only "on" entries named "zhike" or "zheshu" are kept, ordered by
                        // priority with the highest first.
                        List<String> prioritys = new ArrayList<>();
                        prioritys.add("zhike");
                        prioritys.add("zheshu");
                        list = getAdPositionList(switchInfo, prioritys);
                        break;

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // list stays null when there is no AppshowAd entry or its switchInfo is absent or empty;
        // stringList is then empty.
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                stringList.add(list.get(j).name);
            }
        }

        // List.toString gives the saved form. For example, zheshu with priority 5 and zhike with
        // priority 2 become "[zheshu, zhike]". With no match "[]" is still written, which replaces
        // any older order.
        adlistName = stringList.toString();
        IydLog.infoTagged("ADAD", "ADlIST:" + adlistName);
        AdSpUtils.putString(mIydApp, "adlist", adlistName);

    }

    /**
     * One pending preference write: a key and the boolean to store. Flags are applied in list
     * order, so a later flag for the same key overrides an earlier one. Each position relies on
     * this to queue false defaults first and then true for the chosen network.
     */
    class PositionFlag {
        SPKey key;
        boolean enabled;

        public PositionFlag(SPKey key, boolean enabled) {
            this.key = key;
            this.enabled = enabled;
        }
    }

    /**
     * Appends without checking for duplicates; the override-by-order rule above depends on that.
     */
    public void addPostionDataList(List<PositionFlag> datas, SPKey key, boolean enabled) {
        datas.add(new PositionFlag(key, enabled));
    }

    /**
     * Turns "positionswitch" into boolean flags in the "iydVenus" preferences file. Flags are
     * gathered in datas and written in a single commit at the end, so the positions are applied
     * all together or, on an early return, not at all.
     */
    private void getPositionswitch(JSONArray array) {

        IydLog.infoTagged("AdDebug", "IydLog.getAdNames()=" + IydLog.getAdChannels());
        // With no local ad channels nothing is written, and every earlier flag stays as stored.
        if (IydLog.getAdChannels().size() == 0) {
            return;
        }
        JSONObject item;
        JSONObject switchItem;
        JSONArray switchInfo;
        String position;
        String status;
        String name;
        List<PositionFlag> datas = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            item = array.optJSONObject(i);
            // A non-object entry returns before the commit, so flags already gathered for earlier
            // positions are dropped as well.
            if (item == null) {
                return;
            }
            position = item.optString("position");
            switchInfo = item.optJSONArray("switchInfo");
            // A missing switchInfo is treated as empty. Loop-based positions then queue nothing,
            // while positions using getAdPositionList still queue their false defaults, because a
            // null list only skips the step that sets a key to true.
            if (switchInfo == null) {
                switchInfo = new JSONArray();
            }

            // position is never null, because optString yields "" when the key is absent, so the
            // string switch cannot throw; names with no case queue nothing.
            switch (position) {
                case "AppshowAd": {
                    // 开屏广告: the first entry that is on and names a local channel wins; when it is
                    // one of these networks its key is set and the others cleared. An "off" entry
                    // clears them all and the scan goes on.
                    List<SPKey> kaipingKeys = Arrays.asList(SPKey.AD_KAIPINGADD_ZHIKE, SPKey.AD_KAIPINGADD_ADVIEW,
                            SPKey.AD_KAIPINGADD_SHENMI, SPKey.AD_KAIPINGADD_BAIDU, SPKey.AD_KAIPINGADD_GOOGLE,
                            SPKey.AD_KAIPINGADD_ONLINE, SPKey.AD_KAIPINGADD_TOUTIAO);
                    List<String> kaipingNames = Arrays.asList("zhike", "adview", "shenmi", "baidu", "google",
                            "chinese_online", "toutiao");
                    // Worked case: with zhike local, entries
                    // [{name:"shenmi",status:"off"},{name:"zhike",status:"on"}] first queue seven
                    // false flags. Then the six other keys get false and AD_KAIPINGADD_ZHIKE gets
                    // true, so only the zhike key ends true. An "on" entry whose name is not local
                    // is passed over without queueing anything.
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            continue;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            // A winning name that is not in kaipingNames still stops the scan but
                            // queues nothing, so these keys keep their stored values.
                            if (kaipingNames.contains(name)) {
                                for (int k = 0; k < kaipingKeys.size(); k++) {
                                    // kaipingKeys and kaipingNames are index-aligned, so a key
                                    // gets true only at the index of the winning name.
                                    addPostionDataList(datas, kaipingKeys.get(k), kaipingNames.get(k).equals(name));
                                }
                            }
                            break;
                        } else if ("off".equals(status)) {
                            for (SPKey key : kaipingKeys) {
                                addPostionDataList(datas, key, false);
                            }
                        }
                    }
                    break;
                }
                case "ReaderBottom":
                    // 非AiXiaoShuo渠道的US版关闭该广告
                    if ("AiXiaoShuo".equals(IydLog.getChannel()) || !AppConfig.getInstance().isUSBuild) {
                        // getAdPositionList filters by status and name and orders by priority;
                        // unlike the loop-based positions, it does not check the local channel
                        // list.
                        List<String> prioritys = new ArrayList<>();
                        prioritys.add("zhike");
                        List<AdPosition> list = getAdPositionList(switchInfo, prioritys);
                        // All seven keys are queued false before the winner, so after the commit
                        // at most one of them can be true.
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_ZHIKE, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_ADVIEW, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_SHENMI, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_BAIDU, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_GOOGLE, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_ONLINE, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_TOUTIAO, false);
                        if (list != null && list.size() > 0) {
                            // list.get(0) is the entry with the highest priority after sorting,
                            // and only that entry is considered.
                            switch (list.get(0).name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.RE_BOTTOMADD_ZHIKE, true);
                                    break;
                                default:
                                    break;
                            }
                        }

                    } else {
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_ZHIKE, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_ADVIEW, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_SHENMI, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_BAIDU, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_GOOGLE, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_ONLINE, false);
                        addPostionDataList(datas, SPKey.RE_BOTTOMADD_TOUTIAO, false);
                    }
                    break;
                case "ShelfBottom":
                    // 书架底部
                    // 非AiXiaoShuo渠道的US版关闭该广告
                    if ("AiXiaoShuo".equals(IydLog.getChannel()) || !AppConfig.getInstance().isUSBuild) {
                        List<String> prioritys = new ArrayList<>();
                        prioritys.add("zhike");
                        List<AdPosition> list = getAdPositionList(switchInfo, prioritys);
                        // Same scheme as ReaderBottom, applied to the shelf-bottom keys.
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_ZHIKE, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_ADVIEW, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_SHENMI, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_BAIDU, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_GOOGLE, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_ONLINE, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_TOUTIAO, false);
                        if (list != null && list.size() > 0) {
                            switch (list.get(0).name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.SH_BOTTOMADD_ZHIKE, true);
                                    break;
                                default:
                                    break;
                            }
                        }

                    } else {
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_ZHIKE, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_ADVIEW, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_SHENMI, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_BAIDU, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_GOOGLE, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_ONLINE, false);
                        addPostionDataList(datas, SPKey.SH_BOTTOMADD_TOUTIAO, false);
                    }
                    break;
                case "ShelfCover1":
                    // 非AiXiaoShuo渠道的US版关闭该广告
                    if ("AiXiaoShuo".equals(IydLog.getChannel()) || !AppConfig.getInstance().isUSBuild) {
                        // Because status is forced to "on", the first entry whose name is a local
                        // channel ends the scan. A zhike winner sets SH_COVER_ZHIKE to true, while
                        // any other local name ends the scan with nothing queued. A non-object
                        // entry also ends the scan here, whereas AppshowAd skips it.
                        for (int j = 0; j < switchInfo.length(); j++) {
                            switchItem = switchInfo.optJSONObject(j);
                            if (switchItem == null) {
                                break;
                            }
                            switchItem.optString("status");
                            // 此位置不看服务端下发的开关状态，总按打开处理
                            status = "on";
                            name = switchItem.optString("name");
                            if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                                switch (name) {
                                    case "zhike":
                                        addPostionDataList(datas, SPKey.SH_COVER_ZHIKE, true);
                                        break;
                                }
                                break;
                            } else if ("off".equals(status)) {
                                addPostionDataList(datas, SPKey.SH_COVER_ZHIKE, false);
                            }
                        }
                    } else {
                        // Outside the gated builds the cover key is forced false.
                        addPostionDataList(datas, SPKey.SH_COVER_ZHIKE, false);
                    }
                    break;
                case "ShelfCover2":
                    // 非AiXiaoShuo渠道的US版关闭该广告
                    if ("AiXiaoShuo".equals(IydLog.getChannel()) || !AppConfig.getInstance().isUSBuild) {
                        // Here the server status is honoured. Each "off" entry queues false, and
                        // the first "on" entry naming a local channel ends the scan, setting
                        // SH_COVER_ZHIKE2 to true only for zhike. For example,
                        // [{zhike,off},{zhike,on}] with zhike local queues false and then true, so
                        // the key ends true. If no entry is on-and-local and none is off, the key
                        // keeps its stored value.
                        for (int j = 0; j < switchInfo.length(); j++) {
                            switchItem = switchInfo.optJSONObject(j);
                            if (switchItem == null) {
                                break;
                            }
                            status = switchItem.optString("status");
                            name = switchItem.optString("name");
                            if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                                switch (name) {
                                    case "zhike":
                                        addPostionDataList(datas, SPKey.SH_COVER_ZHIKE2, true);
                                        break;

                                }
                                break;
                            } else if ("off".equals(status)) {
                                addPostionDataList(datas, SPKey.SH_COVER_ZHIKE2, false);
                            }
                        }
                    } else {
                        addPostionDataList(datas, SPKey.SH_COVER_ZHIKE2, false);
                    }

                    break;
                case "ShelfCover3":
                    // 非AiXiaoShuo渠道的US版关闭该广告
                    if ("AiXiaoShuo".equals(IydLog.getChannel()) || !AppConfig.getInstance().isUSBuild) {
                        // Same rule as ShelfCover2, for SH_COVER_ZHIKE3.
                        for (int j = 0; j < switchInfo.length(); j++) {
                            switchItem = switchInfo.optJSONObject(j);
                            if (switchItem == null) {
                                break;
                            }
                            status = switchItem.optString("status");
                            name = switchItem.optString("name");
                            if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                                switch (name) {
                                    case "zhike":
                                        addPostionDataList(datas, SPKey.SH_COVER_ZHIKE3, true);
                                        break;
                                }
                                break;
                            } else if ("off".equals(status)) {
                                addPostionDataList(datas, SPKey.SH_COVER_ZHIKE3, false);
                            }
                        }
                    } else {
                        addPostionDataList(datas, SPKey.SH_COVER_ZHIKE3, false);
                    }

                    break;
                case "spreadbook1":
                    // 书架书籍广告 - 广告1
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.SH_BOOK_ZHIKE, true);
                                    break;

                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.SH_BOOK_ZHIKE, false);
                        }
                    }
                    break;
                case "spreadbook2":
                    // 书架书籍广告 - 广告2
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.SH_BOOK_ZHIKE2, true);
                                    break;

                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.SH_BOOK_ZHIKE2, false);
                        }
                    }
                    break;
                case "spreadbook3":
                    // 书架书籍广告 - 广告3
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.SH_BOOK_ZHIKE3, true);
                                    break;

                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.SH_BOOK_ZHIKE3, false);
                        }
                    }
                    break;
                case "ShelfTopMini":
                    // 书架顶部banner广告
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.SH_BANNER_ZHIKE, true);
                                    break;

                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.SH_BANNER_ZHIKE, false);
                        }
                    }
                    break;
                case "ShelfSidebar":
                    // 书架边侧标签广告
                    break;
                case "ReaderInterstitial":
                    // 非AiXiaoShuo渠道的US版关闭该广告
                    if ("AiXiaoShuo".equals(IydLog.getChannel()) || !AppConfig.getInstance().isUSBuild) {
                        // Two candidate names: whichever "on" entry has the higher priority sets
                        // its matching key to true. With equal priorities, the entry the server
                        // listed first wins, because the sort keeps the original order for ties.
                        List<String> prioritys = new ArrayList<>();
                        prioritys.add("zhike");
                        prioritys.add("google");
                        List<AdPosition> list = getAdPositionList(switchInfo, prioritys);
                        addPostionDataList(datas, SPKey.RE_INADD_ZHIKE, false);
                        addPostionDataList(datas, SPKey.RE_INADD_ADVIEW, false);
                        addPostionDataList(datas, SPKey.RE_INADD_SHENMI, false);
                        addPostionDataList(datas, SPKey.RE_INADD_BAIDU, false);
                        addPostionDataList(datas, SPKey.RE_INADD_GOOGLE, false);
                        addPostionDataList(datas, SPKey.RE_INADD_ONLINE, false);
                        addPostionDataList(datas, SPKey.RE_INADD_TOUTIAO, false);
                        // When no candidate is on, all seven reader-interstitial keys end false.
                        if (list != null && list.size() > 0) {
                            switch (list.get(0).name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.RE_INADD_ZHIKE, true);
                                    break;
                                case "google":
                                    addPostionDataList(datas, SPKey.RE_INADD_GOOGLE, true);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        addPostionDataList(datas, SPKey.RE_INADD_ZHIKE, false);
                        addPostionDataList(datas, SPKey.RE_INADD_ADVIEW, false);
                        addPostionDataList(datas, SPKey.RE_INADD_SHENMI, false);
                        addPostionDataList(datas, SPKey.RE_INADD_BAIDU, false);
                        addPostionDataList(datas, SPKey.RE_INADD_GOOGLE, false);
                        addPostionDataList(datas, SPKey.RE_INADD_ONLINE, false);
                        addPostionDataList(datas, SPKey.RE_INADD_TOUTIAO, false);
                    }
                    break;
                case "ShelfTop": {
                    // Example: [{zhike,on,priority 1},{zheshu,on,priority 3}] sorts zheshu first,
                    // so SH_BANNER1_ZHESHU ends true and the other two banner keys end false.
                    List<String> prioritys = new ArrayList<>();
                    prioritys.add("zhike");
                    prioritys.add("zheshu");
                    List<AdPosition> list = getAdPositionList(switchInfo, prioritys);
                    addPostionDataList(datas, SPKey.SH_BANNER1_ZHIKE, false);
                    addPostionDataList(datas, SPKey.SH_BANNER1_LUOMI, false);
                    addPostionDataList(datas, SPKey.SH_BANNER1_ZHESHU, false);
                    // Only entries named in prioritys can reach this switch, so the first element
                    // is one of those names.
                    if (list != null && list.size() > 0) {
                        switch (list.get(0).name) {
                            case "zhike":
                                addPostionDataList(datas, SPKey.SH_BANNER1_ZHIKE, true);
                                break;
                            case "luomi":
                                addPostionDataList(datas, SPKey.SH_BANNER1_LUOMI, true);
                                break;
                            case "zheshu":
                                addPostionDataList(datas, SPKey.SH_BANNER1_ZHESHU, true);
                                break;
                            default:
                                break;
                        }
                    }

                    break;
                }
                case "SignInEnter":
                    // 签到入口广告
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");

                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.SIGN_ZHIKE, true);
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.SIGN_ZHIKE, false);
                        }
                    }
                    break;
                case "ShareOrders":
                    // This case sets only the flag; the share-order image url is stored separately
                    // while adlist is parsed.
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");

                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.SHARE_ORDER_ZHIKE, true);
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.SHARE_ORDER_ZHIKE, false);
                        }
                    }
                    break;
                case "JingXuanBanner":
                    // 精选Banner
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.JINGXUAN_BANNER_ZHIKE, true);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.JINGXUAN_BANNER_ZHIKE, false);
                        }
                    }
                    break;
                case "GameBanner":
                    // 游戏banner
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");

                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.GAME_BANNER_ZHIKE, true);
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.GAME_BANNER_ZHIKE, false);
                        }
                    }
                    break;
                case "ApplicationBanner":
                    // 应用banner
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");

                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.APPLICATION_BANNER_ZHIKE, true);
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.APPLICATION_BANNER_ZHIKE, false);
                        }
                    }
                    break;
                case "ServeiceBuyStringAd":
                    // 服务购买字符串广告
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.ServeiceBuyStringAd, true);
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.ServeiceBuyStringAd, false);
                        }
                    }
                    break;
                case "UCRechargeBannerAd":
                    // UC充值banner广告
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.UCRechargeBannerAd, true);
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.UCRechargeBannerAd, false);
                        }
                    }
                    break;
                case "UCRechargeStringAd":
                    // UC充值字符串广告
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.UCRechargeStringAd, true);
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.UCRechargeStringAd, false);
                        }
                    }
                    break;
                case "QuickRechargeBannerAd":
                    // 快捷充值banner广告
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.QuickRechargeBannerAd, true);
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.QuickRechargeBannerAd, false);
                        }
                    }
                    break;
                case "QuickRechargeStringAd":
                    // 快捷充值字符串广告
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            break;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");
                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.QuickRechargeStringAd, true);
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.QuickRechargeStringAd, false);
                        }
                    }
                    break;
                case "coupon_banner_ad":
                    // 领券banner广告
                    for (int j = 0; j < switchInfo.length(); j++) {
                        switchItem = switchInfo.optJSONObject(j);
                        if (switchItem == null) {
                            continue;
                        }
                        status = switchItem.optString("status");
                        name = switchItem.optString("name");

                        if (IydLog.getAdChannels().contains(name) && "on".equals(status)) {
                            switch (name) {
                                case "zhike":
                                    addPostionDataList(datas, SPKey.COUPON_BANNER_ZHIKE, true);
                                    break;
                            }
                            break;
                        } else if ("off".equals(status)) {
                            addPostionDataList(datas, SPKey.COUPON_BANNER_ZHIKE, false);
                        }
                    }
                    break;
                case "reader_video_position": {
                    //阅读器视频广告占位标识
                    List<String> prioritys = new ArrayList<>();
                    prioritys.add("jrtt");
                    List<AdPosition> list = getAdPositionList(switchInfo, prioritys);
                    addPostionDataList(datas, SPKey.AD_READER_VIDEO_POSITION, false);
                    if (list != null && list.size() > 0) {
                        addPostionDataList(datas, SPKey.AD_READER_VIDEO_POSITION, true);
                    }
                    break;
                }
            }
        }
        // Queued flags are written in order under each SPKey's key name, so for a key queued twice
        // the later value is stored. commit writes synchronously before returning.
        SharedPreferences.Editor editor = mIydApp.getSharedPreferences("iydVenus", Context.MODE_PRIVATE).edit();
        for (PositionFlag data : datas) {
            editor.putBoolean(data.key.getKeyName(), data.enabled);
        }
        editor.commit();

    }

    /**
     * One parsed switchInfo entry; priority is 0 when the key is absent.
     */
    class AdPosition {
        String status;
        String name;
        int
                priority;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns the "on" entries whose names are
     * in prioritys, highest priority first; the local channel list is not consulted.
     */
    private List<AdPosition> getAdPositionList(JSONArray switchInfo, List<String> prioritys) {

        if (switchInfo == null || switchInfo.length() == 0 || prioritys == null || prioritys.size() == 0) {
            return null;
        }

        List<AdPosition> list = new ArrayList<>();
        JSONObject item;
        for (int j = 0; j < switchInfo.length(); j++) {

            item = switchInfo.optJSONObject(j);
            // A non-object entry ends the scan, so the entries after it are never considered.
            if (item == null) {
                break;
            }
            AdPosition adPosition = new AdPosition();
            adPosition.status = item.optString("status");
            adPosition.name = item.optString("name");
            adPosition.priority = item.optInt("priority");
            if (prioritys.contains(adPosition.name) && "on".equals(adPosition.status)) {
                list.add(adPosition);
            }
        }
        // 按优先级从高到低排序
        Collections.sort(list, new Comparator<AdPosition>() {

            // rhs minus lhs orders higher priorities first. Collections.sort is stable, so for
            // priorities 1, 3, 3 the two 3s come out in their original order, followed by the 1.
            @Override
            public int compare(AdPosition lhs, AdPosition rhs) {
                return rhs.priority - lhs.priority;
            }
        });
        // When nothing matches, an empty list comes back rather than null, which is why callers
        // check both null and size.
        return list;
    }

}
