/*
 * Shows the user's books split into a "送书" group and a "分享" group inside an expandable list, and
 * remembers which groups were expanded. The book list comes back as an event: onCreate posts a
 * BookListEvent, and onEventMainThread rebuilds the two groups from the reply and redraws.
 * onActivityCreated first builds two empty groups, so the adapter always has both groups to show.
 * Download progress reaches the adapter through onSetProgressmap, which also asks for the list
 * again.
 */
package com.belderix.sendbook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.belderix.iydcore.event.book.BookListEvent;
import com.belderix.iydcore.event.book.SendBookListClosedEvent;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.app.IydBaseFragment;
import com.belderix.sendbook.R;
import com.belderix.sendbook.activity.SendBookMainActivity$IBookDownloadStatus;
import com.belderix.sendbook.adapter.SendBookAdapter;
import com.belderix.sendbook.model.SendBookData;
import com.belderix.sendbook.util.BookSender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 送书页面
 * 
 *图书列表
 */

public class SendBookListFragment extends IydBaseFragment implements SendBookMainActivity$IBookDownloadStatus{
	/**
	 * This list is shared with the adapter and only ever cleared and refilled, never replaced.
	 */
	private List<SendBookData> list = new ArrayList<SendBookData>();
	private SendBookAdapter adapter;
	private ExpandableListView  mSendBookExpandListView;
	private View tv_header_hint;

	private static final String SENDBOOK_IMPORT_GROUP = "sendbook_import_group";
	/**
	 * This tag is used both when requesting books and when matching the reply in
	 * onEventMainThread.
	 */
	public static final int TAG_BOOK_ALL =1; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		updateListData();
	}

	private void updateListData() {
		// The books arrive later through onEventMainThread, not as a return value.
		mEvent.post(new BookListEvent(TAG_BOOK_ALL));

	}


	@Override
	public void onDetach() {
		// Collects the index of each expanded group into a dash-separated string. For example,
		// groups 0 and 1 expanded give "0-1-".
		int count = mSendBookExpandListView.getCount();
		String valueName = "";
		for (int i = 0; i < count; i++) {
			boolean isExpand = mSendBookExpandListView.isGroupExpanded(i);
			if (isExpand) {
				valueName = valueName + i + "-";
			}
		}
		PrefUtil.putString(SPKey.SENDBOOK_IMPORT_GROUP, valueName);
		super.onDetach();
	}

	/**
	 * The header is inflated without a parent and is added to the list in onActivityCreated.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.send_book_fragment, container, false);
		setTag();
		mSendBookExpandListView = (ExpandableListView) rootView.findViewById(R.id.send_book_list);
		tv_header_hint = getActivity().getLayoutInflater().inflate(R.layout.sendbook_listview_header, null);
		FrameLayout closeLayout = (FrameLayout) rootView.findViewById(R.id.close_layout);
		closeLayout.setBackgroundResource(R.drawable.bg_layout_close);
		closeLayout.setOnClickListener(new CloseLayoutClickListener(this));	
		return rootView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getArguments();
		List<Book> bookListAll =  new ArrayList<Book>();

		// Builds the two groups from an empty list, so both show their hint rows until the real
		// books arrive.
		initData(bookListAll);

		adapter = new SendBookAdapter(getActivity(), list, mEvent);
		// The header is added before the adapter is set.
		mSendBookExpandListView.addHeaderView(tv_header_hint);
		mSendBookExpandListView.setAdapter(adapter);

		//获得要展开的，默认展开 0,1
		String colorValues = PrefUtil.getString(SPKey.SENDBOOK_IMPORT_GROUP, "0-1");

		// split drops trailing empty strings, so a saved "0-1-" gives ["0","1"]. Entries that are
		// not digits are skipped.
		String[] group = colorValues.split("-");		//展开已被展开过的
		mSendBookExpandListView.getCount();

		for (int i = 0; i < group.length; i++) {
			if (!TextUtils.isEmpty(group[i])) {
				if (TextUtils.isDigitsOnly(group[i])) {
					int groupIndex = Integer.valueOf(group[i]);
					mSendBookExpandListView.expandGroup(groupIndex);
				}

			} 
		}

		
	}


	public void onEventMainThread(BookListEvent event) {
		// Only replies with TAG_BOOK_ALL rebuild the groups, and other tags are ignored.
		switch (event.tag) {
		case TAG_BOOK_ALL:
			initData(event.bookList);
			adapter.notifyDataSetChanged();
			break;
		}
	}


	public void initData(List<Book> bookListAll) {
		if(list != null){
			list.clear();

			List<Book> listBook1 = new ArrayList<Book>();
			List<Book> listBook2 = new ArrayList<Book>();
			for (Book temp : bookListAll) {
				// Local, uploaded and net-disk books go to the first group. Other books go to the
				// second group only when getAddedFrom() is 0, and the remaining books are left
				// out.
				if(BookSender.isBookLocalBook(temp) || BookSender.isBookUploadBook(temp) || BookSender.isBookNetDiskBook(temp)){
					listBook1.add(temp);
				}else if(temp.getAddedFrom() == 0){
					listBook2.add(temp);
				}
			}
			SendBookData e1 = new SendBookData();
			e1.books = listBook1;
			e1.groupFunction = "送书";
			e1.groupName = "送书";
			e1.groupSubName = "(本地及网络导入图书)";

			SendBookData e2 = new SendBookData();
			e2.books = listBook2;
			e2.groupFunction = "分享";
			e2.groupName = "分享";
			e2.groupSubName = "(书城图书)";

			// The order must stay "送书" then "分享", because the adapter picks each empty group's
			// hint text by position 0 or 1.
			list.add(e1);		
			list.add(e2);
		}
	}
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.setOnTouchListener(new ListTouchListener(this));
		super.onViewCreated(view, savedInstanceState);
	}

	private void setTag() {

	}

	public void refreshView() {
		// The adapter may not exist yet when this is called, so the redraw only happens once it
		// does.
		mEvent.post(new com.belderix.iydcore.event.download.BookDownloadEvent());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		mEvent.post(new SendBookListClosedEvent());
		super.onDestroy();
	}

@Override
public void onSetProgressmap(
		ConcurrentHashMap<String, Integer> progressmap) {
	// A null map becomes an empty one inside the adapter, so only a real map triggers a redraw and
	// a new book list request.
	adapter.setProgressMap(progressmap);
	if (progressmap != null) {
		adapter.notifyDataSetChanged();
		updateListData();
	}
	
}
}
