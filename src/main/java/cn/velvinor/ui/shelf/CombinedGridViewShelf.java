/*
 * Builds a three-column book shelf inside a ListView from the shelf_list layout, with a letter
 * side bar, an empty-state panel and a help panel. init wires the views and the adapter, then
 * starts LoadBooksThread. loadBooks picks a book source from UserManager's current category, sorts
 * it, and for the upload and import categories puts a marker entry at index 0. refresh brings the
 * side bar, import icon, empty view and shelf buttons in line with the adapter and the books
 * field, and scrolls back to the top when the category changed. donateSelected works on the
 * adapter's selected book, while downloadAll works on a fresh loadBooks result.
 */
package cn.velvinor.ui.shelf;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.download.DownloadChecker;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.service.resource.ResourceHelper;
import cn.velvinor.ui.BookActionListener;
import cn.velvinor.ui.DialogFlags;
import cn.velvinor.ui.LoadingDialog;
import cn.velvinor.ui.ShelfListener;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.member.MemberInfo;
import cn.velvinor.ui.shelf.gift.BookGiftHelper;
import cn.velvinor.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CombinedGridViewShelf extends FrameLayout {

	private SideBar sideBar;
	private TextView tipTextView;
	private TextView helpTitleView;
	private TextView helpContentView;
	private ImageView importIcon = null;
	/**
	 * Handed to the grid adapter at construction. refresh reads its size to choose side bar and
	 * import icon visibility, while isEmpty and downloadAll query loadBooks instead.
	 */
	List books;
	TextView hintTextView;
	GridShelfAdapter gridAdapter;
	LoadingDialog loadingDialog;
	LinearLayout emptyLayout;
	TextView emptyTextView;
	private TextView letterHint;
	private LinearLayout helpLayout;
	ShelfHelper helper;
	ListView listView;
	ShelfListener shelfListener;
	private static CombinedGridViewShelf instance = null;
	/**
	 * Category seen by the previous refresh. Null or empty is treated as the recent category, and
	 * a change resets the list to the top.
	 */
	private String lastCategory;
	private BookGiftHelper shelfActionHandler = null;
	private TextView emptyView;
	private BookActionListener listener;
	private MemberInfo memberInfo;
	Context mContext;

	Handler mHandler = new ShelfHandler(this);

	public CombinedGridViewShelf(Context context, BookActionListener listener,MemberInfo memberInfo) {
		super(context);
		this.listener = listener;
		this.memberInfo = memberInfo;
		init(context);
	}

	public CombinedGridViewShelf(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CombinedGridViewShelf(Context context, AttributeSet attrs,
								 int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		mContext = context;
		// Clears any existing children so this frame holds only the one inflated layout.
		removeAllViews();
		View view = View.inflate(context, R.layout.shelf_list, null);

		emptyLayout = (LinearLayout) view.findViewById(R.id.empty);
		emptyLayout.setVisibility(View.GONE);

		emptyTextView = (TextView) view.findViewById(R.id.tip_msg);

		hintTextView = (TextView) view.findViewById(R.id.second_reb_text);
		tipTextView = (TextView) view.findViewById(R.id.reb_text);
		String tip = mContext.getString(R.string.iyd_help_way2);
		// The tip is shown in half-width form, so full-width letters and punctuation in the
		// resource become ASCII here. The help panel's copy of the same string keeps its original
		// form.
		tipTextView.setText(toHalfWidth(tip));
		hintTextView.setVisibility(View.GONE);

		importIcon = (ImageView) view.findViewById(R.id.loadlocalbutton);
		listView = (ListView) view.findViewById(R.id.list);
		letterHint = (TextView) view.findViewById(R.id.letter_hint);
		sideBar = (SideBar) view.findViewById(R.id.side_bar);
		sideBar.setVisibility(View.VISIBLE);
		sideBar.setHintView(letterHint);
		sideBar.resetHintColor();

		books = new ArrayList();
		gridAdapter = new GridShelfAdapter(context, books);
		gridAdapter.setNumColumns(3);
		gridAdapter.setFlag(0, true);

		shelfActionHandler = new BookGiftHelper(mContext, this);

		loadingDialog = LoadingDialog.create(context, "获取数据中,请稍候...", null,
				DialogFlags.FORBID_CANCEL_FLAG);

		sideBar.setListener(new CombinedGridSideBarListener(this));

		listView.setAdapter(gridAdapter);

		initHelpView(mContext, view);

		addView(view);

		// Starts LoadBooksThread only after the adapter, side bar and help panel exist. The
		// adapter's scroll and item listeners are attached after the thread starts.
		loadBooksAsync();

		gridAdapter.setGridScrollListener(new GridScrollListener(this, context));
		gridAdapter.setGridItemListener(new GridItemListener(this, context));
	}

	private void initHelpView(Context context, View parent) {

		helpLayout = (LinearLayout) parent.findViewById(R.id.csldwhjkjfdro9ru);
		helpTitleView = (TextView) parent.findViewById(R.id.vnijvfiodjngoew);
		helpContentView = (TextView) parent.findViewById(R.id.erwherwghjksdf);

		Resources res = context.getResources();
		String title = res.getString(R.string.iyd_help_title);

		StringBuffer contentBuilder = new StringBuffer();
		contentBuilder.append("如何上传文件？");
		contentBuilder.append("\r\n\r\n方法一：\r\n");
		// The first method's text is a format string filled with the current user from
		// UserManager.
		contentBuilder.append(String.format(res
				.getString(R.string.iyd_help_way1), UserManager
				.getUSER()));

		contentBuilder.append("\n\n方法二：\n");
		contentBuilder.append(res.getString(R.string.iyd_help_way2));
		contentBuilder.append("\n\n\t");
		contentBuilder.append(res.getString(R.string.iyd_help_way3));

		helpTitleView.setText(title);
		helpContentView.setText(contentBuilder.toString());

		helpLayout.setOnTouchListener(new HelpTouchListener(this));

	}

	/**
	 * Position counts books in the adapter, not grid rows. Positions at or past getItemCount are
	 * skipped, and an IndexOutOfBoundsException from BookOpener is printed and swallowed.
	 */
	final void openBook(int position) {
		if (gridAdapter != null && position < gridAdapter.getItemCount()) {
			BookItem bookItem = (BookItem) gridAdapter.getItem(position);
			try {
				BookOpener
						.openBook(mContext, this, bookItem, memberInfo, listener);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Converts full-width characters (including the ideographic space) to their half-width forms.
	 */
	public static String toHalfWidth(String target) {
		// Works on a copy of the chars, so target is left unchanged, and a null target throws
		// NullPointerException. Example: 'Ａ' is 65313, inside the open range 65281 to 65374, so it
		// becomes 65313 − 65248 = 65, which is 'A'. Chars outside that range, other than 12288,
		// pass through.
		char[] chars = target.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == 12288) {
				chars[i] = ' ';
			} else if (chars[i] > 65280 && chars[i] < 65375) {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	/**
	 * Both shelf buttons are enabled only when the adapter holds at least one item.
	 */
	final void updateShelfButtons() {
		if (gridAdapter.getItems() == null || gridAdapter.getItems() == null
				|| gridAdapter.getItems().size() == 0) {
			ComBinedBookShelfView.instance.setSendBookEnabled(false);
			ComBinedBookShelfView.instance.setActivityEnabled(false);
		} else {
			ComBinedBookShelfView.instance.setSendBookEnabled(true);
			ComBinedBookShelfView.instance.setActivityEnabled(true);
		}
	}

	/**
	 * Queries the source for UserManager's current category and returns a new sorted list without
	 * touching books or the adapter. Only the upload branch affects the UI, and it does so by
	 * posting hint runnables. Recent and downloaded are matched with equals against string
	 * resources, the other named categories with equalsIgnoreCase, and any other value goes to
	 * getBooksByCategory.
	 */
	final List loadBooks() {
		String category = UserManager.getCurrentCategory();
		List tmp = new ArrayList();
		BookProvider provider = new BookProvider();

		if (mContext.getResources().getString(R.string.category_recent).equals(
				category)) {
			// Recent reading is capped at 50 books, and every sortLetter is blanked before the
			// sort by LastReadComparator.
			tmp = BookOpener.getRecentBooks(mContext, 50);
			Iterator iterator = tmp.iterator();
			while (iterator.hasNext()) {
				BookItem bookItem = (BookItem) iterator.next();
				bookItem.sortLetter = "";
			}
			// Sets a process-wide system property before each sort. The final default branch sorts
			// without setting it.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

			Collections.sort(tmp, new LastReadComparator());

		} else if (mContext.getResources().getString(R.string.category_downloaded)
				.equals(category)) {
			tmp = BookOpener.getDownloadedBooks(mContext);
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(tmp, new BookTimeComparator());
		} else if (mContext.getString(R.string.category_upload)
				.equalsIgnoreCase(category)) {
			// A null or empty upload list is returned as is, with the hint showing the help text.
			// Otherwise the hint is hidden, the list is sorted and the help entry goes to index 0.
			tmp = provider.getOnlineBooks(mContext, UserManager.getUSER());
			if (tmp == null || tmp.size() == 0) {
				String tip = String.format(mContext.getResources().getString(
						R.string.iyd_help_way1), UserManager
						.getUSER());

				// Hint changes are posted to the main looper so the views are updated on the UI
				// thread, whichever thread calls loadBooks.
				new Handler(Looper.getMainLooper())
						.post(new GridShowHintRunnable(this, tip));
			} else {
				new Handler(Looper.getMainLooper())
						.post(new GridHideHintRunnable(this));
				Collections.sort(tmp, new BookTimeComparator());

				// Help entry shown as the first item of the list
				BookItem helpBook = new BookItem();
				helpBook.bookid = "iydhelp";
				// The entry is inserted after sorting, so its Long.MAX_VALUE timestamp and 'A'
				// sortLetter do not decide its place at index 0.
				helpBook.timestamp = Long.MAX_VALUE;
				helpBook.name = "网络上传帮助";
				helpBook.pinyin = "wangshanghelp";
				helpBook.sortLetter = "A";
				helpBook.cover = ResourceHelper
						.getDrawable("gridshelf_helpbook");

				if (tmp != null) {
					tmp.add(0, helpBook);
				}
			}

		} else if ("本地导入".equalsIgnoreCase(category)) {
			tmp = provider.getLocalImportBooks(mContext, UserManager.getUSER());
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(tmp, new BookTimeComparator());

			// Import button shown as the first item of the list
			BookItem helpBook = new BookItem();
			// The bookid "iydimport" marks this entry. downloadAll skips it, and refresh allows
			// for it when counting books.
			helpBook.bookid = "iydimport";
			helpBook.timestamp = Long.MAX_VALUE;
			helpBook.name = "本地导入";
			helpBook.pinyin = "bendidaoru";
			helpBook.sortLetter = "A";
			helpBook.cover = ResourceHelper
					.getDrawable("import_gridview_button_bg");

			if (tmp != null) {
				tmp.add(0, helpBook);
			}
		} else if ("网盘导入".equalsIgnoreCase(category)) {
			tmp = provider.getNetDiskImportBooks(mContext, UserManager.getUSER());
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(tmp, new BookTimeComparator());

			// Import button shown as the first item of the list
			BookItem helpBook = new BookItem();
			helpBook.bookid = "iydimport";
			helpBook.timestamp = Long.MAX_VALUE;
			helpBook.name = "网盘导入";
			helpBook.pinyin = "wangpandaoru";
			helpBook.sortLetter = "A";
			helpBook.cover = ResourceHelper
					.getDrawable("import_gridview_button_bg");

			if (tmp != null) {
				tmp.add(0, helpBook);
			}
		} else if ("会员".equalsIgnoreCase(category)) {
			tmp = BookOpener.getMemberBooks(mContext);
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(tmp, new BookTimeComparator());
		} else if ("送书".equalsIgnoreCase(category)) {
			tmp = BookOpener.getDownloadedBooks(mContext);
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(tmp, new BookTimeComparator());
		} else {
			tmp = provider.getBooksByCategory(mContext, UserManager.getUSER(), category);
			Collections.sort(tmp, new BookTimeComparator());
		}

		return tmp;
	}

	public void setInstance(CombinedGridViewShelf v) {
		instance = v;
	}

	public void setEmptyView(TextView view) {
		emptyView = view;
	}

	public void refresh() {
		String category = UserManager.getCurrentCategory();
		// The empty tip is reset to 0 on every refresh and set again only for "送书", so a tip never
		// carries over from another category.
		gridAdapter.setEmptyTip(0);
		updateShelfButtons();

		// emptyView follows a fresh loadBooks through isEmpty, not the books field, so it reflects
		// the data source at this moment.
		if (emptyView != null) {
			if (isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}

		if ("送书".equalsIgnoreCase(category)) {
			gridAdapter.setEmptyTip(2131232228);
		}

		if ("最近阅读".equalsIgnoreCase(category)) {
			if (sideBar != null) {
				sideBar.setVisibility(View.GONE);
			}
		} else if (sideBar != null) {

			if (mContext.getString(R.string.category_upload).equalsIgnoreCase(
					category)
					&& (books == null || books.size() == 0)) {
				sideBar.setVisibility(View.GONE);
			} else {
				sideBar.setVisibility(View.VISIBLE);
			}
		}

		// The test is size > 1 because index 0 holds the import entry. A list with only that entry
		// (size 1) shows the import icon.
		if ("本地导入".equals(category)) {
			if (books != null && books.size() > 1) {
				importIcon.setVisibility(View.GONE);
			} else {
				importIcon.setVisibility(View.VISIBLE);
				importIcon.setBackgroundResource(R.drawable.shelf_import_local);
			}
		} else if ("网盘导入".equals(category)) {
			if (books != null && books.size() > 1) {
				importIcon.setVisibility(View.GONE);
			} else {
				importIcon.setVisibility(View.VISIBLE);
				importIcon.setBackgroundResource(R.drawable.shelf_import_netdisk);
			}
		} else {
			importIcon.setVisibility(View.GONE);
		}

		gridAdapter.notifyDataSetChanged();

		// With no previous category, the recent category is assumed. So a first refresh on "最近阅读"
		// keeps the scroll position, while any other first category scrolls to 0.
		if (TextUtils.isEmpty(lastCategory)) {
			lastCategory = "最近阅读";
		}

		if (!lastCategory.equals(category)) {
			listView.setSelection(0);
		}
		lastCategory = category;
		if (ComBinedBookShelfView.instance != null) {
			ComBinedBookShelfView.instance.dismissLoading();
		}
	}

	public void loadBooksAsync() {
		Thread thread = new LoadBooksThread(this);
		thread.start();
	}

	public GridShelfAdapter getGridAdapter() {
		return gridAdapter;
	}

	/**
	 * Each call runs loadBooks once.
	 */
	public boolean isEmpty() {
		List list = loadBooks();
		return list == null || list.size() == 0;
	}

	public void donateSelected() {

		List srcData = gridAdapter.getItems();
		if (srcData == null || srcData.size() == 0)
			return;
		// The selected position indexes the adapter's items; without a selection there is no book.
		int selected = gridAdapter.getSelectedPosition();
		BookItem book = selected >= 0 && selected < srcData.size() ? (BookItem) srcData.get(selected) : null;
		if (book == null) {
			ToastUtil.makeToast("请选择需要赠送的书籍", Toast.LENGTH_SHORT).show();
			return;
		}

		shelfActionHandler.giveBook(book);
	}

	public void downloadAll() {

		// Uses a fresh loadBooks result rather than the adapter's items, so downloads follow the
		// current category's source.
		List srcData = loadBooks();
		DownloadChecker panel = new DownloadChecker(mContext);
		if (srcData == null || srcData.size() == 0)
			return;

		boolean allDownloaded = true;
		// Skips the help or import entry that some categories add at index 0.
		for (int i = 0; i < srcData.size(); ++i) {
			BookItem book = (BookItem) srcData.get(i);
			if ("iydhelp".equals(book.bookid) || "iydimport".equals(book.bookid)) {
				continue;
			}
			if (!panel.isDownloaded(book)) {
				panel.startDownload(book);
				allDownloaded = false;
			}
		}
		// The toast appears only when no book needed a download, including when every entry was a
		// help or import marker.
		if (allDownloaded) {
			ToastUtil.makeToast("没有未下载的图书", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The grid's adapter: the shelf's GridShelfAdapter with the book (not row) count and lookup,
	 * the selected book, an empty tip and the listeners the grid sets.
	 */
	public static class GridShelfAdapter extends cn.velvinor.ui.shelf.GridShelfAdapter {
		/**
		 * -1 means no selection. donateSelected treats it, like any out-of-range value, as no
		 * book.
		 */
		int selectedPosition = -1;
		/**
		 * Four flags indexed by setFlag. An index outside 0 to 3 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private final boolean[] flags = new boolean[4];
		private int emptyTip;

		GridShelfAdapter(Context context, List books) {
			super(context, books);
		}

		void setFlag(int index, boolean on) {
			flags[index] = on;
		}

		List getItems() {
			return books;
		}

		/** A string resource shown when the shelf is empty; 0 or a non-string id shows none. */
		void setEmptyTip(int resId) {
			emptyTip = resId;
		}

		String getEmptyTip() {
			// The zero test short-circuits first, because getResourceTypeName throws
			// Resources.NotFoundException for an id that names no resource.
			if (emptyTip == 0 || !"string".equals(context.getResources().getResourceTypeName(emptyTip))) {
				return null;
			}
			return context.getString(emptyTip);
		}

		void setGridScrollListener(android.widget.AbsListView.OnScrollListener listener) {
			setScrollListener(listener);
		}

		void setGridItemListener(BookListener listener) {
			setItemListener(listener);
		}

		/**
		 * Counts entries in books, including a help or import entry at index 0.
		 */
		int getItemCount() {
			return books.size();
		}

		/** The book at position of the books (the grid's openBook counts books, not rows). */
		@Override
		public Object getItem(int position) {
			return books.get(position);
		}

		int getSelectedPosition() {
			return selectedPosition;
		}
	}
}
