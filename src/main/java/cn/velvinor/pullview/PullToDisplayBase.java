/*
 * An abstract LinearLayout that places a header before a content container and lets the user drag
 * the header into view from the top (or left) edge. onInterceptTouchEvent decides when a drag
 * starts. onTouchEvent then tracks it through onPullMove and setHeaderScroll, and on release
 * chooses whether to keep the header open, refresh or reset through setState. The header is hidden
 * by a negative leading padding and revealed by scrolling this view itself to negative offsets.
 * Subclasses supply the orientation, the header and the refreshable view, which initView, called
 * from each constructor, builds in that order.
 */
package cn.velvinor.pullview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvinor.reader.BeldeRix.R;

public abstract class PullToDisplayBase extends LinearLayout {

	/**
	 * Damps finger travel during a pull, so 200 px of movement scrolls 100 px. getHalfSize also
	 * divides by it to cap the scroll at half the view's size.
	 */
	static final float FRICTION = 2.0f;

	public abstract Orientation getScrollOrientation();
	/**
	 *
	 * @param context
	 * @param mode
	 * @param a
	 * @return HeaderLayout
	 */
	public abstract HeaderLayout createHeaderLayout(Context context, Mode mode,
			TypedArray a);

	private HeaderLayout headerLayout;

	private boolean interceptEventEnabled = true;
	private OnPullListener pullListener;
	private OnRefreshListener refreshListener;
	private OnStateChangeListener stateListener;
	
	private Context mContext;

	// Keeps track of the Mode that this PTR can support.
	// This can be changed with attributes or through code.
	private Mode mode = Mode.getDefault(), currentMode;

	/**
	 * Wraps the refreshable view. updateContainerSize keeps its length along the scroll axis equal
	 * to this view's, so the content fills the view while the header sits outside it.
	 */
	private FrameLayout refreshContainer;

	/**
	 * 滚动时，是否更新头部的可见性
	 */
	private boolean headerShown = true;
	
	/**
	 * When true, a scrolled refresh opens the header fully; when false, it animates back to 0.
	 */
	private boolean showRefreshingView = true;
	protected View refreshableView;

	/**
	 * downX/downY mark where the gesture began and anchor the distance in onPullMove; lastX/lastY
	 * hold the latest point.
	 */
	private float lastX, lastY, downX, downY;

	/**
	 * Set once a pull gesture is claimed, so that later moves go to this view instead of its
	 * children.
	 */
	private boolean isDragging = false;

	private int touchSlop;

	/**
	 * When true, a drag starts only if movement along the scroll axis exceeds movement across it.
	 */
	private boolean lockDirection = true;

	/**
	 * When true, being in a refreshing state no longer swallows touch events in either touch
	 * handler.
	 */
	private boolean disableScrolling = false;

	private State state = State.RESET;
	/**
	 * The pending or running animation. animateScrollTo stops it before posting another, so a new
	 * target replaces the old one.
	 */
	private SmoothScrollRunnable scrollRunnable;

	Interpolator interpolator;
	
	private Handler mHandler;

	public PullToDisplayBase(Context context) {
		super(context);
		initView(context, null);
	}

	public PullToDisplayBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public PullToDisplayBase(Context context, Mode mode) {
		super(context);
		this.mode = mode;
		initView(context, null);
	}

	/**
	 * Reads the current scroll on the active axis and posts a SmoothScrollRunnable from there to
	 * newScrollValue, either at once or after delayMillis. When the view already sits at the
	 * target, nothing is posted and the listener is not called.
	 */
	private final void animateScrollTo(int newScrollValue, long duration,
			long delayMillis, OnScrollFinishedListener listener) {
		if (null != scrollRunnable) {
			scrollRunnable.stop();
		}

		int oldScrollValue;
		switch (getScrollOrientation()) {
		case HORIZONTAL:
			oldScrollValue = this.getScrollX();
			break;
		case VERTICAL:
		default:
			oldScrollValue = this.getScrollY();
			break;
		}

		if (oldScrollValue != newScrollValue) {
			if (null == interpolator) {
				interpolator = new DecelerateInterpolator();
			}
			scrollRunnable = new SmoothScrollRunnable(this, oldScrollValue,
					newScrollValue, duration, listener);

			if (delayMillis > 0) {
				postDelayed(scrollRunnable, delayMillis);
			} else {
				post(scrollRunnable);
			}
		}
	}

