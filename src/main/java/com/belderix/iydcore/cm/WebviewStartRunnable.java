package com.belderix.iydcore.cm;

/**
 * Loads the chapter page in the hidden web view once the screen is up.
 */
class WebviewStartRunnable implements Runnable {

    private final CMWebviewActivity activity;

    WebviewStartRunnable(CMWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.webView.loadUrl(activity.mUrl);
        }
    }
}
