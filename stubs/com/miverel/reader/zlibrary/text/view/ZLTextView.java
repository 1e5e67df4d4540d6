// Stand-in for the FBReader-style engine's text view: lays the plain text out in pages on the widget's size, paints them, turns them on taps, drags and keys, and searches the text.
package com.miverel.reader.zlibrary.text.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.fbreader.fbreader.FontSizeOption;
import com.miverel.reader.zlibrary.core.library.ZLContextHolder;
import com.miverel.reader.zlibrary.core.view.PageLayer;
import com.miverel.reader.zlibrary.core.view.ReaderView;
import com.miverel.reader.zlibrary.text.model.ZLTextModel;
import com.miverel.reader.zlibrary.text.view.style.ZLOptionsManager;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;
import com.miverel.reader.zlibrary.ui.android.util.ColorUtils;
import com.miverel.reader.zlibrary.ui.android.view.PageRenderContext;
import com.miverel.reader.zlibrary.ui.android.view.ZLViewWidget;

import java.util.ArrayList;
import java.util.List;

public class ZLTextView extends ReaderView {
	private final FBReaderApp app;
	private ZLTextModel model;
	/** Start of the page shown (or to show): paragraph and word. */
	private int startParagraph;
	private int startElement;

	/** Start of each page laid out so far; complete once the last page is among them. */
	private final List<int[]> pageStarts = new ArrayList<int[]>();
	private boolean complete;
	private int layoutWidth;
	private int layoutHeight;
	private int layoutFontSize;
	private int layoutLineSpace;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Footer footer = new Footer();

	private int pressX;
	private int pressY;
	private int dragPage;

	public ZLTextView(FBReaderApp app) {
		this.app = app;
	}

	public ZLTextModel getModel() {
		return model;
	}

	public void setModel(ZLTextModel model, int paragraph, int element) {
		this.model = model;
		pageStarts.clear();
		complete = false;
		gotoPosition(paragraph, element);
	}

	/** The layout options changed: pages are laid out again around the current position. */
	public void resetLayout() {
		if (app.viewState.pageIndex >= 0 && app.viewState.pageIndex < pageStarts.size()) {
			int[] start = pageStarts.get(app.viewState.pageIndex);
			startParagraph = start[0];
			startElement = start[1];
		}
		pageStarts.clear();
		complete = false;
		app.viewState.pageIndex = -1;
	}

	public void gotoPosition(int paragraph, int element) {
		startParagraph = paragraph;
		startElement = element;
		app.viewState.pageIndex = -1;
	}

	/** Start of the page shown. */
	public ZLTextCursor getStartCursor() {
		int[] start = currentStart();
		return new ZLTextCursor(model, start[0], start[1]);
	}

	private int[] currentStart() {
		int index = app.viewState.pageIndex;
		if (index >= 0 && index < pageStarts.size()) {
			return pageStarts.get(index);
		}
		return new int[] { startParagraph, startElement };
	}

	/** Number of places the pattern (any case) is in the text; the view goes to the first one from the page shown on. */
	public int search(String pattern) {
		if (model == null || pattern == null || pattern.length() == 0) {
			return 0;
		}
		String needle = pattern.toLowerCase();
		int count = 0;
		int from = currentStart()[0];
		int hitParagraph = -1;
		int hitOffset = 0;
		int paragraphs = model.getParagraphsNumber();
		for (int p = 0; p < paragraphs; p++) {
			String text = model.getParagraphText(p).toLowerCase();
			int i = text.indexOf(needle);
			while (i >= 0) {
				count++;
				boolean better = hitParagraph < 0 || (p >= from && hitParagraph < from);
				if (better) {
					hitParagraph = p;
					hitOffset = i;
				}
				i = text.indexOf(needle, i + needle.length());
			}
		}
		if (count > 0) {
			gotoPosition(hitParagraph, model.getWordIndex(hitParagraph, hitOffset));
		}
		return count;
	}

