package com.belderix.iydcore.event.web;

import android.app.Activity;
import android.content.Intent;

import com.belderix.iydcore.webview.CustomWebviewActivity;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.event.StartActivityEvent;

/**
 * An ad asks the screen of activityClass to open its page in the app's web screen (a
 * StartActivityEvent: that screen starts it while it is showing). silent: opened without asking.
 */
public class AdOpenEvent extends StartActivityEvent {

    public boolean silent;

    public AdOpenEvent(Class<? extends Activity> activityClass, String url, String ref) {
        super(activityClass, webIntent(url, ref));
    }

    /** The web screen on url (a full address), with ref as where the user came from. */
    static Intent webIntent(String url, String ref) {
        Intent intent = new Intent(IydBaseApplication.getInstance(), CustomWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isFullUrl", true);
        intent.putExtra("ref", ref);
        return intent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
