package com.belderix.ad.base;

import android.view.View;

/**
 * Told when an ad placement has put its ad on the screen.
 */
public interface AdShowListener {

    void onAdShow(View adView);
}
