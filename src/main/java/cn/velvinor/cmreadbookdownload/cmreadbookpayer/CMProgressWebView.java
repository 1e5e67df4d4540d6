/*
 * Web view that carries its own horizontal progress bar as a child view, kept at the top of the
 * visible area. The constructor adds the bar and passes this view to a ProgressChromeClient.
 * onScrollChanged moves the bar with the scroll offset so that it stays on the viewport's top
 * edge.
 */
package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.obletec.sdk.ObleTecSDKWebView;

public class CMProgressWebView extends ObleTecSDKWebView
{
    ProgressBar progressBar;
    
    public CMProgressWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width, is 5 px high and starts at content position (0, 0).
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0);
        progressBar.setLayoutParams(layoutParams);
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient(this));
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // These positions are in content coordinates, so placing the bar at the scroll offset
        // keeps it in view; after scrolling to t = 300, for example, the bar sits at y = 300,
        // which is the current top edge.
        layoutParams.x = l;
        layoutParams.y = t;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
