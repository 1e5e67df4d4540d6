/*
 * Shows the contents, bookmarks and notes (Postil) of the book open in the FBReaderApp singleton
 * as three tabs, and jumps the reader to a chosen entry. The mode field picks the tab that
 * onCreate builds and tells onContextItemSelected which list a menu item acts on. The contents tab
 * uses a DownloadAdapter backed by the local chapterlist and mybooks tables when the book has
 * records there, and otherwise a TocAdapter built from the book model. The bookmark and note tabs
 * reload their rows from storage each time they are shown, and the shared bookmarks list is saved
 * again in onPause. The back key goes through finishOrCancel, so a running download is not left
 * without asking the user.
 */
package com.miverel.reader.android.fbreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.BookShelfManager;
import com.miverel.bookcity.shujia;
import com.miverel.notificationmanager.DownloadLauncher;
import com.miverel.reader.fbreader.bookmodel.EntryPosition;
import com.miverel.reader.fbreader.bookmodel.TocEntry;
import com.miverel.reader.fbreader.library.Book;
import com.miverel.reader.fbreader.library.Bookmark;
import com.miverel.reader.fbreader.library.BookmarkComparator;
import com.miverel.reader.fbreader.library.Postil;
import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.miverel.reader.zlibrary.core.options.ConfigValue;
import com.miverel.reader.zlibrary.core.resources.ZLResource;
import com.miverel.reader.zlibrary.core.tree.TreeNode;
import com.miverel.reader.zlibrary.text.view.ZLTextElement;
import com.miverel.reader.zlibrary.text.view.ZLTextPosition;
import com.miverel.reader.zlibrary.text.view.ZLTextView;
import com.miverel.reader.zlibrary.text.view.ZLTextWord;
import com.miverel.sunshinereader.logo.AppConfig;
import com.miverel.sunshinereader.logo.BookInfo;
import com.miverel.sunshinereader.logo.PayInfo;
import com.miverel.user.ToastUtil;
import com.miverel.user.UserSession;
import com.miverel.util.CrashHandler;
import com.miverel.util.FocusRequestingListView;
import com.miverel.util.net.HttpRequester;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TOCActivity extends Activity {
	/**
	 * ACTIVITY_REQUEST_FEE is also the request code used to start BookmarkEditActivity, so that
	 * screen's result goes through the fee branch of onActivityResult.
	 */
	public static final int ACTIVITY_REQUEST_FEE = 1;
	private static final int ACTIVITY_REQUEST_BOOK_OFFLINE = 11;
	private static final int ACTIVITY_REQUEST_BOOKSHELF = 12;
	/**
	 * Context menu item ids; their effect depends on mode. In contents mode GO_TO expands the
	 * entry and ADD_BOOKMARK selects it.
	 */
	public static final int CONTEXT_MENU_GO_TO = 0;
	public static final int CONTEXT_MENU_ADD_BOOKMARK = 1;
	public static final int CONTEXT_MENU_DELETE_BOOKMARK = 2;
	public static final int CONTEXT_MENU_DELETE_ALL = 3;

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity exists.
	 */
	public static TOCActivity currentInstance = null;

	FocusRequestingListView tocListView;
	Button tocButton;
	Button markButton;
	Button postilButton;
	FrameLayout rootLayout;
	FrameLayout backgroundLayout;
	/**
	 * Every stored bookmark for every book, reloaded by the bookmark and note tabs. addBookmark
	 * and the delete actions keep it in step with bookmarkItems, and onPause saves each entry.
	 */
	List bookmarks;

	/**
	 * 0 is contents, 1 is bookmarks and 2 is notes. It picks the tab in onCreate and the branch in
	 * onContextItemSelected.
	 */
	private int mode = 0;
	private TreeNode currentTocItem;
	private TocAdapter tocAdapter;
	private TextView titleView;
	private ListView bookmarkListView;
	private ListView postilListView;
	Button downloadButton;
	BookInfo bookInfo;
	PayInfo payInfo;
	/**
	 * Non-null only after showTocTab has found both chapter rows and a mybooks row for the book.
	 * finishOrCancel, onActivityResult and onResume test it for null.
	 */
	public DownloadAdapter downloadAdapter = null;

	private LinearLayout maskLayout = null;
	private ProgressBar maskProgress = null;
	private TextView maskTextView = null;
	private HttpRequester downloader;
	private AlertDialog downloadDialog = null;
	
	/**
	 * Receives the reply of the HttpRequester request made in showTocTab.
	 */
	private Handler updateHandler = new UpdateHandler(this);

	
	/** 获得书籍类型 */
	public static int getFeeType(String bookId) {
		// Returned when no value is stored, when the value is blank, or when it does not parse as
		// an integer.
		int feeType = 13;

		// The key joins "bookid_" with the id, so book id 42 is looked up as "bookid_42" in the
		// "feetype" group.
		ConfigValue config = new ConfigValue("feetype", "bookid_" + bookId,
				null);
		String typeStr = config.getValue();
		// The value is trimmed in place, so " 1 " parses as 1 and an all-space value counts as
		// absent.
		if (typeStr != null && !(typeStr = typeStr.trim()).equals("")) {

			System.out.println("read type:" + typeStr);
			try {
				feeType = Integer.valueOf(typeStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}

		return feeType;
	}

	/** 检查下载状态 */
	final void finishOrCancel() {
		// The screen closes right away unless a download is busy. A busy adapter in any state
		// other than 1 or 2 does nothing, so the back press is swallowed.
		if (downloadAdapter != null) {
			if (downloadAdapter.isBusy()) {
				// 状态 1: 下载中, 2: 解压中
				if (downloadAdapter.getState() == 1) {
					// The running flag is cleared before the dialog opens; the dialog's two
					// buttons then decide between continuing and cancelling.
					downloadAdapter.setRunning(false);
					// 弹出对话框让用户选择下载是停止还是继续
					showDownloadDialog(true);
				}

				else if (downloadAdapter.getState() == 2) {
					ToastUtil.show(this, "解压中，请稍后");
				}

			} else
				TOCActivity.this.finish();
		} else
			TOCActivity.this.finish();
	}

	/**
	 * Marks the bookmark selected and then either moves within the open book or opens the
	 * bookmark's book looked up by id. finish() is called before navigating, so the reader comes
	 * back to the front.
	 */
	void openBookmark(Bookmark bookmark) {
		bookmark.select();
		final FBReaderApp fbreader = (FBReaderApp) FBReaderApp.getInstance();
		// Any loading state other than -1 is treated as still loading, and the jump is refused
		// with a toast.
		if (fbreader.bookModel.book.getLoadingState() != -1L) {
			Toast.makeText(
					Reader.instance,
					resources.getChild("loadingTrylater")
							.getValue(), Toast.LENGTH_SHORT).show();
			return;
		}
		final long bookId = bookmark.getBookId();
		if (fbreader.bookModel != null
				&& fbreader.bookModel.book.getId() == bookId) {
			finish();
			fbreader.gotoBookmark(bookmark);
		} else {
			final Book book = Book.getById(bookId);
			if (book != null) {
				finish();
				fbreader.openBook(book, bookmark);
			} else {
				Toast.makeText(
						this,
						ZLResource.resource("errorMessage")
								.getChild("cannotOpenBook").getValue(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 读取目录 */
	private void loadToc(FBReaderApp fbreader) {

		// A book whose file is named iydbiji.txt gets a notes-directory title instead of the
		// default.
		if (fbreader.bookModel.book.file.getName(false)
				.equals("iydbiji.txt"))
			titleView.setText(resources.getChild("noteDirectory")
					.getValue());
		final TocEntry textTree = fbreader.bookModel.tocEntries;
		tocAdapter = new TocAdapter(this, textTree);

		final ZLTextPosition position = fbreader.textView.getCursorPosition();
		// A cursor at the end of a paragraph counts as being in the next one. For example, the end
		// of paragraph 14 gives index 15.
		final int paragraphIndex = position.getParagraphIndex()
				+ (position.isEndOfParagraph() ? 1 : 0);
		TocEntry current = null;
		// Entries with no position are skipped, and the loop stops at the first entry past the
		// cursor, so current ends up as the last positioned entry at or before it. With entries at
		// paragraphs 0, 10 and 15 and the cursor in paragraph 12, the entry at 10 is chosen. If no
		// entry qualifies, current stays null.
		for (TocEntry entry : (Iterable<TocEntry>) textTree) {
			EntryPosition entryPosition = entry.getPosition();
			if (entryPosition == null) {
				continue;
			}
			if (entryPosition.paragraphIndex > paragraphIndex) {
				break;
			}
			current = entry;
		}

		// Set selected item
		tocAdapter.setCurrent(current);

		currentTocItem = current;
	}

	/**
	 * The dialog is built on the first true call and reused after that. false only dismisses a
	 * dialog that already exists.
	 */
	void showDownloadDialog(boolean value) {

		if (value) {
			if (downloadDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon);
				builder.setTitle("提示");
				builder.setMessage("下载任务正在进行！");
				builder.setNegativeButton("继续下载",
						new ContinueDownloadListener(this));
				builder.setPositiveButton("取消下载",
						new CancelDownloadListener(this));
				downloadDialog = builder.create();
			}
			downloadDialog.show();
		} else if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
	}

	private ListView findListView(int resourceId) {
		return (ListView) findViewById(resourceId);
	}

	/**
	 * Bookmarks of the open book shown in the bookmark tab, in comparator order. New ones are
	 * inserted at the front.
	 */
	final List bookmarkItems = new LinkedList();

	/**
	 * Notes of the open book shown in the note tab. It is cleared and refilled by showPostilTab.
	 */
	private final List postilItems = new LinkedList();

	/**
	 * Resource group that supplies every tab title and toast text used by this activity.
	 */
	final ZLResource resources = ZLResource
			.resource("bookmarksView");

	/** s=阅读百分比 */
	static String getReadingPercent(ZLTextPosition TpCur) {
		// Stays "" if anything throws. Otherwise the result is the cursor's character index as a
		// percentage of the text length with two decimals.
		String s = "";
		try {
			int textLength = 0;
			int TpCurPage = 0;
			double TpCurPercent = 0;
			ZLTextView ztv = (ZLTextView) ZLApp.getInstance().getTextView();
			TpCurPage = ztv.getCharIndex(TpCur);
			textLength = ztv.getTextLength();

			if (textLength == 0) {
				TpCurPercent = 0;
			} else {
				// For example, character index 250 in a text of 1000 characters gives 25.0, which
				// is formatted as "25.00". A zero length gives 0.
				TpCurPercent = (TpCurPage * 100.0 / textLength);
			}

			DecimalFormat df = new DecimalFormat("##0.00");
			// A character index of exactly 1 is reported as "0.00" no matter how long the text is.
			if (TpCurPage == 1)
				s = "0.00";
			else
				s = df.format(TpCurPercent) + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**书签栏目操作*/
	final void showBookmarkTab() {
		bindTabButtons();
		// The disabled button marks the active tab. Each show*Tab call rebinds the buttons first.
		markButton.setEnabled(false);
		titleView = (TextView) findViewById(R.id.TextView01);
		titleView.setText(resources.getChild("locallyBookmark")
				.getValue());
		bookmarks = Bookmark.getAll();
		bookmarkItems.clear();
		// The list is sorted before filtering, so bookmarkItems keeps the comparator order.
		Collections.sort(bookmarks, new BookmarkComparator());
		final FBReaderApp fbreader = (FBReaderApp) FBReaderApp.getInstance();
		if (fbreader.bookModel.book.file.getName(false)
				.equals("iydbiji.txt"))
			titleView.setText(resources.getChild("noteBookmark")
					.getValue());

		if (fbreader.bookModel != null) {

			final long bookId = fbreader.bookModel.book.getId();
			for (Object bookmarkObject : bookmarks) {
				final Bookmark bookmark = (Bookmark) bookmarkObject;
				final long id = bookmark.getBookId();
				// Only bookmarks of the open book are kept. Texts starting with "|&&" are left out
				// of this list.
				if (id == bookId && !bookmark.getText().startsWith("|&&")) {
					bookmarkItems.add(bookmark);
				}
			}
			bookmarkListView = findListView(R.id.this_book);
			bookmarkListView.setVisibility(View.VISIBLE);
			bookmarkListView.setScrollbarFadingEnabled(true);
			// The adapter is not stored in a field. onContextItemSelected gets it back from
			// bookmarkListView.getAdapter().
			new BookmarkAdapter(this, bookmarkListView, bookmarkItems);

			findViewById(R.id.ListView01).setVisibility(View.GONE);
			findViewById(R.id.this_book_postil).setVisibility(View.GONE);
			updateBookmarkEmptyView();
		} else {
			findViewById(R.id.this_book).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the "no bookmarks" hint panel with its instructions when the list is empty, and hides
	 * it otherwise. Call it after any change to bookmarkItems.
	 */
	final void updateBookmarkEmptyView() {

		if (bookmarkItems.size() == 0) {
			((ImageView) findViewById(R.id.imageNoContent))
					.setBackgroundResource(R.drawable.reader_nobookmarks);
			((TextView) findViewById(R.id.TextView02)).setText("您还没有添加书签");
			((TextView) findViewById(R.id.TextView03)).setText("添加书签方法：");
			((TextView) findViewById(R.id.TextView04))
					.setText("方法1：阅读界面>菜单>添加书签");
			((TextView) findViewById(R.id.TextView05))
					.setText("方法2：本地书签栏目>添加书签");
			findViewById(R.id.linearLayout_nocontent).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.linearLayout_nocontent).setVisibility(View.GONE);
		}
	}

	/**目录栏目操作*/
	final void showTocTab() {
		
		// Tab buttons are rebound and the contents button is disabled to mark it active; the other
		// two lists are hidden.
		bindTabButtons();

		tocButton.setEnabled(false);
		findViewById(R.id.linearLayout_nocontent).setVisibility(View.GONE);
		findViewById(R.id.linearLayout_nocontent).setVisibility(View.GONE);
		tocListView = (FocusRequestingListView) findViewById(R.id.ListView01);
		tocListView.setScrollbarFadingEnabled(true);
		tocListView.setVisibility(View.VISIBLE);
		findViewById(R.id.this_book).setVisibility(View.GONE);
		findViewById(R.id.this_book_postil).setVisibility(View.GONE);
		
		downloadButton = (Button) findViewById(R.id.button_download);
		titleView = (TextView) findViewById(R.id.TextView01);
		titleView.setText(resources.getChild("locallyDirectory")
				.getValue());
		
		maskLayout = (LinearLayout) findViewById(R.id.layout_mask);
		maskProgress = (ProgressBar) findViewById(R.id.mask_progress);
		maskTextView = (TextView) findViewById(R.id.mask_textview);
		// 获取当前阅读书籍信息,显示目录
		final FBReaderApp fbreader = (FBReaderApp) ZLApp.getInstance();
		// A null id means the book has no local store record, so the contents come straight from
		// the book model.
		String bookId = FBReaderApp.findBookIdByKey(fbreader.bookModel.book.file
				.getKey());

		/** b检测目录数据库记录是否为空 */
		boolean b = false;
		if (bookId == null)
			loadToc(fbreader);
		else {
			// The chapter rows are only used to test for existence. At least one row for this book
			// and user selects the download-backed list.
			String sql = "SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;";
			// 获得章节数据大小,确定是否为空
			if (bookId != null && !bookId.equals("")) {

				String args[] = new String[]{bookId,UserSession.getUserId()};
				final BookShelfManager dbManager = BookShelfManager.getInstance(this);
				dbManager.open();
				final Cursor cursor = dbManager.query(sql, args);
				
				if (cursor.moveToNext()) {

					cursor.close();
					b = true;
				} else {
					cursor.close();
				}

			}

			if (b == false)
				loadToc(fbreader);
			else {

				// 获得BookInfo
				BookInfo bookInfo = null;
				if (bookId != null && !bookId.equals("")) {
					String sql2 = "SELECT * FROM mybooks WHERE bookid=? and userid=?;";

					String args[] = new String[]{bookId,UserSession.getUserId()};

					final BookShelfManager dbManager = BookShelfManager.getInstance(this);
					dbManager.open();
					final Cursor cursor = dbManager.query(sql2,args);

					// Only the first matching mybooks row is read. If there is none, bookInfo
					// stays null and no adapter is attached here.
					if (cursor.moveToFirst()) {
						bookInfo = new BookInfo();
						bookInfo.id = cursor.getString(cursor
								.getColumnIndex("bookid"));
						bookInfo.name = cursor.getString(cursor
								.getColumnIndex("bookname"));
						bookInfo.author = cursor.getString(cursor
								.getColumnIndex("bookauthor"));
						bookInfo.status = cursor.getString(cursor
								.getColumnIndex("bookstatus"));
						bookInfo.starLevel = cursor.getInt(cursor.getColumnIndex("starlevel"));
					}

					
					cursor.close();
					BookShelfManager.close();
				}

				this.bookInfo = bookInfo;
				if (bookInfo != null) {
					// The fee type comes from configuration, not from the database row, and
					// defaults to 13.
					this.bookInfo.feeType = getFeeType(bookInfo.id);
					System.out.println("feetype 1:" + this.bookInfo.feeType);
					downloadAdapter = new DownloadAdapter(this, bookInfo);
					downloadAdapter.bindList(tocListView);
					downloadAdapter.setStateListener(new DownloadStateListener(this));
					downloadAdapter.bindMask(maskLayout, maskProgress,
							maskTextView);
					
					tocListView.setAdapter(downloadAdapter);
					String positionKey = fbreader.getPositionKey();
					// The list scrolls to the row that the adapter maps from the reader's current
					// position key.
					int index = downloadAdapter.findPosition(positionKey);
					tocListView.setSelection(index);
					// Only fee types 1 and 13 start the server request, and 13 is also the default
					// from getFeeType. Its reply goes to updateHandler.
					if (bookInfo.feeType == 1 || bookInfo.feeType == 13) {
						downloader = new HttpRequester(this, updateHandler); 
						downloader.request("http://z.reader.example/mobile/serverx/android/5.5", AppConfig.getPostParams(bookId), 9);
					}
					downloadButton
							.setOnClickListener(new DownloadButtonListener(this));
				}
			}
		}
	}

	/** 添加书签: 从当前位置截取书签文字 */
	void addBookmark() {
		// Builds the bookmark text by reading forward from the cursor until about 20 words or 3
		// sentences have been gathered. Words collect in phrase, phrases in sentence, and
		// sentences in text. bookmarks must already be loaded by a tab, because the duplicate
		// check walks it.
		final FBReaderApp fbreader = (FBReaderApp) FBReaderApp.getInstance();
		final ZLTextView textView = fbreader.getCurrentView();
		final ZLTextPosition cursor = textView.getCursorPosition();
		if (cursor.isNull()) {
			return;
		}
		final ZLTextPosition wordCursor = new ZLTextPosition(cursor);
		final StringBuilder text = new StringBuilder();
		final StringBuilder sentence = new StringBuilder();
		final StringBuilder phrase = new StringBuilder();
		int wordCounter = 0;
		int sentenceCounter = 0;
		int storedWordCounter = 0;
		boolean lineIsNonEmpty = false;
		boolean appendLineBreak = false;
		// The loop ends when 20 words or 3 sentences have been counted, or by the labelled break
		// at the end of the text or of a section.
		mainLoop:
		while (wordCounter < 20 && sentenceCounter < 3) {
			// At a paragraph end, any pending phrase and sentence are flushed into text and
			// counted as one sentence. Later text is then preceded by a line break.
			while (wordCursor.isEndOfParagraph()) {
				if (!wordCursor.nextParagraph()
						|| (text.length() > 0 && wordCursor.getParagraphCursor().isEndOfSection())) {
					break mainLoop;
				}
				if (phrase.length() > 0) {
					sentence.append(phrase);
					phrase.delete(0, phrase.length());
				}
				if (sentence.length() > 0) {
					if (appendLineBreak) {
						text.append("\n");
					}
					text.append(sentence);
					sentence.delete(0, sentence.length());
					sentenceCounter++;
					storedWordCounter = wordCounter;
				}
				lineIsNonEmpty = false;
				if (text.length() > 0) {
					appendLineBreak = true;
				}
			}
			final ZLTextElement element = wordCursor.getElement();
			if (element instanceof ZLTextWord) {
				final ZLTextWord word = (ZLTextWord) element;
				if (lineIsNonEmpty) {
					phrase.append(" ");
				}
				phrase.append(word.data, word.offset, word.length);
				wordCounter++;
				lineIsNonEmpty = true;
				// The word's last character decides the flush. For example, "Hello" then "world."
				// gives the phrase "Hello world.", which is ended by '.', so text becomes "Hello
				// world." with 1 sentence and 2 stored words. A comma only moves the phrase into
				// sentence.
				switch (word.data[word.offset + word.length - 1]) {
				case '!':
				case '.':
				case '?':
					sentenceCounter++;
					if (appendLineBreak) {
						text.append("\n");
						appendLineBreak = false;
					}
					sentence.append(phrase);
					phrase.delete(0, phrase.length());
					text.append(sentence);
					sentence.delete(0, sentence.length());
					storedWordCounter = wordCounter;
					break;
				case ')':
				case ',':
				case ':':
				case ';':
					sentence.append(phrase);
					phrase.delete(0, phrase.length());
					break;
				default:
					break;
				}
			}
			wordCursor.nextWord();
		}
		// If fewer than 4 words reached text, the unfinished sentence, or failing that the pending
		// phrase, is appended, so short openings still produce text.
		if (storedWordCounter < 4) {
			if (sentence.length() == 0) {
				sentence.append(phrase);
			}
			if (appendLineBreak) {
				text.append("\n");
			}
			text.append(sentence);
		}

		final String bookmarkText = text.toString();
		// Text that is blank after trimming yields the "cannot add" toast.
		if (bookmarkText != null && bookmarkText.trim().length() != 0) {
			final Bookmark bookmark = new Bookmark(fbreader.bookModel.book,
					bookmarkText, textView.getModel().getId(), cursor);
			boolean exists = false;
			final long bookId = fbreader.bookModel.book.getId();
			// A bookmark counts as a duplicate when it has the same book id and identical text. A
			// duplicate is not saved, and the failure toast is shown.
			for (Object bookmarkObject : bookmarks) {
				final Bookmark existing = (Bookmark) bookmarkObject;
				if (existing.getBookId() == bookId
						&& existing.getText().equals(bookmark.getText())) {
					exists = true;
				}
			}
			if (!exists) {
				// The new bookmark is put at the front of both lists, so it shows first until the
				// next tab reload sorts again.
				bookmarkItems.add(0, bookmark);
				bookmarks.add(0, bookmark);
				bookmark.save();
				refreshLists();
				Toast.makeText(
						Reader.instance,
						resources.getChild("addmarkOK").getValue(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(
					Reader.instance,
					resources.getChild("addmarkFaid").getValue(),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(
				Reader.instance,
				resources.getChild("cantaddMark").getValue(),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Looks up the three tab buttons and attaches their listeners. For the iydbiji.txt book the
	 * note tab button is hidden and the bookmark button takes the right-edge background.
	 */
	private void bindTabButtons() {
		markButton = (Button) findViewById(R.id.mark);
		postilButton = (Button) findViewById(R.id.postil);
	
		tocButton = (Button) findViewById(R.id.toc);

		FBReaderApp app = (FBReaderApp) FBReaderApp.getInstance();
		if (app.bookModel.book.file.getName(false).equals("iydbiji.txt")) {
			postilButton.setVisibility(View.GONE);
			markButton.setBackgroundResource(R.drawable.bookcity_toc_right);
		}
		
		

		markButton.setOnClickListener(new MarkTabListener(this));
		tocButton.setOnClickListener(new TocTabListener(this));
		postilButton.setOnClickListener(new PostilTabListener(this));
	}

	final void showPostilTab() {
		bindTabButtons();

		postilButton.setEnabled(false);
		titleView = (TextView) findViewById(R.id.TextView01);
		titleView.setText(resources.getChild("postilBookmark").getValue());
		// bookmarks is reloaded here as well, so addBookmark's duplicate check and the saves in
		// onPause still have a list while this tab is shown.
		bookmarks = Bookmark.getAll();
		postilItems.clear();

		final FBReaderApp fbreader = (FBReaderApp) FBReaderApp.getInstance();
		if (fbreader.bookModel != null) {

			final long bookId = fbreader.bookModel.book.getId();

			// Notes are fetched by the book id directly, with no text filter.
			for (Object postilObject : Postil.getAllByBookId(bookId)) {
				final Postil postil = (Postil) postilObject;
				postilItems.add(postil);
			}

			postilListView = findListView(R.id.this_book_postil);
			postilListView.setVisibility(View.VISIBLE);
			postilListView.setScrollbarFadingEnabled(true);
			new PostilAdapter(this, postilListView, postilItems);

			findViewById(R.id.ListView01).setVisibility(View.GONE);
			findViewById(R.id.this_book).setVisibility(View.GONE);
			updatePostilEmptyView();
		} else {
			findViewById(R.id.this_book_postil).setVisibility(View.GONE);
		}
	}

	/**
	 * Same hint panel as for bookmarks, with note texts. The fourth text line is cleared.
	 */
	private void updatePostilEmptyView() {

		if (postilItems.size() == 0) {
			((ImageView) findViewById(R.id.imageNoContent))
					.setBackgroundResource(R.drawable.reader_nopostil);
			((TextView) findViewById(R.id.TextView02)).setText("您还没有添加阅读笔记");
			((TextView) findViewById(R.id.TextView03)).setText("添加笔记方法：");
			((TextView) findViewById(R.id.TextView04)).setText("阅读界面>笔记>滑动标注文字");
			((TextView) findViewById(R.id.TextView05)).setText("");
			findViewById(R.id.linearLayout_nocontent).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.linearLayout_nocontent).setVisibility(View.GONE);
		}
	}

	/**
	 * The lists are changed in place, so the views are invalidated and relaid out to show the
	 * current contents. Views that were never created are skipped.
	 */
	final void refreshLists() {
		if (bookmarkListView != null) {
			bookmarkListView.invalidateViews();
			bookmarkListView.requestLayout();
		}
		if (postilListView != null) {
			postilListView.invalidateViews();
			postilListView.requestLayout();
		}
	}

	/** 整本书下载 */
	void downloadWholeBook() {
		System.out.println("WholeBookDownLoad()");
		Bundle bundle = new Bundle();
		// payType 1 sends the payment url. Any other type sends the order id and the fee as a
		// string. payInfo and bookInfo must already be set.
		if (payInfo.payType == 1) {
			bundle.putString("bookid", bookInfo.id);
			bundle.putString("url", payInfo.url);
			bundle.putSerializable("bookinfo", bookInfo);
		} else {
			bundle.putString("bookid", bookInfo.id);
			bundle.putString("orderId", payInfo.orderId);
			bundle.putString("orderFee", "" + payInfo.fee);
			bundle.putSerializable("bookinfo", bookInfo);
		}
		new DownloadLauncher(this).start(bundle);
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Bookshelf and offline results only refresh the download adapter, and only when the
		// result is RESULT_OK.
		if (requestCode == ACTIVITY_REQUEST_BOOKSHELF) {
			if (resultCode == Activity.RESULT_OK) {
				if (downloadAdapter != null)
					downloadAdapter.reload();
			}
		} else if (requestCode == ACTIVITY_REQUEST_BOOK_OFFLINE) {
			if (resultCode == Activity.RESULT_OK) {
				if (downloadAdapter != null) {
					downloadAdapter.refreshPayState();
				}
			}
		} else {
			if (resultCode == Activity.RESULT_OK && data != null) {

				Bundle bu = data.getExtras();
				// A missing "error" extra throws inside the try and is caught, so processing goes
				// on. Only that exact error text stops it.
				try {
					String error = bu.getString("error");
					if (error.equals("取消联网！")) {
						return;
					}
				} catch (Exception e) {
					System.out.println("取消联网错误");
				}

				switch (requestCode) {
				case ACTIVITY_REQUEST_FEE:
					boolean isPayOk = data.getBooleanExtra("isPayOk", false);

					if (isPayOk) {
						// After a successful payment the download button is shown with the
						// free-download label. The completion toast is shown whether or not
						// payment succeeded.
						downloadButton.setVisibility(View.VISIBLE);
						downloadButton.setText("免费下载");
					}
					Toast.makeText(TOCActivity.this, "下载完成", Toast.LENGTH_LONG)
							.show();

					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean returnValue = true;
		if (mode == 0) {
			// In contents mode the menu position indexes tocAdapter, which loadToc sets.
			final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			final TocEntry entry = (TocEntry) tocAdapter.getItem(menuInfo.position);
			switch (item.getItemId()) {
			case CONTEXT_MENU_GO_TO:
				tocAdapter.expand((TreeNode) entry);
				break;
			case CONTEXT_MENU_ADD_BOOKMARK:
				tocAdapter.select(entry);
				break;
			default:
				returnValue = super.onContextItemSelected(item);
			}
		} else if (mode == 1) {
			final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// Bookmark mode reads the adapter back from the list view, which matches the adapter
			// built in showBookmarkTab.
			final BookmarkAdapter adapter = (BookmarkAdapter) bookmarkListView.getAdapter();
			final Bookmark bookmark = adapter.getItem(menuInfo.position);
			switch (item.getItemId()) {
			case CONTEXT_MENU_GO_TO:
				openBookmark(bookmark);
				FBReaderApp fbreader = (FBReaderApp) ZLApp.getInstance();
				fbreader.clearSelection();
				fbreader.saveState();
				break;
			case CONTEXT_MENU_ADD_BOOKMARK:
				Intent intent = new Intent(this, BookmarkEditActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, ACTIVITY_REQUEST_FEE);
				break;
			case CONTEXT_MENU_DELETE_BOOKMARK:
				String idStr = null;
				// For texts shaped like the linked-note form, characters 5 up to "|||" are taken
				// as a note id. Without "|||", substring throws, idStr stays null and only the
				// bookmark is deleted.
				try {
					idStr = bookmark.getText().substring(5,
							bookmark.getText().indexOf("|||"));
				} catch (Exception ex) {
				}
				// 删除标注
				if (idStr != null) {
					Postil postilTmp = new Postil(Long.parseLong(idStr),
							bookmark.getBookId());
					postilTmp.delete();
				}

				bookmark.delete();
				bookmarkItems.remove(bookmark);
				bookmarks.remove(bookmark);
				updateBookmarkEmptyView();
				refreshLists();
				Toast.makeText(
						Reader.instance,
						resources.getChild("deleteOK")
								.getValue(), Toast.LENGTH_SHORT)
						.show();
				break;
			case CONTEXT_MENU_DELETE_ALL:
				int bookmarkItemsCount = bookmarkItems.size();
				// The count is taken first and the head is always removed, because each pass
				// shrinks bookmarkItems.
				for (int i = 0; i < bookmarkItemsCount; i++) {
					Bookmark bookmarkTmp = (Bookmark) bookmarkItems.get(0);

					String id = null;
					try {
						id = bookmarkTmp.getText().substring(5,
								bookmarkTmp.getText().indexOf("|||"));
					} catch (Exception ex) {
					}
					// 删除标注
					if (id != null) {
						Postil postilTmp = new Postil(Long.parseLong(id),
								bookmarkTmp.getBookId());
						postilTmp.delete();
					}

					bookmarkTmp.delete();
					bookmarkItems.remove(bookmarkTmp);
					bookmarks.remove(bookmarkTmp);
				}
				updateBookmarkEmptyView();
				refreshLists();
				Toast.makeText(
						Reader.instance,
						resources.getChild("deleteAllOK")
								.getValue(), Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				returnValue = super.onContextItemSelected(item);
			}

		} else {
			final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			final PostilAdapter adapter = (PostilAdapter) postilListView
					.getAdapter();
			final Postil postil = adapter.getItem(menuInfo.position);
			switch (item.getItemId()) {
			case CONTEXT_MENU_GO_TO:
				FBReaderApp fbreader = (FBReaderApp) ZLApp.getInstance();
				// The note's id is passed as the text position to jump to, and the activity then
				// closes.
				fbreader.textView.gotoPosition(postil.getId());
				fbreader.clearSelection();
				fbreader.saveState();
				finish();
				break;
			case CONTEXT_MENU_ADD_BOOKMARK:
				Intent intent = new Intent(this, BookmarkEditActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, ACTIVITY_REQUEST_FEE);
				break;
			case CONTEXT_MENU_DELETE_BOOKMARK:

				postilItems.remove(postil);
				postil.delete();
				updatePostilEmptyView();
				refreshLists();
				Toast.makeText(
						Reader.instance,
						resources.getChild("deleteOK")
								.getValue(), Toast.LENGTH_SHORT)
						.show();
				break;
			case CONTEXT_MENU_DELETE_ALL:
				int postilItemsCount = postilItems.size();
				// The size is fixed up front and the head is removed each time, as with bookmarks.
				for (int i = 0; i < postilItemsCount; i++) {
					Postil postilTmp = (Postil) postilItems.get(0);
					// 全部删除
					postilItems.remove(postilTmp);
					// 删除标注
					postilTmp.delete();
				}
				updatePostilEmptyView();
				refreshLists();
				Toast.makeText(
						Reader.instance,
						resources.getChild("deleteAllOK")
								.getValue(), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				returnValue = super.onContextItemSelected(item);
			}
		}
		return returnValue;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		currentInstance = this;
		// Every thread's uncaught exceptions go to CrashHandler from this point on.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reader_toc_listview);
		rootLayout = (FrameLayout) findViewById(R.id.FrameLayout01);
		rootLayout.setBackgroundResource(shujia.backgroundRes);
		backgroundLayout = (FrameLayout) findViewById(R.id.layout_bg);
		shujia.applyBackground(this,backgroundLayout);

		ImageButton returnButton = (ImageButton) findViewById(R.id.imageButton_return);
		returnButton.setOnClickListener(new ReturnButtonListener(this));
		
		
		FBReaderApp app = (FBReaderApp) FBReaderApp.getInstance();
		
		// The iydbiji.txt book hides the bottom bar. Every other book shows it.
		if (app.bookModel.book.file.getName(false).equals("iydbiji.txt"))
			findViewById(R.id.bot_linlay).setVisibility(View.GONE);
		else 
			findViewById(R.id.bot_linlay).setVisibility(View.VISIBLE);
		
		
		
		
		
		// Any mode other than 0, 1 or 2 builds no tab.
		switch (mode) {
		case 0:
			showTocTab();
			break;
		case 1:
			showBookmarkTab();
			break;
		case 2:
			showPostilTab();
			break;
		default:

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		currentInstance = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// process hardware buttons
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here, so the default finish only happens through finishOrCancel.
			this.finishOrCancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Every loaded bookmark is saved, not just those of the open book, and then the reading
		// position and the app state are saved before the pause completes.
		if (bookmarks != null) {
			for (Object bookmarkObject : bookmarks) {
				((Bookmark) bookmarkObject).save();
			}
		}
		final FBReaderApp fbreader = (FBReaderApp) FBReaderApp.getInstance();
		fbreader.textView.savePosition();

		fbreader.saveState();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		final FBReaderApp fbreader = (FBReaderApp) FBReaderApp.getInstance();
		// While the book is still loading the activity closes at once after the toast.
		if (fbreader.bookModel.book.getLoadingState() != -1L) {
			Toast.makeText(
					Reader.instance,
					resources.getChild("loadingTrylater")
							.getValue(), Toast.LENGTH_SHORT).show();
			finish();
		}

		// The download list is refreshed on every resume of the contents tab.
		if (mode == 0 && downloadAdapter != null) {
			downloadAdapter.refresh();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
