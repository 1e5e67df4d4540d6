/*
 * Shows the shelf's books through a GridShelfAdapter set to three columns, under a
 * ShelfHeaderView. A letter side bar is included, and a more-books footer appears only in the
 * recent-read category. setup builds the views, binds the adapter to the shared books list and
 * starts GridLoadThread. refreshView sets the side bar and footer by category, notifies the
 * adapter, scrolls to the top on a category change, refreshes the header and dismisses
 * BookShelfView's loading dialog.
 */
package cn.velvinor.ui.shelf;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.R;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.ui.BookActionListener;
import cn.velvinor.ui.ShelfListener;
import cn.velvinor.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class GridViewShelf extends FrameLayout {

	GridShelfAdapter gridAdapter;
	Context mContext;

	ListView bookListView;

	List books;

	private cn.velvinor.ui.BookActionListener bookActionListener;

	ShelfListener shelfListener;

	private Handler uiHandler;

	private View moreView;

	private ShelfHeaderView headerView;

	/**
	 * Initialized before any constructor body runs, so it exists by the time setup starts the load
	 * thread.
	 */
	Handler mHandler = new GridMessageHandler(this);

	private TextView letterOverlay;

	private SideBar sideBar;

	ShelfDataHelper shelfDataHelper;

	private LinearLayout helpLayout;

	private TextView helpTitle;
	private TextView helpContent;
	private String lastSortMode;

	public GridViewShelf(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public GridViewShelf(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	public GridViewShelf(Context context, BookActionListener bookActionListener) {
		super(context);
		this.bookActionListener = bookActionListener;
		setup(context);
	}

	/**
	 * The header is added before setAdapter. The footer is only created here, not attached, and
	 * refreshView attaches it later. The item and scroll listeners go on the adapter rather than
	 * on the ListView.
	 */
	private void setup(Context context) {
		mContext = context;
		removeAllViews();
		View bookShelfView = View.inflate(mContext, R.layout.shelf_view, null);
		bookListView = (ListView) bookShelfView
				.findViewById(R.id.iyd_content_shelf_list);

		headerView = new ShelfHeaderView(mContext);
		bookListView.addHeaderView(headerView);

		letterOverlay = (TextView) bookShelfView
				.findViewById(R.id.iyd_shelf_letter_dialog);
		sideBar = (SideBar) bookShelfView.findViewById(R.id.iyd_shelf_side_bar);
		sideBar.setVisibility(VISIBLE);
		sideBar.setHintView(letterOverlay);
		sideBar.resetHintColor();

		books = new ArrayList();

		gridAdapter = new GridShelfAdapter(mContext, books);
		gridAdapter.setNumColumns(3);
		moreView = this.createMoreView();

		sideBar.setListener(new GridSideBarListener(this));

		bookListView.setAdapter(gridAdapter);

		initHelpView(mContext, bookShelfView);

		addView(bookShelfView);

		loadBooks();

		gridAdapter.setScrollListener(new GridScrollListener(this, mContext));

		gridAdapter.setItemListener(new GridItemClickListener(this, mContext));
	}

	private void initHelpView(Context context, View bookShelfView) {
		helpLayout = (LinearLayout) bookShelfView
				.findViewById(R.id.iyd_bookshelf_help_layout);
		helpTitle = (TextView) bookShelfView
				.findViewById(R.id.iyd_bookshelf_help_title);
		helpContent = (TextView) bookShelfView
				.findViewById(R.id.iyd_bookshelf_help_content);
		String helpTitleStr = null;

		Resources resources = context.getResources();
		helpTitleStr = resources.getString(R.string.iyd_help_title);
		StringBuffer helpContentStr = new StringBuffer();
		helpContentStr.append("如何上传文件？");
		helpContentStr.append("\r\n");
		helpContentStr.append("\r\n");
		helpContentStr.append("方法一：");
		helpContentStr.append("\r\n");
		helpContentStr.append(String.format(
				resources.getString(R.string.iyd_help_way1),
				UserManager.getUSER()));
		helpContentStr.append("\n\n");
		helpContentStr.append("方法二：");
		helpContentStr.append("\n");
		helpContentStr.append(resources.getString(R.string.iyd_help_way2));
		helpContentStr.append("\n\n");
		helpContentStr.append("\t");
		helpContentStr.append(resources.getString(R.string.iyd_help_way3));
		helpTitle.setText(helpTitleStr);
		helpContent.setText(helpContentStr.toString());
		helpLayout.setOnTouchListener(new GridHelpTouchListener(this));
	}

	/**
	 * Indexes the shelf's own books list. Out-of-range positions and a missing BookActionListener
	 * do nothing, and an IndexOutOfBoundsException from the list is swallowed, so such a tap has
	 * no effect.
	 */
	final void openBook(int position) {
		if (position < 0 || books.size() <= position) {
			return;
		}

		try {
			if (bookActionListener != null)
				bookActionListener.onOpenBook((BookItem) books.get(position));
		} catch (IndexOutOfBoundsException e) {
		}
	}

	/**
	 * Builds the more-books footer with its text and background colors and a click listener. It
	 * stays detached until refreshView finds more than 50 recent books.
	 */
	private View createMoreView() {
		View bookshelfGridFooter = View.inflate(mContext,
				R.layout.book_shelf_grid_footer, null);
		TextView moreInfoView = (TextView) bookshelfGridFooter
				.findViewById(R.id.iyd_bookshelf_footer_view);
		moreInfoView.setTextColor(getResources()
				.getColor(R.color.md_list_SubText_color));
		FrameLayout footerRoot = (FrameLayout) bookshelfGridFooter
				.findViewById(R.id.iyd_more_bookshelf);
		footerRoot.setBackgroundColor(mContext.getResources().getColor(
				R.color.md_background_font));
		bookshelfGridFooter.setOnClickListener(new GridMoreClickListener(this));

		return bookshelfGridFooter;
	}

	public void setShelfListener(ShelfListener listener) {
		this.shelfListener = listener;
	}

	/**
	 * Also hands the handler to the header view, which exists from setup onward.
	 */
	public void setHandler(Handler handler) {
		this.uiHandler = handler;
		headerView.setHandler(uiHandler);
	}

	/**
	 * In the recent-read category, the side bar is hidden and the database is queried on each call
	 * for the footer decision. Other categories show the side bar and drop the footer.
	 */
	public void refreshView() {
		String sortMode = UserManager.getShelfCategory();

		if ("最近阅读".equalsIgnoreCase(sortMode)) {
			if (sideBar != null)
				sideBar.setVisibility(View.GONE);

			// The footer comes off when there are 50 or fewer recent books and a footer is
			// attached, or when the shelf is empty. Example: 60 recent books with 10 on the shelf
			// attach it; a drop to 40 removes it.
			BookProvider dbProvider = new BookProvider();
			List list = (dbProvider.queryRecentBooks(mContext,
					cn.velvinor.user.UserManager.getUSER()));
			int size = list == null ? 0 : list.size();

			// The footer is added only when there are more than 50 recent books, none is attached
			// yet, and the shelf has books.
			if (size > 50
					&& bookListView.getFooterViewsCount() <= 0
					&& books.size() > 0) {
				if (moreView == null) {
					moreView = this.createMoreView();
				}
				bookListView.addFooterView(moreView);
			} else if (((size <= 50 && bookListView.getFooterViewsCount() > 0) || books
					.size() <= 0) && moreView != null)
				bookListView.removeFooterView(moreView);
		} else {
			if (sideBar != null)
				sideBar.setVisibility(View.VISIBLE);
			if (bookListView.getFooterViewsCount() > 0)
				bookListView.removeFooterView(moreView);
		}

		gridAdapter.notifyDataSetChanged();

		// With no earlier mode, recent-read is assumed, so the first refresh scrolls to the top
		// only when another category is current.
		if (TextUtils.isEmpty(lastSortMode)) {
			lastSortMode = "最近阅读";
		}

		if (!lastSortMode.equals(sortMode)) {
			bookListView.setSelection(0);
		}

		lastSortMode = sortMode;

		if (this.headerView != null)
			this.headerView.refreshView();
		if (BookShelfView.sInstance != null) {
			BookShelfView.sInstance.dismissLoading();
		}
	}

	public void loadBooks() {
		GridLoadThread bookLoader = new GridLoadThread(this);

		bookLoader.start();
	}

	public GridShelfAdapter getGridAdapter() {
		return this.gridAdapter;
	}
}
