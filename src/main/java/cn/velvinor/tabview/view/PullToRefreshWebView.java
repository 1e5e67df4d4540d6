package cn.velvinor.tabview.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.velvinor.pullview.Mode;
import cn.velvinor.pullview.PullToDisplayWebView;
import cn.velvinor.webview.IydWebView;

/**
 * The web page area of a web screen: a PullToDisplayWebView whose pull can be switched off.
 */
public class PullToRefreshWebView extends PullToDisplayWebView {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IydWebView getWebView() {
        return (IydWebView) getRefreshableView();
    }

    public void setPullEnabled(boolean enabled) {
        setMode(enabled ? Mode.PULL_FROM_START : Mode.DISABLED);
    }
}
