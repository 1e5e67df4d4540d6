/*
 * Fetches and shows a full-screen splash ad inside a caller-supplied container. load inflates the
 * ad layout, and fetchAd sends device, screen, network and location parameters to
 * UrlConfig.ZHESHU_AD_URL. handleResponse turns the returned "adpod" entries into ZheShuAdData and
 * displays only the first one. showAd loads that entry's image, swaps the inflated view into the
 * container, reports success and starts a countdown that ends in close. init must run before load,
 * because fetching, stats and the countdown all use the activity and application it stores.
 */
package com.belderix.ad.zheshu;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belderix.ad.base.AdAction;
import com.belderix.ad.base.AdLoadListener;
import com.belderix.ad.base.AdShowListener;
import com.belderix.ad.util.AdDebug;
import com.belderix.iydcore.R;
import com.belderix.iydcore.ad.ZheShuAd;
import com.belderix.iydcore.ad.ZheShuAdData;
import com.belderix.iydcore.ad.ZheShuAdHandler;
import com.belderix.iydcore.ad.ZheShuAdParser;
import com.belderix.iydcore.ad.ZheShuTracking;
import com.belderix.iydcore.permission.PermissionUtil;
import com.belderix.iydcore.utils.AdClickHelper;
import com.belderix.iydtools.DeviceInfo;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.adutils.AdClickState;
import com.belderix.iydtools.adutils.AdDisplayHandler;
import com.belderix.iydtools.adutils.AdInfo;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.net.HttpCallback;
import com.belderix.iydtools.net.NetworkUtil;
import com.belderix.iydtools.net.UrlConfig;
import com.belderix.iydtools.utils.FileUtil;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.PathUtil;
import com.belderix.iydtools.utils.StatUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZheShuSplashAd implements AdAction {
    private IydBaseActivity activity;
    private AdShowListener adListener;
    private IydBaseApplication mIydApp;
    private ImageView imageView;
    /**
     * Becomes true once the image has been shown; onLoadingCancelled reads it so that a cancel
     * arriving after success does not also report failure.
     */
    private boolean imageLoaded = false;
    /**
     * The constructor sets this, init replaces it with its key, and every StatUtil label is built
     * as "zheshu_" plus this value.
     */
    private String slotId;

    private String placeId;
    private ViewGroup container;
    private String userAgent;
    /**
     * Inflated in load and holding imageView and the countdown views; it joins the container only
     * after the image finishes loading.
     */
    private View adView;
    private FrameLayout timeLayout;
    private TextView timeTextView;

    /**
     * The slot id passed here only lasts until init, which overwrites it. userAgent is sent as the
     * "ua" request parameter.
     */
    public ZheShuSplashAd(String slotId, ViewGroup container, String userAgent) {
        this.slotId = slotId;
        this.container = container;
        this.userAgent = userAgent;
    }

    /**
     * Optional listener; when the image is displayed it gets onAdShow(null), and a null listener
     * is skipped.
     */
    public void setAdListener(AdShowListener listener) {
        this.adListener = listener;
    }

    @Override
    public void init(IydBaseActivity activity, String key, String valueList) {
        this.activity = activity;
        this.slotId = key;
        this.placeId = valueList;
        mIydApp = this.activity.getApp();
    }

    @Override
    public void load(final AdLoadListener readyListener) {
        AdDebug.log(ZheShuSplashAd.class.getSimpleName() + "_load11111111111");
        adView = View.inflate(activity, R.layout.ad_kaiping_layout, null);
        imageView = (ImageView) adView.findViewById(R.id.ad_image_view);
        timeLayout = (FrameLayout) adView.findViewById(R.id.remain_time_framelayout);
        timeTextView = (TextView) adView.findViewById(R.id.remain_time_textview);

        fetchAd(readyListener);
    }

    private void fetchAd(final AdLoadListener readyListener) {
       // When offline, the listener fails at once, without a request and without a StatUtil event.
       boolean isNetworkAvailable = NetworkUtil.isAvailable(mIydApp);
        if (!isNetworkAvailable) {
            readyListener.fail();
            return;
        }

        DisplayMetrics dm = mIydApp.getResources().getDisplayMetrics();
        // Request parameters; most values are URL-encoded before they go into the map, while the
        // numeric ones such as "ts", "ppi" and "dst" are put in as plain strings.
        Map<String, String> map = new HashMap<>();
        map.put("aid", IydLog.getParamM2());
        map.put("clid", IydLog.getParamO());
        map.put("bn", URLEncoder.encode(Build.BRAND));
        map.put("mn", URLEncoder.encode(Build.MODEL));
        map.put("ost", "1");
        map.put("osv", URLEncoder.encode(Build.VERSION.RELEASE));
        // Screen size as width "x" height in pixels, for example 1080 and 1920 give "1080x1920"
        // before encoding.
        map.put("rs", URLEncoder.encode(dm.widthPixels + "x" + dm.heightPixels));
        map.put("ut", URLEncoder.encode("imei"));
        map.put("anm", URLEncoder.encode("爱阅读"));
        map.put("pnm", URLEncoder.encode(mIydApp.getPackageName()));
        map.put("mac", URLEncoder.encode(DeviceInfo.getMacAddress(mIydApp)));
        map.put("imei", URLEncoder.encode(DeviceInfo.getIMEI(mIydApp)));
        map.put("anid", URLEncoder.encode(DeviceInfo.getAndroidId(mIydApp)));
        map.put("mimes", URLEncoder.encode("image/jpeg"));
        // Integer division turns epoch milliseconds into seconds, so 1700000000123 becomes
        // "1700000000".
        map.put("ts", "" + System.currentTimeMillis() / 1000);
        ConnectivityManager conMan = (ConnectivityManager) mIydApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        map.put("net", URLEncoder.encode(conMan.getActiveNetworkInfo().getTypeName() + ""));
        TelephonyManager telManager = (TelephonyManager) mIydApp.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkOperator returns an empty string when no operator is known; in that case the
        // put below replaces the encoded empty value with the fixed default.
        String numeric = telManager.getNetworkOperator();
        map.put("mnc", URLEncoder.encode(numeric));
        if (TextUtils.isEmpty(numeric)) {
            map.put("mnc", URLEncoder.encode("46001"));
        }
        // getLocationStr never returns an empty string, so "lct" is always a "longitude,latitude"
        // pair.
        map.put("lct", URLEncoder.encode(getLocationStr()));
        map.put("ua", URLEncoder.encode(userAgent));
        DisplayMetrics displayMetrics = mIydApp.getResources().getDisplayMetrics();
        // densityDpi and density come from the same metrics, for example "480" and "3.0".
        map.put("ppi", displayMetrics.densityDpi + "");
        map.put("dst", displayMetrics.density + "");

        map.put("dlEnable", "1");
        // "test" follows IydLog's debug flag, so debug builds ask for test ads.
        if (IydLog.isDebug()) {
            map.put("test", "true");
        } else {
            map.put("test", "false");
        }

        try {
            JSONObject paramsJson = new JSONObject();
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                paramsJson.put(entry.getKey(), entry.getValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request runs asynchronously; onFailure records a failed "get" event and fails the
        // listener, while onSuccess passes the raw body on without checking statusCode.
        mIydApp.getHttpClient().request(UrlConfig.ZHESHU_AD_URL, ZheShuSplashAd.class, ZheShuSplashAd.class.getName(), map, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

                StatUtil.trackEvent(activity, "ad", "get", "zheshu_" + slotId, "0", UUID.randomUUID().toString());
                readyListener.fail();
            }

            @Override
            public void onSuccess(int statusCode, okhttp3.Headers header, String rawData) {
                handleResponse(rawData, readyListener);
            }
        });
    }

    /**
     * Builds a "longitude,latitude" string. Without the coarse-location permission it uses the
     * fixed default. Otherwise it takes the last known fix from the network provider, then from
     * GPS, using only enabled providers, and falls back to the default when neither has a fix. For
     * example, a network fix at longitude 116.4 and latitude 39.9 gives "116.4,39.9".
     */
    private String getLocationStr() {
        String location = null;
        try {
            if (PermissionUtil.lacksPermission("android.permission.ACCESS_COARSE_LOCATION", mIydApp)) {
                location = "120.654,30.123";
            } else {
                LocationManager locationManager = (LocationManager) mIydApp.getSystemService(Context.LOCATION_SERVICE);
                List<String> providerList = locationManager.getProviders(true);
                String locationProvider = null;
                if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                }

                Location townLocation = null;
                if (!TextUtils.isEmpty(locationProvider)) {
                    townLocation = locationManager.getLastKnownLocation(locationProvider);
                }

                if (townLocation != null) {
                    location = townLocation.getLongitude() + "," + townLocation.getLatitude();
                }

                // GPS is tried only when the network provider was disabled or had no cached fix.
                if (TextUtils.isEmpty(location)) {
                    locationProvider = null;
                    if (providerList.contains(LocationManager.GPS_PROVIDER)) {
                        locationProvider = LocationManager.GPS_PROVIDER;
                    }
                    if (!TextUtils.isEmpty(locationProvider)) {
                        townLocation = locationManager.getLastKnownLocation(locationProvider);
                        if (townLocation != null) {
                            location = townLocation.getLongitude() + "," + townLocation.getLatitude();
                        }
                    }
                }

                if (TextUtils.isEmpty(location)) {
                    location = "120.654,30.123";
                }
            }

        } catch (Exception e) {
            location = "120.654,30.123";
        }

        // Final guard, so callers never see null or an empty string.
        if (TextUtils.isEmpty(location)) {
            location = "120.654,30.123";
        }

        return location;
    }

    /**
     * The raw body is written to zheshu.txt in the data directory before parsing. The ad is shown
     * only when "status" equals "success" and "adpod" has at least one entry that parses.
     */
    private void handleResponse(String rawData, AdLoadListener readyListener) {
        try {
            FileUtil.writeString(rawData, PathUtil.getDataDir()+"zheshu.txt");
            JSONObject dataJSON = new JSONObject(rawData);
            String status = dataJSON.optString("status");
            if ("success".equals(status)) {
                JSONArray adportJSONArray = dataJSON.optJSONArray("adpod");
                // A missing or empty "adpod" array counts as a failed fetch and is recorded with
                // value "0".
                if (adportJSONArray == null || adportJSONArray.length() == 0) {
                    StatUtil.trackEvent(activity, "ad", "get", "zheshu_" + slotId, "0", UUID.randomUUID().toString());
                    readyListener.fail();
                    return;
                }
                List<ZheShuAdData> zheShuAdDataList = new ArrayList<>();
                for (int i = 0; i < adportJSONArray.length(); i++) {
                    JSONObject adportJSON = adportJSONArray.optJSONObject(i);
                    ZheShuAdData zsad = paraseAdportEntry(adportJSON);
                    // Entries that fail to parse come back as null and are left out of the list.
                    if(zsad != null)
                    zheShuAdDataList.add(zsad);
                }


                for(int i = 0; i<zheShuAdDataList.size(); i++) {
                    ZheShuAdData zheShuAdData = zheShuAdDataList.get(i);
                   for(int j = 0; zheShuAdData.trackings != null && j<zheShuAdData.trackings.size(); j++) {
                   }
                }


                // Only the first parsed entry is shown. If every entry failed to parse, the list
                // is empty, get(0) throws, and the catch below reports the failure.
                ZheShuAd mZheShuAd = new ZheShuAd(zheShuAdDataList.get(0), mIydApp, activity.getThisClass());

               showAd(mZheShuAd, new ZheShuAdHandler(), readyListener);
            } else {
                // Any status other than "success" fails the load and records a "get" event with
                // value "0".
                String errcode = dataJSON.optString("errcode");
                readyListener.fail();

                StatUtil.trackEvent(activity, "ad", "get", "zheshu_" + slotId, "0", UUID.randomUUID().toString());
            }


        } catch (Exception e) {
            // This handler also covers a failed file write, malformed JSON and the empty-list case
            // above, and in each of them it fails the listener and records the event.
            e.printStackTrace();
            readyListener.fail();
            StatUtil.trackEvent(activity, "ad", "get", "zheshu_" + slotId, "0", UUID.randomUUID().toString());
        }
    }

    /**
     * Reads the first element of the entry's "mtr" array as the material. The click URL and "cta"
     * are taken from the material and fall back to the entry-level fields when the material lacks
     * them. If "mtr" is missing, calling length on null throws, the exception is caught, and null
     * is returned.
     */
    private ZheShuAdData paraseAdportEntry(JSONObject adportJSON) {
        try {
            JSONArray mtrJSONArray = adportJSON.optJSONArray("mtr");
            IydLog.i("ZheShuAdAction", "onSuccess mtrJSONArray.length=" + mtrJSONArray.length());
            JSONObject mtrJSON = mtrJSONArray.optJSONObject(0);
            ZheShuAdData zheShuAdData = new ZheShuAdData();
            zheShuAdData.type = adportJSON.optString("type");
            zheShuAdData.mtrType = mtrJSON.optString("mtrType");
            zheShuAdData.clickUrl = mtrJSON.optString("cu");
            if(TextUtils.isEmpty(zheShuAdData.clickUrl)) {
                zheShuAdData.clickUrl = adportJSON.optString("cu");
            }
            zheShuAdData.url = mtrJSON.optString("url");
            IydLog.i("ZheShuAdAction", "paraseAdportEntry zheShuAdData.url =" + zheShuAdData.url);
            // The value -10000 marks a missing "cta". For example, if the material has no "cta"
            // and the entry has "cta": 2, then clickType becomes 2 and "dta" is read from the
            // entry.
            zheShuAdData.clickType = mtrJSON.optInt("cta", -10000);
            if(-10000 == zheShuAdData.clickType) {
                zheShuAdData.clickType = adportJSON.optInt("cta", -10000);
            }
            // Only clickType 2 reads "dta", and only clickType 3 replaces clickUrl with a
            // non-empty "deeplink".
            if(2 == zheShuAdData.clickType) {
                zheShuAdData.downloadType = adportJSON.optInt("dta", -10000);
            } else if(3 == zheShuAdData.clickType) {
                String deeplink = adportJSON.optString("deeplink");
                if(!TextUtils.isEmpty(deeplink)) {
                    zheShuAdData.clickUrl = deeplink;
                }
            }
            IydLog.i("ZheShuAdAction", "paraseAdportEntry 1111111111 ");
            // Each tracking item keeps its "et" value, which is 0 when missing, and the list of
            // URLs from "tku"; a missing "tku" leaves that list empty.
            zheShuAdData.trackings = new ArrayList<>();
            JSONArray jsonArray = mtrJSON.optJSONArray("tracking");
            for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.optJSONObject(j);
                ZheShuTracking zst = new ZheShuTracking();
                zst.eventType = jsonObject.optInt("et");
                JSONArray jsonArray1 = jsonObject.optJSONArray("tku");
                zst.trackingUrls = new ArrayList<>();
                for (int k = 0; jsonArray1 != null && k < jsonArray1.length(); k++) {
                    String url = jsonArray1.optString(k);
                    zst.trackingUrls.add(url);
                }
                zheShuAdData.trackings.add(zst);
            }

            // fall back to the entry-level tracking list when the material has none
            if (zheShuAdData.trackings.size() == 0) {
                JSONArray tempTrackJSONArray = adportJSON.optJSONArray("tracking");
                for (int j = 0; tempTrackJSONArray != null && j < tempTrackJSONArray.length(); j++) {
                    JSONObject jsonObject = tempTrackJSONArray.optJSONObject(j);
                    ZheShuTracking zst = new ZheShuTracking();
                    zst.eventType = jsonObject.optInt("et");
                    JSONArray jsonArray1 = jsonObject.optJSONArray("tku");
                    zst.trackingUrls = new ArrayList<>();
                    for (int k = 0; jsonArray1 != null && k < jsonArray1.length(); k++) {
                        String url = jsonArray1.optString(k);
                        zst.trackingUrls.add(url);
                    }
                    zheShuAdData.trackings.add(zst);
                }
            }
            IydLog.i("ZheShuAdAction", "paraseAdportEntry zheShuAdData =" + zheShuAdData);
            return zheShuAdData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, which tells handleResponse to skip this entry.
        return null;
    }

    @Override
    public void destroy() {
        if (imageView != null) {
            imageView.destroyDrawingCache();
            imageView = null;
        }
    }

    /**
     * Tags the ad with its type plus "_kaiping" and starts loading the image. The touch and click
     * listeners are attached right away, before the image arrives.
     */
    private void showAd(final AdInfo ad, final AdDisplayHandler adShower, final AdLoadListener imageLoadListener) {
        ad.setAdKey(ad.getAdType() + "_kaiping");
        activity.getApp().imageLoader.displayImage(ad.getImageUrl(), imageView, AdClickHelper.sampleOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                AdDebug.log(ZheShuSplashAd.class.getSimpleName() + "disPlayImagexxxxxxx2222222222222");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                AdDebug.log(ZheShuSplashAd.class.getSimpleName() + "_disPlayImagexxxxxxx_imageUri=" + imageUri);
                imageLoadListener.fail();
                destroy();
                StatUtil.trackEvent(activity, "ad", "get", "zheshu_" + slotId, "0", UUID.randomUUID().toString());

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                AdDebug.log(ZheShuSplashAd.class.getSimpleName() + "disPlayImagexxxxxxx666666666666");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(loadedImage);
                        // Removing the existing children first leaves the ad as the only content
                        // of the container.
                        container.removeAllViews();
                        container.addView(adView);
                    }
                });

                StatUtil.trackEvent(activity, "ad", "get", "zheshu_" + slotId, "1", UUID.randomUUID().toString());

                StatUtil.trackSimpleEvent(activity, "ad", "show", "zheshu_" + slotId, "1");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adShower.onAdDisplayed(ad, activity);
                    }
                });

                if (adListener != null) {
                    adListener.onAdShow(null);
                }
                imageLoadListener.onLoaded(null);
                imageLoaded = true;
                showCountdown(3, imageLoadListener);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                AdDebug.log(ZheShuSplashAd.class.getSimpleName() + "disPlayImagexxxxxxx77777777777");
                if (!imageLoaded) {
                    imageLoadListener.fail();
                    destroy();
                }
            }
        });

        // Records the press and release coordinates on the ad for the click payload. Returning
        // false lets the click listener below still receive the tap.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ad.setStartX(motionEvent.getX());
                        ad.setStartY(motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        ad.setEndX(motionEvent.getX());
                        ad.setEndY(motionEvent.getY());
                        break;
                }
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtil.trackEvent(activity, "ad", "click", "zheshu_" + slotId, "1", UUID.randomUUID().toString());
                AdClickState.clickedAdType = "ThirdAdType";
                try {
                    JSONObject adJSON = new JSONObject();
                    adJSON.put("adType", ad.getAdType());
                    adJSON.put("adData", ZheShuAdParser.toAdDataJson(ad));
                    adJSON.put("startX", ad.getStartX());
                    adJSON.put("startY", ad.getStartY());
                    adJSON.put("endX", ad.getEndX());
                    adJSON.put("endY", ad.getEndY());
                    adJSON.put("label", ad.getLabel());
                    PrefUtil.putString(SPKey.KAIPING_AD_DATA, adJSON.toString());
                    IydLog.i("IydLogoDisplay", ad.getStartX() + "," + ad.getStartY() + "," + ad.getEndX() + "," + ad.getEndY());
                    IydLog.i("IydLogoDisplay", "json=" + adJSON.toString());
                } catch (Exception e) {
                    PrefUtil.putString(SPKey.KAIPING_AD_DATA, "");
                }

                Bundle bundle = new Bundle();

                imageLoadListener.onClick(bundle);

            }
        });
    }

    private void showCountdown(final int seconds, final AdLoadListener readyListener) {
        // If the activity is finishing, nothing is shown and close is never called.
        if (activity != null && activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the label with the full count at once, then hands seconds - 1 to the
                // one-second scheduler.
                timeLayout.setVisibility(View.VISIBLE);
                timeTextView.setText(activity.getString(R.string.str_main_str_logo_ad_jump) + " " + seconds);
                scheduleCountdown(seconds - 1, readyListener);
            }
        });
    }

    /**
     * Each step waits one second, updates the label and schedules the next lower count, and close
     * is called as soon as the count drops below zero. Starting from showCountdown(3), the label
     * reads 3 at 0 s, 2 at 1 s, and 1 at both 2 s and 3 s, because 0 is displayed as 1. Then the
     * step with -1 closes right away, at about 3 s.
     */
    private void scheduleCountdown(final int seconds, final AdLoadListener readyListener) {
        // This check runs before each step, so a finishing activity stops the countdown without
        // calling close.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (seconds < 0) {
            readyListener.close();
        } else {
            activity.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeLayout.setVisibility(View.VISIBLE);
                    String remainTime;
                    if (0 == seconds) {
                        remainTime = activity.getString(R.string.str_main_str_logo_ad_jump) + " 1";
                    } else {
                        remainTime = activity.getString(R.string.str_main_str_logo_ad_jump) + " " + seconds;
                    }
                    timeTextView.setText(remainTime);

                    scheduleCountdown(seconds - 1, readyListener);
                }
            }, 1000);
        }
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onPause() {

    }
}
