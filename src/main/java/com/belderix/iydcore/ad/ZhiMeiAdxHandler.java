/*
 * Handles click and display events for ZhiMeiAdxAd items. A click is dispatched on actionType to
 * one of three actions: an AdClickHelper download, a deep link, or a deep link with an in-app web
 * fallback. After that, the click statistic and click trackings are sent whatever the action did.
 * A display records the show statistic and sends the show trackings. Trackings go to
 * NotifyThirdServer unchanged, and a completed send records a ".verify" statistic.
 */
package com.belderix.iydcore.ad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belderix.ad.zhimeiadx.ZhiMeiAdxAd;
import com.belderix.ad.zhimeiadx.ZhiMeiAdxData;
import com.belderix.iydcore.event.web.AdOpenEvent;
import com.belderix.iydcore.utils.AdClickHelper;
import com.belderix.iydtools.adutils.AdEventHandler;
import com.belderix.iydtools.adutils.AdItem;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.StatisticsUtils;

import java.util.List;

public class ZhiMeiAdxHandler implements AdEventHandler {

    @Override
    public void onClick(AdItem adItem, final IydBaseActivity activity) {
        if (!(adItem instanceof ZhiMeiAdxAd)) {
            return;
        }
        final ZhiMeiAdxAd ad = (ZhiMeiAdxAd) adItem;
        ZhiMeiAdxData adData = ad.getAdData();
        if (TextUtils.isEmpty(adData.url) && TextUtils.isEmpty(adData.deepLink)
                && TextUtils.isEmpty(adData.downloadUrl)) {
            return;
        }
        // 2: download, 3: deep link, 4: deep link or in-app web page
        switch (adData.actionType) {
        case 2:
            if(!TextUtils.isEmpty(adData.downloadUrl)){
                AdClickHelper.openAdDownload(activity, adData.downloadUrl, null, null, adItem);
            }
            break;
        case 3:
            if(!TextUtils.isEmpty(adData.deepLink)){
                openDeepLink(activity, adData.deepLink);
            }
            break;
        case 4:
            // Case 4 trace: with deepLink set and a handler present, the web page is skipped. With
            // no handler, openDeepLink returns false and url opens in-app if it is set. With
            // deepLink empty, url opens directly.
            if ((TextUtils.isEmpty(adData.deepLink) || !openDeepLink(activity, adData.deepLink))
                    && !TextUtils.isEmpty(adData.url)) {
                AdOpenEvent event = new AdOpenEvent(ad.getActivityClass(), adData.url, "");
                event.setSilent(true);
                activity.getEventBus().post(event);
            }
            break;
        default:
            break;
        }
        
        IydLog.e("TAHFZMADX", "handlerClick specificAdData="+adData);
        
        // Page name for statistics: the ad's source name, or the activity's simple class name when
        // that is empty.
        String sourceName = adItem.getSourceName();
        if (TextUtils.isEmpty(sourceName)) {
            sourceName = activity.getClass().getSimpleName();
        }
        final String fromPage = sourceName;
        
        StatisticsUtils.track(fromPage, "ad", "click", ad.getLabel(), "1");
        
        sendTracking(adData.clickTrackings, activity.getApp(), new NotifyListener() {

            @Override
            public void onComplete() {
                IydLog.e("TAHFZMADX", ad.getLabel() + "_click.verify");
                StatisticsUtils.track(fromPage, "ad", "click.verify", ad.getLabel(), "1");
            }
            
            @Override
            public void onFail() {
                
            }
        });
    }

    @Override
    public void onShowSuccess(AdItem adItem, final IydBaseActivity activity) {
        IydLog.e("TAHFZMADX", "ThirdAdForZhiMeiAdx showSuccess");
        if (!(adItem instanceof ZhiMeiAdxAd)) {
            return;
        }
        final ZhiMeiAdxAd ad = (ZhiMeiAdxAd) adItem;
        ZhiMeiAdxData adData = ad.getAdData();
        StatisticsUtils.trackWithContext(activity, "ad", "show", ad.getLabel(), "1");
        sendTracking(adData.showTrackings, activity.getApp(), new NotifyListener() {

            @Override
            public void onComplete() {
                IydLog.e("TAHFZMADX", ad.getLabel() + "_show.verify");
                StatisticsUtils.trackWithContext(activity, "ad", "show.verify", ad.getLabel(), "1");
            }
            
            @Override
            public void onFail() {
                
            }
        });
    }

    /**
     * Takes no ad because no placeholders are filled. A null or empty list fails at once through
     * the listener.
     */
    public void sendTracking(List<String> trackings, IydBaseApplication application, final NotifyListener listener) {

        if (trackings == null || trackings.size() == 0) {
            listener.onFail();
            return;
        }

        NotifyThirdServer server = new NotifyThirdServer(trackings, application);
        server.setListener(listener);
        server.notifyServers();
    }

    /**
     * Returns whether an activity was started. Only ActivityNotFoundException is caught, which
     * lets case 4 fall back to the web URL.
     */
    private boolean openDeepLink(IydBaseActivity activity, String deepLink) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)));
            return true;
        } catch (ActivityNotFoundException e) {
            IydLog.e("TAHFZMADX", "deep link target not found: " + deepLink);
            return false;
        }
    }

    @Override
    public void onInstall(AdItem adItem, IydBaseActivity activity) {
    }

    @Override
    public void onClose(AdItem adItem, IydBaseActivity activity) {

    }
}
