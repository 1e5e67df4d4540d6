/*
 * Hosts the reading screen: a frame that stacks a SelectionWebView, which renders chapter HTML,
 * beneath a PageView that draws and turns pages, and passes style, note and navigation requests
 * between them and a BookCallback. Style setters turn slider positions into CSS values through
 * StyleUnits and push them into the page as javascript: URLs. Opening goes openBook, then
 * ensureCacheDir, then openBookmark, which either jumps the current page holder to the bookmark or
 * stores it in the static PageView.pendingBookmark. Page turns either move within the chapter's
 * page count or load the neighbouring chapter through the page manager's loader. setBookCallback
 * must run before opening, because bookDir and callback are read throughout.
 */
package cn.velvinor.webreader.reader;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.velvinor.service.util.WebReaderUtil;
import cn.velvinor.webreader.epub.EpubBook;
import cn.velvinor.webreader.epub.ChapterEntry;

public class ReaderView extends FrameLayout {
	private int viewMode = 0;
	/**
	 * Static, so the latest setBookCallback call sets the cache root for every ReaderView
	 * instance.
	 */
	static String bookDir;
	public String cacheDir;
	SelectionWebView selectionWebView;
	PageView pageView;
	PageControl pageControl;

	private String bookId;

	public BookCallback callback;

	/**
	 * Non-null while a bookmark's chapter is loading into the web view; loadBookmarkContent sets
	 * it and restoreView clears it. updatePageCountStart checks it to decide whether to run
	 * pendingTask instead of laying out pages.
	 */
	String pendingKey;
	Runnable pendingTask;
	/**
	 * Set when a page turn crosses into another chapter; updatePageCountStart clears it and loads
	 * with TaskTag.NOTHING.
	 */
	boolean chapterJumping;
	Handler backgroundHandler;
	EpubBook epubBook;
	boolean attached;
	String selectedNoteId;
	int pageLimit = 100;
	int scrollOffset = 0;
	public ReaderView(Context context) {
		super(context);
		initViews();
	}

	public ReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ReaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * The web view is added first and the page view second, so the page view is drawn on top and
	 * receives touches first. Both are long-clickable, but only the page view gets a
	 * LongPressListener.
	 */
	private void initViews() {
		setChildrenDrawingCacheEnabled(false);
		setChildrenDrawnWithCacheEnabled(false);
		setLongClickable(true);
		pendingKey = null;
		selectionWebView = new SelectionWebView(getContext(), this);
		this.addView(selectionWebView);
		pageView = new PageView(getContext(), this);

		pageView.setLongClickable(true);
		pageView.setOnLongClickListener(new LongPressListener(this));
		selectionWebView.setLongClickable(true);

		this.addView(pageView);
	}

	String searchKeywords;

	private MotionEvent touchEvent = null;

	/**
	 * Simulates a tap (down and up) at the given point on the view,
	 * but only while the page view is not scrolling.
	 */
	void sendTapAt(final int x, final int y, final View view) {
		// Taps are dropped while the scroller is still animating, so a synthetic tap cannot cut
		// into a page turn. Each event is recycled straight after dispatch because
		// MotionEvent.obtain draws from a shared pool.
		if (pageView.mScroller.isFinished()) {
			touchEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
			view.onTouchEvent(touchEvent);
			touchEvent.recycle();
			touchEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
			view.onTouchEvent(touchEvent);
			touchEvent.recycle();
		}
	}

	public void addNote(String keywords, String color) {
		// JSONObject.quote turns both strings into quoted, escaped JS literals, so quotes in the
		// selected text stay inside the script arguments.
		selectionWebView.loadUrl("javascript:note_add(" + JSONObject.quote(keywords) + "," + JSONObject.quote(color) + ")");
	}