	/**
	 * The container is added through addViewInternal because the public addView is redirected into
	 * the refreshable view.
	 */
	private void setupContainer(Context context, View contentView) {
		refreshContainer = new FrameLayout(context);

		refreshContainer.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addViewInternal(refreshContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


	}

	private final void animateScrollToPosition(int newScrollValue, long duration) {
		animateScrollTo(newScrollValue, duration, 0, null);
	}

	/**
	 * refreshListener takes precedence. pullListener is told only when no refreshListener is set
	 * and the current mode is PULL_FROM_START.
	 */
	final void notifyRefreshListener() {
		if (null != refreshListener) {
			refreshListener.onRefresh(this);
		}else if(null != pullListener && currentMode == Mode.PULL_FROM_START){
			pullListener.onPullFromStart(this);
		}
	}

	/**
	 * Only PULL_FROM_START mode can pull. Every other mode, BOTH included, returns false without
	 * asking the subclass.
	 */
	private boolean isReadyToPull() {
		switch (mode) {
		case PULL_FROM_START:
			return isReadyForPull();

		default:
			return false;
		}
	}

	/**
	 * Called on each move during a drag: it turns the distance from the down point to the last
	 * point into a non-positive scroll and applies it.
	 */
	private void onPullMove() {
		float downSize, currentSize;
		switch (getScrollOrientation()) {
		case HORIZONTAL:
			downSize = downX;
			currentSize = lastX;
			break;
		case VERTICAL:
		default:
			downSize = downY;
			currentSize = lastY;
			break;
		}

		int scroll = 0;
		
		// While the header is displayed, its height is subtracted so the pull starts from the open
		// position. For example, down 100 and last 150 with a 200 px header gives -250, later
		// clamped to -200. Otherwise the distance is halved: down 100 and last 300 gives -100.
		if (state == State.DISPLAYING) {
			scroll = Math.round(Math.min(
					downSize - currentSize - getHeaderHeight(), 0));
		} else {
			// 实际拉动
			scroll = Math.round(Math.min((downSize - currentSize) / FRICTION,
					0));
		}
		
		// Keeps the scroll within the header height; setHeaderScroll then also caps it at half the
		// view size.
		if (scroll < -getHeaderHeight()) {
			scroll = -getHeaderHeight();
		}
		final int oldScrollValue = getHeaderHeight();
		setHeaderScroll(scroll);
		if (scroll != 0 && !isRefreshing()) {
			// The fraction of the header revealed, e.g. 100 of 200 px gives 0.5. It is skipped at
			// 0 and while refreshing.
			float scale = Math.abs(scroll) / (float) oldScrollValue;

			headerLayout.onPull(scale);
		}
	}

	/**
	 * The header spans the cross axis and wraps its content along the scroll axis.
	 */
	private LayoutParams createHeaderLayoutParams() {
		LayoutParams p;
		switch (getScrollOrientation()) {
		case HORIZONTAL:
			p = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT);
			break;
		case VERTICAL:
		default:
			p = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			break;
		}
		return p;
	}

	/**
	 * Half the view's size along the scroll axis: an 800 px tall view gives 400, the farthest
	 * setHeaderScroll may move.
	 */
	private int getHalfSize() {
		switch (getScrollOrientation()) {
		case HORIZONTAL:
			return Math.round(getWidth() / FRICTION);
		case VERTICAL:
		default:
			return Math.round(getHeight() / FRICTION);
		}
	}

	protected final void animateScrollToWithCallback(int value,
			OnScrollFinishedListener listener) {
		animateScrollTo(value, getSmoothScrollDuration(),0, listener);
	}

	protected void applyStyledAttributes(TypedArray arg0) {
		// Do Nothing
	}

	/**
	 * These bypass the overridden addView so this class can place its own children directly in the
	 * LinearLayout; an index of -1 appends.
	 */
	protected final void addViewInternal(View child, int index,
			ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	protected final void addViewInternal(View child,
			ViewGroup.LayoutParams params) {
		super.addView(child, -1, params);
	}

	public final void setMode(Mode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			updateMode();
		}
	}

	/**
	 * Switches state, runs that state's entry action, then notifies stateListener with the state
	 * passed in. REFRESHING and MANUAL_REFRESHING read params[0] as doScroll, so callers must pass
	 * that boolean. RESET_TO_DISPLAY re-enters with DISPLAYING, so the listener hears DISPLAYING
	 * first and then RESET_TO_DISPLAY, while the field holds DISPLAYING.
	 */
	final void setState(State state, final boolean... params) {
		this.state = state;
		switch (this.state) {
		case RESET:
			onReset();
			break;
		case RESET_TO_DISPLAY:
			onResetToDisplay();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseToRefresh();
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			startRefreshing(params[0]);
			break;
		default:
			break;
		}
		if (null != stateListener) {
			stateListener.onStateChanged(this, state, currentMode);
		}
	}
	
