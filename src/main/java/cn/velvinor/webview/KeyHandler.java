package cn.velvinor.webview;

import android.view.KeyEvent;
import android.view.View;

/** The back key in a WebPageActivity page goes back in the page's history first. */
class KeyHandler implements View.OnKeyListener {
    private final WebPageActivity activity;

    KeyHandler(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN
                && activity.handleBackKey(activity.webView, keyCode, event);
    }
}
