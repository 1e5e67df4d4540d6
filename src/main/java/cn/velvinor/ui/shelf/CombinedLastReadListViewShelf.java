/*
 * Shows recently read books in a ListView with a header, RecentListHeaderView above a RecentPanel,
 * and a "more" footer when the user has more than 50 recent books. init builds the list and an
 * adapter over the books field, then starts LoadLastReadThread. refresh notifies the adapter,
 * refreshes the header and re-evaluates the footer through updateFooter. The click and long-click
 * listeners subtract the header count from the row position, so openBook and ShelfLoads.longPress
 * receive an index into books.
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

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.ui.BookActionListener;
import cn.velvinor.ui.ShelfListener;
import cn.velvinor.ui.member.MemberInfo;
import cn.velvinor.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CombinedLastReadListViewShelf extends FrameLayout {

	private View footerView;
	private ListView listView;
	List books;
	LastReadAdapter adapter;
	ShelfListener shelfListener;
	private RecentListHeaderView headerView;
	private RecentPanel headerWidget;
	private MemberInfo memberInfo;
	private BookActionListener listener;
	Context mContext;

	Handler mHandler = new LastReadHandler(this);

	public CombinedLastReadListViewShelf(Context context, BookActionListener listener, MemberInfo memberInfo) {
		super(context);
		this.listener = listener;
		this.memberInfo = memberInfo;
		init(context);
	}

	public CombinedLastReadListViewShelf(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CombinedLastReadListViewShelf(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		mContext = context;
		removeAllViews();
		View view = View.inflate(context, R.layout.shelf_list, null);

		listView = (ListView) view.findViewById(R.id.list);

		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerView = new RecentListHeaderView(context);
		headerLayout.addView(headerView);
		headerWidget = new RecentPanel(mContext, listener);
		headerLayout.addView(headerWidget);
		// The header is added before setAdapter, since ListView on older Android versions rejects
		// addHeaderView once an adapter is set. This makes the header row 0 of the list.
		listView.addHeaderView(headerLayout);

		footerView = createFooterView();

		BookProvider bookProvider = new BookProvider();
		// Reads the recent books synchronously only to decide on the footer. Null counts as 0, and
		// the footer appears only above 50, the same threshold updateFooter uses.
		List blist = bookProvider.getRecentBooks(mContext, UserManager.getUSER());
		int bookCount = blist == null ? 0 : blist.size();
		if (bookCount > 50) {
			listView.addFooterView(footerView);
		}

		books = new ArrayList();
		adapter = new LastReadAdapter(context, books);

		listView.setAdapter(adapter);

		addView(view);

		loadBooksAsync();

		listView.setOnItemClickListener(new LastReadItemClickListener(this));

		listView.setOnItemLongClickListener(new LastReadItemLongClickListener(this,context));
	}

	final void openBook(int position) {

		// With one header row, tapping the first book gives position 1, which becomes index 0
		// here. Indices below 0 or at books.size() and beyond are ignored.
		if (position < 0 || books.size() <= position)
			return;
		BookItem bookItem = (BookItem) books.get(position);
		BookOpener.openBook(mContext, this, bookItem, memberInfo,
				listener);
	}

	private View createFooterView() {
		View view = View.inflate(mContext,
				R.layout.shelf_recent_more, null);
		TextView tv = (TextView) view.findViewById(R.id.more_recent_book);
		tv.setTextColor(getResources().getColor(R.color.shelf_recent_more_text));
		view.setOnClickListener(new FooterClickListener(this));
		return view;
	}

	public void setShelfListener(ShelfListener listener) {
		this.shelfListener = listener;
	}

	public void refreshHeader() {
		if (headerView != null) {
			headerView.refresh();
		}
	}

	public void refresh() {

		// Notifies the adapter first, then refreshes the header and checks the footer against the
		// current recent count and books.
		adapter.notifyDataSetChanged();
		refreshHeader();
		updateFooter();

		if (BookShelfView.sInstance != null) {
			BookShelfView.sInstance.dismissLoading();
		}
	}

	public void loadBooksAsync() {
		new LoadLastReadThread(this).start();
	}

	/**
	 * Adds the footer only when more than 50 recent books exist, none is attached and books is
	 * non-empty. It removes the footer when the count drops to 50 or below with a footer attached,
	 * or whenever books is empty. Example: 60 recent books with books empty skips the add and
	 * removes the footer.
	 */
	public void updateFooter() {
		BookProvider bookProvider = new BookProvider();
		List blist = bookProvider.getRecentBooks(mContext, UserManager.getUSER());
		int bookCount = blist == null ? 0 : blist.size();
		if (bookCount > 50 && listView.getFooterViewsCount() <= 0
				&& books.size() > 0) {
			// The footer is rebuilt only if it was never created.
			if (footerView == null)
				footerView = createFooterView();
			listView.addFooterView(footerView);
		} else if (((bookCount <= 50 && listView.getFooterViewsCount() > 0) || books
				.size() <= 0)
				&& footerView != null) {
			listView.removeFooterView(footerView);
		}
	}

	/** A tap on a row opens its book (the header row comes first). */
	static class LastReadItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final CombinedLastReadListViewShelf shelf;

		LastReadItemClickListener(CombinedLastReadListViewShelf shelf) {
			this.shelf = shelf;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// Subtracts the header count so the adapter index, not the list row, reaches openBook.
			shelf.openBook(position - shelf.listView.getHeaderViewsCount());
		}
	}

	/** A long press on a row goes to the shelf's listener. */
	static class LastReadItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
		private final CombinedLastReadListViewShelf shelf;
		private final Context context;

		LastReadItemLongClickListener(CombinedLastReadListViewShelf shelf, Context context) {
			this.shelf = shelf;
			this.context = context;
		}

		@Override
		public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The same header offset is applied, and ShelfLoads' result decides whether the long
			// press is consumed.
			return ShelfLoads.longPress(context, shelf.shelfListener, shelf.books,
					position - shelf.listView.getHeaderViewsCount());
		}
	}
}
