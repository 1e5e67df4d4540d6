package cn.velvinor.webview;

import android.view.KeyEvent;
import android.view.View;

/** The back key in a ClientToWeb1 page goes back in the page's history first. */
class KeyHandler implements View.OnKeyListener {
    private final ClientToWeb1 activity;

    KeyHandler(ClientToWeb1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN
                && activity.handleBackKey(activity.webView, keyCode, event);
    }
}
