/*
 * Reacts to clicks, displays and installs of ZheShuAd items. Each event picks the ad's tracking
 * entries with a given event type, fills the touch and click-id placeholders in their URLs, and
 * passes them to NotifyThirdServer. When that send completes, the listener records a matching
 * ".verify" statistic. Clicks branch on clickType: open the click URL in-app through an
 * AdOpenEvent, start an ACTION_VIEW intent, or download an APK. For downloadType 2 the APK link is
 * fetched first by requestDownload; otherwise the click URL itself is downloaded. The public
 * downloadEnabled flag is cleared when a download click starts and set to true again by
 * requestDownload's response callbacks.
 */
package com.belderix.iydcore.ad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belderix.iydcore.R;
import com.belderix.iydcore.event.web.AdOpenEvent;
import com.belderix.iydcore.utils.ApkDownloadUtil;
import com.belderix.iydcore.utils.DownloadCallback;
import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.adutils.AdEventHandler;
import com.belderix.iydtools.adutils.AdItem;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.net.HttpCallback;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.StatisticsUtils;
import com.belderix.iydtools.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZheShuAdHandler implements AdEventHandler {
    /**
     * Set to false at the start of every clickType 2 click. Set back to true only in the success
     * or failure callback of requestDownload's HTTP request.
     */
    public boolean downloadEnabled = true;

    @Override
    public void onClick(AdItem adItem, final IydBaseActivity activity) {
        if (!(adItem instanceof ZheShuAd)) {
            return;
        }
        final ZheShuAd ad = (ZheShuAd) adItem;
        final ZheShuAdData adData = ad.getAd();
        if (TextUtils.isEmpty(adData.clickUrl)) {
            return;
        }
        // Statistics are credited to the ad's source name, or to the activity's simple class name
        // when that is empty. The result is copied to a final local so the anonymous listeners
        // below can capture it.
        String sourceName = adItem.getSourceName();
        if(TextUtils.isEmpty(sourceName)){
            sourceName = activity.getClass().getSimpleName();
        }
        final String fromPage = sourceName;
        
        // click action type; tracking event 3 is the click report
        switch (adData.clickType) {
            // In-app open: logs and tracks the click, posts a silent AdOpenEvent carrying the
            // click URL to the activity's event bus, then sends the type-3 trackings.
            case 1:

                IydLog.i("ZheShuAdStatis", ad.getLabel() + "_click");
                StatisticsUtils.track(fromPage, "ad", "click", ad.getLabel(), "1");

                AdOpenEvent event = new AdOpenEvent(ad.getActivityClass(), adData.clickUrl, "");
                event.setSilent(true);
                activity.getEventBus().post(event);

                // Protects the loop from a null list; an empty list would simply not iterate.
                if (adData.trackings == null || adData.trackings.size() == 0) {
                    break;
                }
                // Each matching entry is sent as its own NotifyThirdServer request with its own
                // listener. Two type-3 entries therefore produce two requests, and each can record
                // click.verify.
                for (ZheShuTracking tk : adData.trackings) {
                    if (tk.eventType == 3) {
                        for (String str : tk.trackingUrls) {
                            IydLog.i("ZheShuAdStatis", "handlerClick et=3" + " str=" + str);
                        }
                        sendTracking(ad, tk.trackingUrls, activity.getApp(), new NotifyListener() {

                            @Override
                            public void onComplete() {
                                IydLog.i("ZheShuAdStatis", ad.getLabel() + "_click.verify");
                                StatisticsUtils.track(fromPage, "ad", "click.verify", ad.getLabel(), "1");
                            }
                            
                            @Override
                            public void onFail() {
                                
                            }
                        });
                    }
                }
                break;
            // Download click: tracks the click and sends the type-3 trackings before the download
            // starts. The tracking report therefore does not wait for the download result.
            case 2:
                IydLog.i("ZheShuAdAction", "ThirdAdForZheShu handlerClick  下载 ");
                // Cleared before either download route starts.
                downloadEnabled = false;
                StatisticsUtils.track(fromPage, "ad", "click", ad.getLabel(), "1");
                if (adData.trackings != null) for (ZheShuTracking tk : adData.trackings) {
                    if (tk.eventType == 3) {
                        for (String str : tk.trackingUrls) {
                            IydLog.i("ZheShuAdStatis", "handlerClick et=3" + " str=" + str);
                        }
                        sendTracking(ad, tk.trackingUrls, activity.getApp(), new NotifyListener() {

                            @Override
                            public void onComplete() {
                                IydLog.i("ZheShuAdStatis", ad.getLabel() + "_click.verify");
                                StatisticsUtils.track(fromPage, "ad", "click.verify", ad.getLabel(), "1");
                            }
                            
                            @Override
                            public void onFail() {
                                
                            }
                        });
                    }
                }
                // download type 2: the real download link has to be requested first
                if (adData.downloadType == 2) {
                    // With downloadType 2 the click URL does not serve the APK. It is asked for
                    // the real link and a click id first.
                    requestDownload(activity, ad);
                } else {

                    // Any other downloadType downloads the click URL directly as the APK.
                    ApkDownloadUtil.downloadApk(activity, adData.clickUrl, new DownloadCallback() {
                        @Override
                        public void onDownloaded(String filename) {
                            IydLog.i("ZheShuAdAction", "ThirdAdForZheShu handlerClick  xxxxxxxxxxxxxxxx ");
                            // Reads the downloaded archive's package info. pt is null when the
                            // file cannot be parsed as a package, and then no package name is
                            // stored.
                            PackageManager pm = activity.getPackageManager();
                            PackageInfo pt = pm.getPackageArchiveInfo(filename, PackageManager.GET_ACTIVITIES);
                            IydLog.i("ZheShuAdStatis", ad.getLabel() + "_app_download");
                            // The app_download statistic is recorded once the callback runs,
                            // whether or not the archive could be read.
                            StatisticsUtils.trackSimple(fromPage, "app_download", ad.getLabel());
                            if (pt != null) {
                                String packageName = pt.packageName;
                                IydLog.i("ZheShuAdAction", "ThirdAdForZheShu handlerClick  packageName =  " + packageName);
                                int versionCode = pt.versionCode;
                                ad.setPackageName(packageName);
                            }

                            // Type-311 trackings are sent only from this download callback, so
                            // they follow the download and never precede it.
                            if (adData.trackings != null && adData.trackings.size() != 0) {
                                for (ZheShuTracking tk : adData.trackings) {
                                    // 311: download completed
                                    if (tk.eventType == 311) {
                                        IydLog.i("ZheShuAdAction", "ThirdAdForZheShu handlerClick  zzzzzzzzzzzzzz ");
                                        sendTracking(ad, tk.trackingUrls, activity.getApp(), new NotifyListener() {

                                            @Override
                                            public void onComplete() {
                                                IydLog.i("ZheShuAdStatis", ad.getLabel() + "_app_download.verify");
                                                StatisticsUtils.trackSimple(fromPage, "app_download.verify", ad.getLabel());
                                            }
                                            
                                            @Override
                                            public void onFail() {
                                                
                                            }
                                        });
                                    }
                                }
                            }else{
                                IydLog.i("ZheShuAdAction", "ThirdAdForZheShu handlerClick  yyyyyyyyyyyyyy ");
                            }
                        }
                    });
                }
                break;

            case 3:

                IydLog.i("ZheShuAdStatis", ad.getLabel() + "_click");
                StatisticsUtils.track(fromPage, "ad", "click", ad.getLabel(), "1");

                if (adData.clickUrl.startsWith("http://") || adData.clickUrl.startsWith("https://")) {
                    AdOpenEvent tadEvent = new AdOpenEvent(ad.getActivityClass(), adData.clickUrl, "");
                    tadEvent.setSilent(true);
                    activity.getEventBus().post(tadEvent);
                } else {
                    // A missing handler is only printed. The click was already tracked and the
                    // trackings below are still sent.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adData.clickUrl)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Same type-3 click report as the other cases. Unlike cases 1 and 2, it does not
                // log each URL.
                if (adData.trackings != null) for (ZheShuTracking tk : adData.trackings) {
                    if (tk.eventType == 3) {
                        sendTracking(ad, tk.trackingUrls, activity.getApp(), new NotifyListener() {

                            @Override
                            public void onComplete() {
                                IydLog.i("ZheShuAdStatis", ad.getLabel() + "_click.verify");
                                StatisticsUtils.track(fromPage, "ad", "click.verify", ad.getLabel(), "1");
                            }
                            
                            @Override
                            public void onFail() {
                                
                            }
                        });
                    }
                }
                break;
            // Always opens externally in a new task, even for http URLs.
            case 4:

                IydLog.i("ZheShuAdStatis", ad.getLabel() + "_click");
                StatisticsUtils.track(fromPage, "ad", "click", ad.getLabel(), "1");
                // Any exception from parsing or starting the activity is caught, so the click
                // trackings below still go out.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.parse(adData.clickUrl);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (adData.trackings != null) for (ZheShuTracking tk : adData.trackings) {
                    if (tk.eventType == 3) {
                        sendTracking(ad, tk.trackingUrls, activity.getApp(), new NotifyListener() {

                            @Override
                            public void onComplete() {
                                IydLog.i("ZheShuAdStatis", ad.getLabel() + "_click.verify");
                                StatisticsUtils.track(fromPage, "ad", "click.verify", ad.getLabel(), "1");
                            }
                            
                            @Override
                            public void onFail() {
                                
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowSuccess(AdItem adItem, final IydBaseActivity activity) {
        IydLog.i("ZheShuAdAction", "ThirdAdForZheShu showSuccess");
        if (!(adItem instanceof ZheShuAd)) {
            return;
        }
        final ZheShuAd ad = (ZheShuAd) adItem;
        ZheShuAdData adData = ad.getAd();
        if (TextUtils.isEmpty(adData.clickUrl)) {
            return;
        }

        if (adData.trackings == null || adData.trackings.size() == 0) {
            IydLog.i("ZheShuAdAction", "ThirdAdForZheShu showSuccess 1111111111111");
            return;
        }

        for (ZheShuTracking tk : adData.trackings) {
            // 2: display
            if (tk.eventType == 2) {
                IydLog.i("ZheShuAdAction", "ThirdAdForZheShu showSuccess 2222222222222");
                for (String str : tk.trackingUrls) {
                    IydLog.i("ZheShuAdStatis", "handlerClick et=2" + " str=" + str);
                }
                sendTracking(ad, tk.trackingUrls, activity.getApp(), new NotifyListener() {

                    @Override
                    public void onComplete() {
                        IydLog.i("ZheShuAdStatis", ad.getLabel() + "_show.verify");
                        StatisticsUtils.trackWithContext(activity, "ad", "show.verify", ad.getLabel(), "1");
                    }
                    
                    @Override
                    public void onFail() {
                        
                    }
                });
            }
        }
    }

    @Override
    public void onInstall(AdItem adItem, IydBaseActivity activity) {
        final ZheShuAd ad = (ZheShuAd) adItem;
        ZheShuAdData adData = ad.getAd();
        
        String sourceName = adItem.getSourceName();
        if(TextUtils.isEmpty(sourceName)){
            sourceName = activity.getClass().getSimpleName();
        }
        final String fromPage = sourceName;
        
        IydLog.i("ZheShuAdStatis", ad.getLabel() + "_app_install");
        StatisticsUtils.trackSimple(fromPage, "app_install", ad.getLabel());
        
        // Every type-318 entry is sent separately, each with its own app_install.verify listener.
        if (adData.trackings != null) for (ZheShuTracking tk : adData.trackings) {
            // 318: app installed
            if (tk.eventType == 318) {
                IydLog.i("ZheShuAdAction", "ThirdAdForZheShu showSuccess 2222222222222");
                
                sendTracking(ad, tk.trackingUrls, activity.getApp(), new NotifyListener() {

                    @Override
                    public void onComplete() {
                        IydLog.i("ZheShuAdStatis", ad.getLabel() + "_app_install.verify");
                        StatisticsUtils.trackSimple(fromPage, "app_install.verify", ad.getLabel());
                    }
                    
                    @Override
                    public void onFail() {
                        
                    }
                });
            }
        }
    }

    @Override
    public void onClose(AdItem adItem, IydBaseActivity activity) {

    }

    /**
     * Calls listener.onFail at once when the list is null or empty. Otherwise it builds
     * placeholder-filled copies of the URLs, leaving the input list unchanged. It then hands the
     * copies to a new NotifyThirdServer, attaching the listener before notifyServers starts the
     * requests.
     */
    public void sendTracking(ZheShuAd ad, List<String> trackings, IydBaseApplication application, final NotifyListener listener) {

        if (trackings == null || trackings.size() == 0) {
            listener.onFail();
            return;
        }

        // fill the placeholders in the tracking urls with the touch coordinates and click id
        List<String> trackingsTemp = new ArrayList<String>();
        for (String str : trackings) {
            // Placeholders are matched with their surrounding double quotes, so only the quoted
            // form is replaced. For example, with a touch start X of 120, x="TOUCH_START_X"
            // becomes x=120. CLICK_ID takes the ad's extra value, which requestDownload sets from
            // the response's clickid.
            String tmp = str.replace("\"TOUCH_START_X\"", ad.getTouchStartX() + "")
                    .replace("\"TOUCH_START_Y\"", ad.getTouchStartY() + "").replace("\"TOUCH_END_X\"", ad.getTouchEndX() + "")
                    .replace("\"TOUCH_END_Y\"", ad.getTouchEndY() + "").replace("\"CLICK_ID\"", ad.getExtraValue() + "");
            IydLog.i("ZheShuAdAction", "notifyServerTracking str =" + tmp);
            trackingsTemp.add(tmp);
        }

        NotifyThirdServer server = new NotifyThirdServer(trackingsTemp, application);
        server.setListener(listener);
        server.notifyServers();
    }

    /**
     * Requests the click URL through the application's HTTP manager and expects JSON with ret and
     * a data object holding clickid and dstlink. The click id is stored on the ad before dstlink
     * is downloaded. Type-311 trackings sent after the download can therefore fill their CLICK_ID
     * placeholder with it.
     */
    private void requestDownload(final IydBaseActivity activity, final ZheShuAd zsad) {
        
        String sourceName = zsad.getSourceName();
        if(TextUtils.isEmpty(sourceName)){
            sourceName = activity.getClass().getSimpleName();
        }
        final String fromPage = sourceName;
        
        String url = zsad.getAd().clickUrl;
        activity.getApp().getHttpManager().requestAd(url, zsad.getActivityClass(),
                UrlUtil.getHost(zsad.getAd().clickUrl), null, false, new HttpCallback() {

                    @Override
                    public void onSuccess(int status, okhttp3.Headers response, String data) {
                        IydLog.i("ZheShuAdAction", "ThirdAdForZheShu hanldeDtaEqual2  onSuccess");
                        // Re-enabled as soon as any response arrives, before the body is checked.
                        downloadEnabled = true;
                        try {
                            JSONObject json = new JSONObject(data);
                            // optLong reads a missing ret as 0, so only an explicit nonzero value
                            // fails here. For example, {"ret":1} shows the first failure toast and
                            // stops; {"data":{...}} proceeds.
                            if(json.optLong("ret") != 0){
                                ToastUtil.show(activity.getApp(), activity.getString(R.string.str_zheshu_get_download_data_fail1));
                                return;
                            }
                            
                            JSONObject dataJson = json.optJSONObject("data");
                            // optString yields an empty string for a missing clickid or dstlink,
                            // so the click id and download URL can end up empty.
                            zsad.setExtraValue(dataJson.optString("clickid"));
                            String downloadUrl = dataJson.optString("dstlink");
                            ApkDownloadUtil.downloadApk(activity, downloadUrl, new DownloadCallback() {
                                @Override
                                public void onDownloaded(String filename) {
                                    IydLog.i("ZheShuAdAction", "ThirdAdForZheShu hanldeDtaEqual2  downloadSuccess");
                                    
                                    ZheShuAdData adData = zsad.getAd();
                                    IydLog.i("ZheShuAdStatis", zsad.getLabel() + "_app_download");
                                    StatisticsUtils.trackSimple(fromPage, "app_download", zsad.getLabel());
                                    // Nothing is sent when the ad has no trackings; the
                                    // app_download statistic above is already recorded.
                                    if (adData.trackings == null || adData.trackings.size() == 0) {
                                        return;
                                    }
                                    for (ZheShuTracking tk : zsad.getAd().trackings) {
                                        if (tk.eventType == 311) {
                                            IydLog.i("ZheShuAdAction", "ThirdAdForZheShu hanldeDtaEqual2  downloadSuccess 311");
                                            sendTracking(zsad, tk.trackingUrls, activity.getApp(), new NotifyListener() {

                                                @Override
                                                public void onComplete() {
                                                    IydLog.i("ZheShuAdStatis", zsad.getLabel() + "_app_download.verify");
                                                    // This verify statistic appends the ad type to the
                                                    // label, unlike the direct-download path.
                                                    StatisticsUtils.trackSimple(fromPage, "app_download.verify", zsad.getLabel()+zsad.getAdType());
                                                }
                                                
                                                @Override
                                                public void onFail() {
                                                    
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            
                        } catch (Exception e) {
                            // JSON that fails to parse, or anything thrown while starting the
                            // download, ends here with the general failure toast.
                            ToastUtil.show(activity.getApp(), activity.getString(R.string.str_zheshu_get_download_data_fail));
                        }
                    }

                    @Override
                    public void onFailure(int status, String headers, Throwable error) {
                        IydLog.i("ZheShuAdAction", "ThirdAdForZheShu hanldeDtaEqual2  onFailure");
                        // A failed request also re-enables downloads before showing the failure
                        // toast.
                        downloadEnabled = true;
                        ToastUtil.show(activity.getApp(), activity.getString(R.string.str_zheshu_get_download_data_fail));
                    }
                });
    }
}
