/*
 * Draws the reader's page into a custom View and animates page turns using two off-screen bitmaps.
 * The current ReaderView paints page content into currentPage and nextPage through renderPage.
 * onDraw then either draws currentPage at rest or advances one step of a turn begun by
 * startPageTurn or dragPage. A turn runs as a plain slide with edge shadows or, when
 * turnPageOption is on, through a PageAnimation curl. When a turn reaches its target the two
 * bitmaps are swapped and the view is told through onScrollingFinished. Touch events become press,
 * move, release and delayed long-press calls on the view, and a few keys map to action ids.
 */
package com.miverel.reader.zlibrary.ui.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.BitmapLoader;
import com.velvinor.bookcity.shujia;
import com.miverel.reader.fbreader.fbreader.ColorScheme;
import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.miverel.reader.zlibrary.core.options.BooleanOption;
import com.miverel.reader.zlibrary.core.view.PageLayer;
import com.miverel.reader.zlibrary.core.view.ReaderView;
import com.miverel.reader.zlibrary.ui.android.util.ColorUtils;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.velvinor.user.UserInfo;

/**
 * The widget is also its own long-click listener, so performLongClick in the delayed
 * LongPressChecker lands in onLongClick, which uses the last down position.
 */
public class ZLAndroidWidget extends View implements View.OnLongClickListener {
	private final Paint paint = new Paint();
	Paint dimPaint = new Paint();

	// 处理左右两侧阴影
	Bitmap rightShadow;
	/**
	 * Side shadows are drawn down the left and right edges of the page in every frame. In
	 * landscape, leftShadow is rightShadow rotated 180 degrees.
	 */
	Bitmap leftShadow;

	// 处理边缘阴影
	Bitmap rightEdgeShadow;
	/**
	 * Edge shadows are 10-pixel strips drawn along the moving edge of a page during a plain slide.
	 * They are rebuilt at the current size whenever shadowsReady is false.
	 */
	Bitmap leftEdgeShadow;
	Bitmap bottomEdgeShadow;
	Bitmap topEdgeShadow;

	/**
	 * currentPage is the visible page and nextPage is the page being turned to. Both are RGB_565
	 * at view width by content height, are created together in onDraw, and are swapped when a turn
	 * completes.
	 */
	private Bitmap currentPage;
	private Bitmap nextPage;
	/**
	 * pageDirty is true once nextPage has been painted for the current turnMode, so renderPage
	 * skips repainting it. It is cleared when the mode changes, when a drag reverses sign, when
	 * currentPage is repainted, or when the pages are swapped.
	 */
	private boolean pageDirty;
	/**
	 * The footer bitmap is reused across frames and rebuilt only when the width or the footer
	 * height changes.
	 */
	private Bitmap footerBitmap;

	/**
	 * animating runs from startPageTurn until the turn reaches animTarget. dragOffset is the
	 * signed pixel shift, animSpeed is added to it each frame and grows, and animTarget is 0 for
	 * snapping back or plus or minus the width or content height to complete.
	 */
	private boolean animating;
	private int dragOffset;
	private float animSpeed;
	private int animTarget;

	/**
	 * These hold the position of the last ACTION_DOWN. They are reused for the deferred press and
	 * for onLongClick, because performLongClick carries no coordinates.
	 */
	private int downX;
	private int downY;
	/**
	 * Set between down and up. If the size changes while it is set, onSizeChanged cancels the
	 * scroll.
	 */
	private boolean scrollPending;

	/**
	 * Set once the delayed checker has fired a long click that the reader consumed. The following
	 * move and up events are then not passed to the reader.
	 */
	private volatile boolean longPressed;
	private volatile LongPressChecker longPressTask;

	/**
	 * Created by initAnimation only when turnPageOption is on. It may be null otherwise, which is
	 * why draw, stop and touch code check it first.
	 */
	private PageAnimation animation;

	// 阴影图片是否已加载
	boolean shadowsReady = false;

	// 翻页动画是否已初始化
	public boolean animReady = false;
	/**
	 * Read only by the plain-slide branch of onDraw. When true, that branch draws nextPage
	 * underneath and currentPage shifted by dragOffset.
	 */
	public boolean forwardDirection = true;

	// 当前翻页方向，0 表示无
	private int turnMode = 0;

