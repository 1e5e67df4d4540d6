/*
 * A pull-to-display layout around an IydWebView with id R.id.webview that allows a pull only while
 * the page sits at the top. Its header receives a quarter of UserManager.getScreenHeight() as its
 * last constructor argument, where the scroll-view variant passes 0.
 */
package cn.velvinor.pullview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import cn.velvinor.user.UserManager;
import cn.velvinor.webview.IydWebView;

import com.velvinor.reader.BeldeRix.R;

public class PullToDisplayWebView extends PullToDisplayBase {

	public PullToDisplayWebView(Context context) {
		super(context);
	}

	public PullToDisplayWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public HeaderLayout createHeaderLayout(Context context, Mode mode,
			TypedArray a) {
		// Called from the base initView after createRefreshableView, and always with
		// Mode.PULL_FROM_START.
		final HeaderLayout headerLayout = new HeaderLayout(context, mode, Orientation.VERTICAL, a, UserManager.getScreenHeight() / 4);
		return headerLayout;
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		IydWebView webView = createWebView(context, attrs);
		return webView;
	}
	
	protected IydWebView createWebView(Context context, AttributeSet attrs) {
		IydWebView webView = new IydWebView(context);
		webView.setId(R.id.webview);
		return webView;
	}
	
	public void setUrl(String url){
		
	}

	@Override
	public Orientation getScrollOrientation() {
		return Orientation.VERTICAL;
	}

	@Override
	protected boolean isReadyForPull() {
		// Ready only at vertical scroll offset 0, the top of the page.
		return ((IydWebView) refreshableView).getScrollY() == 0;
	}

}