	// ---- layout ----

	private int fontSize() {
		return Math.max(8, ZLOptionsManager.getInstance().getBaseStyle().fontSizeOption.getValue());
	}

	private int lineHeight() {
		int space = ZLOptionsManager.getInstance().getBaseStyle().lineSpaceOption.getValue();
		return Math.max(fontSize() + 1, fontSize() * (10 + space / 2) / 10);
	}

	private int margin() {
		return Math.max(4, layoutWidth / 24);
	}

	private static int compare(int[] a, int[] b) {
		return a[0] != b[0] ? a[0] - b[0] : a[1] - b[1];
	}

	private boolean needsSpace(char[] data, int previousEnd, int start) {
		return !isWide(data[previousEnd - 1]) && !isWide(data[start]);
	}

	private static boolean isWide(char c) {
		return c >= 0x2E80;
	}

	/** Lines of the page from start: {paragraph, first word, end word}; the last entry is the page end {paragraph, word}. */
	private List<int[]> layoutPage(int[] start) {
		List<int[]> lines = new ArrayList<int[]>();
		int paragraphs = model.getParagraphsNumber();
		int maxLines = Math.max(1, (layoutHeight - 2 * margin()) / lineHeight());
		float avail = layoutWidth - 2 * margin();
		float space = textPaint.measureText(" ");
		int p = start[0];
		int e = start[1];
		while (p < paragraphs && lines.size() < maxLines) {
			int words = model.getWordCount(p);
			if (e >= words) {
				p++;
				e = 0;
				continue;
			}
			char[] data = model.getData(p);
			float x = e == 0 ? 2 * fontSize() : 0;
			int from = e;
			while (e < words) {
				int ws = model.getWordStart(p, e);
				int wl = model.getWordLength(p, e);
				float w = textPaint.measureText(data, ws, wl);
				if (e > from && needsSpace(data, model.getWordStart(p, e - 1) + model.getWordLength(p, e - 1), ws)) {
					w += space;
				}
				if (x + w > avail && e > from) {
					break;
				}
				x += w;
				e++;
			}
			lines.add(new int[] { p, from, e });
			if (e >= words) {
				p++;
				e = 0;
			}
		}
		lines.add(new int[] { p, e });
		return lines;
	}

	private void checkLayout(int width, int height) {
		int size = fontSize();
		int space = ZLOptionsManager.getInstance().getBaseStyle().lineSpaceOption.getValue();
		if (width != layoutWidth || height != layoutHeight || size != layoutFontSize || space != layoutLineSpace) {
			resetLayout();
			layoutWidth = width;
			layoutHeight = height;
			layoutFontSize = size;
			layoutLineSpace = space;
		}
		textPaint.setTextSize(size);
		if (app.viewState.pageIndex < 0 && model != null && layoutWidth > 0) {
			app.viewState.pageIndex = pageOf(new int[] { startParagraph, startElement });
		}
	}

	/** Lays out one more page; false when the last one is there already. */
	private boolean layoutNext() {
		if (complete) {
			return false;
		}
		if (pageStarts.isEmpty()) {
			pageStarts.add(new int[] { 0, 0 });
			return true;
		}
		List<int[]> lines = layoutPage(pageStarts.get(pageStarts.size() - 1));
		int[] end = lines.get(lines.size() - 1);
		if (end[0] >= model.getParagraphsNumber()) {
			complete = true;
			return false;
		}
		pageStarts.add(end);
		return true;
	}

	private boolean hasPage(int index) {
		while (index >= pageStarts.size() && layoutNext()) {
		}
		return index >= 0 && index < pageStarts.size();
	}

	private int pageOf(int[] position) {
		while ((pageStarts.isEmpty() || compare(pageStarts.get(pageStarts.size() - 1), position) <= 0)
				&& layoutNext()) {
		}
		int index = 0;
		for (int i = 0; i < pageStarts.size(); i++) {
			if (compare(pageStarts.get(i), position) <= 0) {
				index = i;
			}
		}
		return index;
	}