	/**
	 * Both constructors set up the view the same way. Registering this view as the long-click
	 * listener is what routes LongPressChecker into onLongClick.
	 */
	public ZLAndroidWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDrawingCacheEnabled(false);
		setOnLongClickListener(this);
	}

	public ZLAndroidWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDrawingCacheEnabled(false);
		setOnLongClickListener(this);
	}

	/**
	 * Paints the reader's page into bitmap on a canvas of view width by content height, with a
	 * scrollbar inset when one is shown. currentPage is painted with mode 0 every time and clears
	 * pageDirty. Any other bitmap is painted with turnMode once and sets pageDirty, so later calls
	 * in the same turn return early. Nothing happens when there is no current view or the bitmap
	 * is null.
	 */
	private void renderPage(Bitmap bitmap) {
		final ReaderView reader = ZLApp.getInstance().getCurrentView();
		if (reader != null && bitmap != null) {
			if (bitmap == currentPage) {
				pageDirty = false;
			} else if (pageDirty) {
				return;
			} else {
				pageDirty = true;
			}
			final Canvas canvas = new Canvas(bitmap);
			reader.paint(new PageRenderContext(canvas, getWidth(),
					getContentHeight(),
					reader.isScrollbarShown() ? getVerticalScrollbarWidth()
							: 0), bitmap != currentPage ? turnMode : 0);
		}
	}

	/**
	 * Draws the footer below the content area only when footerOption is nonzero. The bitmap is
	 * recreated when its size stops matching, for example after the width changes from 480 to 800,
	 * and dropped when the view has no footer. It is repainted on every call and drawn at y =
	 * getContentHeight().
	 */
	private void drawFooterBitmap(Canvas canvas) {
		if (((FBReaderApp) ZLApp.getInstance()).footerOption.getValue() != 0) {
			final ReaderView reader = ZLApp.getInstance().getCurrentView();
			final PageLayer footer = reader.getFooter();
			if (footer != null) {
				if (footerBitmap != null && (footerBitmap.getWidth() != getWidth() || footerBitmap.getHeight() != footer.getHeight())) {
					footerBitmap = null;
				}
				if (footerBitmap == null) {
					footerBitmap = Bitmap.createBitmap(getWidth(), footer.getHeight(), Bitmap.Config.RGB_565);
				}
				footer.paint(new PageRenderContext(new Canvas(footerBitmap),
						getWidth(),
						footer.getHeight(),
						reader.isScrollbarShown() ? getVerticalScrollbarWidth() : 0)
				);
				canvas.drawBitmap(footerBitmap, 0, getContentHeight(), paint);
			} else {
				footerBitmap = null;
			}
		}
	}

	/**
	 * Changing the mode forces nextPage to be repainted, since it is painted with turnMode as an
	 * argument. Setting the same mode again keeps the painted page.
	 */
	private void setTurnMode(int mode) {
		if (turnMode == mode) {
			return;
		}
		turnMode = mode;
		pageDirty = false;
	}

	/**
	 * Builds a fresh curl at w by h. Callers pass the view width and the content height.
	 */
	private void initAnimation(int w, int h) {
        animation = null;
        animation = PageAnimation.create(w, h);
        animation.setSize(w, h);
		animReady = true;
	}

	/**
	 * Repaints currentPage first, so the frame shows the reader's latest state. With
	 * scalePercentOption on, the page is drawn through transformMatrix without side shadows.
	 * Otherwise it is drawn at the origin with both side shadows, and the footer is drawn last.
	 */
	private void drawCurrentPage(Canvas canvas) {
		renderPage(currentPage);

		if (scalePercentOption.getValue()) {
			canvas.drawBitmap(currentPage, transformMatrix, paint);
		} else {
			canvas.drawBitmap(currentPage, 0, 0, paint);
			ZLApp.getInstance();
			canvas.drawBitmap(leftShadow, 0, 0, paint);
			canvas.drawBitmap(rightShadow, (getWidth() - rightShadow.getWidth()), 0,
                    paint);
		}
		drawFooterBitmap(canvas);
	}

	/**
	 * Returns the view height minus the footer height, for example 800 - 40 = 760, or the whole
	 * height when there is no footer. It requires a current view.
	 */
	private int getContentHeight() {
		final PageLayer footer = ZLApp.getInstance().getCurrentView().getFooter();
		return footer != null ? getHeight() - footer.getHeight() : getHeight();
	}

	/**
	 * Only finishes the curl. The animating flag is left as is and cleared later by resetScroll
	 * once onDraw completes the turn.
	 */
	private void stopAnimation() {
		if (animation != null) {
			animation.finish();
		}
    }

	/**
	 * Returns to the resting state, so the next onDraw takes the plain drawCurrentPage path.
	 */
	public final void resetScroll() {
		animating = false;
		dragOffset = 0;
	}

	/**
	 * Starts an automatic turn. It is ignored before the pages exist or while a turn is running.
	 * Mode 0 snaps back to offset 0, taking the speed sign from the existing turnMode: 1 and 3
	 * give -3, 2 and 4 give 3, and 0 gives 0. Modes 1 to 4 target plus or minus the width or
	 * content height at speed 3, or 20 with the curl on. For example, mode 2 on a 480-wide view
	 * with the curl off gives speed -3 and target -480.
	 */
	final void startPageTurn(int mode) {
		if (currentPage == null || animating) {
			return;
		}

		animating = true;

		switch (mode) {
		case 0:
			switch (turnMode) {
            case 0:
                animSpeed = 0;
                break;
            case 1:
            case 3:
                animSpeed = -3;
                break;
            case 2:
            case 4:
                animSpeed = 3;
                break;
			}
			animTarget = 0;
			// Clears the curl bounds left from the previous turn before the snap-back starts.
			limitedX = 0;
			limitedY = 0;
			break;
		case 1:
			animSpeed = 3;
			animTarget = getWidth();
			if (turnPageOption.getValue()) {
				animSpeed = 20;
			}
			break;
		case 2:
			animSpeed = -3;
			animTarget = -getWidth();
			if (turnPageOption.getValue()) {
				animSpeed = -20;
			}
			break;
		case 3:
			animSpeed = 3;
			animTarget = getContentHeight();
			if (turnPageOption.getValue()) {
				animSpeed = 20;
			}
			break;
		case 4:
			animSpeed = -3;
			animTarget = -getContentHeight();
			if (turnPageOption.getValue()) {
				animSpeed = -20;
			}
			break;
		}

		// Mode 0 keeps the existing turnMode, so nextPage stays painted for the direction being
		// undone.
		if (mode != 0) {
			setTurnMode(mode);
		}

		// nextPage is painted before the first frame. This is skipped when it is already painted
		// for this mode.
		renderPage(nextPage);


		try {
			// The curl's back bitmap is built from currentPage only when the curl is on, none
			// exists yet, and UserInfo.getDeviceLevel() is above 3. A failure here is only logged,
			// so the turn still starts.
			if (turnPageOption.getValue() && animationBitmap == null && UserInfo.getDeviceLevel() > 3) {
				animationBitmap = animation.createBackBitmap(currentPage, 0);
				animation.reset();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each posted frame runs onDraw, which advances the turn by one step.
		postInvalidate();
	}

	/**
	 * Follows a finger drag. The offset is negated for modes 2 and 4, so mode 2 with an offset of
	 * 50 stores -50. The pages must exist, and each call sets the mode, paints nextPage if needed
	 * and schedules a frame.
	 */
	final void dragPage(int mode, int offset) {
		switch (mode) {
		case 2:
		case 4:
			offset = -offset;
			break;
		}

		if (currentPage == null) {
			return;
		}

		// When the drag leaves zero or changes sign, nextPage is repainted. For example, a stored
		// 0 followed by an offset of 10 clears pageDirty.
		if ((offset > 0 && dragOffset <= 0) || (offset < 0 && dragOffset >= 0)) {
			pageDirty = false;
		}
		dragOffset = offset;
		setTurnMode(mode);
		renderPage(nextPage);

		if (turnPageOption.getValue() && animationBitmap == null && UserInfo.getDeviceLevel() > 3) {
			animationBitmap = animation.createBackBitmap(currentPage, 0);
			animation.reset();
		}
		postInvalidate();
	}

	/**
	 * Back-face bitmap for the curl, built lazily during turns and drags and released in
	 * recycleBitmaps.
	 */
	private Bitmap animationBitmap = null;

	/**
	 * Frees the page bitmaps. onDraw recreates currentPage and nextPage on the next draw because
	 * they are null, and the next turn or drag rebuilds the curl bitmap.
	 */
	public final void recycleBitmaps() {
		if (currentPage != null) {
			currentPage.recycle();
			currentPage = null;
		}
		if (nextPage != null) {
			nextPage.recycle();
			nextPage = null;
		}

		if (animationBitmap !=null){
			animationBitmap.recycle();
			animationBitmap = null;
		}
	}

	/**
	 * During a turn, the thumb length is blended between the resting length and the length for
	 * turnMode, weighted by how far the page has moved. For example, lengths of 100 and 120, width
	 * 480 and dragOffset -240 give (100*240 + 120*240)/480 = 110.
	 */
	@Override
	protected int computeVerticalScrollExtent() {
		final ReaderView reader = ZLApp.getInstance().getCurrentView();
		if (reader.isScrollbarShown()) {
			if (animating || dragOffset != 0) {
				final int max = reader.getScrollbarThumbLength(0);
				final int extent = reader.getScrollbarThumbLength(turnMode);
				final boolean flag = turnMode == 2 || turnMode == 1;

				final int width = flag ? getWidth() : getContentHeight();
				final int dragExtent = Math.abs(dragOffset);

				return (max * (width - dragExtent) + extent * dragExtent)
						/ width;
			} else {
				return reader.getScrollbarThumbLength(0);
			}
		} else {
			return 0;
		}
	}

	/**
	 * Uses the same blend for the thumb position. For example, a start of 1000, an end of 1500,
	 * width 500 and a drag of 100 give (1000*400 + 1500*100)/500 = 1100. Mode 0 and the vertical
	 * modes weight by content height.
	 */
	@Override
	protected int computeVerticalScrollOffset() {
		final ReaderView reader = ZLApp.getInstance().getCurrentView();
		if (reader.isScrollbarShown()) {
			if (animating || dragOffset != 0) {
				final int start = reader.getScrollbarThumbPosition(0);
				final int end = reader.getScrollbarThumbPosition(turnMode);
				final boolean flag = turnMode == 2 || turnMode == 1;

				final int width = flag ? getWidth() : getContentHeight();
				final int dragExtent = Math.abs(dragOffset);

				return (start * (width - dragExtent) + end * dragExtent)
						/ width;
			} else {
				return reader.getScrollbarThumbPosition(0);
			}
		} else {
			return 0;
		}
	}

	/**
	 * Together with the two methods above, this drives the standard View scrollbar. It returns 0
	 * when the reader hides it.
	 */
	@Override
	protected int computeVerticalScrollRange() {
		final ReaderView reader = ZLApp.getInstance().getCurrentView();
		return reader.isScrollbarShown() ? reader.getScrollbarFullSize() : 0;
	}

	/**
	 * Each frame notifies the activity, loads shadows if needed, builds the curl if needed, and
	 * reallocates the pages after a size change. It then draws the resting page or advances one
	 * turn step. An exception inside a turn step falls back to the resting draw, and outer
	 * exceptions are logged.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		Context context = this.getContext();
		if (context instanceof ZLAndroidActivity) {
			((ZLAndroidActivity) context).onViewDraw();
		} else {
			System.err
					.println("A surprise: view's context is not a ZLAndroidActivity");
		}

		super.onDraw(canvas);
		try {
			// 首次绘制时加载阴影图片
			if (!shadowsReady) {
				FBReaderApp scanApp = ((FBReaderApp) ZLApp.getInstance());
				Bitmap right = FBReaderApp.scaleBitmap(BitmapLoader.decodeResource(ZLAndroidApplication.getInstance(),
						R.drawable.reader_mid), 10, getHeight());
				Bitmap left = FBReaderApp.scaleBitmap(BitmapLoader.decodeResource(ZLAndroidApplication.getInstance(),
						R.drawable.reader_mid1), 10, getHeight());
				Bitmap bottom = FBReaderApp.scaleBitmap(BitmapLoader.decodeResource(ZLAndroidApplication.getInstance(),
						R.drawable.reader_mid3), getWidth(), 10);
				Bitmap top = FBReaderApp.scaleBitmap(BitmapLoader.decodeResource(ZLAndroidApplication.getInstance(),
						R.drawable.reader_mid2), getWidth(), 10);

				rightEdgeShadow = right;
				leftEdgeShadow = left;
				bottomEdgeShadow = bottom;
				topEdgeShadow = top;

				// In landscape a single drawable serves both sides, with the left side a
				// 180-degree rotation of the right.
				if (scanApp.landscapeOption.getValue() == true) {
					Bitmap leftx = FBReaderApp.scaleBitmap(BitmapLoader.decodeResource(ZLAndroidApplication.getInstance(),
							R.drawable.right_side),
							getWidth() > 480 ? 15 : 10, getHeight());
					rightShadow = leftx;

					Matrix matrix = new Matrix();
					matrix.postRotate((float) 180);
					int wid = leftx.getWidth();
					int hg = leftx.getHeight();

					Bitmap rot = Bitmap.createBitmap(leftx, 0, 0, wid, hg,
							matrix, true);
					leftShadow = rot;

				} else {
					Bitmap left1 = FBReaderApp.scaleBitmap(BitmapLoader.decodeResource(ZLAndroidApplication.getInstance(),
							R.drawable.left_side),
							getWidth() > 320 ? 15 : 10, getHeight());
					Bitmap right1 = FBReaderApp.scaleBitmap(BitmapLoader.decodeResource(ZLAndroidApplication.getInstance(),
							R.drawable.right_side),
							getWidth() > 320 ? 15 : 10, getHeight());
					leftShadow = left1;
					rightShadow = right1;
				}
				shadowsReady = true;
			}

            final int width = getWidth();
            final int height = getContentHeight();

            // 只有在翻页动画的时候才执行
            if (turnPageOption.getValue() && animReady == false) {
                initAnimation(width, height);
            }

            // On a size mismatch, for example when a footer appears, both pages and the curl's
            // back bitmap are dropped so they are rebuilt below at the new size.
            if (currentPage != null
                    && (currentPage.getWidth() != width || currentPage
                    .getHeight() != height)) {
                currentPage = null;
                nextPage = null;

                if (turnPageOption.getValue()) {
                    animationBitmap = null;
                    animation.reset();
                }

                System.gc();
                System.gc();
                System.gc();
            }
            // After allocation only currentPage is painted. nextPage is painted when a turn or
            // drag starts.
            if (currentPage == null) {
                currentPage = Bitmap.createBitmap(width, height,
                        Bitmap.Config.RGB_565);
                nextPage = Bitmap.createBitmap(width, height,
                        Bitmap.Config.RGB_565);
                pageDirty = false;
                renderPage(currentPage);
            }

			// Nothing is moving, so the resting page is drawn and the application is told the
			// repaint finished.
			if (!animating && dragOffset == 0) {
				drawCurrentPage(canvas);
				ZLApp.getInstance().onRepaintFinished();

			} else {

				try {
                    final int w = getWidth();
                    final int h = getContentHeight();

					boolean isDown = false;
					if (animating) {
						// The offset advances by the truncated speed each frame, and the speed
						// grows, so turns accelerate. A plain slide starting at speed 3 adds 3, 4,
						// 6, 10 and so on.
						dragOffset += (int) animSpeed;

						// 翻页动画开启的时候
						if (turnPageOption.getValue()) {
                            if (!animReady) {
                            	initAnimation(w, h);
                            }

							// pendingX and pendingY form a queued corner that is used only when
							// both are nonzero. The corner is placed there and its direction
							// recomputed, and direction 0 or 2 then sets the speed to -20 or 20.
							// The values are consumed once.
							if (pendingX != 0 && pendingY != 0) {
								animation.cornerX = pendingX;
								animation.cornerY = pendingY;
								animation.calcCorner(animation.cornerX, animation.cornerY);
								if (animation.direction == 0) {
									animSpeed = -20;
								} else if (animation.direction == 2) {
									animSpeed = 20;
								}

								pendingX = 0;
								pendingY = 0;
							}

							FBReaderApp scanApp = ((FBReaderApp) ZLApp.getInstance());

							// Each direction moves cornerX by the speed and clamps the corner to
							// limitedX and limitedY. A branch ends the turn once dragOffset has
							// passed animTarget and cornerX sits exactly on limitedX.
							switch (animation.direction) {
							case 0:
								// In direction 0 with turnMode 2, a forward curl whose corner is
								// in the left quarter turns backward. For example, a corner at 100
								// on a 480-wide view is below 120.
								if ((turnMode == 2)
										&& animation.forward
										&& (animation.cornerX < getWidth() / 4)) {
									animation.forward = false;
								}
								// The completing path runs the corner to one pixel past the right
								// edge. A forward curl with a negative speed has the speed made
								// positive, and a backward curl also moves y down with it.
								if ((animSpeed > 0) || animation.forward) {
									limitedX = getWidth() + 1;
									limitedY = getContentHeight();

									if ((animation.forward == true)
											&& (animSpeed < 0)) {
										animSpeed = Math.abs(animSpeed);
									}

									animation.cornerX += (int) animSpeed;
									if (animation.forward == false) {
										animation.cornerY += (int) animSpeed;
									}
									if (animation.cornerX > limitedX) {
										animation.cornerX = limitedX;
									}
									if (animation.cornerY > limitedY) {
										animation.cornerY = limitedY;
									}
									if (((dragOffset >= animTarget) && (animation.cornerX == limitedX))) {

										dragOffset = animTarget;
										stopAnimation();
										isDown = true;
									}
								} else {

									// 向前
									if (scanApp.landscapeOption.getValue() == true) {
										limitedX = 1;
									} else {
										limitedX = -getWidth() + 1;
									}
									limitedY = getContentHeight() - 1;
									animation.cornerX += (int) animSpeed;
									animation.cornerY += (int) animSpeed / 3;
									if (animation.cornerX < limitedX) {
										animation.cornerX = limitedX;
									}
									if (animation.cornerY > (limitedY - 1)) {
										animation.cornerY = (limitedY - 1);
									}

									if (((dragOffset <= animTarget) && (animation.cornerX == limitedX))) {
										dragOffset = animTarget;
										stopAnimation();
										isDown = true;
									}
								}
								break;
							// Mirrors direction 0, except that on the completing path y moves up
							// toward 0 rather than down.
							case 1:
								if ((animSpeed > 0) || animation.forward) {
									limitedX = getWidth();
									limitedY = 0;
									animation.cornerX += (int) animSpeed;
									if (animation.forward == false) {
										animation.cornerY -= (int) animSpeed;
									}

									if (animation.cornerX > limitedX) {
										animation.cornerX = limitedX;
									}

									if (animation.cornerY < limitedY) {
										animation.cornerY = limitedY;
									}
									if (((dragOffset >= animTarget) && (animation.cornerX == limitedX))) {
										dragOffset = animTarget;
										stopAnimation();
										isDown = true;
									}
								} else {
									// 向前
									if (scanApp.landscapeOption.getValue() == true) {
										limitedX = 1;
									} else {
										limitedX = -getWidth() + 1;
									}
									limitedY = getContentHeight() - 1;
									animation.cornerX += (int) animSpeed;
									if (animation.cornerX < limitedX) {
										animation.cornerX = limitedX;
									}

									if (animation.cornerY > (limitedY)) {
										animation.cornerY = (limitedY);
									}
									if (((dragOffset <= animTarget) && (animation.cornerX == limitedX))) {
										dragOffset = animTarget;
										stopAnimation();
										isDown = true;
									}
								}
								break;
							// A positive speed runs the corner to width-1 in landscape or
							// 2*width-1 in portrait. A negative speed runs x back to 0 while y
							// grows, clamped to content height minus 1.
							case 2:
								if (animSpeed > 0) {
									// 翻页后处理
									if (scanApp.landscapeOption.getValue() == true) {
										limitedX = getWidth() - 1;
									} else {
										limitedX = getWidth() * 2 - 1;
									}
									limitedY = getContentHeight() - 1;
									animation.cornerX += (int) animSpeed;

									if (animation.cornerX > limitedX) {
										animation.cornerX = limitedX;
									}

									if (animation.cornerY > limitedY - 1) {
										animation.cornerY = limitedY - 1;
									}

									if (((dragOffset >= animTarget) && (animation.cornerX == limitedX))) {
										dragOffset = animTarget;
										stopAnimation();
										isDown = true;
									}
								} else {
									// 部分翻页后动画处理

									limitedX = 0;
									limitedY = getContentHeight();
									animation.cornerX += (int) animSpeed;
									animation.cornerY -= (int) animSpeed;

									if (animation.cornerX < limitedX) {
										animation.cornerX = limitedX;
									}

									if (animation.cornerY > limitedY) {
										animation.cornerY = limitedY;
									}

									if (animation.cornerY > limitedY - 1) {
										animation.cornerY = limitedY - 1;
									}
									if (((dragOffset <= animTarget) && (animation.cornerX == limitedX))) {
										dragOffset = animTarget;
										stopAnimation();
										isDown = true;
									}
								}
								break;
							// Like direction 2 for a positive speed. A negative speed takes both
							// coordinates down toward 0.
							case 3:
								if (animSpeed > 0) {
									// 翻页后处理
									if (scanApp.landscapeOption.getValue() == true) {
										limitedX = getWidth() - 1;
									} else {
										limitedX = getWidth() * 2 - 1;
									}
									limitedY = getContentHeight() - 1;
									animation.cornerX += (int) animSpeed;
									if (animation.cornerX > limitedX) {
										animation.cornerX = (limitedX);
									}
									if (animation.cornerY > limitedY) {
										animation.cornerY = (limitedY);
									}

									if (((dragOffset >= animTarget) && (animation.cornerX == limitedX))) {
										dragOffset = animTarget;
										stopAnimation();
										isDown = true;
									}
								} else {
									// 部分翻页后动画处理
									limitedX = 0;
									limitedY = 0;
									animation.cornerX += (int) animSpeed;
									animation.cornerY += (int) animSpeed;
									if (animation.cornerX < limitedX) {
										animation.cornerX = limitedX;
									}
									if (animation.cornerY < limitedY) {
										animation.cornerY = limitedY;
									}

									if (((dragOffset <= animTarget) && (animation.cornerX == limitedX))) {
										dragOffset = animTarget;
										stopAnimation();
										isDown = true;
									}
								}
								break;
							}

							// Passes the clamped corner to the curl geometry for this frame.
							float x = animation.cornerX;
							float y = animation.cornerY;

							animation.setTouchPoint(x, y, animating);

							if (animation.forward) {
								animation.cornerX = x;
								animation.cornerY = y;
							}

							// Repeats the completion test after setTouchPoint, using inclusive
							// comparisons against limitedX in the direction implied by the speed
							// or the forward flag.
							if ((animSpeed > 0) || animation.forward) {
								if (((dragOffset >= animTarget) && (animation.cornerX >= limitedX))) {
									dragOffset = animTarget;
									stopAnimation();
									isDown = true;
								}
							} else {
								if ((dragOffset <= animTarget) && (animation.cornerX <= limitedX)) {
									dragOffset = animTarget;
									stopAnimation();
									isDown = true;
								}
							}

							// The curl speed grows by 2.6 per frame. A speed of 0 becomes 1, so a
							// mode-0 snap-back started with turnMode 0 still moves.
							animSpeed *= 2.6;
							if (animSpeed == 0)
								animSpeed = 1;
						} else {
							// A slide ends once dragOffset reaches or passes the target in the
							// direction of the speed, and is then clamped exactly onto it.
							if (animSpeed > 0) {
								if (dragOffset >= animTarget) {
									dragOffset = animTarget;
									isDown = true;
								}
							} else {
								if (dragOffset <= animTarget) {
									dragOffset = animTarget;
									isDown = true;
								}
							}

							animSpeed *= 1.5;
						}
					}

					// 未开启翻页动画时的滑动翻页
					if (!turnPageOption.getValue()) {
						final ZLApp app = ZLApp.getInstance();
						final boolean isVertical =
								(turnMode != 2)
								&& (turnMode != 1);
						final int wh = isVertical ? h : w;

						// under is where the current page's edge is drawn. When forwardDirection
						// is false it wraps by wh: with wh 480, an offset of -100 gives 380 and an
						// offset of 100 gives -380.
						final int under;
						if (forwardDirection) {
							under = dragOffset;
						} else if (dragOffset < 0) {
							under = dragOffset + wh;
						} else {
							under = dragOffset - wh;
						}
						// nextPage and its side shadows are drawn full-size underneath.
						// currentPage is then shifted horizontally for modes 1 and 2 and
						// vertically otherwise.
						if (forwardDirection) {
							canvas.drawBitmap(nextPage, 0, 0, paint);
							canvas.drawBitmap(rightShadow, getWidth()
									- rightShadow.getWidth(), 0, paint);
							canvas.drawBitmap(leftShadow, 0, 0, paint);

							canvas.drawBitmap(currentPage,
									!isVertical ? under : 0,
									!isVertical ? 0 : under, paint);

						}

						// In the finishing frame, a nonzero target means the turn completed: the
						// pages are swapped and the reader is told the turnMode. A target of 0
						// means a snap-back and reports 0. Resetting the mode and scroll makes the
						// next frame take the resting path.
						if (isDown) {
							canvas.drawBitmap(currentPage,
									!isVertical ? -wh : 0,
									!isVertical ? 0 : -wh, paint);
							canvas.drawBitmap(leftShadow,
									!isVertical ? -wh : 0, !isVertical ? 0
											: -wh, paint);
							canvas.drawBitmap(rightShadow,
									(!isVertical ? -wh : 0) + getWidth()
											- rightShadow.getWidth(),
									!isVertical ? 0 : -wh, paint);
							canvas.drawBitmap(nextPage,
									!isVertical ? wh : 0,
									!isVertical ? 0 : wh, paint);
							canvas.drawBitmap(leftShadow, !isVertical ? wh : 0,
									!isVertical ? 0 : wh, paint);
							canvas.drawBitmap(rightShadow,
									(!isVertical ? wh : 0) + getWidth()
											- rightShadow.getWidth(),
									!isVertical ? 0 : wh, paint);

							final ReaderView reader = app.getCurrentView();
							if (animTarget != 0) {
								final Bitmap savePage = currentPage;
								currentPage = nextPage;
								nextPage = savePage;
								pageDirty = false;
								reader.onScrollingFinished(turnMode);
								ZLApp.getInstance().onRepaintFinished();
							} else {
								reader.onScrollingFinished(0);
							}
							setTurnMode(0);
							resetScroll();
						} else {
							// Until the slide finishes, a 10-pixel shadow follows the moving edge.
							// The right or bottom strip is drawn at wh + under when the offset is
							// negative. Otherwise the left or top strip is drawn, with the top
							// strip set 10 pixels above the edge.
							paint.setColor(Color.rgb(127, 127, 127));
							if (!isVertical) {
								if (dragOffset < 0) {
									canvas.drawBitmap(rightEdgeShadow, wh
											+ under, 0, paint);
								} else {
									canvas.drawBitmap(leftEdgeShadow, under, 0,
											paint);
								}
							} else {
								if (dragOffset < 0) {
									canvas.drawBitmap(bottomEdgeShadow, 0,
											wh + under, paint);
								} else {
									canvas.drawBitmap(topEdgeShadow, 0,
											under - 10, paint);
								}
							}
							// Only automatic turns keep scheduling frames. A finger drag redraws
							// when dragPage posts.
							if (animating) {
								postInvalidate();
							}
						}
						drawFooterBitmap(canvas);
					}

					if (turnPageOption.getValue()) {
						final FBReaderApp scanApp = ((FBReaderApp) ZLApp.getInstance());
                        Paint p = new Paint();

						// With the night scheme and the overlay option, side strips that use the
						// background image are drawn with translucent white at alpha 100.
						if (scanApp.getPageOptions().colorProfile.getValue().equals(ColorScheme.NIGHT) && FBReaderApp.overlayOption.getValue()) {
							p.setColor(Color.WHITE);
							p.setAlpha(100);
						}
                        // 这里做真正的画面动画
                        if (animation != null) {
                        	// The curl composes the current page, its back face and the next page.
                        	animation.draw(canvas, currentPage, animationBitmap, nextPage);
                        }

                        // The side margins are repainted over the curl, using the background image
                        // clipped to the shadow width or a solid scheme colour. save and restore
                        // keep each clip local. The left margin is repainted only in landscape.
                        if (((FBReaderApp) ZLApp.getInstance()).landscapeOption.getValue()) {
                            canvas.save();
                            if (PageRenderContext.background != null) {
                                canvas.clipRect(0, 0, leftShadow.getWidth(),
                                        getHeight());
                                canvas.drawBitmap(PageRenderContext.background, 0, 0,
                                			scanApp.getPageOptions().colorProfile.getValue().equals(ColorScheme.NIGHT) ? p
                                                            : paint);
                            } else {
                                paint.setColor(ColorUtils.toColor(scanApp
                                        .getPageOptions().colorProfile.getValue()));
                                canvas.drawRect(0, 0, leftShadow.getWidth(),
                                        getHeight(), paint);
                            }
                            canvas.drawBitmap(leftShadow, 0, 0, paint);
                            canvas.restore();
						}

                        canvas.save();
                        if (PageRenderContext.background != null) {
                            canvas.clipRect(
                                    getWidth() - rightShadow.getWidth(), 0,
                                    getWidth(), getHeight());
                            canvas.drawBitmap(PageRenderContext.background, 0, 0,
                            		scanApp.getPageOptions().colorProfile.getValue().equals(ColorScheme.NIGHT) ? p
                                                        : paint);
                        } else {
                            paint.setColor(ColorUtils.toColor(scanApp
                                    .getPageOptions().colorProfile.getValue()));
                            canvas.drawRect(getWidth()
                                    - rightShadow.getWidth(), 0, getWidth(),
                                    getHeight(), paint);
                        }
                        canvas.restore();
                        canvas.drawBitmap(rightShadow,
                                (getWidth() - rightShadow.getWidth()), 0, paint);

						// Completion works as in the slide branch, and a further frame is posted
						// so the resting page is drawn next.
						if (isDown) {
							final ReaderView reader = ZLApp.getInstance()
									.getCurrentView();
							if (animTarget != 0) {
								final Bitmap savePage = currentPage;
								currentPage = nextPage;
								nextPage = savePage;
								pageDirty = false;
								reader.onScrollingFinished(turnMode);
								ZLApp.getInstance().onRepaintFinished();
							} else {
								reader.onScrollingFinished(0);
							}
							setTurnMode(0);
							resetScroll();
							postInvalidate();
						} else if (animating) {
							postInvalidate();
						}

						drawFooterBitmap(canvas);
					}

				} catch (Exception e) {
					drawCurrentPage(canvas);
					ZLApp.getInstance().onRepaintFinished();
				}
			}
		} catch (Exception ez) {
			ez.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
			Toast.makeText(shujia.instance, "系统资源不足，稍后重试！",
					Toast.LENGTH_SHORT).show();
			turnPageOption.setValue(false);
			ZLAndroidActivity.instance.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	/**
	 * Maps key codes to the action id strings passed to doActionByKey. The table is private, and
	 * onKeyDown looks up only its seven dispatched keys.
	 */
	private static final java.util.HashMap<Integer, String> KEYS = new java.util.HashMap<Integer, String>();

	static {
		KEYS.put(KeyEvent.KEYCODE_0, "<0>");
		KEYS.put(KeyEvent.KEYCODE_1, "<1>");
		KEYS.put(KeyEvent.KEYCODE_2, "<2>");
		KEYS.put(KeyEvent.KEYCODE_3, "<3>");
		KEYS.put(KeyEvent.KEYCODE_4, "<4>");
		KEYS.put(KeyEvent.KEYCODE_5, "<5>");
		KEYS.put(KeyEvent.KEYCODE_6, "<6>");
		KEYS.put(KeyEvent.KEYCODE_7, "<7>");
		KEYS.put(KeyEvent.KEYCODE_8, "<8>");
		KEYS.put(KeyEvent.KEYCODE_9, "<9>");
		KEYS.put(KeyEvent.KEYCODE_A, "<A>");
		KEYS.put(KeyEvent.KEYCODE_APOSTROPHE, "<'>");
		KEYS.put(KeyEvent.KEYCODE_AT, "<@>");
		KEYS.put(KeyEvent.KEYCODE_B, "<B>");
		KEYS.put(KeyEvent.KEYCODE_BACK, "<Back>");
		KEYS.put(KeyEvent.KEYCODE_BACKSLASH, "<\\>");
		KEYS.put(KeyEvent.KEYCODE_C, "<C>");
		KEYS.put(KeyEvent.KEYCODE_CALL, "<Call>");
		KEYS.put(KeyEvent.KEYCODE_CAMERA, "<Camera>");
		KEYS.put(KeyEvent.KEYCODE_CLEAR, "<Clear>");
		KEYS.put(KeyEvent.KEYCODE_COMMA, "<,>");
		KEYS.put(KeyEvent.KEYCODE_D, "<D>");
		KEYS.put(KeyEvent.KEYCODE_DEL, "<Del>");
		KEYS.put(KeyEvent.KEYCODE_DPAD_CENTER, "<PadCenter>");
		KEYS.put(KeyEvent.KEYCODE_DPAD_DOWN, "<PadDown>");
		KEYS.put(KeyEvent.KEYCODE_DPAD_LEFT, "<PadLeft>");
		KEYS.put(KeyEvent.KEYCODE_DPAD_RIGHT, "<PadRight>");
		KEYS.put(KeyEvent.KEYCODE_DPAD_UP, "<PadUp>");
		KEYS.put(KeyEvent.KEYCODE_E, "<E>");
		KEYS.put(KeyEvent.KEYCODE_ENDCALL, "<EndCall>");
		KEYS.put(KeyEvent.KEYCODE_ENTER, "<Enter>");
		KEYS.put(KeyEvent.KEYCODE_ENVELOPE, "<Envelope>");
		KEYS.put(KeyEvent.KEYCODE_EQUALS, "<=>");
		KEYS.put(KeyEvent.KEYCODE_EXPLORER, "<Explorer>");
		KEYS.put(KeyEvent.KEYCODE_F, "<F>");
		KEYS.put(KeyEvent.KEYCODE_FOCUS, "<??? 0>");
		KEYS.put(KeyEvent.KEYCODE_G, "<G>");
		KEYS.put(KeyEvent.KEYCODE_GRAVE, "<??? 1>");
		KEYS.put(KeyEvent.KEYCODE_H, "<H>");
		KEYS.put(KeyEvent.KEYCODE_HEADSETHOOK, "<??? 2>");
		KEYS.put(KeyEvent.KEYCODE_HOME, "<Home>");
		KEYS.put(KeyEvent.KEYCODE_I, "<I>");
		KEYS.put(KeyEvent.KEYCODE_J, "<J>");
		KEYS.put(KeyEvent.KEYCODE_K, "<K>");
		KEYS.put(KeyEvent.KEYCODE_L, "<L>");
		KEYS.put(KeyEvent.KEYCODE_LEFT_BRACKET, "<(>");
		KEYS.put(KeyEvent.KEYCODE_M, "<M>");
		KEYS.put(KeyEvent.KEYCODE_MENU, "<Menu>");
		KEYS.put(KeyEvent.KEYCODE_MINUS, "<->");
		KEYS.put(KeyEvent.KEYCODE_N, "<N>");
		KEYS.put(KeyEvent.KEYCODE_NOTIFICATION, "<??? 3>");
		KEYS.put(KeyEvent.KEYCODE_NUM, "<Num>");
		KEYS.put(KeyEvent.KEYCODE_O, "<O>");
		KEYS.put(KeyEvent.KEYCODE_P, "<P>");
		KEYS.put(KeyEvent.KEYCODE_PERIOD, "<??? 4>");
		KEYS.put(KeyEvent.KEYCODE_PLUS, "<+>");
		KEYS.put(KeyEvent.KEYCODE_POUND, "<??? 5>");
		KEYS.put(KeyEvent.KEYCODE_POWER, "<Power>");
		KEYS.put(KeyEvent.KEYCODE_Q, "<Q>");
		KEYS.put(KeyEvent.KEYCODE_R, "<R>");
		KEYS.put(KeyEvent.KEYCODE_RIGHT_BRACKET, "<)>");
		KEYS.put(KeyEvent.KEYCODE_S, "<S>");
		KEYS.put(KeyEvent.KEYCODE_SEMICOLON, "<;>");
		KEYS.put(KeyEvent.KEYCODE_SLASH, "</>");
		KEYS.put(KeyEvent.KEYCODE_SOFT_LEFT, "<??? 6>");
		KEYS.put(KeyEvent.KEYCODE_SOFT_RIGHT, "<??? 7>");
		KEYS.put(KeyEvent.KEYCODE_SPACE, "<Space>");
		KEYS.put(KeyEvent.KEYCODE_STAR, "<*>");
		KEYS.put(KeyEvent.KEYCODE_SYM, "<Sym>");
		KEYS.put(KeyEvent.KEYCODE_T, "<T>");
		KEYS.put(KeyEvent.KEYCODE_TAB, "<Tab>");
		KEYS.put(KeyEvent.KEYCODE_U, "<U>");
		KEYS.put(KeyEvent.KEYCODE_UNKNOWN, "<Unknown>");
		KEYS.put(KeyEvent.KEYCODE_V, "<V>");
		KEYS.put(KeyEvent.KEYCODE_VOLUME_DOWN, "<VolumeDown>");
		KEYS.put(KeyEvent.KEYCODE_VOLUME_UP, "<VolumeUp>");
		KEYS.put(KeyEvent.KEYCODE_W, "<W>");
		KEYS.put(KeyEvent.KEYCODE_X, "<X>");
		KEYS.put(KeyEvent.KEYCODE_Y, "<Y>");
		KEYS.put(KeyEvent.KEYCODE_Z, "<Z>");
	}

	/**
	 * The seven listed keys are sent to app.doActionByKey under their table name, and its result
	 * becomes the handled flag. "<Unknown>" is the fallback for a missing entry. Up and down on
	 * the pad report handled without any action, and every other key is left unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean fire = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_ENTER: {
			final ZLApp app = ZLApp.getInstance();
			String actionId = null;
			if (KEYS.containsKey(keyCode)) {
				actionId = KEYS.get(keyCode);
			} else {
				actionId = "<Unknown>";
			}
			fire = app.doActionByKey(actionId);
			break;
		}
		case KeyEvent.KEYCODE_DPAD_UP:
			ZLApp.getInstance().getCurrentView();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			ZLApp.getInstance().getCurrentView();
			break;
		default:
			fire = false;
			break;
		}
		return fire;
	}

	/**
	 * Consumes the release of the same seven keys that onKeyDown dispatches, so default handling
	 * of their release does not also run.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		}
		return false;
	}

	/**
	 * Uses the stored down position, because long clicks carry no coordinates. The reader's result
	 * decides whether longPressed gets set.
	 */
	@Override
	public boolean onLongClick(View v) {
		final ReaderView reader = ZLApp.getInstance().getCurrentView();
		return reader.onFingerLongPress(downX, downY);
	}

	/**
	 * Any width greater than the height sets landscape, and a square view counts as portrait. The
	 * call needs ZLAndroidActivity.instance with both layouts present. A scroll still pending is
	 * cancelled and reported with mode 0, and shadows and the curl are marked for rebuilding.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		final FBReaderApp scanApp = ((FBReaderApp) ZLApp.getInstance());
		if (w > h) {
			scanApp.landscapeOption.setValue(true);
		} else {
			scanApp.landscapeOption.setValue(false);
		}

		scanApp.toolbar.panel.hide();
		LinearLayout ll4 = (LinearLayout) ZLAndroidActivity.instance
				.findViewById(R.id.ll4);
		ll4.setVisibility(View.GONE);

		LinearLayout ll5 = (LinearLayout) ZLAndroidActivity.instance
				.findViewById(R.id.ll5);
		ll5.setVisibility(View.GONE);

		if (scrollPending) {
			final ReaderView reader = ZLApp.getInstance().getCurrentView();
			resetScroll();
			scrollPending = false;
			reader.onScrollingFinished(0);
			setTurnMode(0);
		}

		animReady = false;
		shadowsReady = false;
		postInvalidate();
	}

	/**
	 * True from down until movement passes the touch slop. While it is set the press is deferred,
	 * so a tap reports press and release together on up.
	 */
	private boolean tapPending;
	/**
	 * When on, currentPage is drawn through transformMatrix, and onTouchEvent ignores every touch.
	 */
	public final BooleanOption scalePercentOption = new BooleanOption("Options",
			"scalePercent", false);

	private final float[] scaleFactors = new float[] { 0.5f, 0.8f, 1f, 1.5f,
			2f };
	Matrix transformMatrix = new Matrix();

	/**
	 * Chooses between the curl and the plain slide. It also gates back-bitmap creation and curl
	 * updates from touches, and onDraw turns it off when memory runs out.
	 */
	public final BooleanOption turnPageOption = new BooleanOption("Options",
			"OpenTurnPage", false);

	// 动画相关的处理
	public float pendingX = 0;
	public float pendingY = 0;
	/**
	 * Corner bounds for the current curl step. onDraw sets them per direction, and a mode-0
	 * startPageTurn resets them to 0.
	 */
	private int limitedX;
	private int limitedY;

	/**
	 * Returns true so the view keeps receiving the gesture. Exceptions are logged rather than
	 * propagated.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			final int x = (int) event.getX();
			final int y = (int) event.getY();

			// 做翻页的时候做初始定位
			float downPressedX = event.getX();
			float downPressedY = event.getY();

			final ReaderView reader = ZLApp.getInstance().getCurrentView();
			if (!scalePercentOption.getValue()) {
				switch (event.getAction()) {
				// The long-press check is posted at twice the system timeout. With the curl on and
				// at rest, an existing back bitmap is rebuilt and the curl's touch point is set to
				// the down position.
				case MotionEvent.ACTION_DOWN: {
					longPressed = false;
					tapPending = false;
					if (longPressTask == null) {
						longPressTask = new LongPressChecker();
					}
					postDelayed(longPressTask, ViewConfiguration
							.getLongPressTimeout()*2);
					scrollPending = true;
					tapPending = true;
					downX = x;
					downY = y;

					if (turnPageOption.getValue() && animating == false && dragOffset == 0) {
						if (animationBitmap != null && UserInfo.getDeviceLevel() > 3) {
                            animationBitmap = animation.createBackBitmap(currentPage, 0);
                            animation.reset();
                        }

						if (animation != null) {
							animation.setTouchPoint(downPressedX, downPressedY, false);
						}
						postInvalidate();
					}
				}

					break;
				// If no long press fired, the pending checker is removed, the deferred press is
				// reported when the gesture was still a tap, and then the release is reported.
				// With the curl on, the curl is finished.
				case MotionEvent.ACTION_UP:
					if (!longPressed) {
						if (longPressTask != null) {
							removeCallbacks(longPressTask);
						}
						if (tapPending) {
							reader.onFingerPress(downX, downY);
						}
						reader.onFingerRelease(x, y);
					}
					scrollPending = false;
					tapPending = false;

					if (turnPageOption.getValue()) {
						stopAnimation();
						postInvalidate();
					}
					break;
				// When movement exceeds the slop on either axis, for example a 10-pixel move with
				// a slop of 8, the long press is cancelled and the press is reported at the down
				// position. Every later move then goes to onFingerMove.
				case MotionEvent.ACTION_MOVE:
					if (!longPressed) {
						if (tapPending) {
							final int slop = ViewConfiguration.get(getContext())
									.getScaledTouchSlop();
							if ((Math.abs(downX - x) > slop)
									|| (Math.abs(downY - y) > slop)) {
								if (longPressTask != null) {
									removeCallbacks(longPressTask);
								}
								reader.onFingerPress(downX, downY);
								tapPending = false;
							}
						}
						if (!tapPending) {
							reader.onFingerMove(x, y);
						}
					}

					// The curl is dragged to this event's position on every move.
					if (turnPageOption.getValue()) {
						if (animation != null) {
							animation.dragTo(downPressedX, downPressedY);
						}
						postInvalidate();
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * A trackball press acts like the centre pad key. Other trackball actions are consumed without
	 * effect.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		} else {
			ZLApp.getInstance().getCurrentView();
			event.getX();
			event.getY();
		}
		return true;
	}

	// 延时触发长按
	private class LongPressChecker implements Runnable {
		/**
		 * Runs after the delayed post from a down unless a move past the slop or an up removes it.
		 * longPressed is set only when the reader consumes the long click.
		 */
		public void run() {
			if (performLongClick()) {
				longPressed = true;
			}
		}
	}
}
