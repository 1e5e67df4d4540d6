/*
 * Keeps a three-slot window of chapter pages (previous, current, next) for a page-turning reader
 * and decides which slot draws into which of two reusable bitmaps. The current slot uses one
 * bitmap, and the second belongs to the next slot while turning forward and to the previous slot
 * while turning backward, so only the neighbor in the turn direction holds a rendered image. A
 * turn rotates the slot array and swaps the two bitmaps, then fills the freed neighbor with the
 * following or preceding page and either asks the reader center to render it or paints a
 * full-screen ad view into it. An ad counter carried from slot to slot spaces ads adSpaceDistance
 * pages apart. Bitmap allocation, swapping and recycling all lock on the reader center.
 */
package com.belderix.iydreader.uireader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;

import com.belderix.ad.provider.AdProvider;
import com.belderix.iydcore.event.reader.ChapterEvent;
import com.belderix.iydreader.config.ReaderConfig;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.DisplayUtils;

import java.util.Map;

import ui.IydReaderActivity;

public class PageTurnBuffer {

	private final ReaderCenter readerCenter;

	private static final int CURRENT = 1;
	private static final int NEXT = 2;
	private static final int PREV = 0;
	/**
	 * Slot roles are fixed by index (PREV, CURRENT, NEXT); turning moves PageSlot objects between
	 * indexes rather than copying pages, so a slot's role depends only on where it currently sits.
	 */
	private PageSlot[] pages = new PageSlot[3];

	/**
	 * Bitmap of whichever slot is at CURRENT; exchanged with nextBitmap on every turn.
	 */
	private Bitmap currentBitmap;
	/**
	 * Back buffer for the neighbor in the current direction: NEXT when forward, PREV otherwise.
	 */
	private Bitmap nextBitmap;
	/**
	 * Chooses which neighbor owns nextBitmap; changed only through setDirection, which also
	 * repaints that bitmap.
	 */
	private boolean forward = true;
	private PageDecorator pageDecorator;

	/**
	 * Chapter id and page index set by setAdPosition; renderPage flags a page matching both as an
	 * ad page in mode 0, and paintOverlay leaves that page untouched.
	 */
	String adChapterId;
	int adPageNo;
	/**
	 * Length of the ad spacing cycle, read from preferences with 2 when unset; see
	 * setAdIndexFromLast for how it steps.
	 */
	private int adSpaceDistance = PrefUtil.getInt(SPKey.READER_AD_PAGE_NUM, 2);

	/**
	 * One position in the window: the page it shows, whether it still needs rendering, and its
	 * place in the ad spacing cycle.
	 */
	private class PageSlot {
		private ChapterPage chapterPage;
		/**
		 * Starts true so a fresh slot gets rendered; renderPage and refreshPage clear it, while a
		 * rotation and the markAll methods set it again.
		 */
		private boolean needsRefresh = true;
		private boolean pendingFlag = false;

		// 广告层控制
		private int adPageIndex = -1;
		/**
		 * True when this slot's bitmap holds the ad view instead of its page; findPage skips such
		 * slots, and a turn past one keeps the same page for the following slot instead of
		 * advancing.
		 */
		private boolean adShown = false;

		public boolean isAdShown() {
			return adShown;
		}

		public void setAdShown(boolean shown) {
			this.adShown = shown;
		}

		// 广告层控制
		private boolean isAdAllowed() {
			// First and last pages of a chapter never carry an ad and the global hidden flag
			// vetoes all; otherwise only cycle position 0 qualifies.
			if (isFirstPage(chapterPage) || isLastPage(chapterPage) || ReaderConfig.adHidden) {
				return false;
			}
			return adPageIndex == 0;
		}

		private int extraCount = 0;

		/**
		 * Forward step of the cycle: the new slot takes the previous index plus one and wraps to 0
		 * once that index has reached adSpaceDistance; with distance 2 the indices run
		 * 0,1,2,0,1,2, so every third page is eligible. An unset index of -1 also restarts at 0.
		 */
		private void setAdIndexFromLast(int lastAdPageIndex) {
			IydLog.e("IydSetAd", "lastAdPageIndex=" + lastAdPageIndex + " SPACE_DISTANCE=" + adSpaceDistance);
			if (lastAdPageIndex >= 0 && lastAdPageIndex < adSpaceDistance) {
				adPageIndex = lastAdPageIndex + 1;
			} else {
				adPageIndex = 0;
			}
			IydLog.e("IydSetAd", "adPageIndex=" + adPageIndex);
		}

		/**
		 * Backward step, the inverse of setAdIndexFromLast: 2 gives 1, 1 gives 0, and 0 wraps to
		 * adSpaceDistance, so walking back over pages numbered 0,1,2,0 reproduces the same
		 * indices.
		 */
		private void setAdIndexFromFirst(int firstAdPageIndex) {
			if (firstAdPageIndex > 0) {
				adPageIndex = firstAdPageIndex - 1;
			} else {
				adPageIndex = adSpaceDistance;
			}
		}