	private int targetPage(int page) {
		int index = app.viewState.pageIndex;
		if (page == PAGE_LEFT || page == PAGE_TOP) {
			return index - 1;
		} else if (page == PAGE_RIGHT || page == PAGE_BOTTOM) {
			return index + 1;
		}
		return index;
	}

	// ---- painting ----

	private String profile() {
		return app.getPageOptions().colorProfile.getValue();
	}

	private void drawBackground(Canvas canvas) {
		if (PageRenderContext.background != null) {
			canvas.drawBitmap(PageRenderContext.background, 0, 0, null);
		} else {
			canvas.drawColor(ColorUtils.toColor(profile()));
		}
	}

	@Override
	public void paint(PageRenderContext context, int page) {
		checkLayout(context.width, context.height);
		drawBackground(context.canvas);
		if (model == null) {
			return;
		}
		int index = targetPage(page);
		if (!hasPage(index)) {
			return;
		}
		textPaint.setColor(ColorUtils.textColor(profile()));
		linePaint.setColor(ColorUtils.textColor(profile()));
		int lineMode = ZLAndroidActivity.paintLineOption.getValue();
		linePaint.setPathEffect(lineMode == 2 ? new DashPathEffect(new float[] { 6, 4 }, 0) : null);
		float space = textPaint.measureText(" ");
		int lineHeight = lineHeight();
		float y = margin() + fontSize();
		List<int[]> lines = layoutPage(pageStarts.get(index));
		for (int i = 0; i < lines.size() - 1; i++) {
			int[] line = lines.get(i);
			char[] data = model.getData(line[0]);
			float x = margin() + (line[1] == 0 ? 2 * fontSize() : 0);
			for (int e = line[1]; e < line[2]; e++) {
				int ws = model.getWordStart(line[0], e);
				int wl = model.getWordLength(line[0], e);
				if (e > line[1] && needsSpace(data, model.getWordStart(line[0], e - 1)
						+ model.getWordLength(line[0], e - 1), ws)) {
					x += space;
				}
				context.canvas.drawText(data, ws, wl, x, y, textPaint);
				x += textPaint.measureText(data, ws, wl);
			}
			if (lineMode != 0) {
				context.canvas.drawLine(margin(), y + fontSize() / 4, context.width - margin(), y + fontSize() / 4,
						linePaint);
			}
			y += lineHeight;
		}
	}

	private final class Footer extends PageLayer {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public int getHeight() {
			return fontSize() * 6 / 5;
		}

		@Override
		public void paint(PageRenderContext context) {
			context.canvas.drawColor(ColorUtils.toColor(profile()));
			if (model == null) {
				return;
			}
			paint.setColor(ColorUtils.textColor(profile()));
			paint.setTextSize(fontSize() * 3 / 5);
			float y = getHeight() * 3 / 4;
			String title = app.model != null ? app.model.book.getTitle() : "";
			context.canvas.drawText(title == null ? "" : title, margin(), y, paint);
			String position = (app.viewState.pageIndex + 1) + "  " + getProgress() + "%";
			context.canvas.drawText(position, context.width - margin() - paint.measureText(position), y, paint);
		}
	}

	/** How far into the book the page shown starts, 0..100. */
	public int getProgress() {
		if (model == null || model.getParagraphsNumber() == 0) {
			return 0;
		}
		return currentStart()[0] * 100 / model.getParagraphsNumber();
	}

	@Override
	public PageLayer getFooter() {
		return app.footerOption.getValue() != 0 ? footer : null;
	}

	@Override
	public boolean isScrollbarShown() {
		return false;
	}

	@Override
	public int getScrollbarFullSize() {
		return model == null ? 0 : model.getParagraphsNumber();
	}

	@Override
	public int getScrollbarThumbPosition(int page) {
		int index = targetPage(page);
		return hasPage(index) ? pageStarts.get(index)[0] : 0;
	}

