/*
 * Converts ZheShu ad data between its JSON form and ZheShuAdData and ZheShuAd objects.
 * createThirdAd parses only when the type is exactly "zheshu". It reads short keys (cu, cta, dta,
 * and trackingList entries with et and tku). toAdDataJson writes the same keys back, so its output
 * can be parsed again. Both directions return null on failure instead of throwing.
 */
package com.belderix.iydcore.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.belderix.iydtools.adutils.AdItem;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.utils.IydLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZheShuAdParser {
    /**
     * Returns null for any item that is not a ZheShuAd, including null.
     */
    public static String toAdDataJson(AdItem ad) {
        if (ad instanceof ZheShuAd)
            return toJson(((ZheShuAd) ad).getAd());
        return null;
    }

    /**
     * Returns null for any other type string, including null, and for data that cannot be parsed.
     */
    public static AdItem createThirdAd(String adType, String adDataStr, IydBaseApplication application, Class<? extends Activity> aClass) {
        IydLog.i("IydLogoDisplay", "getThirdAdData   adType = " + adType);
        IydLog.i("IydLogoDisplay", "getThirdAdData   adDataStr = " + adDataStr);
        if ("zheshu".equals(adType)) {
            return parseAd(adDataStr, application, aClass);
        }
        return null;
    }

    /**
     * Missing keys take the optString and optInt defaults (empty string and 0). A missing
     * trackingList or tku array leaves an empty list, never null. Malformed JSON, or a
     * trackingList element that is not an object (getJSONObject throws), is caught and yields
     * null.
     */
    private static ZheShuAd parseAd(String data, IydBaseApplication application, Class<? extends Activity> aClass) {
        try {
            ZheShuAdData ad = new ZheShuAdData();
            JSONObject json = new JSONObject(data);
            ad.type = json.optString("type");
            ad.mtrType = json.optString("mtrType");
            ad.url = json.optString("url");
            ad.clickUrl = json.optString("cu");
            ad.clickType = json.optInt("cta");
            ad.downloadType = json.optInt("dta");
            
            ad.trackings = new ArrayList<>();
            JSONArray arr = json.optJSONArray("trackingList");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject jsonTk = arr.getJSONObject(i);
                ZheShuTracking tk = new ZheShuTracking();
                tk.eventType = jsonTk.optInt("et");
                tk.trackingUrls = new ArrayList<>();
                JSONArray jarr = jsonTk.optJSONArray("tku");
                for (int j = 0; jarr != null && j < jarr.length(); j++) {
                    tk.trackingUrls.add(jarr.optString(j));
                }
                ad.trackings.add(tk);
            }
            
            return new ZheShuAd(ad, application, aClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty string fields are replaced with "" on the passed object itself, so the call
     * mutates it. JSONObject.put with a null value would drop the key instead of writing it.
     */
    private static String toJson(ZheShuAdData ad) {
        try {
            JSONObject json = new JSONObject();

            if (TextUtils.isEmpty(ad.type)) {
                ad.type = "";
            }
            
            if (TextUtils.isEmpty(ad.mtrType)) {
                ad.mtrType = "";
            }
            
            if (TextUtils.isEmpty(ad.clickUrl)) {
                ad.clickUrl = "";
            }

            if (TextUtils.isEmpty(ad.url)) {
                ad.url = "";
            }

            json.put("type", ad.type);
            json.put("mtrType", ad.mtrType);
            json.put("cu", ad.clickUrl);
            json.put("url", ad.url);
            json.put("cta", ad.clickType);
            json.put("dta", ad.downloadType);

            JSONArray arr = new JSONArray();
            // A null tracking list or URL list is written as an empty array, so the "trackingList"
            // and "tku" keys are always present.
            for (int i = 0; ad.trackings != null && i < ad.trackings.size(); i++) {
                JSONObject jsonTk = new JSONObject();
                ZheShuTracking tk = ad.trackings.get(i);
                jsonTk.put("et", tk.eventType);
                JSONArray jarr = new JSONArray();
                for (int j = 0; tk.trackingUrls != null && j < tk.trackingUrls.size(); j++) {
                    jarr.put(tk.trackingUrls.get(j));
                }
                jsonTk.put("tku", jarr);
                arr.put(jsonTk);
            }
            json.put("trackingList", arr);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
