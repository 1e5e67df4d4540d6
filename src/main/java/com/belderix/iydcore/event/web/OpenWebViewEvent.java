package com.belderix.iydcore.event.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belderix.iydtools.event.StartActivityEvent;

/**
 * Asks the screen of activityClass to open url in the app's web screen (a StartActivityEvent:
 * that screen starts it while it is showing); external: in the system's browser instead.
 */
public class OpenWebViewEvent extends StartActivityEvent {

    public final String url;
    public boolean fromAd;
    public boolean external;

    public OpenWebViewEvent(Class<? extends Activity> activityClass, String url, String ref) {
        super(activityClass, AdOpenEvent.webIntent(url, ref));
        this.url = url;
    }

    public void setFromAd(boolean fromAd) {
        this.fromAd = fromAd;
    }

    public void setExternal(boolean external) {
        this.external = external;
        if (external) {
            intent.setComponent(null);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.replaceExtras((android.os.Bundle) null);
        }
    }
}
