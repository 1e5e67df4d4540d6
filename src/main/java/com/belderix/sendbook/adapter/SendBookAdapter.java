/*
 * Shows books to send or share as a two-level expandable list. Each SendBookData is a group header
 * with its name, subtitle and book count, and each book is a child row with its cover, download
 * state and an action button. A group with no books shows one hint row instead of book rows. The
 * owning fragment fills the shared group list in place and passes in a progress map keyed by book
 * ID. Calling notifyDataSetChanged then makes getGroupView and getChildView rebind rows from the
 * current list and map.
 */
package com.belderix.sendbook.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belderix.iydcore.dao.bookshelf.Book;
import cn.velvinor.pullview.DensityUtil;
import com.belderix.sendbook.R;
import com.belderix.sendbook.model.SendBookData;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SendBookAdapter extends BaseExpandableListAdapter {

	/**
	 * The activity is used to inflate rows, convert dp to pixels and load the default cover
	 * drawable.
	 */
	Activity mContext;
	/**
	 * The fragment that creates this adapter clears and refills this same list object, so
	 * notifyDataSetChanged picks up new contents without a new adapter.
	 */
	List<SendBookData> mGroupList;
	de.greenrobot.event.EventBus mEvent;
	//并发HashMap  
	private ConcurrentHashMap<String, Integer> progressMap;

	public SendBookAdapter(Activity activity, List<SendBookData> list, de.greenrobot.event.EventBus event) {
		mContext = activity;
		mGroupList = list;
		mEvent = event;
		// The field is still null at this point, so setProgressMap installs an empty map, and
		// every undownloaded book shows only its download mark until a real map arrives.
		this.setProgressMap(progressMap);

	}

	public void setProgressMap(
			ConcurrentHashMap<String, Integer> progressMap) {
		// A null map is replaced by an empty one so setDownLoadState always has a map to look in.
		// A non-null map is stored as given, so later changes to it show on the next redraw.
		if (progressMap == null) {
			progressMap = new ConcurrentHashMap<String, Integer>(); 
		}
		this.progressMap = progressMap;
	}

	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	// 空分组也显示一行提示
	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with 0 books reports 1 child, which is the hint row, while a group with 3 books
		// reports 3.
		return mGroupList.get(groupPosition).books.size() == 0 ? 1 : mGroupList.get(groupPosition).books.size();
	}


	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position itself as a boxed Integer, not the group's SendBookData.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the group's books directly, so the hint row of an empty group has no matching
		// book here.
		return mGroupList.get(groupPosition).books.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child gets id 0 and hasStableIds is false, so the list does not rely on ids to
		// track rows.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;

		// A new row is inflated once and its subviews are cached in a holder stored as the tag,
		// and a recycled row reuses that holder instead of calling findViewById again.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.send_book_group_layout, null);
			holder = new GroupViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
			convertView.setTag(holder);

		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// Inflating with a null parent leaves the row without layout params from the layout file,
		// so the 57dp height is set on every bind.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(mContext, 57.0f)));	
		// An expanded group shows the down indicator and a collapsed group shows the up indicator.
		if (isExpanded) {	
			holder.indicator.setImageResource(R.drawable.send_book_indicator_down);
		} else {
			holder.indicator.setImageResource(R.drawable.send_book_indicator_up);
		}
		holder.title.setText(mGroupList.get(groupPosition).groupName);
		holder.subtitle.setText(mGroupList.get(groupPosition).groupSubName);
		// Shows the real number of books, so an empty group reads "0" even though it still has one
		// hint row.
		holder.count.setText(mGroupList.get(groupPosition).books.size() + "");


		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder = null;

		// Child rows use the same holder caching as group rows, with their own layout.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.send_book_book_layout, null);
			holder = new ChildViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			holder.send = (TextView) convertView.findViewById(R.id.send);
			holder.sendBookNull = (RelativeLayout) convertView.findViewById(R.id.send_book_null);
			holder.sendBook = (RelativeLayout) convertView.findViewById(R.id.send_book);
			holder.getBook = (Button) convertView.findViewById(R.id.getbook);
			holder.hint = (TextView) convertView.findViewById(R.id.hint);
			holder.downloadLayout = (FrameLayout) convertView.findViewById(R.id.download_layout);
			holder.downloadMark = (ImageView) convertView.findViewById(R.id.download_mark);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
			holder.progressText = (TextView) convertView.findViewById(R.id.progress_text);
			holder.lastListItemDivider = convertView.findViewById(R.id.last_list_item_divider);
			holder.viewChildListDivider = convertView.findViewById(R.id.view_chilid_list_divider);


			convertView.setTag(holder);

		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// An empty group gets the taller 80dp hint layout and hides the book row.
		if (mGroupList.get(groupPosition).books.size() == 0) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(mContext,80.0f)));
			holder.sendBookNull.setVisibility(View.VISIBLE);
			holder.sendBook.setVisibility(View.GONE);
			// Only groups 0 and 1 set hint text. Group 0 also shows a button that opens the
			// add-book flow.
			if (groupPosition == 0) {
				holder.hint.setText("您还没有可以送的图书，去添加吧~");	
				holder.getBook.setText("马上添加");
				holder.getBook.setVisibility(View.VISIBLE);
				holder.getBook.setOnClickListener(new AddBookClickListener(this));
			} else if (groupPosition == 1) {
				holder.hint.setText("您还没有可以送的图书，去精选逛逛吧~");		
				holder.getBook.setVisibility(View.GONE);
				// Group 1 hides its button but still gives it a listener.
				holder.getBook.setOnClickListener(new EmptyListClickListener(this));
			}
		} else {
			// A group with books shows the 55dp book row and hides the hint layout.
			holder.sendBookNull.setVisibility(View.GONE);
			holder.sendBook.setVisibility(View.VISIBLE);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(mContext,55.0f)));
			Book book = mGroupList.get(groupPosition).books.get(childPosition);
			holder.name.setText(book.getBookName());
			holder.send.setText(mGroupList.get(groupPosition).groupFunction);
			// A new listener is made on every bind with the current positions, so a recycled row
			// acts on the book it now shows.
			holder.send.setOnClickListener(new SendBookClickListener(this,groupPosition, childPosition));
			setDownLoadState(holder, book);
			setCover(holder, book);
			// Only the last book of a group shows the end divider. With 3 books, child 2 shows it,
			// and children 0 and 1 show the divider between rows.
			if (childPosition == getChildrenCount(groupPosition) - 1) {
				holder.lastListItemDivider.setVisibility(View.VISIBLE);
				holder.viewChildListDivider.setVisibility(View.GONE);
			} else {
				holder.lastListItemDivider.setVisibility(View.GONE);
				holder.viewChildListDivider.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}

	/**
	 * A downloaded book hides the whole download area. Otherwise the mark shows until the progress
	 * map holds the book's entry. After that, its row shows the bar and the map value followed by
	 * "%", e.g. 40 gives "40%".
	 */
	private void setDownLoadState(ChildViewHolder holder, Book b) {
		Book book = b;
		if (book.getDownloaded()) {//如果已经下载完成
			holder.downloadLayout.setVisibility(View.GONE);
			holder.downloadMark.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);
		} else {
			holder.downloadLayout.setVisibility(View.VISIBLE);
			holder.downloadMark.setVisibility(View.VISIBLE);
			// The progress views are hidden first because a recycled row may still show another
			// book's progress.
			holder.progress.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			Integer downloadSize = 0;
			if ((progressMap != null) && progressMap.containsKey(book.getBookId())) {//如果进度集合有这本书，按书籍ID取下载进度
				downloadSize = progressMap.get(book.getBookId());
				holder.downloadMark.setVisibility(View.GONE);
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progress.setVisibility(View.VISIBLE);
				holder.progress.setProgress(downloadSize);
				holder.progressText.setText(downloadSize + "%");
			}
		}	
	}


	private void setCover(ChildViewHolder holder, Book book) {
		Drawable drawable = getDrawable(mContext, book);
		// One default drawable covers loading, an empty URI and a failed load.
		// resetViewBeforeLoading clears a recycled row's old cover before the new one loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(drawable)
			.showImageForEmptyUri(drawable)
			.showImageOnFail(drawable)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

		ImageLoader.getInstance().displayImage(book.getCoverUri(), holder.cover, options);

	}

	private Drawable getDrawable(Context context, Book book) {
		// Ignores both arguments and always returns the small default image from the adapter's
		// activity.
		return mContext.getResources().getDrawable(R.drawable.default_image_small);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so taps on a row are handled only by the buttons inside it.
		return false;
	}

}
