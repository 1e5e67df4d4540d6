package com.belderix.iydcore.ad;

import com.belderix.ad.zhimei.ZhiMeiAd;
import com.belderix.ad.zhimeiadx.ZhiMeiAdxAd;
import com.belderix.iydtools.adutils.AdEventHandler;
import com.belderix.iydtools.adutils.AdItem;
import com.belderix.iydtools.app.IydBaseActivity;

/**
 * Handles native ads by handing each to its network's handler (ZhiMei, ZhiMeiAdx); an ad of
 * another network is left alone.
 */
public class NativeAdHandler implements AdEventHandler {

    private AdEventHandler handlerFor(AdItem adItem) {
        if (adItem instanceof ZhiMeiAd) {
            return new ZhiMeiAdHandler();
        } else if (adItem instanceof ZhiMeiAdxAd) {
            return new ZhiMeiAdxHandler();
        }
        return null;
    }

    @Override
    public void onClick(AdItem adItem, IydBaseActivity activity) {
        AdEventHandler handler = handlerFor(adItem);
        if (handler != null) {
            handler.onClick(adItem, activity);
        }
    }

    @Override
    public void onShowSuccess(AdItem adItem, IydBaseActivity activity) {
        AdEventHandler handler = handlerFor(adItem);
        if (handler != null) {
            handler.onShowSuccess(adItem, activity);
        }
    }

    @Override
    public void onInstall(AdItem adItem, IydBaseActivity activity) {
        AdEventHandler handler = handlerFor(adItem);
        if (handler != null) {
            handler.onInstall(adItem, activity);
        }
    }

    @Override
    public void onClose(AdItem adItem, IydBaseActivity activity) {
        AdEventHandler handler = handlerFor(adItem);
        if (handler != null) {
            handler.onClose(adItem, activity);
        }
    }
}