	public void removeNotes(String[] noteIds) {

		JSONArray array = new JSONArray();
		try {

			for (int i = 0; i < noteIds.length; i++) {
				JSONObject obj = new JSONObject();
				obj.put("operateId", noteIds[i]);
				array.put(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The IDs are packed as [{"operateId":id},...] and the removal itself runs later on the UI
		// thread.
		post(new RemoveNotesRunnable(this, array));
	}

	public void setViewMode(int mode) {
		viewMode = mode;
	}

	public void setScrollPosition(int i) {
		pageView.setScrollPosition(i);
	}

	public void setLetterSpacing2(int position) {
		applyLetterSpacing(StyleUnits.toLetterSpacing(position) + "em");
	}

	/**
	 * Keys a book file by the MD5 of its name joined to its byte length, so a replacement file of
	 * another size gets a new key; returns null when the file does not exist. Example: book.epub
	 * of 1024 bytes hashes the string book.epub1024 and yields cacheDir + '.' + that hash.
	 */
	public static String buildCacheFileKey(String path, String cacheDir) {
		synchronized (ReaderView.class) {
			File file = new File(path);
			if (file.exists()) {
				return cacheDir + '.' + WebReaderUtil.getMD5String(file.getName() + file.length());
			}
			return null;
		}
	}

	/**
	 * Unlike buildCacheFileKey, this hashes only the name, needs no file on disk, and ends with a
	 * separator so the result is a directory path.
	 */
	public static String buildCacheDirName(String name, String cacheDir) {
		return cacheDir + '.' + WebReaderUtil.getMD5String(name) + File.separatorChar;
	}

	private void applyLetterSpacing(String value) {
		if (selectionWebView != null) {
			selectionWebView.loadUrl("javascript:setLetterSpacing('" + value + "')");
		}
	}

	/** Text size in CSS px. */
	public void setFontSize(int size) {
		if (selectionWebView != null) {
			selectionWebView.loadUrl("javascript:setFontSize('" + size + "px')");
		}
	}

	public void setPadding(int position) {
		applyPadding(StyleUnits.toParagraphPadding(position) + "em");
	}

	public void setPendingBookmark(Bookmark mark){
		PageView.pendingBookmark = mark;
	}
	private void applyPadding(String value) {
		if (selectionWebView != null){
			selectionWebView.loadUrl("javascript:setPpading('" + value + "')");
		}
	}

	public void setLineHeight2(int position) {
		applyLineHeight(StyleUnits.toLineHeight(position) + "em");
	}

	private void applyLineHeight(String value) {
		if (selectionWebView != null){
			selectionWebView.loadUrl("javascript:setLineHeight('" + value + "')");
		}
	}

	public void setTopPadding(int position) {
		applyTopPadding(StyleUnits.toTopPadding(position, getScale()) + "px");
	}

	private void applyTopPadding(String value) {
		if (selectionWebView != null){
			selectionWebView.loadUrl("javascript:setUpadding('" + value + "')");
		}
	}

	public void setBottomPadding(int position) {
		applyBottomPadding(StyleUnits.toBottomPadding(position, getScale()) + "px");
	}

	public void setHorizontalPaddingPx(float f) {
		applyHorizontalPadding(StyleUnits.toSidePadding(f, getScale()) + "px");
	}

	private void applyBottomPadding(String value) {
		if (selectionWebView != null){
			selectionWebView.loadUrl("javascript:setDpadding('" + value + "')");
		}
	}

	private void applyHorizontalPadding(String value) {

		if (selectionWebView != null){
			selectionWebView.loadUrl("javascript:setLrpadding('" + value + "')");
		}
	}

	/**
	 * Only records the page on the current bookmark; the visible jump comes from scheduleRefresh,
	 * which starts at once and shows after 500 ms.
	 */
	public void jumpToPage(int page) {
		getBookmark().setCurrentPage(page);
		scheduleRefresh(500);
	}

	/**
	 * Always 1, so the pixel values from StyleUnits in the padding setters are used unscaled.
	 */
	public float getScale() {
		return 1;
	}

	/**
	 * A value starting with # is a colour: it becomes the second argument and the first becomes
	 * none. Any other value goes through as the first argument with #ffffff as the second.
	 * Example: #333333 gives (none, #333333, mode).
	 */
	public void setBackgroundColor(String color, int mode) {
		String clr = "#ffffff";
		if (color.startsWith("#")) {
			clr = color;
			color = "none";
		}
		applyColorStyle(color,clr,mode);
	}

	public void applyColorStyle(String bg, String fg, int mode) {
		callback.showLoading();
		post(new OptionColorRunnable(this, bg, fg,mode));
	}

	/**
	 * IDs that do not start with a separator are hashed as names. Absolute paths must name an
	 * existing file: if it is missing, buildCacheFileKey returns null, new File(null) throws, and
	 * the catch shows a message and returns null.
	 */
	String ensureCacheDir(String id) {
		String cacheDir = null;
		try {
			if(isRelativePath(id))
				cacheDir = buildCacheDirName(id, bookDir);
			else
				cacheDir = buildCacheFileKey(id, bookDir);
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
		callback.showMessage("书籍文件可能被删除");
		}
		return cacheDir;
	}

	public boolean isRelativePath(String id){
		return !id.startsWith(File.separator);
	}

	public void setBookCallback(BookCallback callback, String cacheDir) {
		// bookDir is static, so this assignment affects every instance.
		this.bookDir = cacheDir;
		this.callback = callback;
	}



	public void setPageControl(PageControl control) {
		pageControl = control;
	}

	/**
	 * Null IDs are ignored, and the scroll runs after a 100 ms delay.
	 */
	public void scrollToNote(final String operateId) {
		if (operateId != null) {
			postDelayed(new ScrollToNoteRunnable(this, operateId), 100);
		}
	}

	/**
	 * When the callback has no saved bookmark, a new one holding only the path is used.
	 */
	public void openBook(String id) {
		if (id != null) {
			cacheDir = ensureCacheDir(id);
			Bookmark mark = callback.findBookmark(id);
			if (mark == null) {
				mark = new Bookmark();
				mark.setPath(id);
				LogUtil.log("----noAuto---"+mark);
			}
			openBookmark(mark);
		}
	}

	/**
	 * Linear scan by chapterKey. Order is 1-based and count is the chapter total. Returns null
	 * when the chapter list is not loaded, the key is null or no chapter matches. Example: the key
	 * of the third entry in a 10-chapter list gives order 3 and count 10.
	 */
	public ChapterInfo findChapter(String key) {
		ChapterInfo nv = new ChapterInfo();
		List chapters = getChapterList();

		if (chapters == null) {
			nv = null;
		} else {
			if (key != null) {
				nv.count = chapters.size();
				Iterator it = chapters.iterator();
				for (int i = 1; it.hasNext(); ++i) {
					ChapterEntry chapter = (ChapterEntry) it.next();
					if (chapter.chapterKey.equals(key)) {
						nv.order = i;
						nv.title = chapter.label;
						return nv;
					}
				}
				nv = null;
			} else {
				nv = null;
			}
		}
		return nv;
	}

	PageRegion getPageRegion(int x, int y) {
		return callback.regionAt(x, y);
	}

	@Override
	protected void onAttachedToWindow() {
		// A new daemon thread is started on every attach and handed this view;
		// onDetachedFromWindow quits backgroundHandler's looper.
		Thread thread = new BackgroundLooperThread(this);
		thread.setDaemon(true);
		thread.start();
		super.onAttachedToWindow();
	}



	@Override
	protected void onDetachedFromWindow() {
		// Teardown order is: release the page manager, mark the view detached, close the menu,
		// quit the background looper, then destroy and null the web view. The style setters check
		// selectionWebView for null, so later calls to them do nothing.
		if (pageView != null && pageView.pageManager != null) {
			pageView.pageManager.release();
		}
		attached = false;
		callback.closeMenu();
		if (backgroundHandler != null) {
			backgroundHandler.getLooper().quit();
		}
		if (selectionWebView != null) {
			selectionWebView.removeAllViews();
			selectionWebView.destroy();
			selectionWebView = null;
		}
		super.onDetachedFromWindow();
	}

	public void openImage(String src) {
		callback.openImage(src);
	}

	public String getBookId() {
		return bookId;
	}

	public void openEpub(Bookmark mark) {
		if (mark != null) {
			epubBook = new EpubBook();
			epubBook.load(bookDir,this,mark);
		}
	}


	public void openBookmark(Bookmark mark) {
		if (mark != null&& mark.getBookId()!=null) {
			bookId = mark.getBookId();
			cacheDir = ensureCacheDir(mark.getBookId());
			// When the web view already shows this bookmark's URL, the total page count is taken
			// from it and scroll progress is copied from progress.
			if (mark.getUrl() != null && mark.getUrl().equals(selectionWebView.getCurrentUrl())) {
				mark.setTotalPages(selectionWebView.getTotalPages());
				mark.setScrollProgress(mark.getProgress());
			}
			// Same book as the loaded EPUB: show the bookmark if one is pending, otherwise jump to
			// it. Different book: show it if the pending bookmark belongs to another book,
			// otherwise make it the pending one.
			if(epubBook!=null&&mark.getBookId().equals(epubBook.getBookId())) {
				if (PageView.pendingBookmark != null) {
					LogUtil.log("epubBook != null bookmarkWaitForOpen!=null");
					pageView.showBookmark(mark);
				} else {
					jumpToBookmark(mark);
					LogUtil.log("test09-----------toChapter=" + mark);
				}
			}else{
				if(PageView.pendingBookmark!=null&& !mark.getBookId().equals(PageView.pendingBookmark.getBookId())){
					pageView.showBookmark(mark);
				}else{
					PageView.pendingBookmark = mark;
					LogUtil.log("test09-----------needToOpen=" + mark);
				}
			}
		}
	}

	void jumpToBookmark(Bookmark mark) {
		// Requires a current page holder; the chapter start is reset to 0 before the holder
		// receives the bookmark.
		if (mark != null && pageView != null && pageView.pageManager != null && pageView.pageManager.getCurrentHolder() != null) {
			mark.setChapterStart(0);
			pageView.pageManager.getCurrentHolder().setBookmark(mark);
			scheduleRefresh(500);
		}
	}

	/**
	 * The start step is queued before the delayed show step, so they run in that order.
	 */
	private void scheduleRefresh(final long delay) {
		post(new JumpStartRunnable(this));
		postDelayed(new JumpShowRunnable(this), delay);
	}

	public String getBookKey() {
		return epubBook!=null?epubBook.getBookKey():"";
	}

	/**
	 * Preloads the adjacent chapter from an edge page: the last page when moving forward, page 0
	 * when moving back. A next or previous status of 2 skips the load. Example: totalPages 12,
	 * currentPage 11, moving forward gives loadNextChapter.
	 */
	public void checkEdgePage(){
		Bookmark mark = getBookmark();
		LogUtil.log("bm="+mark);
		if (mark != null) {
			if (pageView.pageManager.isForward) {
				if (mark.getNextStatus() != 2) {
					if (mark.getCurrentPage() == mark.getTotalPages() - 1) {
						pageView.pageManager.loadNextChapter();
					}
				}
			} else {
				if (mark.getPrevStatus() != 2) {
					if (mark.getCurrentPage() == 0) {
						pageView.pageManager.loadPrevChapter();
					}
				}
			}
		}
	}

	public void loadBookmarkContent() {
		Bookmark mark = getBookmark();
		if (mark != null) {
			callback.showLoading();
			selectionWebView.bookmarkLoading = true;
			// Same URL: only the page is restored. Otherwise the old URL goes into pendingKey,
			// loading stops, and JumpRelayoutRunnable waits in pendingTask until
			// updatePageCountStart runs it after the new chapter reports its page count.
			if (mark.getUrl().equals(selectionWebView.getCurrentUrl())) {
				restoreBookmarkPage();
			} else {
				pendingKey = selectionWebView.getCurrentUrl();
				selectionWebView.stopLoading();
				pendingTask = new JumpRelayoutRunnable(this);
				new LoadBookmarkTask(selectionWebView).execute(getBookmark());
			}
		}
	}


	final void restoreBookmarkPage() {
		selectionWebView.goToPage(getBookmark().getCurrentPage(), new JumpCallback(this));
	}

	/**
	 * Highlight clearing is posted at once, selection clearing after 100 ms, and restoreView's end
	 * step after 500 ms.
	 */
	public void clearSelection() {
		callback.showLoading();
		clearKeywordHighlight();
		postDelayed(new ClearSelectionRunnable(this),100);
		restoreView(500);
	}



	private void restoreView(int delay) {
		// Clearing pendingKey makes the next page-count report go through normal page layout.
		pendingKey = null;
		selectionWebView.bookmarkLoading = false;
		pageView.setVisibility(VISIBLE);
		pageControl.show();
		postDelayed(new SelectionEndRunnable(this), delay);
	}

	/**
	 * Ignored while a chapter switch is in progress. On page 0 it loads the previous chapter with
	 * jumpToLastPage set and progress 1, so updatePageCountStart places the reader on that
	 * chapter's last page. With no previous chapter, onFirstPage is called.
	 */
	public void goPreviousPage() {
		if (!getBookmark().chapterSwitching) {
			int currentPage = getBookmark().getCurrentPage();
			if (currentPage > 0) {
				getBookmark().setCurrentPage(currentPage - 1);
				selectionWebView.goToPage(currentPage - 1, null);
			} else {
				ChapterEntry previousChapter = Bookmark.findPreviousChapter(getBookmark(), epubBook.getChapterList());
				if (previousChapter == null) {
					if (callback != null) {
						callback.onFirstPage();
					}
				} else {
					chapterJumping = true;
					getBookmark().jumpToLastPage = true;
					getBookmark().chapterSwitching = true;
					getBookmark().setProgress(1);
					getBookmark().setChapterKey(previousChapter.chapterKey);
					callback.showLoading();
					pageView.pageManager.pageLoader.load(pageView.pageManager.getCurrentHolder(), getBookmark());
				}
			}
		}
	}

	/**
	 * Mirror of goPreviousPage: it advances one page within the chapter. From the last page
	 * (currentPage equal to totalPages - 1) it loads the next chapter at page 0, or calls
	 * onLastPage when none exists.
	 */
	public void goNextPage() {
		if (!getBookmark().chapterSwitching) {
			int currentPage = getBookmark().getCurrentPage();
			if (currentPage < getBookmark().getTotalPages() - 1) {
				getBookmark().setCurrentPage(currentPage + 1);
				selectionWebView.goToPage(currentPage + 1, null);
			} else {
				ChapterEntry nextChapter = Bookmark.findNextChapter(getBookmark(), epubBook.getChapterList());
				if (nextChapter == null) {
					if (callback != null) {
						callback.onLastPage();
					}
				} else {
					chapterJumping = true;
					getBookmark().chapterSwitching = true;
					getBookmark().setCurrentPage(0);
					getBookmark().setChapterKey(nextChapter.chapterKey);
					callback.showLoading();
					pageView.pageManager.pageLoader.load(pageView.pageManager.getCurrentHolder(), getBookmark());
				}
			}
		}
	}

	public void openBookmarkPage() {
		callback.showLoading();
		// With no bookmark this only prints a stack trace; execution continues and showBookmark
		// receives null.
		if (getBookmark() == null) {
			try {
				throw new Exception();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		callback.closeMenu();
		pageView.showBookmark(getBookmark());
	}


	public void tapBottomRight() {
		// Taps 20 px inside the corner through sendTapAt, so the tap is skipped while the page
		// view scrolls.
		sendTapAt(getWidth() - 20, getHeight() - 20, pageView);
	}

	public void tapTopLeft() {
		sendTapAt(20, 20, pageView);
	}

	public String getPageText() {
		return pageView.extractText();
	}

	public void deleteSelectedNote() {
		if (selectedNoteId != null) {
			delNote(selectedNoteId);
		}
	}

	private void delNote(String operateId) {
		// The callback receives the ID as a one-element JSON array string; the page-side removal
		// is posted to the UI thread.
		callback.delNote("[{\"operateId\":\"" + operateId + "\"}]");
		post(new DelNoteRunnable(this, operateId));
	}

	public void clearKeywordHighlight() {
		if (selectedNoteId != null) {
			post(new ClearHighlightRunnable(this));
		}
	}

	public String getSelectedNoteId() {
		return selectedNoteId;
	}

	public boolean isIdle() {
		return !pageView.busy;
	}


	public void refreshPages() {
		pageView.refreshPages();
	}

	public Bookmark getBookmark(){
		// Null whenever the page manager, its current holder or the holder's bookmark is missing.
		return pageView.pageManager!=null&&pageView.pageManager.getCurrentHolder()!=null&&pageView.pageManager.getCurrentHolder().getBookmark()!=null?pageView.pageManager.getCurrentHolder().getBookmark():null;
	}

	public List getChapterList(){
		return epubBook==null?null:epubBook.getChapterList();
	}

	public String getKeywords(){
		// Spaces are stripped so the result matches the form in which saveNote stores a note's
		// keywords.
		return searchKeywords==null?"":searchKeywords.replace(" ","");
	}
}
