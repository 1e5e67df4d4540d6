/*
 * A pull-to-display layout whose header shows the view of a ContentView and whose refreshable area
 * is a FrameLayout with id R.id.view. A pull may start when readyChecker says so, or, without one,
 * when the FrameLayout has no vertical scroll.
 */
package cn.velvinor.pullview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.velvinor.user.ContentView;

import com.velvinor.reader.BeldeRix.R;

public class PullToDisplayScrollView extends PullToDisplayBase {

	View scrollContentView;
	
	private ContentView contentWrapper;
	
	public PullToDisplayScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadyChecker readyChecker = null;

	@Override
	public HeaderLayout createHeaderLayout(Context context, Mode mode,
			TypedArray a) {
		// Runs from the base constructor, before this class's field initializers. contentWrapper
		// and scrollContentView have no initializers, so the values set here survive.
		HeaderLayout headerLayout = new HeaderLayout(context, mode, Orientation.VERTICAL, a, 0);
		contentWrapper = new ContentView(context, null);
		contentWrapper.init();
		scrollContentView = contentWrapper.getView();
		headerLayout.setContentView(scrollContentView);
		// A global layout listener on the header's content is given this view and the header.
		scrollContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserverListener(this, headerLayout));
		return headerLayout;
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		FrameLayout scrollView = createFrameLayout(context, attrs);
		return scrollView;
	}
	
	protected FrameLayout createFrameLayout(Context context, AttributeSet attrs) {
		FrameLayout scrollView = new FrameLayout(context, attrs);
		scrollView.setId(R.id.view);
		return scrollView;
	}

	@Override
	public Orientation getScrollOrientation() {
		return Orientation.VERTICAL;
	}

	@Override
	protected boolean isReadyForPull() {
		if(null != readyChecker) {
			return readyChecker.isReadyForPull();
		}
		return (((FrameLayout)this.refreshableView).getScrollY() == 0);
	}
}
