/*
 * Maps an ad to its click handler by runtime type, testing ZheShuAd before NativeAd; any other
 * type yields null, which callers must handle.
 */
package com.belderix.iydcore.ad;

import com.belderix.ad.nativead.NativeAd;
import com.belderix.iydtools.adutils.AdAction;
import com.belderix.iydtools.adutils.AdHandler;

public class AdActionFactory {
    public static AdHandler createAction(AdAction adAction) {
        if (adAction instanceof ZheShuAd) {
            return new ZheShuAdHandler();
        } else if (adAction instanceof NativeAd) {
            return new NativeAdHandler();
        }
        return null;
    }
}
