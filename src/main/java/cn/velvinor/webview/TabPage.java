package cn.velvinor.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the web container: a title bar (back, title, the screen's buttons) over a web view whose
 * JS reaches the activity through PageJsInterface ("belderix"). The page's URL is loaded when the page is
 * first shown.
 */
public class TabPage {
    static final String JS_NAME = "belderix";

    private final String url;
    private final String groupId;
    private final String chatTag;
    private final LinearLayout view;
    private final TextView titleView;
    private final WebView webView;
    private boolean loaded;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    TabPage(Activity activity, TabManager tabManager, WebClientCallback callback, String title, String url,
            String groupId, String chatTag, JSONArray buttons) {
        this.url = url;
        this.groupId = groupId;
        this.chatTag = chatTag;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(activity);
        Button back = new Button(activity);
        back.setText("返回");
        back.setOnClickListener(v -> callback.closeWebView());
        bar.addView(back);
        titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(18);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject item = buttons.optJSONObject(i);
            if (item != null) {
                Button button = new Button(activity);
                button.setText(item.optString("title"));
                final String buttonUrl = item.optString("url");
                button.setOnClickListener(v -> loadUrl(buttonUrl));
                bar.addView(button);
            }
        }
        view.addView(bar);

        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String link) {
                return false;
            }
        });
        webView.addJavascriptInterface(new PageJsInterface(activity, this, tabManager, callback), JS_NAME);
        view.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public View getView() {
        return view;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return url;
    }

    public void loadUrl(String link) {
        if (!TextUtils.isEmpty(link)) {
            webView.loadUrl(link);
        }
    }

    /** Loads the page's own URL the first time the page is shown. */
    void show() {
        if (!loaded) {
            loaded = true;
            loadUrl(url);
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getChatTag() {
        return chatTag;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void onResume() {
        webView.onResume();
    }
}
