/*
 * Shows an ad from an AdModel as an image or a text view, logs show and click statistics, and
 * turns a click into an action: install or download an APK, open a URL in the system viewer, or
 * open an in-app page through the event bus. Each APK path is the download directory plus a hash
 * of the download URL, so every method that checks for, writes or installs an APK uses the same
 * file for the same URL. After a download, ad data is kept per package in a JSON array file by
 * saveAppAdInfo, which takeAppAdInfo later reads and removes. Both are synchronized on the class,
 * so their read-modify-write cycles don't overlap.
 */
package com.belderix.iydcore.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belderix.ad.api.ApiAdItem;
import com.belderix.ad.sdk.SdkAdItem;
import com.belderix.iydcore.R;
import com.belderix.iydcore.dao.ad.AdModel;
import com.belderix.iydcore.event.ad.AdDownloadFinishEvent;
import com.belderix.iydcore.event.ad.AdDownloadStartEvent;
import com.belderix.iydcore.event.web.OpenWebViewEvent;
import com.belderix.iydcore.webview.HanlerSpecialUrlActivity;
import com.belderix.iydtools.IydToast;
import com.belderix.iydtools.adutils.AdItem;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.event.StartActivityEvent;
import com.belderix.iydtools.net.FileDownloadHandler;
import com.belderix.iydtools.net.NetworkUtils;
import com.belderix.iydtools.net.StringResponseHandler;
import com.belderix.iydtools.utils.ApkUtils;
import com.belderix.iydtools.utils.FileUtils;
import com.belderix.iydtools.utils.HashUtils;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.JsonUtils;
import com.belderix.iydtools.utils.PathUtils;
import com.belderix.iydtools.utils.StatisticsUtils;
import com.belderix.iydtools.utils.UrlUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdClickHelper {
    /**
     * Disk-cached, never memory-cached display options that stretch the bitmap to the exact bounds
     * of the view.
     */
    public static DisplayImageOptions stretchOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();

    /**
     * Disk-cached options that downsample by an integer factor while decoding; showAdImage uses
     * them for the first load and for the http retry.
     */
    public static DisplayImageOptions sampleOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    /**
     * Always counts a show once the image loads.
     */
    public static void showAdImage(ImageView imageView, final IydBaseApplication app, final Activity activity,
                                   FrameLayout frameLayout, final AdModel adModel, String sourcePrefix,
                                   final String url) {
        showAdImage(imageView, app, activity, frameLayout, adModel, sourcePrefix, url, true);
    }

    /**
     * A null model hides the ad, hiding the frame when one is given and otherwise the image view.
     * A non-null model starts an async image load, puts the image view in the frame and sets a
     * click handler. The show event is sent only from the load-complete callback and only when
     * isSendShowCount is true, so an image that never loads is never counted.
     */
    public static void showAdImage(final ImageView imageView, final IydBaseApplication app, final Activity activity,
                                   FrameLayout frameLayout, final AdModel adModel, final String sourcePrefix,
                                   final String url, final boolean isSendShowCount) {
        if (adModel != null) {
            final String imageUrl = adModel.getAdUrl();
            app.imageLoader.displayImage(imageUrl, imageView, sampleOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Only an https URL gets one retry over plain http. The retry passes no
                    // listener, so a successful retry sends no show event and a second failure is
                    // not retried.
                    if (imageUri.startsWith("https")) {
                        IydLog.i("AdClickUtils", "displayImage  加载失败" + imageUri);
                        imageUri = imageUri.replace("https", "http");
                        app.imageLoader.displayImage(imageUri, imageView, sampleOptions);
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (isSendShowCount) {
                        // The event id joins prefix and ad id, e.g. prefix "shelf_" and id 42 give
                        // "shelf_42"; click events use the same id, so shows and clicks can be
                        // matched.
                        StatisticsUtils.onEvent(activity, "ad", "show", sourcePrefix + adModel.getAdId(), "1");
                    }
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
            });
            // The view is added while the load is still running; the bitmap shows up later in the
            // view that is already in the frame.
            if (frameLayout != null) {
                frameLayout.addView(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity passed in must be an IydBaseActivity, because this cast runs
                    // only at click time and handleAdAction needs its event bus and app.
                    StatisticsUtils.onEvent(activity, "ad", "click", sourcePrefix + adModel.getAdId(), "1");
                    handleAdAction((IydBaseActivity) activity, activity.getClass(), adModel.getAction(),
                            adModel.getDownload_url(), adModel.getTarget_url(), url);
                }
            });

        } else {

            if(frameLayout != null){
                frameLayout.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A null model hides view when it is non-null, and otherwise the text view. A non-null model
     * also needs a non-null view, since both description branches set its visibility. Unlike
     * showAdImage, the show event is sent as soon as the text is set.
     */
    public static void showAdText(TextView textview, IydBaseApplication app, final Activity activity, View view,
                                  final AdModel adModel, final String sourcePrefix, final String url) {

        if (adModel != null) {
            final String imageUrl = adModel.getAdUrl();
            final String description = adModel.getDescription();
            // An empty description hides the container, sends no show event and sets no click
            // listener.
            if (TextUtils.isEmpty(description)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                Log.e("RechargeNewActivity", "displayText description = " + description);
                textview.setText(description);
                textview.setVisibility(View.VISIBLE);
                StatisticsUtils.onEvent(activity, "ad", "show", sourcePrefix + adModel.getAdId(), "1");
                textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtils.onEvent(activity, "ad", "click", sourcePrefix + adModel.getAdId(), "1");
                        handleAdAction((IydBaseActivity) activity, activity.getClass(), adModel.getAction(),
                                adModel.getDownload_url(), adModel.getTarget_url(), url);
                    }
                });
            }

        } else {
            if(view != null){
                view.setVisibility(View.GONE);
            } else {
                textview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches on the action string, so action must not be null. Only "download", "surfing",
     * "no_interaction" and "in_app" do anything; any other value falls through silently. c is
     * passed into the posted events as the class that started them.
     */
    public static void handleAdAction(final IydBaseActivity activity, final Class c,
                                      String action, final String downloadUrl, String targetUrl, final String url) {
        IydLog.e("YuanXZhAdClick", "adPost action=" + action);
        IydLog.e("YuanXZhAdClick", "adPost targetUurl=" + targetUrl);
        switch (action) {
            case "download":
                IydLog.e("YuanXZhAdClick", "adPost 1111111111111111");
                // An existing file at this hashed path means this URL was fetched before, so it is
                // installed right away with no network use.
                final String filePath = PathUtils.getApkDownloadDir() + HashUtils.hash(downloadUrl) + ".apk";
                File file = new File(filePath);
                if (file.exists()) {//已经下载出来了
                    IydLog.e("YuanXZhAdClick", "adPost 22222222222222222");
                    IydToast.show(activity.getApp(), activity.getString(R.string.software1));
                    Intent i = ApkUtils.getInstallIntent(new File(filePath), activity);
                    activity.startActivity(i);
                    return;
                }

                // On mobile data the user is asked first. The positive button is labelled cancel
                // and only dismisses; the negative button, labelled OK, starts the download.
                if (NetworkUtils.isMobileNetwork(activity)) {//移动网络
                    IydLog.e("YuanXZhAdClick", "adPost 333333333333333");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getString(R.string.str_core_mobile_network));
                    builder.setTitle(activity.getString(R.string.tip1));
                    builder.setPositiveButton(activity.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(activity.getString(R.string.str_common_btn_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    downloadApp(downloadUrl, activity.getApp());

                                }
                            });
                    builder.create().show();

                } else {
                    IydLog.e("YuanXZhAdClick", "adPost 444444444444444");
                    downloadApp(downloadUrl, activity.getApp());
                }
                break;
            // Opens the URL with a system VIEW intent in a new task. A targetUrl equal to "" falls
            // back to downloadUrl. Any exception, such as no app being able to handle the URI, is
            // printed and dropped.
            case "surfing":
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri;
                    if ("".equals(targetUrl)) {
                        uri = Uri.parse(downloadUrl);
                    } else {
                        uri = Uri.parse(targetUrl);
                    }
                    intent.setData(uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "no_interaction":

                break;
            case "in_app":
                // A null or empty target makes an in-app click do nothing.
                if (TextUtils.isEmpty(targetUrl)) {
                    return;
                }
                // "iyd:" URLs go to HanlerSpecialUrlActivity as extras, with "url" holding the
                // target and "ref" the caller's page, through a StartActivityEvent and not a
                // direct start.
                if (targetUrl.startsWith("iyd:")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ref", url);
                    bundle.putString("url", targetUrl);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(activity, HanlerSpecialUrlActivity.class);
                    activity.getEventBus().post(new StartActivityEvent(c, intent));
                } else {
                    // Other URLs go to SpecialUrlHandler first. Only when it returns false is a
                    // web view event posted, marked as from an ad, and marked external when
                    // UrlUtils does not see the URL as an app URL.
                    boolean handleOldItem = SpecialUrlHandler.handleUrl(targetUrl, activity.getApp(), c);
                    if (!handleOldItem) {
                        OpenWebViewEvent event = new OpenWebViewEvent(c, targetUrl, url);
                        event.setFromAd(true);
                        if (!UrlUtils.isAppUrl(targetUrl)) {
                            event.setExternal(true);
                        }
                        activity.getEventBus().post(event);
                    }
                }
                break;
        }
    }

    /**
     * Download used by the "download" action. On success it only starts the installer. Unlike
     * downloadApkInBackground it posts no events, saves no ad info and records no source prefix.
     */
    private static void downloadApp(String downloadUrl, final IydBaseApplication app) {
        final String filePath = PathUtils.getApkDownloadDir() + HashUtils.hash(downloadUrl) + ".apk";
        IydToast.show(app, "开始下载");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "*");
        FileDownloadHandler fileDownloaderAdapter = new FileDownloadHandler(filePath, true) {
            @Override
            public void onFail(int errorNo, String errorMsg, Throwable e) {
                IydToast.show(app, "下载失败");
            }

            @Override
            public void onSuccess(int status, okhttp3.Headers headers, File response) {
                IydToast.showSuccess(app, "下载成功");

                // The install launch uses the application context and is wrapped, so a failure to
                // start the installer is printed and does not escape the download callback.
                try {
                    Intent i = getOpenFileIntent(response);
                    app.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                Log.i("GKF", "bytesWritten : " + bytesWritten);
                Log.i("GKF", "totalSize : " + totalSize);
            }

            @Override
            public Intent getOpenFileIntent(File apkFile) {
                return ApkUtils.getInstallIntent(apkFile, app);
            }
        };

        app.getHttpClient().download(downloadUrl, AdClickHelper.class,
                "TYPE_DOWNLOAD_APP",
                null, false, headers, fileDownloaderAdapter);
    }

    /**
     * 存储下载完成的应用的广告信息
     */
    public static synchronized void saveAppAdInfo(String packageName, String adInfo, String adType) {
        IydLog.e("TAHFBR", "saveAppAdInfo " + packageName + " " + adInfo + " " + adType);
        // Records live in one file, "download/appAdInfo" under the data dir, as a JSON array of
        // objects with packageName, adInfo and adType.
        String appAdInfoDir = PathUtils.getDataDir() + "download" + File.separator;
        String appAdInfoFileName = appAdInfoDir + "appAdInfo";
        String appadInfoString = null;

        File file = new File(appAdInfoFileName);
        // A file over 2 MB (2,097,152 bytes) is not read, so the string stays null. Parsing then
        // fails, the array starts empty, and the write at the end replaces the whole history with
        // only the new entry.
        if (file.exists() && file.length() > 2 * 1024 * 1024) {
            //大于两M不读取了。
            file.exists();
        } else {
            appadInfoString = FileUtils.readString(appAdInfoFileName);
        }
        // Any empty argument returns here, before the file is written, so stored records stay
        // unchanged.
        if (TextUtils.isEmpty(adInfo) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(packageName)) {
            return;
        }
        JSONArray appAdInfoArr;
        try {
            // Null or unparsable content is caught and treated as an empty list.
            appAdInfoArr = new JSONArray(appadInfoString);
        } catch (Exception e) {
            e.printStackTrace();
            appAdInfoArr = new JSONArray();
        }

        JSONArray saveArr = new JSONArray();
        try {
            // Copies every entry for other packages and drops older ones for this package, so each
            // package keeps at most one entry and it goes to the end. E.g. [A, B] saved again with
            // A becomes [B, A']. An element that is not an object throws, which ends the copy and
            // loses the entries after it.
            for (int i = 0; i < appAdInfoArr.length(); i++) {
                JSONObject object = appAdInfoArr.getJSONObject(i);
                if (!object.optString("packageName").equals(packageName)) {
                    saveArr.put(object);//排除以前历史记录
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject object1 = new JSONObject();
            object1.put("packageName", packageName);
            object1.put("adInfo", adInfo);
            object1.put("adType", adType);
            saveArr.put(object1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileUtils.writeString(saveArr.toString(), appAdInfoDir + "appAdInfo");
    }

    /**
     * 取出某应用下载前存储的广告信息，并从记录中移除
     */
    public static synchronized JSONObject takeAppAdInfo(String packageName) {
        // Returns null for an empty package name without touching the file.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String appAdInfoDir = PathUtils.getDataDir() + "download" + File.separator;
        String appAdInfoFileName = appAdInfoDir + "appAdInfo";
        String appadInfoString = FileUtils.readString(appAdInfoFileName);
        JSONArray appAdInfoArr;
        try {
            appAdInfoArr = new JSONArray(appadInfoString);
        } catch (Exception e) {
            e.printStackTrace();
            appAdInfoArr = new JSONArray();
        }
        JSONObject targetObject = null;
        JSONArray saveArr = new JSONArray();
        try {
            // When several entries match, the last one is returned and all of them are removed.
            for (int i = 0; i < appAdInfoArr.length(); i++) {
                JSONObject object = appAdInfoArr.getJSONObject(i);
                if (object.optString("packageName").equals(packageName)) {
                    targetObject = object;
                } else {
                    saveArr.put(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file is rewritten on every call, even when nothing matched; missing or unparsable
        // content ends up as "[]".
        FileUtils.writeString(saveArr.toString(), appAdInfoDir + "appAdInfo");
        return targetObject;
    }

    /**
     * Download flow for ad items. It posts a start event, then a finish event, saves the ad data
     * under the APK's package name, records the source prefix, launches the installer and sends
     * the report. A cached file runs all of these steps at once. A fresh download posts the start
     * event only after any mobile-data confirmation, and the rest runs in downloadApkInBackground.
     */
    public static void openAdDownload(final IydBaseActivity activity, final String downloadUrl, final String reportDownloadFinishUrl, final String sourcePrefix, final AdItem adItem) {
        final String filePath = PathUtils.getApkDownloadDir() + HashUtils.hash(downloadUrl) + ".apk";
        File file = new File(filePath);
        if (file.exists()) {//已经下载出来了
            IydLog.e("YuanXZhAdClick", "adar 22222222222222222");
            IydToast.show(activity.getApp(), activity.getString(R.string.software1));
            AdDownloadStartEvent onAdDownloadFinish = new AdDownloadStartEvent(adItem, activity.getClass().getName());
            activity.getEventBus().post(onAdDownloadFinish);
            AdDownloadFinishEvent lEvent = new AdDownloadFinishEvent(adItem, activity.getClass().getName());
            activity.getEventBus().post(lEvent);
            // The package name comes from the APK itself. If it can't be read, it is empty, and
            // saveAppAdInfo stores nothing.
            final String packageName = ApkUtils.getPackageName(new File(filePath), activity.getApp());
            if (adItem != null) {
                IydLog.e("TAHFBR", "adDownloadAndReport 11111111111");
                String adInfoString = null;
                // Only SdkAdItem and ApiAdItem give ad data. Any other AdItem leaves adInfoString
                // null, which saveAppAdInfo treats as empty and skips.
                if (adItem instanceof SdkAdItem) {
                    IydLog.e("TAHFBR", "adDownloadAndReport 22222222222");
                    adInfoString = JsonUtils.toJson(((SdkAdItem) adItem).getAdData());
                } else if (adItem instanceof ApiAdItem) {
                    IydLog.e("TAHFBR", "adDownloadAndReport 33333333333");
                    adInfoString = JsonUtils.toJson(((ApiAdItem) adItem).getAdData());
                }
                AdClickHelper.saveAppAdInfo(packageName, adInfoString, adItem.getAdType());
            }
            onDownloadFinish(new File(filePath), activity.getClass(), activity.getApp(), reportDownloadFinishUrl, sourcePrefix);
            return;
        }
        if (NetworkUtils.isMobileNetwork(activity)) {//移动网络
            IydLog.e("YuanXZhAdClick", "adar 333333333333333");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.str_core_mobile_network));
            builder.setTitle(activity.getString(R.string.tip1));
            builder.setPositiveButton(activity.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(activity.getString(R.string.str_common_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AdDownloadStartEvent onAdDownloadFinish = new AdDownloadStartEvent(adItem, activity.getClass().getName());
                            activity.getEventBus().post(onAdDownloadFinish);
                            downloadApkInBackground(downloadUrl, activity.getClass(), activity.getApp(), reportDownloadFinishUrl, sourcePrefix, adItem);

                        }
                    });
            builder.create().show();

        } else {
            IydLog.e("YuanXZhAdClick", "adar 444444444444444");
            AdDownloadStartEvent onAdDownloadFinish = new AdDownloadStartEvent(adItem, activity.getClass().getName());
            activity.getEventBus().post(onAdDownloadFinish);
            downloadApkInBackground(downloadUrl, activity.getClass(), activity.getApp(), reportDownloadFinishUrl, sourcePrefix, adItem);
        }
    }

    /**
     * Without an ad item, the events carry null and no ad info is saved; the prefix and the report
     * still work.
     */
    public static void openAdDownload(IydBaseActivity activity, String downloadUrl, String reportDownloadFinishUrl, String sourcePrefix) {
        openAdDownload(activity, downloadUrl, reportDownloadFinishUrl, sourcePrefix, null);
    }

    /**
     * The caller posts the start event before calling. Success posts the finish event on the
     * application's bus, since only the activity's class is captured, not the activity. It then
     * saves ad info and passes the file to onDownloadFinish, which launches the installer.
     */
    private static void downloadApkInBackground(final String downloadUrl, final Class activityClass, final IydBaseApplication app,
                                                final String reportDownloadFinishUrl, final String sourcePrefix, final AdItem adItem) {
        final String filePath = PathUtils.getApkDownloadDir() + HashUtils.hash(downloadUrl) + ".apk";
        IydToast.show(app, "开始下载");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "*");
        FileDownloadHandler fileDownloaderAdapter = new FileDownloadHandler(filePath, true) {
            @Override
            public void onFail(int errorNo, String errorMsg, Throwable e) {
                IydToast.show(app, "下载失败");
            }

            @Override
            public void onSuccess(int status, okhttp3.Headers headers, File response) {
                IydToast.showSuccess(app, "下载成功");

                AdDownloadFinishEvent lEvent = new AdDownloadFinishEvent(adItem, activityClass.getName());
                app.getEventBus().post(lEvent);
                String packageName = ApkUtils.getPackageName(response, app);

                if (adItem != null) {
                    String adInfoString = null;
                    if (adItem instanceof SdkAdItem) {
                        adInfoString = JsonUtils.toJson(((SdkAdItem) adItem).getAdData());
                    } else if (adItem instanceof ApiAdItem) {
                        adInfoString = JsonUtils.toJson(((ApiAdItem) adItem).getAdData());
                    }
                    AdClickHelper.saveAppAdInfo(packageName, adInfoString, adItem.getAdType());
                }

                AdClickHelper.onDownloadFinish(response, activityClass, app, reportDownloadFinishUrl, sourcePrefix);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                Log.i("GKF", "bytesWritten : " + bytesWritten);
                Log.i("GKF", "totalSize : " + totalSize);
            }

            @Override
            public Intent getOpenFileIntent(File apkFile) {
                return ApkUtils.getInstallIntent(apkFile, app);
            }
        };
        app.getHttpClient().download(downloadUrl, AdClickHelper.class,
                "TYPE_DOWNLOAD_APP",
                null, false, headers, fileDownloaderAdapter);
    }

    private static void onDownloadFinish(File response, final Class activityClass, final IydBaseApplication app,
                                         final String reportDownloadFinishUrl, final String sourcePrefix) {
        // Millisecond timestamp as a string; removing its last three characters later gives
        // seconds, e.g. "1234567890123" becomes "1234567890".
        String sb = "" + System.currentTimeMillis();

        IydLog.e("YuanXZhAdClick", "downloadFinish 11111111111111");
        String packageName = ApkUtils.getPackageName(response, app);
        final String onDownload_time = sb;

        IydLog.e("YuanXZhAdClick", "downloadFinish packageName=" + packageName);
        // Maps the installed package name to its ad source in default shared preferences, so the
        // source can be looked up by package after installation. commit writes synchronously on
        // the calling thread.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(sourcePrefix)) {//存包名和url到本地
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
            sp.edit().putString(packageName, sourcePrefix).commit();
        }
        try {
            IydLog.e("YuanXZhAdClick", "xxxxxxxxxxxxxxxxxxxxx");
            // If the installer launch fails, the error is printed and the report below is still
            // sent.
            Intent i = ApkUtils.getInstallIntent(response, app);
            app.startActivity(i);
        } catch (Exception e) {
            IydLog.e("YuanXZhAdClick", "yyyyyyyyyyyy");
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(reportDownloadFinishUrl)) {//有下载完成url，上报
            // Each "{dev_time}" in the report URL becomes the seconds timestamp. The request key
            // is the hash of the final URL, and both outcomes are ignored, so a failed report is
            // never retried.
            String url = reportDownloadFinishUrl.replace("{dev_time}", onDownload_time.substring(0, onDownload_time.length() - 3));
            app.getHttpClient().get(url, activityClass,
                    HashUtils.hash(url), new StringResponseHandler() {

                        @Override
                        public void onSuccess(int status, okhttp3.Headers headers,
                                              String response) {
                        }

                        @Override
                        public void onFail(int errorNo, String errorMsg,
                                           Throwable e) {
                        }
                    });
        }
    }
}