	/**
	 * Children added from outside, XML children included, go into the refreshable view. A
	 * refreshable view that is not a ViewGroup rejects them with UnsupportedOperationException.
	 */
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		View refreshableView = getRefreshableView();

		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException(
					"Refreshable View is not a ViewGroup so can't addView");
		}
	}

	/**
	 * Only stores the flag in interceptEventEnabled, which the styled attribute at index 13 can
	 * also set.
	 */
	public final void setHeaderEnabled(boolean pullHeader) {
		this.interceptEventEnabled = pullHeader;
	}

	/**
	 * Called when the UI has been to be updated to be in the
	 * {@link State#REFRESHING} or {@link State#MANUAL_REFRESHING} state.
	 *
	 * @param doScroll
	 *            - Whether the UI should scroll for this event.
	 */
	protected void startRefreshing(boolean doScroll) {
		 mode.showsHeader();
			// With doScroll, the header opens fully with a ResetCallback attached, or closes to 0
			// when showRefreshingView is false. Without doScroll, the listener is notified at once
			// with no animation.
			if (doScroll) {
				if (showRefreshingView) {
					ResetCallback resetCallback = new ResetCallback(this);
					animateScrollToWithCallback(-getHeaderHeight(), resetCallback);
				} else {
					animateHeaderTo(0);
				}
			} else {
				notifyRefreshListener();
			}
	}

	protected abstract View createRefreshableView(Context context,
			AttributeSet attrs);

	/**
	 * Called by the constructors, this method allows extending classes to
	 * interperet the XML attributes, or do some other views set-up.
	 *
	 * @param context
	 *            - Context to create view with
	 * @param attrs
	 *            - The attributes defined in XML
	 */
	protected void initView(Context context, AttributeSet attrs) {
		// Clears existing children so the container and header added below are the only ones.
		removeAllViews();
		mContext = context;
		switch (getScrollOrientation()) {
		case HORIZONTAL:
			setOrientation(HORIZONTAL);
			break;
		case VERTICAL:
		default:
			setOrientation(VERTICAL);
			break;
		}

		setGravity(Gravity.CENTER);
		ViewConfiguration config = ViewConfiguration.get(context);
		// The minimum travel in pixels before onInterceptTouchEvent treats a move as a drag.
		touchSlop = config.getScaledTouchSlop();

		// Styleables from XML
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullToDisplay);

		if (a.hasValue(8)) {
			mode = Mode.fromInt(a.getInteger(8, 0));
		}

		// The refreshable view is created before the header, so the container goes in first.
		// updateMode later inserts the header at index 0, ahead of it.
		refreshableView = createRefreshableView(context, attrs);
		setupContainer(context, this.refreshableView);

		headerLayout = createHeaderLayout(context, Mode.PULL_FROM_START, a);
		// The drawable at index 4 sets the refreshable view's background. Index 20 is read only
		// when 4 is absent, and reading it logs a deprecation.
		if (a.hasValue(4)) {
			Drawable background = a.getDrawable(4);
			if (null != background) {
				refreshableView.setBackgroundDrawable(background);
			}
		} else if (a.hasValue(20)) {
			DeprecationLogger.logDeprecated("ptrAdapterViewBackground",
					"ptrRefreshableViewBackground");
			Drawable background = a.getDrawable(20);
			if (null != background) {
				refreshableView.setBackgroundDrawable(background);
			}
		}

		if (a.hasValue(13)) {
			interceptEventEnabled = a.getBoolean(13, true);
		}

		if (a.hasValue(17)) {
			disableScrolling = a.getBoolean(17, false);
		}
		// Let the derivative classes have a go
		applyStyledAttributes(a);
		// Recycled only after applyStyledAttributes, because subclasses read the same array.
		a.recycle();
		// Attaches the header and sets the padding and currentMode from the final mode.
		updateMode();
		
	}
	
	/**
	 * Clamps value to plus or minus getHalfSize (with 400, -500 becomes -400) and scrolls this
	 * view. A negative value shows the header. It is hidden only when the clamped value is exactly
	 * 0, and a positive value leaves visibility unchanged.
	 */
	protected final void setHeaderScroll(int value) {
		final int maximumPullScroll = getHalfSize();
		int maxScroll = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		if (headerShown) {
			if (maxScroll < 0) {
				headerLayout.setVisibility(View.VISIBLE);
			} else if (maxScroll <= 0) {
				headerLayout.setVisibility(View.INVISIBLE);
			}
		}
		switch (getScrollOrientation()) {
		case VERTICAL:
			scrollTo(0, maxScroll);
			break;
		case HORIZONTAL:
			scrollTo(maxScroll, 0);
			break;
		}
	}

	protected final void animateHeaderTo(int newScrollValue) {
		animateScrollToPosition(newScrollValue, getSmoothScrollDuration());
	}
	
	/** The handler told of 998 (header kept open) and 999 (reset); the view's own when none is set. */
	public Handler getHandler() {
		return mHandler != null ? mHandler : super.getHandler();
	}

	/**
	 * 是否拦截事件。 返回true拦截事件，自己来处理；返回false，交给它的子view处理
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// Decides whether this view takes the gesture from its children. A down records the start
		// point, and each later move is measured from it, because lastX/lastY change here only
		// when a drag begins. A downward move wins once it passes touchSlop and, with
		// lockDirection, beats the cross-axis movement: 20 px down against 5 px sideways with a
		// slop of 8 starts a drag. An upward move starts one only while the header is displayed.
		if (!isPullEnabled()) {
			return false;
		}
		// 已经在拖动时，直接拦截
		if (event.getAction() != MotionEvent.ACTION_DOWN && isDragging
				&& event.getAction() != MotionEvent.ACTION_CANCEL
				&& event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// This is reached only before a drag is claimed, since once interception returns true,
			// later events of the gesture go to onTouchEvent. It clears the flag and leaves the
			// release to the child.
			isDragging = false;
			return false;
		}
		case MotionEvent.ACTION_MOVE: {
			// While refreshing, every move is claimed so the content cannot scroll under the
			// header, unless disableScrolling is set.
			if (!disableScrolling && isRefreshing()) {
				// 正在刷新的时候处理事件
				return true;
			}

			if (isReadyToPull()) {
				// ready to pull

				// 计算拉了多少
				final float currentY = event.getY();
				final float currentX = event.getX();
				final float diff, oppositeDiff, absDiff;

				switch (getScrollOrientation()) {
				case HORIZONTAL:
					diff = currentX - lastX;
					oppositeDiff = currentY - lastY;
					break;
				case VERTICAL:
				default:
					diff = currentY - lastY;
					oppositeDiff = currentX - lastX;
					break;
				}
				absDiff = Math.abs(diff);

				if (absDiff > touchSlop
						&& (!lockDirection || absDiff > Math.abs(oppositeDiff))) {
					if (mode.showsHeader() && diff >= 1f && isReadyForPull()) {
						lastY = currentY;
						lastX = currentX;
						isDragging = true;
						if (mode == Mode.BOTH) {
							currentMode = Mode.PULL_FROM_START;
						}
					} else if (state == State.DISPLAYING && mode.showsHeader() && diff <= -1f && isReadyForPull()) {
						lastY = currentY;
						lastX = currentX;
						isDragging = true;
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			if (isReadyToPull()) {
				// ready to pull
				lastY = downY = event.getY();
				lastX = downX = event.getX();
				isDragging = false;
			}
			break;
		}
		}
		return isDragging;
	}

	protected void onReleaseToRefresh() {
		switch (currentMode) {
		case PULL_FROM_START:
		default:
			break;
		}
	}

	/**
	 * Closes the header by animating the scroll to 0 and clears the drag and header flags.
	 */
	protected void onReset() {
		isDragging = false;
		headerShown = true;
		headerLayout.reset();
		animateHeaderTo(0);
	}

	/**
	 * Like onReset, but animates to the fully open header and moves to DISPLAYING.
	 */
	protected void onResetToDisplay() {
		isDragging = false;
		headerShown = true;
		headerLayout.reset();
		animateHeaderTo(-getHeaderHeight());
		setState(State.DISPLAYING);
	}

	@Override
	protected final void onRestoreInstanceState(Parcelable state) {
		// Only Bundles are unpacked here; anything else goes straight to the superclass. setMode
		// runs first so the header is attached before a refreshing state reopens it. A saved
		// REFRESHING or MANUAL_REFRESHING state is re-entered with doScroll true; other states are
		// not re-entered.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;

			setMode(Mode.fromInt(bundle.getInt("ptr_mode", 0)));
			currentMode = Mode.fromInt(bundle.getInt(
					"ptr_current_mode", 0));
			disableScrolling = bundle.getBoolean(
					"ptr_disable_scrolling", false);

			showRefreshingView = bundle.getBoolean("ptr_show_refreshing_view", true);

			// Let super Restore Itself
			super.onRestoreInstanceState(bundle.getParcelable("ptr_super"));

			State viewState = State.fromInt(bundle.getInt("ptr_state", 0));
			if (viewState == State.REFRESHING || viewState == State.MANUAL_REFRESHING) {
				setState(viewState, true);
			}

			// Now let derivative classes restore their state
			onRestoreState(bundle);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * @return Parcelable with it's own state and Pull-to-Refresh values
	 *         inserted into it.
	 */
	@Override
	protected final Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();

		// Let derivative classes get a chance to save state first, that way we
		// can make sure they don't overrite any of our values
		onSaveState(bundle);

		// Now lets add ours values
		bundle.putInt("ptr_state", state.toInt());
		bundle.putInt("ptr_mode", mode.toInt());
		bundle.putInt("ptr_current_mode", currentMode.toInt());
		bundle.putBoolean("ptr_disable_scrolling", disableScrolling);
		bundle.putBoolean("ptr_show_refreshing_view", showRefreshingView);
		// The superclass's own state is nested under ptr_super and handed back to it on restore.
		bundle.putParcelable("ptr_super", super.onSaveInstanceState());

		return bundle;
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// We need to update the header when our size changes
		updatePadding();

		// Keeps the container as long as this view along the scroll axis, so the content fills the
		// view while the negative padding pushes the header out.
		updateContainerSize(w, h);

		// Posted so that it runs after this callback returns.
		post(new UpdateSizeRunnable(this));
		
	}

	/**
	 * 处理用户的touch事件
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		// Follows a drag claimed in onInterceptTouchEvent: moves update the last point and call
		// onPullMove, and the release picks the outcome. A down is claimed directly when a pull is
		// possible, so the gesture still arrives when no child takes it. Downs carrying edge flags
		// are ignored.
		if (!isPullEnabled()) {
			return false;
		}

		if (!disableScrolling && isRefreshing()) {
			// Returning true here indicates we have dealt with the event
			return true;
		}

		// 忽略掉边缘的按下事件
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {

			if (isDragging) {
				isDragging = false;
				final int scrollOffset = getScrollOrientation() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
				// 判断处于的状态
				if (state != State.DISPLAYING) {
					// A release farther than DensityUtil.dipToPx(mContext, 30.0F) from rest opens
					// the header fully and switches to DISPLAYING. If that value were 60 px, a
					// release at -80 would open it, while one at -40 would fall through to the
					// checks below.
					if (Math.abs(scrollOffset) > DensityUtil.dipToPx(mContext, 30.0F)) {
						// 保持显示
						animateHeaderTo(-headerLayout.getDisplayHeight());
						setState(State.DISPLAYING);

						if (mHandler != null) {
							Message msg = Message.obtain();
							msg.what = 998;
							mHandler.sendMessage(msg);
						}
						return true;
					}
				} else if (headerLayout.getDisplayHeight() - Math.abs(scrollOffset) < DensityUtil.dipToPx(mContext, 30.0F)) {
					animateHeaderTo(-headerLayout.getDisplayHeight());
					if (mHandler != null) {
						Message msg = Message.obtain();
						msg.what = 998;
						mHandler.sendMessage(msg);
					}
					return true;
				}

				// A refresh starts only from RELEASE_TO_REFRESH with a listener present;
				// REFRESHING plays the open animation through startRefreshing.
				if (state == State.RELEASE_TO_REFRESH && (null != refreshListener || null != pullListener)) {
					// 回弹动画，正在刷新
					// 可以开始刷新
					setState(State.REFRESHING, true);
					return true;
				}

				// If already refreshing, the header closes to 0 and the refreshing state is kept.
				if (isRefreshing()) {
					// 正在刷新，回弹动画
					animateHeaderTo(0);
					return true;
				}
				// 如果没刷新，恢复正常状态
				setState(State.RESET);
				if (mHandler != null) {
					Message msg = Message.obtain();
					msg.what = 999;
					mHandler.sendMessage(msg);
				}
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// 记录最后一个点的位置
			lastY = event.getY();
			lastX = event.getX();

			if (isDragging) {
				onPullMove();
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			if (isReadyToPull()) {
				// 记录点击的位置
				lastY = downY = event.getY();
				lastX = downX = event.getX();
				return true;
			}
			break;
		}
		}

		return false;
	}

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final boolean isPullEnabled() {
		return mode.permitsPull();
	}

	/**
	 * Returns whether the widget is currently in the Refreshing or
	 * Manual-Refreshing state.
	 *
	 * @return true if the widget is currently refreshing.
	 */
	public final boolean isRefreshing() {
		return (state == State.REFRESHING || state == State.MANUAL_REFRESHING);
	}

	/**
	 * @return true if the refreshable view is in a position where a pull can start
	 */
	protected abstract boolean isReadyForPull();

	/**
	 * Allows Derivative classes to restore their instance state.
	 * 
	 * @param bundle
	 *            - Bundle to restore the state from.
	 */
	protected void onRestoreState(Bundle bundle) {

	}

	/**
	 * The header's display height, which is the full open distance used by onPullMove and the open
	 * animations.
	 */
	protected final int getHeaderHeight() {
		return headerLayout.getDisplayHeight();
	}

	/**
	 * The duration passed to every header animation; subclasses may override it.
	 */
	protected int getSmoothScrollDuration() {
		return 200;
	}

	/**
	 * Allows Derivative classes to save their instance state.
	 * 
	 * @param bundle
	 *            - Bundle to save the state to. Remember to put everything with
	 *            a prefix to guarantee it doesn't clash with the state of
	 *            {@link PullToDisplayBase PullToDisplayBase}
	 */
	protected void onSaveState(Bundle arg0) {
		// Do nothing
	}

	@Override
	public void setLongClickable(boolean longClickable) {
		// Long-click settings go to the refreshable view instead of this layout.
		getRefreshableView().setLongClickable(longClickable);
	}

	/**
	 * Updates the View State when the mode has been set. This does not do any
	 * checking that the mode is different to current state so always updates.
	 */
	protected void updateMode() {
		// Remove Header
		if (mode.showsHeader()) {
			// An attached header is removed first, because adding a view that already has a parent
			// throws IllegalStateException. It is then reinserted at index 0 so it comes before
			// the container.
			LayoutParams lp = createHeaderLayoutParams();
			if(this == headerLayout.getParent()){
				removeView(headerLayout);
			}
			if (mode.showsHeader()) {
				addViewInternal(headerLayout, 0, lp);
			}

			updatePadding();
		}

		// BOTH resolves to PULL_FROM_START. A mode that shows no header leaves the children and
		// padding untouched.
		currentMode = (mode != Mode.BOTH) ? mode : Mode.PULL_FROM_START;
	}

	/**
	 * Updates the View State when the orientation or padding has changed
	 */
	protected final void updatePadding() {
		// Sizes the header to 1.2 times getHalfSize and hides it behind an equal negative leading
		// padding: an 800 px tall view gives a 480 px header and a top padding of -480. The other
		// sides keep their padding, and without a header the leading side is reset to 0.
		int l = 0, t = 0, r = 0, b = 0;
		int height = (int) (getHalfSize() * 1.2f);
		l = getPaddingLeft();
		t = getPaddingTop();
		r = getPaddingRight();
		b = getPaddingBottom();
		switch (getScrollOrientation()) {
		case HORIZONTAL:
			if (mode.showsHeader()) {
				headerLayout.setWidth(height);
				l = -height;
			} else {
				l = 0;
			}
			break;
		case VERTICAL:
		default:
			if (mode.showsHeader()) {
				//上边添加一个padding
				headerLayout.setHeight(height);
				t = -height;
			} else {
				t = 0;
			}
			break;
		}

		 setPadding(l, t, r, b);
	}

	protected final void updateContainerSize(int newWidth, int newHeight) {
		// The cast holds because setupContainer added the container with LinearLayout parameters.
		// Layout is requested only on a real change, since this runs from onSizeChanged.
		LayoutParams llp = (LayoutParams) refreshContainer.getLayoutParams();
		switch (getScrollOrientation()) {
		case HORIZONTAL:
			if (llp.width != newWidth) {
				llp.width = newWidth;
				refreshContainer.requestLayout();
			}
			break;

		case VERTICAL:
			if (llp.height != newHeight) {
				llp.height = newHeight;
				refreshContainer.requestLayout();
			}
			break;
		}

	}
}
