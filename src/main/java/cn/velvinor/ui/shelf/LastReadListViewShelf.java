/*
 * Shows the recent-read books in a list whose single header stacks a ShelfHeaderView over a
 * RecentPanel. A more-books footer appears when the database holds more than 50 recent books for
 * the user. setup builds the views, binds LastReadAdapter to the shared books list and starts
 * LastReadLoadThread. refreshView notifies the adapter, refreshes the header, re-checks the footer
 * and dismisses BookShelfView's loading dialog. openBook passes a book to the BookActionListener
 * given at construction, if any.
 */
package cn.velvinor.ui.shelf;

import android.content.Context;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.List;

public class LastReadListViewShelf extends FrameLayout {

	LastReadAdapter adapter;

	Context mContext;

	List books;

	private ListView bookListView;

	private RecentPanel recentPanel;

	private ShelfHeaderView headerView;

	private cn.velvinor.ui.BookActionListener bookActionListener;

	cn.velvinor.ui.ShelfListener shelfListener;

	private Handler uiHandler;

	private View moreView;

	Handler mHandler = new LastReadMessageHandler(this);

	public LastReadListViewShelf(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);

	}

	public LastReadListViewShelf(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	public LastReadListViewShelf(Context context,
			cn.velvinor.ui.BookActionListener bookActionListener) {
		super(context);
		this.bookActionListener = bookActionListener;
		setup(context);
	}

	/**
	 * The header view and the RecentPanel sit in one vertical layout, so the list counts them as a
	 * single header row, added before setAdapter.
	 */
	private void setup(Context context) {
		mContext = context;
		removeAllViews();
		View bookShelfView = View.inflate(mContext, R.layout.shelf_view, null);
		bookListView = (ListView) bookShelfView
				.findViewById(R.id.iyd_content_shelf_list);

		LinearLayout recentLayout = new LinearLayout(mContext);
		recentLayout.setOrientation(LinearLayout.VERTICAL);

		headerView = new ShelfHeaderView(mContext);
		recentLayout.addView(headerView);

		// The constructors that take an AttributeSet leave bookActionListener null, so the panel
		// then gets null. loadRecent is called here, before the shelf's own load thread starts.
		recentPanel = new RecentPanel(mContext, bookActionListener);
		recentPanel.loadRecent();
		recentLayout.addView(recentPanel);

		bookListView.addHeaderView(recentLayout);

		moreView = createMoreView();
		// This check uses only the database count while books is still empty. The first
		// updateMoreVisibility call takes the footer off again if the list is still empty then.
		BookProvider dbProvider = new BookProvider();
		List list = (dbProvider.queryRecentBooks(this.mContext,
				cn.velvinor.user.UserManager.getUSER()));
		int size = (list == null) ? 0 : list.size();
		if (size > 50)
			bookListView.addFooterView(moreView);

		books = new ArrayList();
		adapter = new LastReadAdapter(mContext, books);

		bookListView.setAdapter(adapter);

		addView(bookShelfView);

		loadBooks();

		bookListView
				.setOnItemClickListener(new LastReadItemClickListener(this));

		bookListView
				.setOnItemLongClickListener(new LastReadItemLongClickListener(this, mContext));

	}

	/**
	 * Out-of-range positions and a missing BookActionListener do nothing.
	 */
	final void openBook(int position) {

		if (position < 0 || books.size() <= position) {
			return;
		}

		if (bookActionListener != null)
			bookActionListener.onOpenBook((BookItem) books.get(position));
	}

	/**
	 * Uses the same footer layout as the grid shelf, but only the text color is set; clicks go to
	 * LastReadMoreClickListener.
	 */
	private View createMoreView() {
		View bookshelfListFooter = View.inflate(mContext,
				R.layout.book_shelf_grid_footer, null);
		TextView moreInfoView = (TextView) bookshelfListFooter
				.findViewById(R.id.iyd_bookshelf_footer_view);

		moreInfoView.setTextColor(getResources().getColor(
				R.color.md_list_SubText_color));
		bookshelfListFooter.setOnClickListener(new LastReadMoreClickListener(this));

		return bookshelfListFooter;
	}

	public void setShelfListener(cn.velvinor.ui.ShelfListener listener) {
		this.shelfListener = listener;
	}

	public void setHandler(Handler handler) {
		this.uiHandler = handler;
		headerView.setHandler(this.uiHandler);
	}

	public void refreshHeader() {
		if (headerView != null)
			headerView.refreshView();
	}

	/**
	 * Needs BookShelfView.sInstance to be non-null when this runs.
	 */
	public void refreshView() {
		adapter.notifyDataSetChanged();

		refreshHeader();
		updateMoreVisibility();
		BookShelfView.sInstance.dismissLoading();
	}

	public void loadBooks() {
		LastReadLoadThread bookLoader = new LastReadLoadThread(this);

		bookLoader.start();
	}

	/**
	 * Queries the database on every call. The footer is added when there are more than 50 recent
	 * books and the list has books. It is removed when there are 50 or fewer or the list is
	 * empty.
	 */
	public void updateMoreVisibility() {
		BookProvider dbProvider = new BookProvider();
		List list = (dbProvider.queryRecentBooks(mContext, cn.velvinor.user.UserManager.getUSER()));
		int size = (list == null) ? 0 : list.size();
		// Example: 51 recent rows and 3 books on the list attach the footer; the same 51 rows with
		// an empty list take it off.
		if (size > 50
				&& bookListView.getFooterViewsCount() <= 0
				&& books.size() > 0) {
			if (moreView == null) {
				moreView = createMoreView();
			}
			bookListView.addFooterView(moreView);
		} else if (((size <= 50 && bookListView.getFooterViewsCount() > 0) || books
				.size() <= 0) && moreView != null)
			bookListView.removeFooterView(moreView);
	}

	public LastReadAdapter getLastReadAdapter() {
		return this.adapter;
	}
}