	@Override
	public int getScrollbarThumbLength(int page) {
		int index = targetPage(page);
		if (!hasPage(index)) {
			return 0;
		}
		int end = hasPage(index + 1) ? pageStarts.get(index + 1)[0] : getScrollbarFullSize();
		return Math.max(1, end - pageStarts.get(index)[0]);
	}

	// ---- turning ----

	/** There is a page that way. */
	public boolean canTurn(int page) {
		if (model == null || layoutWidth == 0) {
			return false;
		}
		if (app.viewState.pageIndex < 0) {
			app.viewState.pageIndex = pageOf(new int[] { startParagraph, startElement });
		}
		return hasPage(targetPage(page));
	}

	@Override
	public void onScrollingFinished(int page) {
		if (page != PAGE_CENTRAL && canTurn(page)) {
			app.viewState.pageIndex = targetPage(page);
			int[] start = pageStarts.get(app.viewState.pageIndex);
			startParagraph = start[0];
			startElement = start[1];
		}
	}

	private boolean animated() {
		return FontSizeOption.getInstance().animationOption.getValue();
	}

	private boolean horizontal() {
		return ZLContextHolder.getInstance().getViewOptions().emulateEffectOption.getValue()
				|| FontSizeOption.getInstance().horizontalOption.getValue();
	}

	/** Turns one page forward (or back): animated when page animation is on. */
	public void turn(boolean forward) {
		int page = horizontal() ? (forward ? PAGE_RIGHT : PAGE_LEFT) : (forward ? PAGE_BOTTOM : PAGE_TOP);
		ZLViewWidget widget = app.getWidget();
		if (widget == null || !canTurn(page)) {
			return;
		}
		if (animated()) {
			widget.startPageTurn(page);
		} else {
			onScrollingFinished(page);
			widget.repaint();
		}
	}

	@Override
	public boolean onFingerPress(int x, int y) {
		pressX = x;
		pressY = y;
		dragPage = PAGE_CENTRAL;
		return true;
	}

	private int dragDistance(int x, int y) {
		return horizontal() ? x - pressX : y - pressY;
	}

	@Override
	public boolean onFingerMove(int x, int y) {
		ZLViewWidget widget = app.getWidget();
		if (widget == null || !animated()) {
			return true;
		}
		int d = dragDistance(x, y);
		int page = horizontal() ? (d < 0 ? PAGE_RIGHT : PAGE_LEFT) : (d < 0 ? PAGE_BOTTOM : PAGE_TOP);
		if (dragPage == PAGE_CENTRAL) {
			if (d == 0 || !canTurn(page)) {
				return true;
			}
			dragPage = page;
		}
		widget.dragPage(dragPage, page == dragPage ? Math.abs(d) : 0);
		return true;
	}

	@Override
	public boolean onFingerRelease(int x, int y) {
		ZLViewWidget widget = app.getWidget();
		if (widget == null) {
			return true;
		}
		int d = dragDistance(x, y);
		int size = horizontal() ? layoutWidth : layoutHeight;
		int page = horizontal() ? (d < 0 ? PAGE_RIGHT : PAGE_LEFT) : (d < 0 ? PAGE_BOTTOM : PAGE_TOP);
		if (dragPage != PAGE_CENTRAL) {
			widget.startPageTurn(page == dragPage && Math.abs(d) > size / 8 ? dragPage : PAGE_CENTRAL);
			dragPage = PAGE_CENTRAL;
		} else if (Math.abs(d) > size / 8) {
			turn(d < 0);
		} else if (x > layoutWidth * 2 / 3) {
			turn(true);
		} else if (x < layoutWidth / 3) {
			turn(false);
		} else {
			app.doAction("showmenu");
		}
		return true;
	}

	/** The stand-in has no text selection, so a long press does nothing. */
	@Override
	public boolean onFingerLongPress(int x, int y) {
		return false;
	}
}
