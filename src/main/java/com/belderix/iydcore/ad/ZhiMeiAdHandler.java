/*
 * Handles click and display events for ZhiMeiAd items. It opens the ad's target and sends its
 * click or show tracking URLs through NotifyThirdServer, recording a ".verify" statistic once a
 * send completes. A click prefers the deep link and uses the web URL only when no deep link is
 * present. URLs are sent as they are, with no placeholder filling. Install and close events do
 * nothing.
 */
package com.belderix.iydcore.ad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belderix.ad.zhimei.ZhiMeiAd;
import com.belderix.ad.zhimei.ZhiMeiAdData;
import com.belderix.iydcore.event.web.AdOpenEvent;
import com.belderix.iydtools.adutils.AdEventHandler;
import com.belderix.iydtools.adutils.AdItem;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.StatisticsUtils;

import java.util.List;

public class ZhiMeiAdHandler implements AdEventHandler {

    @Override
    public void onClick(AdItem adItem, final IydBaseActivity activity) {
        if (!(adItem instanceof ZhiMeiAd)) {
            return;
        }
        final ZhiMeiAd ad = (ZhiMeiAd) adItem;
        ZhiMeiAdData adData = ad.getAdData();
        if (TextUtils.isEmpty(adData.url) && TextUtils.isEmpty(adData.deepLink)) {
            return;
        }
        IydLog.e("TAHFZM", "handlerClick specificAdData="+adData);

        String sourceName = adItem.getSourceName();
        if (TextUtils.isEmpty(sourceName)) {
            sourceName = activity.getClass().getSimpleName();
        }
        final String fromPage = sourceName;
        
        StatisticsUtils.track(fromPage, "ad", "click", ad.getLabel(), "1");
        
        // A non-empty deep link wins even if it cannot be opened: the ActivityNotFoundException is
        // logged and url is not tried.
        if(!TextUtils.isEmpty(adData.deepLink)){
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adData.deepLink)));
            } catch (ActivityNotFoundException e) {
                IydLog.e("TAHFZM", "no activity for deepLink=" + adData.deepLink);
            }
        }else if (!TextUtils.isEmpty(adData.url)) {
                AdOpenEvent event = new AdOpenEvent(ad.getActivityClass(), adData.url, "");
                event.setSilent(true);
                activity.getEventBus().post(event);
        }
        
        sendTracking(ad, adData.clickTrackings, activity.getApp(), new NotifyListener() {

            @Override
            public void onComplete() {
                IydLog.e("TAHFZM", ad.getLabel() + "_click.verify");
                StatisticsUtils.track(fromPage, "ad", "click.verify", ad.getLabel(), "1");
            }
            
            @Override
            public void onFail() {
                
            }
        });
    }
    
    @Override
    public void onShowSuccess(AdItem adItem, final IydBaseActivity activity) {
        IydLog.e("TAHFZM", "ThirdAdForZhiMei showSuccess");
        if (!(adItem instanceof ZhiMeiAd)) {
            return;
        }
        final ZhiMeiAd ad = (ZhiMeiAd) adItem;
        ZhiMeiAdData adData = ad.getAdData();
        StatisticsUtils.trackWithContext(activity, "ad", "show", ad.getLabel(), "1");
        sendTracking(ad, adData.showTrackings, activity.getApp(), new NotifyListener() {

            @Override
            public void onComplete() {
                IydLog.e("TAHFZM", ad.getLabel() + "_show.verify");
                StatisticsUtils.trackWithContext(activity, "ad", "show.verify", ad.getLabel(), "1");
            }
            
            @Override
            public void onFail() {
                
            }
        });
    }

    /**
     * Calls onFail at once for a null or empty list. Otherwise the list is passed to
     * NotifyThirdServer unchanged; the ad parameter is not read.
     */
    public void sendTracking(ZhiMeiAd ad, List<String> trackings, IydBaseApplication application, final NotifyListener listener) {

        if (trackings == null || trackings.size() == 0) {
            listener.onFail();
            return;
        }

        NotifyThirdServer server = new NotifyThirdServer(trackings, application);
        server.setListener(listener);
        server.notifyServers();
    }

    @Override
    public void onInstall(AdItem adItem, IydBaseActivity activity) {
    }

    @Override
    public void onClose(AdItem adItem, IydBaseActivity activity) {

    }
}
