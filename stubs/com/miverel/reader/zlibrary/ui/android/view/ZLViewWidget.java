// Stand-in for the FBReader-style engine's hold on the page widget: lets the engine's view start, follow and show page turns.
package com.miverel.reader.zlibrary.ui.android.view;

public final class ZLViewWidget {
	private final ZLAndroidWidget widget;

	public ZLViewWidget(ZLAndroidWidget widget) {
		this.widget = widget;
	}

	/** Animated turn: 0 back to rest, 1/3 to the previous page, 2/4 to the next one. */
	public void startPageTurn(int page) {
		widget.startPageTurn(page);
	}

	/** The page follows a finger: moved offset pixels towards page. */
	public void dragPage(int page, int offset) {
		widget.dragPage(page, offset);
	}

	public void repaint() {
		widget.postInvalidate();
	}
}
