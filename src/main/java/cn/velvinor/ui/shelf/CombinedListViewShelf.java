/*
 * Shows the user's shelf as a list with a letter side bar, an optional category header, a help
 * panel and a blank footer row. Each constructor runs setup, which builds the views, binds a
 * ListModeAdapter to the shared books list and starts a background load. ShelfMessageHandler, on
 * the main looper, puts the loaded books into that list and calls refreshView. refreshView
 * notifies the adapter, sets the send-book and activity flags on ComBinedBookShelfView.instance,
 * reapplies the category layout and toggles the empty view. Row taps and long presses subtract the
 * header count before they select, open or hand on a book.
 */
package cn.velvinor.ui.shelf;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvinor.R;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.download.DownloadChecker;
import cn.velvinor.ui.DialogFlags;
import cn.velvinor.ui.LoadingDialog;
import cn.velvinor.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CombinedListViewShelf extends FrameLayout {

	private static CombinedListViewShelf instance = null;
	Context mContext;
	ListModeAdapter adapter;
	ListView bookListView;
	private TextView letterOverlay;
	SideBar sideBar;
	/**
	 * Created once in setup and handed to the adapter, so the shelf and the adapter share this
	 * list. isEmpty, downloadAll and giveSelectedBook read it, while openBook reads through the
	 * adapter; that holds only while this field keeps pointing at the same list.
	 */
	List books;
	private View headerView;
	private TextView headerText;

	private TextView emptyView;

	private cn.velvinor.ui.shelf.gift.BookGiftHelper giftHelper = null;

	TextView footerHint;
	TextView hintView;
	private TextView titleView;

	private LinearLayout helpLayout;// 帮助view

	private TextView helpTitle;
	private TextView helpContent;

	private cn.velvinor.ui.BookActionListener bookActionListener;
	private cn.velvinor.ui.member.MemberInfo memberInfo;
	cn.velvinor.ui.ShelfListener shelfListener;

	private ImageView headerIcon;
	LinearLayout loadingLayout;
	cn.velvinor.ui.LoadingDialog loadingDialog;

	public CombinedListViewShelf(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public CombinedListViewShelf(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	public CombinedListViewShelf(
			Context context,
			cn.velvinor.ui.BookActionListener bookActionListener,
			cn.velvinor.ui.member.MemberInfo memberInfo) {
		super(context);
		this.bookActionListener = bookActionListener;
		this.memberInfo = memberInfo;
		setup(context);
	}

	/**
	 * Field initializers run before any constructor body, so this main-looper handler exists
	 * before setup starts the load thread.
	 */
	Handler mHandler = new ShelfMessageHandler(this);

	/**
	 * Order matters. The header views and the adapter are made before refreshContent, which sets
	 * their icon, text and mode. refreshContent runs before setAdapter, since it can add the list
	 * header only while the list has no adapter. The load starts only after the views are
	 * attached.
	 */
	private void setup(Context context) {
		mContext = context;
		removeAllViews();
		View rootView = View.inflate(mContext, R.layout.shelf_view, null);

		bookListView = (ListView) rootView
				.findViewById(R.id.iyd_content_shelf_list);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.iyd_shlef_progressbar);
		titleView = (TextView) rootView.findViewById(R.id.iyd_shlef_title);
		String shelf_title = mContext.getString(R.string.iyd_help_way2);
		titleView.setText(toHalfWidth(shelf_title));
		loadingLayout.setVisibility(View.GONE);
		hintView = (TextView) rootView.findViewById(R.id.iyd_shelf_hint);
		footerHint = (TextView) rootView
				.findViewById(R.id.iyd_shlef_footer_hint);
		footerHint.setVisibility(View.GONE);

		loadingDialog = LoadingDialog.create(mContext, "获取数据中,请稍候...", null,
				DialogFlags.FORBID_CANCEL_FLAG);
		this.initAdapterHeader();

		giftHelper = new cn.velvinor.ui.shelf.gift.BookGiftHelper(mContext, this);

		headerView = View.inflate(mContext, R.layout.local_book_header_view,
				null);
		headerIcon = (ImageView) headerView
				.findViewById(R.id.iyd_local_book_header_icon);
		headerText = (TextView) headerView
				.findViewById(R.id.iyd_local_book_header_text);

		// A blank row 50 dp high, converted to pixels by the application, ends the list. A tap on
		// it gives an index equal to the adapter's count, which openBook ignores.
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				((BeldeRixApp) (mContext.getApplicationContext()))
						.dpToPx(50f)));

		bookListView.addFooterView(layout);

		letterOverlay = (TextView) rootView
				.findViewById(R.id.iyd_shelf_letter_dialog);
		sideBar = (SideBar) rootView.findViewById(R.id.iyd_shelf_side_bar);
		sideBar.setVisibility(VISIBLE);
		sideBar.setHintView(letterOverlay);
		sideBar.resetHintColor();

		books = new ArrayList();
		adapter = new ListModeAdapter(mContext, books);

		refreshContent();

		// Mode 0 is applied after refreshContent, so the list starts in mode 0 whatever category
		// refreshContent saw. Row 0 is taken out of the hidden set, which is still empty at this
		// point.
		adapter.setItemVisible(0, true);
		adapter.setMode(0);

		bookListView.setFastScrollEnabled(false);

		sideBar.setListener(new ListSideBarListener(this));

		bookListView.setAdapter(adapter);

		initHelpView(mContext, rootView);

		addView(rootView);

		loadBooks();
		bookListView.setOnItemClickListener(new ListItemClickListener(this));

		bookListView
				.setOnItemLongClickListener(new ListItemLongClickListener(this));
	}

	/**
	 * Builds the help text from string resources. Way one is a format filled with the current user
	 * from UserManager, and ways two and three are appended as they are. Touches on the help panel
	 * go to ListHelpTouchListener.
	 */
	private void initHelpView(Context context, View rootView) {
		helpLayout = (LinearLayout) rootView
				.findViewById(R.id.iyd_bookshelf_help_layout);
		helpTitle = (TextView) rootView
				.findViewById(R.id.iyd_bookshelf_help_title);
		helpContent = (TextView) rootView
				.findViewById(R.id.iyd_bookshelf_help_content);

		Resources resources = context.getResources();
		String helpTitleStr = resources.getString(R.string.iyd_help_title);
		StringBuffer helpContentStr = new StringBuffer();
		helpContentStr.append("如何上传文件？");
		helpContentStr.append("\r\n");
		helpContentStr.append("\r\n");
		helpContentStr.append("方法一：");
		helpContentStr.append("\r\n");
		helpContentStr.append(String.format(
				resources.getString(R.string.iyd_help_way1),
				cn.velvinor.user.UserManager.getUSER()));
		helpContentStr.append("\n\n");
		helpContentStr.append("方法二：");
		helpContentStr.append("\n");
		helpContentStr.append(resources.getString(R.string.iyd_help_way2));
		helpContentStr.append("\n\n");
		helpContentStr.append("\t");
		helpContentStr.append(resources.getString(R.string.iyd_help_way3));
		helpTitle.setText(helpTitleStr);
		helpContent.setText(helpContentStr.toString());
		helpLayout.setOnTouchListener(new ListHelpTouchListener(this));
	}

	/**
	 * Takes an adapter index, not a list position, so callers subtract the header count first.
	 * Anything outside 0 to getCount minus one is ignored before the book goes to BookOpener; for
	 * example, -1 from a header tap does nothing.
	 */
	final void openBook(int position) {

		if (adapter == null || position >= adapter.getCount() || position < 0)
			return;

		BookItem book = (BookItem) adapter.getItem(position);
		BookOpener.openBook(mContext, this, book, memberInfo, bookActionListener);
	}

	/**
	 * Maps full-width characters to their ASCII forms. The ideographic space 12288 becomes a plain
	 * space, and each code from 65281 to 65374 drops by 65248, so full-width 'Ａ' (65313) becomes
	 * 'A' (65). Other characters are kept, and a null argument throws NullPointerException.
	 */
	public static String toHalfWidth(String FullWidth) {
		char[] c = FullWidth.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) // 全角空格
			{
				c[i] = (char) 32;

				continue;
			}

			if (c[i] > 65280 && c[i] < 65375) // 其他全角字符
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);

	}

	/**
	 * The send-book and activity switches follow one rule: on when the adapter's list has at least
	 * one book, off when it is null or empty.
	 */
	final void updateShelfFlags() {

		if (adapter.getBooks() == null || adapter.getBooks() == null
				|| adapter.getBooks().size() == 0) {
			ComBinedBookShelfView.instance.setSendBookEnabled(false);
			ComBinedBookShelfView.instance.setActivityEnabled(false);
		} else {
			ComBinedBookShelfView.instance.setSendBookEnabled(true);
			ComBinedBookShelfView.instance.setActivityEnabled(true);
		}

	}

	private void initAdapterHeader() {
	}

	public void setEmptyView(TextView emptyView) {
		this.emptyView = emptyView;
	}

	/**
	 * Sets the header and side bar from the saved shelf category. The upload category posts a hint
	 * runnable to the main looper: hide when books exist, otherwise show the formatted help text.
	 * The gift category switches the adapter to sort mode, and the local and cloud import
	 * categories relabel the header. The presented category hides the side bar, and any other
	 * category removes the header. The mode is reset to 0 first and the side bar is reset last.
	 */
	public void refreshContent() {
		String sortMode = UserManager.getShelfCategory();

		if (adapter != null)
			adapter.setMode(0);

		if (mContext.getString(R.string.iyd_shelf_upload_text).equalsIgnoreCase(
				sortMode)) {
			if (books != null && books.size() != 0) {
				new Handler(Looper.getMainLooper()).post(new HideHintRunnable(this));
			} else {
				String helpLink = String.format(mContext.getResources()
						.getString(R.string.iyd_help_way1),
						UserManager.getUSER());
				new Handler(Looper.getMainLooper()).post(new ShowHintRunnable(this, helpLink));
			}
			headerIcon.setImageResource(R.drawable.iyd_upload_help);
			headerText.setText("网络上传帮助");
			// A header is added only while the list has no header and no adapter, which holds only
			// for the call from setup. Later calls change the header's icon and text but never
			// attach it.
			if (bookListView != null && bookListView.getHeaderViewsCount() <= 0
					&& bookListView.getAdapter() == null)
				bookListView.addHeaderView(headerView);
		} else if ("送书".equalsIgnoreCase(sortMode)) {
			adapter.setMode(R.id.iyd_mode_sort);
		} else if ("本地导入".equalsIgnoreCase(sortMode)) {
			headerIcon.setImageResource(R.drawable.iyd_local_book_icon);
			headerText.setText("添加本地图书");
			if (bookListView != null && bookListView.getHeaderViewsCount() <= 0
					&& bookListView.getAdapter() == null)
				bookListView.addHeaderView(headerView);
		} else if ("网盘导入".equalsIgnoreCase(sortMode)) {
			headerIcon.setImageResource(R.drawable.iyd_local_book_icon);
			headerText.setText("添加网盘图书");
			if (bookListView != null && bookListView.getHeaderViewsCount() <= 0
					&& bookListView.getAdapter() == null)
				bookListView.addHeaderView(headerView);
		} else if (mContext.getString(R.string.iyd_shelf_tab_text_presented)
				.equalsIgnoreCase(sortMode)) {
			// Only this branch hides the side bar, and nothing in this class shows it again after
			// setup made it visible.
			sideBar.setVisibility(View.GONE);
		} else if (bookListView != null && bookListView.getHeaderViewsCount() > 0) {
			bookListView.removeHeaderView(headerView);
		}

		if (sideBar != null)
			sideBar.reset();

	}

	/**
	 * Order matters. The adapter is notified before the flags read its book list. Expects
	 * ComBinedBookShelfView.instance to be set for the flags; loading is dismissed on it when set.
	 */
	public void refreshView() {

		adapter.notifyDataSetChanged();
		updateShelfFlags();
		refreshContent();
		if (emptyView != null) {
			if (isEmpty())
				emptyView.setVisibility(View.VISIBLE);
			else
				emptyView.setVisibility(View.GONE);
		}
		if (ComBinedBookShelfView.instance != null) {
			ComBinedBookShelfView.instance.dismissLoading();
		}
	}

	public void loadBooks() {
		new LoadBooksThread(this).start();
	}

	public boolean isEmpty() {
		return books == null || books.size() == 0;
	}

	/**
	 * Uses the adapter's selected position, which taps and long presses set. The book is sent only
	 * if that index falls inside the current list; otherwise a toast asks the user to pick a book.
	 * For example, with 3 books a selection of 3 or -1 gives the toast.
	 */
	public void giveSelectedBook() {
		List books = this.books;
		if (books == null || books.size() == 0)
			return;

		int selected = adapter.getSelectedPosition();
		BookItem book = selected >= 0 && selected < books.size() ? (BookItem) books.get(selected) : null;

		if (book == null) {
			cn.velvinor.ui.ToastUtil.makeText("请选择需要赠送的书籍", Toast.LENGTH_SHORT).show();
			return;
		}

		giftHelper.sendBook(book);
	}

	/**
	 * Starts a download for each book that DownloadChecker reports as not downloaded. The
	 * nothing-to-download toast appears only when every book already was downloaded, and an empty
	 * or null list returns with no toast. Example: 5 books with 2 missing start 2 downloads and
	 * show no toast.
	 */
	public void downloadAll() {
		List books = this.books;

		DownloadChecker downloadChecker = new DownloadChecker(mContext);

		if (books == null || books.size() == 0)
			return;

		boolean allDownload = true;

		for (int i = 0; i < books.size(); i++) {
			BookItem book = (BookItem) books.get(i);
			if (!downloadChecker.isDownloaded(book)) {
				downloadChecker.download(book);
				allDownload = false;
			}
		}

		if (allDownload) {
			cn.velvinor.ui.ToastUtil.makeText("没有未下载的图书", Toast.LENGTH_SHORT).show();
		}
	}

	public ListModeAdapter getAdapter() {
		return adapter;
	}

	/** The list's handler: the loaded books are shown. */
	static class ShelfMessageHandler extends Handler {
		private final CombinedListViewShelf shelf;

		ShelfMessageHandler(CombinedListViewShelf shelf) {
			super(Looper.getMainLooper());
			this.shelf = shelf;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Only MSG_LOADED is handled. The loaded object goes into the shelf's own books list
			// through ShelfLoads.replace before the views are refreshed on the main thread.
			if (msg.what == ShelfLoads.MSG_LOADED) {
				ShelfLoads.replace(shelf.books, msg.obj);
				shelf.refreshView();
			}
		}
	}

	/** A letter on the side bar scrolls to its first book. */
	static class ListSideBarListener implements LetterSelectedListener {
		private final CombinedListViewShelf shelf;

		ListSideBarListener(CombinedListViewShelf shelf) {
			this.shelf = shelf;
		}

		@Override
		public void onLetterSelected(String letter) {
			ShelfLoads.jumpToLetter(shelf.bookListView, shelf.books, letter, 1);
		}
	}

	/** A tap on a row opens its book (the header rows come first). */
	static class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final CombinedListViewShelf shelf;

		ListItemClickListener(CombinedListViewShelf shelf) {
			this.shelf = shelf;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// List positions count header rows, so with one header, position 3 is the book at
			// index 2. A header tap gives -1, which is stored as the selection and ignored by
			// openBook.
			int index = position - shelf.bookListView.getHeaderViewsCount();
			shelf.adapter.selectedPosition = index;
			shelf.openBook(index);
		}
	}

	/** A long press on a row selects its book and goes to the shelf's listener. */
	static class ListItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
		private final CombinedListViewShelf shelf;

		ListItemLongClickListener(CombinedListViewShelf shelf) {
			this.shelf = shelf;
		}

		@Override
		public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// Uses the same header offset as a tap. ShelfLoads.longPress decides the return value,
			// which tells the list whether the press was consumed.
			int index = position - shelf.bookListView.getHeaderViewsCount();
			shelf.adapter.selectedPosition = index;
			return ShelfLoads.longPress(shelf.mContext, shelf.shelfListener, shelf.books, index);
		}
	}

	/** The list's adapter: the shelf's ListModeAdapter with the selected book and row visibility. */
	public static class ListModeAdapter extends cn.velvinor.ui.shelf.ListModeAdapter {
		int selectedPosition = -1;
		/**
		 * Holds adapter positions, not books, so a hidden position stays hidden for whatever book
		 * later sits there.
		 */
		private final java.util.Set<Integer> hidden = new java.util.HashSet<Integer>();

		ListModeAdapter(Context context, List books) {
			super(context, books);
		}

		/** Hides (or shows again) the row at position. */
		void setItemVisible(int position, boolean visible) {
			if (visible) {
				hidden.remove(position);
			} else {
				hidden.add(position);
			}
		}

		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			View row = super.getView(position, convertView, parent);
			// Visibility is set on every call, not only when hiding, because a recycled
			// convertView may still be GONE from a hidden position.
			row.setVisibility(hidden.contains(position) ? View.GONE : View.VISIBLE);
			return row;
		}

		int getSelectedPosition() {
			return selectedPosition;
		}
	}
}
