/*
 * Overlays a thin horizontal progress bar on the web view and keeps it in step with page loading.
 * The constructor adds the bar as a child view at the top and installs a chrome client. That
 * client updates the bar's value as loading progresses and hides it when loading completes. Scroll
 * changes move the bar so it stays at the visible top edge.
 */
package cn.velvinor.cm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.obletec.sdk.ObleTecSDKWebView;

public class CMProgressWebView extends ObleTecSDKWebView {
    private ProgressBar progressBar;

    public CMProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 新建一个ProgressBar对象，设置风格为水平进度条
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params place the bar at x=0, y=0 with full width and a height of 5.
        // onScrollChanged casts the params back to this type, so they must stay AbsoluteLayout
        // params.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 5, 0, 0));
        // 将ProgressBar对象添加到WebView中
        addView(progressBar);

        // 并自定义WebChromeClient来监听页面加载的进度
        setWebChromeClient(new ProgressChromeClient());
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the load is complete and the bar leaves the layout. Any lower value shows the
            // bar again if it was hidden and sets it to that value.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);

                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 把ProgressBar移动回现在页面可见的位置
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // Setting x and y to the current scroll offsets pins the bar to the top of the visible
        // area instead of letting it scroll away with the content.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
