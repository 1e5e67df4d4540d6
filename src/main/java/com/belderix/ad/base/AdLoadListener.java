package com.belderix.ad.base;

import android.os.Bundle;
import android.view.View;

/**
 * How an ad placement's load ends: fail (no ad), onLoaded (the ad is shown), onClick (the user
 * clicked it; the bundle carries click details) and close (the ad's time is up).
 */
public interface AdLoadListener {

    void fail();

    void onLoaded(View adView);

    void onClick(Bundle bundle);

    void close();
}