		/**
		 * Resolves the bitmap from the slot's position at call time, not from a stored reference,
		 * so it follows rotations and swaps; it returns null for the neighbor opposite the
		 * direction and for a recycled bitmap.
		 */
		private Bitmap getBitmap() {
			if (this == pages[CURRENT]) {
				if ((currentBitmap == null) || currentBitmap.isRecycled()) {
					return null;
				}
				return currentBitmap;
			} else {
				if ((nextBitmap == null) || nextBitmap.isRecycled()) {
					return null;
				}
				if (forward) {
					if (this == pages[NEXT]) {
						return nextBitmap;
					} else {
						return null;
					}
				} else {
					if (this == pages[PREV]) {
						return nextBitmap;
					} else {
						return null;
					}
				}
			}
		}

		/**
		 * Two slots are equal when they hold equal chapter pages; the rest of the slot's state is
		 * ignored.
		 */
		@Override
		public int hashCode() {
			return chapterPage.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null || getClass() != obj.getClass())
				return false;
			return chapterPage.equals(((PageSlot) obj).chapterPage);
		}
	}

	/**
	 * Allocation is tried twice, releasing memory in between; if the second attempt also throws,
	 * the reader center gets a low-memory error and the slots are still created.
	 */
	PageTurnBuffer(ReaderCenter readerCenter, int width, int height) {
		this.readerCenter = readerCenter;

		try {
			resizeBitmaps(width, height);
		} catch (Throwable th) {
			IydReaderActivity.releaseMemory();
			try {
				resizeBitmaps(width, height);
			} catch (Throwable th2) {
				this.readerCenter.onError("内存不足，请清理内存后重新打开");
			}
		}

		// pages starts with three null entries, so each slot is created here.
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] == null) {
				pages[i] = new PageSlot();
			}
		}

		pageDecorator = new PageDecorator(this.readerCenter);
	}

	/**
	 * Both bitmaps are replaced under the reader center lock, the same lock swapBitmaps and
	 * recycleBitmaps take, so a concurrent swap cannot see one old and one new bitmap.
	 */
	private void resizeBitmaps(int width, int height) {
		IydReaderActivity.releaseMemory();
		synchronized (readerCenter) {
			currentBitmap = obtainBitmap(currentBitmap, width, height);
			nextBitmap = obtainBitmap(nextBitmap, width, height);
		}
	}

	/**
	 * Returns the old bitmap itself when its size already matches; otherwise it recycles a live
	 * old one and allocates a new RGB_565 bitmap, prefilled through the reader center's drawTo
	 * rather than left blank.
	 */
	private Bitmap obtainBitmap(Bitmap oldbmp, int width, int height) {
		Bitmap bitmap;
		if ((oldbmp == null) || oldbmp.isRecycled()) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		} else if ((oldbmp.getWidth() != width) || (oldbmp.getHeight() != height)) {
			oldbmp.recycle();
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		} else {
			return oldbmp;
		}
		paintCenterTo(bitmap);
		return bitmap;
	}

	private void recycleBitmaps() {
		synchronized (readerCenter) {
			if ((currentBitmap != null) && !currentBitmap.isRecycled()) {
				currentBitmap.recycle();
				currentBitmap = null;
			}
			if ((nextBitmap != null) && !nextBitmap.isRecycled()) {
				nextBitmap.recycle();
				nextBitmap = null;
			}
		}
	}

	private void paintCenterTo(Bitmap bmp) {
		Canvas canvas = new Canvas(bmp);
		readerCenter.drawTo(canvas);
	}

	void resize(int width, int height) {
		resizeBitmaps(width, height);
	}

	/**
	 * Notes go onto the previous page's bitmap when isPrev is set, else onto the current one;
	 * getPrevBitmap is null unless the direction is backward.
	 */
	void updateNote(ChapterRenderer renderer, boolean isPrev) {
		ReaderLog.printLog("updateNote");
		if (renderer == null) {
			return;
		}
		ChapterPage tempBm = isPrev ? getPrevChapter() : getCurrentChapter();
		renderer.renderNote(pageDecorator, isPrev ? getPrevBitmap() : getCurrentBitmap(), tempBm.bookName, tempBm.pageIndex,
				tempBm.sourceId, tempBm.chapterOrder, tempBm.getPageCount());
	}

	void destroy() {
		if (pages == null) {
			return;
		}
		recycleBitmaps();
	}

	/**
	 * Rotates left: NEXT becomes CURRENT, CURRENT becomes PREV, and the old PREV slot is reused as
	 * NEXT and marked for refresh; the swap then hands the old next image to the new current slot.
	 */
	private void forwardPage() {
		ReaderLog.printLog("forwardPage");
		PageSlot first = pages[PREV];
		System.arraycopy(pages, 1, pages, 0, pages.length - 1);
		pages[pages.length - 1] = first;
		pages[pages.length - 1].needsRefresh = true;

		swapBitmaps();
	}

	/**
	 * Mirror of forwardPage: PREV becomes CURRENT and the old NEXT slot is reused as PREV; after
	 * the swap the image the previous slot held becomes the current bitmap.
	 */
	private void backPage() {
		ReaderLog.printLog("backPage");
		PageSlot last = pages[pages.length - 1];
		System.arraycopy(pages, 0, pages, 1, pages.length - 1);
		pages[PREV] = last;
		pages[PREV].needsRefresh = true;

		swapBitmaps();
	}

	/**
	 * Reports the current page key to the boundary listener only on a chapter's first page; any
	 * exception is printed and ignored.
	 */
	void checkFirstChapterPage() {
		ReaderLog.printLog("checkFirstChapterPage");
		try {
			if ((pages[CURRENT].chapterPage != null) && (pages[CURRENT].chapterPage.pageIndex == 0)) {
				readerCenter.boundaryListener.onFirstChapter(pages[CURRENT].chapterPage.getPageKey());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 0 reports the current page key unconditionally, 1 only on a chapter's first page and 2
	 * only on its last page; other values do nothing, and exceptions are printed and swallowed.
	 */
	void notifyChapterBoundary(int type) {
		switch (type) {
		case 0:
			try {
				readerCenter.boundaryListener.onChapterReached(pages[CURRENT].chapterPage.getPageKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				if ((pages[CURRENT].chapterPage != null) && (pages[CURRENT].chapterPage.pageIndex == 0)) {
					readerCenter.boundaryListener.onChapterReached(pages[CURRENT].chapterPage.getPageKey());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				if ((pages[CURRENT].chapterPage != null)
						&& (pages[CURRENT].chapterPage.pageIndex == pages[CURRENT].chapterPage.getPageCount() - 1)) {
					readerCenter.boundaryListener.onChapterReached(pages[CURRENT].chapterPage.getPageKey());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Renders a page into the slot that already shows it or, when no slot with a live bitmap shows
	 * it, into pages[position]; a negative position means render only into an existing slot.
	 * Nothing happens without a loaded renderer for the chapter.
	 */
	void renderPage(ChapterPage chapterPage, int position) {
		if (chapterPage == null) {
			return;
		}
		ChapterRenderer renderer = readerCenter.bookIndex.findRenderer(chapterPage.chapterId, false);
		if ((renderer == null) || (chapterPage.chapterId == null)) {
			return;
		}

		PageSlot slot = findPage(chapterPage);
		// A matching slot without a bitmap is the neighbor opposite the direction; it is marked
		// done so it is not requested again, and the render falls through to position.
		if ((slot != null) && (slot.getBitmap() == null)) {
			slot.needsRefresh = false;
		}

		if ((slot == null) || (slot.getBitmap() == null) || slot.getBitmap().isRecycled()) {
			if (position < 0) {
				return;
			}
			slot = pages[position];
		}

		// While paused nothing is drawn, yet the slot is still marked refreshed below.
		if (!readerCenter.isPaused()) {
			IydReaderActivity iydReaderActivity = (IydReaderActivity) readerCenter.getContext();
			// The ad flag needs reading mode 0 and exactly the chapter and page given to
			// setAdPosition; only then is a 120 by 160 icon loaded and passed along.
			boolean isAd = (iydReaderActivity.getMode() == 0 && chapterPage.chapterId.equals(adChapterId) && chapterPage.pageIndex == adPageNo);
			renderer.render(pageDecorator, slot.getBitmap(), chapterPage.bookName, chapterPage.chapterId,
					chapterPage.pageIndex, chapterPage.sourceId, chapterPage.chapterOrder, chapterPage.getPageCount(),
					iydReaderActivity.pageStyle, (isAd ? iydReaderActivity.loadIcon(120, 160) : null), isAd);
		}
		slot.needsRefresh = false;
	}

	void ensureForward() {
		if (!forward) {
			setDirection(true);
		}
	}

	/**
	 * On a real change nextBitmap is first repainted with the center's drawing, because its
	 * content belonged to the other neighbor; the new neighbor is then refilled with the ad view
	 * when IydLog.getParamY() equals "reader_page_in" and the slot's ad checks pass, and by a
	 * render request otherwise.
	 */
	void setDirection(boolean forward) {
		ReaderLog.printLog("setDirection forward=" + forward);
		IydLog.e("ZhaolkTurn", "setDirection forward=" + forward);
		if (this.forward == forward) {
			return;
		}
		this.forward = forward;
		paintCenterTo(nextBitmap);

		if (this.forward) {
			if (pages[NEXT] != null) {
				if (("reader_page_in".equals(IydLog.getParamY())) && (pages[NEXT].chapterPage != null)) {
					AdProvider adProvider = ((IydReaderActivity) readerCenter.getContext()).getAdProvider();
					if (pages[NEXT].isAdAllowed() && adProvider != null && adProvider.getView() != null && pages[NEXT].getBitmap() != null) {
						createAdBitmap(pages[NEXT].getBitmap());
					} else {
						readerCenter.requestRender(pages[NEXT].chapterPage);
					}
				} else if (pages[NEXT].chapterPage != null) {
					readerCenter.requestRender(pages[NEXT].chapterPage);
				}
			}
		} else {
			if (pages[PREV] != null) {
				if (("reader_page_in".equals(IydLog.getParamY())) && (pages[PREV].chapterPage != null)) {
					AdProvider adProvider = ((IydReaderActivity) readerCenter.getContext()).getAdProvider();
					if (pages[PREV].isAdAllowed() && adProvider != null && adProvider.getView() != null && pages[PREV].getBitmap() != null) {
						createAdBitmap(pages[PREV].getBitmap());
					} else {
						readerCenter.requestRender(pages[PREV].chapterPage);
					}
				} else if (pages[PREV].chapterPage != null) {
					readerCenter.requestRender(pages[PREV].chapterPage);
				}
			}
		}
	}

	/**
	 * Finds the slot holding an equal page but skips slots showing an ad, since an ad slot and the
	 * slot after it can hold the same page.
	 */
	private PageSlot findPage(ChapterPage chapterPage) {
		ReaderLog.printLog("findPage");
		IydLog.e("ZhaolkTurn", "findPage");
		for (PageSlot pageSlot : pages) {
			if (pageSlot != null && pageSlot.chapterPage != null && pageSlot.chapterPage.equals(chapterPage) && !pageSlot.isAdShown()) {
				return pageSlot;
			}
		}
		return null;
	}

	/**
	 * Recomputes both neighbors from the current page through the chapter and catalog lists and
	 * fills their -2 page counts from loaded renderers; a current page must exist.
	 */
	public void refreshNeighbors() {
		ChapterPage nextChapter;
		ChapterPage prevChapter;
		ChapterPage currentChapter = pages[CURRENT].chapterPage;
		nextChapter = currentChapter.nextChapter(readerCenter.getChapterList(), readerCenter.getAllCatalogList());
		pages[NEXT].chapterPage = nextChapter;
		ensurePageCount(nextChapter);

		prevChapter = currentChapter.prevChapter(readerCenter.getChapterList(), readerCenter.getAllCatalogList());
		pages[PREV].chapterPage = prevChapter;
		ensurePageCount(prevChapter);
	}

	/**
	 * Only a count of -2 is looked up; if the renderer is not loaded the count stays as it is.
	 */
	private void ensurePageCount(ChapterPage chapterPage) {
		if (chapterPage != null && chapterPage.getPageCount() == -2) {
			findPageCount(readerCenter.bookIndex, chapterPage);
		}
	}

	/**
	 * Flags every slot for rendering; markAllPagesDirty does the same.
	 */
	void markAllNeedRefresh() {
		ReaderLog.printLog("startRefreshAllPage");
		for (PageSlot pageSlot : pages) {
			if (pageSlot != null) {
				pageSlot.needsRefresh = true;
			}
		}
	}

	/**
	 * Out-of-range ids give null instead of throwing.
	 */
	private PageSlot getPage(int id) {
		ReaderLog.printLog("getPage");
		if (id < 0 || id >= pages.length) {
			return null;
		}
		return pages[id];
	}

	Bitmap getCurrentBitmap() {
		return pages[CURRENT].getBitmap();
	}

	Bitmap getNextBitmap() {
		return pages[NEXT].getBitmap();
	}

	Bitmap getPrevBitmap() {
		return pages[PREV].getBitmap();
	}

	void setCurrentChapter(ChapterPage info) {
		PageSlot currentPage = getPage(CURRENT);
		if (currentPage != null) {
			currentPage.chapterPage = info;
		}
	}

	/**
	 * Last means index equals count minus one; with a count of -2 that would be index -3, so pages
	 * without a real count do not read as last.
	 */
	boolean isLastPage(ChapterPage chapter) {
		return (chapter != null) && chapter.getPageIndex() == chapter.getPageCount() - 1;
	}

	boolean isFirstPage(ChapterPage chapter) {
		return (chapter != null) && chapter.getPageIndex() == 0;
	}

	/**
	 * True when any slot, either neighbor included, shows the last page of its chapter.
	 */
	boolean hasLastPageInSlots() {
		for (PageSlot testPage : pages) {
			if (testPage != null && testPage.chapterPage != null && testPage.chapterPage.getPageIndex() == testPage.chapterPage.getPageCount() - 1) {
				return true;
			}
		}
		return false;
	}

	private void findPageCount(BookIndex index, ChapterPage page) {
		ReaderLog.printLog("findPageCount");
		ChapterRenderer renderer = index.findRenderer(page.chapterId, false);
		if (renderer != null) {
			page.setPageCount(renderer.pageCount);
		}
	}

	/**
	 * Every slot of that chapter gets the new count, since the current page and a neighbor can
	 * share one.
	 */
	void updatePageCount(String chapterId, int pageCount) {
		ReaderLog.printLog("updatePageCount");
		PageSlot[] cs;

		for (int length = (cs = pages).length, i = 0; i < length; i++) {
			PageSlot pageSlot = cs[i];
			ChapterPage tempBm = pageSlot.chapterPage;
			if (tempBm != null && tempBm.chapterId.equals(chapterId)) {
				tempBm.setPageCount(pageCount);
			}
		}
	}

	/**
	 * The current page is prepared and rendered first because the neighbors are derived from it;
	 * they are rendered only after refreshNeighbors has replaced them.
	 */
	void refreshAllPage() {
		ReaderLog.printLog("refreshAllPage");
		refreshPage(CURRENT);
		refreshNeighbors();
		refreshPage(NEXT);
		refreshPage(PREV);
	}

	/**
	 * An empty slot is simply marked clean; otherwise the renderer prepares the page before
	 * drawing, and without a loaded renderer nothing is drawn but the slot is still marked clean.
	 */
	private void refreshPage(int which) {
		ReaderLog.printLog("refreshPage");
		if (pages[which].chapterPage == null) {
			pages[which].needsRefresh = false;
			return;
		}
		ChapterRenderer r = readerCenter.bookIndex.findRenderer(pages[which].chapterPage.chapterId, false);
		if (r != null) {
			r.prepare(pages[which].chapterPage);
			renderPage(pages[which].chapterPage, which);
		}
		pages[which].needsRefresh = false;
	}

	/**
	 * Stores the measured offset and page count on the current page and drops its cached content,
	 * then rebuilds the neighbors now that the count is known, posts a ChapterEvent when loadState
	 * is 0, and queues another render of the page.
	 */
	void onFirstPageFinish(int offset, int pageCount) {
		ReaderLog.printLog("onFirstPageFinish");
		// 获取第一页渲染的offset和页码
		ChapterPage chapterPage = pages[CURRENT].chapterPage;
		chapterPage.cachedContent = null;
		chapterPage.setOffset(offset);
		chapterPage.setPageCount(pageCount);

		refreshNeighbors();

		if (chapterPage.loadState == 0) {
			((IydReaderActivity) readerCenter.getContext()).getApp().getEventBus()
					.post(new ChapterEvent(chapterPage.bookId, chapterPage.chapterId, ((IydReaderActivity) readerCenter.getContext()).getThisClass()));
		}

		readerCenter.queueRender(chapterPage, 100);
	}

	ChapterPage getNextChapterPage() {

		if (pages[NEXT] == null || pages[NEXT].chapterPage == null) {
			return null;
		}

		return pages[NEXT].chapterPage;

	}

	/**
	 * The current slot is checked first so that neighbors it fills in are checked by the two
	 * following calls.
	 */
	void checkPage(String chapterId, int cid) {
		ReaderLog.printLog("checkPage");
		checkPageSlot(pages[CURRENT], chapterId, cid, true);
		checkPageSlot(pages[NEXT], chapterId, cid, false);
		checkPageSlot(pages[PREV], chapterId, cid, false);
	}

	/**
	 * Only a slot of that chapter still awaiting a render takes cid as its page count and requests
	 * a render; for the current slot, empty neighbors are then derived from it.
	 */
	private void checkPageSlot(PageSlot pageSlot, String chapterId, int cid, boolean isCurPage) {
		ChapterPage chapterPage = pageSlot.chapterPage;
		if (chapterPage == null) {
			return;
		}
		if (pageSlot.needsRefresh && chapterPage.chapterId.equals(chapterId)) {
			chapterPage.setPageCount(cid);
			ReaderLog.printLog("checkPage sendRenderRequest");
			readerCenter.requestRender(chapterPage);
			if (!isCurPage) {
				return;
			}
			if (pages[NEXT].chapterPage == null) {
				pages[NEXT].chapterPage = chapterPage.nextChapter(readerCenter.getChapterList(), readerCenter.getAllCatalogList());
			}

			if (pages[PREV].chapterPage == null) {
				pages[PREV].chapterPage = chapterPage.prevChapter(readerCenter.getChapterList(), readerCenter.getAllCatalogList());
			}
		}
	}

	/**
	 * True only when there is no next page; when one exists, both branches return false.
	 */
	boolean isNextChapterSame() {
		if (pages[NEXT].chapterPage == null) {
			return true;
		}
		if (pages[CURRENT].chapterPage.chapterId.equals(pages[NEXT].chapterPage.chapterId)) {
			return false;
		}
		return false;
	}

	/**
	 * Needs a real page count: -2 and -5 give false. With 10 pages, index 9 is the end because 9 +
	 * 1 equals 10.
	 */
	boolean isChapterEnd() {
		ReaderLog.printLog("chapterEnd");
		if (pages[CURRENT].chapterPage != null && pages[CURRENT].chapterPage.getPageCount() != -2
				&& pages[CURRENT].chapterPage.getPageCount() != -5) {
			return ((pages[CURRENT].chapterPage.pageIndex + 1) == pages[CURRENT].chapterPage.getPageCount());
		}
		return false;
	}

	/**
	 * True only when there is no previous page; when one exists, both branches return false.
	 */
	boolean isBookStart() {
		ReaderLog.printLog("bookStart");
		if (pages[PREV].chapterPage == null) {
			return true;
		}
		if (pages[CURRENT].chapterPage.chapterId.equals(pages[PREV].chapterPage.chapterId)) {
			return false;
		}
		return false;
	}

	boolean isCurrentNull() {
		return pages[CURRENT].chapterPage == null;
	}

	/**
	 * Invalidates the current page before the index saves it; nothing happens without a current
	 * page or chapter id.
	 */
	void saveCurrentPosition(BookIndex index) {
		ChapterPage cpage = pages[CURRENT].chapterPage;
		if ((cpage == null) || (cpage.chapterId == null)) {
			return;
		}

		cpage.invalidate();

		index.save(cpage);
	}

	/**
	 * Repaints the footer of all three slots, then asks the view to redraw once.
	 */
	void paintOverlays() {
		paintOverlay(CURRENT);
		paintOverlay(NEXT);
		paintOverlay(PREV);
		readerCenter.postInvalidate();
	}

	/**
	 * Skips slots without a live bitmap and the page chosen by setAdPosition.
	 */
	private void paintOverlay(int which) {
		PageSlot pageSlot = pages[which];
		if ((pageSlot == null) || (pageSlot.getBitmap() == null) || (pageSlot.getBitmap().isRecycled())) {
			return;
		}
		if (pageSlot.chapterPage != null && pageSlot.chapterPage.chapterId.equals(adChapterId) && pageSlot.chapterPage.pageIndex == adPageNo) {
			return;
		}

		Bitmap bm = pageSlot.getBitmap();
		// both top corners black: leave the page as it is
		if ((bm.getPixel(0, 0) == Color.BLACK) && (bm.getPixel(bm.getWidth() - 1, 0) == Color.BLACK)) {
			return;
		}

		Canvas c = new Canvas(bm);
		// top holds the canvas height, so the clip below runs from height minus the strip down to
		// the bottom edge.
		float top = c.getHeight();
		float right = c.getWidth();
		float left = 0.0F;
		// The cast truncates the margin before scaling: a bottom margin of "25.5" gives 25 * 0.8 =
		// 20 pixels.
		float bottom = (int) Float
				.parseFloat(readerCenter.props.getProperty("crengine.page.margin.bottom", "0")) * 0.8F;
		// Only the left half of the bottom strip is cleared with the background and redrawn with
		// the footer; the right half keeps its pixels.
		c.clipRect(left, top - bottom, right / 2.0F, top);
		readerCenter.drawBackground(c, readerCenter.backgroundPaint);
		pageDecorator.draw(c, readerCenter.footerInfo);
	}

	/**
	 * Adds a bookmark at the current position only when a current page exists but no next page
	 * does.
	 */
	void addBookmarkIfNeeded() {
		if (!hasCurrentPage()) {
			return;
		}
		if (pages[NEXT].chapterPage == null) {
			readerCenter.addBookmark(readerCenter.getBookmarkInternal());
		}
	}

	/**
	 * Besides the page checks, the activity must report ads enabled and the global hidden flag
	 * must be off.
	 */
	private boolean canShowAd(ChapterPage page) {
		return !isFirstPage(page) && !isLastPage(page) && (((IydReaderActivity) readerCenter.getContext()).isAdEnabled()) && !ReaderConfig.adHidden;
	}

	/**
	 * Turns forward one page and returns true when the caller should finish the turn normally, and
	 * false when nothing moved or an ad was painted into the new next slot.
	 */
	boolean turnNext() {
		ChapterPage chapterPage = pages[NEXT].chapterPage;
		boolean shouldGotoTurnEnd = false;
		if ((chapterPage != null) && hasCurrentPage()) {
			boolean shoudTurn = true;
			if (chapterPage.getPageCount() != -2) {
				// If the next slot shows an ad, its page has not been seen yet, so the new next
				// slot gets that same page instead of the one after it.
				if (!pages[NEXT].isAdShown()) {
					chapterPage = chapterPage.nextChapter(readerCenter.getChapterList(), readerCenter.getAllCatalogList());
				}
				shoudTurn = chapterPage != null;
				ensurePageCount(chapterPage);
			} else {
				// With a count of -2 the turn still happens, but the new next slot is left empty.
				shoudTurn = true;
				chapterPage = null;
			}
			forwardPage();

			readerCenter.recordChapter(pages[CURRENT].chapterPage.chapterId);

			// The cycle advances from the slot that just became current.
			pages[NEXT].setAdIndexFromLast(pages[CURRENT].adPageIndex);
			pages[NEXT].chapterPage = chapterPage;
			AdProvider adProvider = ((IydReaderActivity) readerCenter.getContext()).getAdProvider();
			// An ad needs cycle position 0, the page checks, a bitmap for the slot and an ad view
			// from the provider; otherwise the page is requested normally.
			if (pages[NEXT].isAdAllowed() && canShowAd(pages[NEXT].chapterPage) && pages[NEXT].getBitmap() != null && adProvider != null && adProvider.getView() != null) {
				createAdBitmap(pages[NEXT].getBitmap());
				pages[NEXT].setAdShown(true);
			} else {
				readerCenter.requestRender(chapterPage);
				pages[NEXT].setAdShown(false);
				shouldGotoTurnEnd = shoudTurn;
			}
		}
		return shouldGotoTurnEnd;
	}

	/**
	 * Backward mirror of turnNext; before turning it also posts a ChapterEvent when the previous
	 * page is the last page of a chapter whose loadState is 0.
	 */
	boolean turnPrev() {
		ChapterPage chapterPage = pages[PREV].chapterPage;
		PageSlot pageSlot = pages[PREV];
		boolean shouldGotoTurnEnd = false;
		if ((chapterPage != null) && hasCurrentPage()) {
			boolean shoudTurn = true;

			if (chapterPage.loadState == 0 && isLastPage(chapterPage)) {
				((IydReaderActivity) readerCenter.getContext()).getApp().getEventBus()
						.post(new ChapterEvent(chapterPage.bookId, chapterPage.chapterId, ((IydReaderActivity) readerCenter.getContext()).getThisClass()));
			}

			if (chapterPage.getPageCount() != -2) {
				// As in turnNext, an ad-showing previous slot passes its unseen page on instead of
				// stepping back a page.
				if (!pageSlot.isAdShown()) {
					chapterPage = chapterPage.prevChapter(readerCenter.getChapterList(), readerCenter.getAllCatalogList());
				}
				shoudTurn = chapterPage != null;
				ensurePageCount(chapterPage);
			} else {
				shoudTurn = true;
				chapterPage = null;
			}
			backPage();

			pages[PREV].chapterPage = chapterPage;
			// The cycle steps back from the slot that just became current.
			pages[PREV].setAdIndexFromFirst(pages[CURRENT].adPageIndex);

			// SETTING current chapter id
			readerCenter.recordChapter(pages[CURRENT].chapterPage.chapterId);

			AdProvider adProvider = ((IydReaderActivity) readerCenter.getContext()).getAdProvider();

			if (pages[PREV].isAdAllowed() && canShowAd(pages[PREV].chapterPage) && (adProvider != null) && (adProvider.getView() != null) && pages[PREV].getBitmap() != null) {
				pages[PREV].setAdShown(true);
				createAdBitmap(pages[PREV].getBitmap());
			} else {
				pages[PREV].setAdShown(false);
				readerCenter.requestRender(chapterPage);
				shouldGotoTurnEnd = shoudTurn;
			}
		}
		return shouldGotoTurnEnd;
	}

	/**
	 * A page whose count is -2 counts as no current page, which blocks both turns and bookmarking.
	 */
	private boolean hasCurrentPage() {
		ChapterPage chapterPage = pages[CURRENT].chapterPage;
		return (chapterPage != null) && (chapterPage.getPageCount() != -2);
	}

	/**
	 * Moves within the current chapter only; out-of-range pages and a count of -2 are ignored,
	 * otherwise the page is invalidated and all three slots are rebuilt.
	 */
	public void gotoPage(int page) {
		ChapterPage chapterPage = pages[CURRENT].chapterPage;
		if ((chapterPage == null) || (chapterPage.getPageCount() == -2)) {
			return;
		}
		if ((page >= 0) && (page < chapterPage.getPageCount())) {
			chapterPage.pageIndex = page;
			chapterPage.invalidate();

			refreshAllPage();
		}
	}

	void markAllPagesDirty() {
		for (PageSlot pageSlot : pages) {
			if (pageSlot != null) {
				pageSlot.needsRefresh = true;
			}
		}
	}

	ChapterPage getCurrentChapter() {
		return pages[CURRENT].chapterPage;
	}

	ChapterPage getPrevChapter() {
		return pages[PREV].chapterPage;
	}

	/**
	 * Done under the same lock as resizing and recycling.
	 */
	private void swapBitmaps() {
		synchronized (readerCenter) {
			Bitmap t = currentBitmap;
			currentBitmap = nextBitmap;
			nextBitmap = t;
		}
	}

	/**
	 * Updates PREV, then NEXT, then CURRENT (index 1).
	 */
	public void applyPageCounts(Map<String, Integer> props) {
		applyPageCount(PREV, props);
		applyPageCount(NEXT, props);
		applyPageCount(1, props);
	}

	/**
	 * Only a slot with a chapter id and a non-negative count is updated, and only with a positive
	 * value from the map; a missing key leaves the count alone.
	 */
	private void applyPageCount(int which, Map<String, Integer> props) {
		if ((pages[which] == null) || (pages[which].chapterPage == null)) {
			return;
		}

		ChapterPage tempBm = pages[which].chapterPage;
		if ((tempBm.chapterId == null) || (tempBm.getPageCount() < 0)) {
			return;
		}

		if (props.containsKey(tempBm.chapterId)) {
			int pageCount = props.get(tempBm.chapterId);
			if (pageCount <= 0) {
				return;
			} else {
				IydLog.i("77777777checkPageCount" + "pageCount=" + pageCount + "  tempBm.chapterId=" + tempBm.chapterId + " id=" + which);
				tempBm.setPageCount(pageCount);
			}
		}
	}

	/**
	 * Marks one page for ad rendering; read by renderPage, paintOverlay and the isXxxPageAd
	 * checks.
	 */
	void setAdPosition(String adChapterId, int adPageNo) {
		this.adChapterId = adChapterId;
		this.adPageNo = adPageNo;
	}

	/**
	 * The first layout and measure size the view: width exact, height at most the given height, or
	 * at most 10000 when height is zero or less; the final layout uses the measured size.
	 */
	public static void layoutView(View v, int width, int height) {
		v.layout(0, 0, width, height);
		// And now we have to measure for onDraw calls...
		v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	/**
	 * Lays the view out at its current size and draws it onto the given bitmap, which is returned.
	 */
	public static Bitmap drawViewToBitmap(View v, Bitmap bitmap) {
		int width = v.getWidth();
		int height = v.getHeight();
		Canvas c = new Canvas(bitmap);

		// Layout the root view to the desired width/height
		v.layout(0, 0, width, height);

		v.draw(c);

		return bitmap;
	}

	/**
	 * Builds an AdView at full screen size and draws it straight over the slot's bitmap, replacing
	 * the page image.
	 */
	private void createAdBitmap(Bitmap bitmap) {
		IydLog.e("IydReaderCenter", "createAdViewBitmap 1111111111111");
		int width = DisplayUtils.getScreenWidth(readerCenter.getContext());
		int height = DisplayUtils.getScreenHeight(readerCenter.getContext());
		AdView view = new AdView(readerCenter.getContext(), readerCenter);
		layoutView(view, width, height);
		drawViewToBitmap(view, bitmap);
	}

	/**
	 * In mode 0 the page right after the ad position reports no ad; otherwise the next slot's own
	 * ad check decides. An exception, such as from an empty next slot, is logged and falls through
	 * to that check.
	 */
	public boolean isNextPageAd() {
		IydLog.e("ZhaolkTurn", "isNextPageAd");
		IydReaderActivity activity = (IydReaderActivity) readerCenter.getContext();
		ChapterPage chapterPage = pages[NEXT].chapterPage;
		try {
			if ((activity.getMode() == 0 && chapterPage.chapterId.equals(adChapterId) && chapterPage.pageIndex == (adPageNo + 1))) {
				return false;
			}
		} catch (Exception e) {
			IydLog.e("ZhaolkTurn", "isNextPageAd error:" + e.toString());
		}
		return pages[NEXT].isAdAllowed();
	}

	/**
	 * Same rule for the current slot, without the exception guard.
	 */
	public boolean isCurPageAd() {
		IydLog.e("ZhaolkTurn", "isCurPageAd");
		IydReaderActivity activity = (IydReaderActivity) readerCenter.getContext();
		ChapterPage chapterPage = pages[CURRENT].chapterPage;
		if ((activity.getMode() == 0 && chapterPage.chapterId.equals(adChapterId) && chapterPage.pageIndex == (adPageNo + 1))) {
			IydLog.e("ZhaolkTurn", "isCurPageAd 11111");
			return false;
		}
		IydLog.e("ZhaolkTurn", "isCurPageAd 2222222");
		return pages[CURRENT].isAdAllowed();
	}

	/**
	 * A current index of 0 answers false at once when the distance is not 1; otherwise the
	 * previous slot's own ad check decides.
	 */
	public boolean isPreviousPageAd() {
		IydLog.e("ZhaolkTurn", "isPreviousPageAd");
		if (pages[CURRENT].adPageIndex == 0 && adSpaceDistance != 1) {
			return false;
		}
		return pages[PREV].isAdAllowed();
	}
}
