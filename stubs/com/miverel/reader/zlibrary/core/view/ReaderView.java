// Stand-in for the FBReader-style engine's view: what the page widget asks of the reader (paint a page, footer, scroll bar, finger and turn events).
package com.miverel.reader.zlibrary.core.view;

import com.miverel.reader.zlibrary.ui.android.view.PageRenderContext;

public abstract class ReaderView {
	/** Pages: 0 the current one, 1 and 3 the previous one, 2 and 4 the next one. */
	public static final int PAGE_CENTRAL = 0;
	public static final int PAGE_LEFT = 1;
	public static final int PAGE_RIGHT = 2;
	public static final int PAGE_TOP = 3;
	public static final int PAGE_BOTTOM = 4;

	public abstract void paint(PageRenderContext context, int page);

	/** The footer strip, or null when none is shown. */
	public abstract PageLayer getFooter();

	public abstract boolean isScrollbarShown();

	public abstract int getScrollbarFullSize();

	public abstract int getScrollbarThumbPosition(int page);

	public abstract int getScrollbarThumbLength(int page);

	/** A turn ended: page is where the view moved to (0 = it came back). */
	public abstract void onScrollingFinished(int page);

	public abstract boolean onFingerPress(int x, int y);

	public abstract boolean onFingerRelease(int x, int y);

	public abstract boolean onFingerMove(int x, int y);

	public abstract boolean onFingerLongPress(int x, int y);
}
