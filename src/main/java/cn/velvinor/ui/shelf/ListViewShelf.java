/*
 * Shows the bookshelf as a scrolling list with a header, an A–Z side index and a help panel for
 * the upload category. init builds the views, hands the shared items list to a ListShelfAdapter
 * and starts ListShelfLoadThread through loadData. refresh then redraws everything from that list:
 * it sets the header mode, notifies the adapter, resets the header and side bar, and toggles the
 * empty panel. Taps, long presses and side-bar letters go to the listener classes, which get this
 * view.
 */
package cn.velvinor.ui.shelf;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.ui.BookActionListener;
import cn.velvinor.ui.ShelfListener;
import cn.velvinor.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ListViewShelf extends FrameLayout {
   Context mContext;
   ListView listView;
   ListShelfAdapter adapter;
   ShelfListener listener;
   ShelfHeaderView headerView;
   private TextView hintView;
   private SideBar sideBar;
   private BookActionListener clickListener;
   private Handler parentHandler;
   Handler mHandler = new ListShelfHandler(this);

   private LinearLayout emptyLayout;
   private TextView emptyTitle;
   private TextView emptyText;
   /**
    * Book list handed to the adapter at construction; openBook reads BookItem entries from it by
    * index.
    */
   List items;

   public ListViewShelf(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   public ListViewShelf(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init(context);
   }

   public ListViewShelf(Context context, BookActionListener clickListener) {
      super(context);
      this.clickListener = clickListener;
      this.init(context);
   }

   private void init(Context context) {
      // mContext must be set before refreshHeader below, because that method reads it to fetch the
      // upload-category string.
      this.mContext = context;
      // Clears any children so that only the root inflated here is added at the end of init.
      this.removeAllViews();
      View root = View.inflate(context, R.layout.shelf_list, null);
      this.listView = (ListView)root.findViewById(R.id.list);
      this.headerView = new ShelfHeaderView(context);
      this.refreshHeader();
      this.listView.addHeaderView(this.headerView);
      LinearLayout layout = new LinearLayout(context);
      // Adds a blank footer row 50 dp tall after the last book; ListView expects
      // AbsListView.LayoutParams on its header and footer rows.
      android.widget.AbsListView.LayoutParams listview_pad_lp = new android.widget.AbsListView.LayoutParams(-1, ((BeldeRixApp)context.getApplicationContext()).dpToPx(50.0F));
      layout.setLayoutParams(listview_pad_lp);
      this.listView.addFooterView(layout);
      this.hintView = (TextView)root.findViewById(R.id.letter_hint);
      this.sideBar = (SideBar)root.findViewById(R.id.side_bar);
      this.sideBar.setVisibility(View.VISIBLE);
      // The hint view must be attached before resetHintColor, since that method does nothing while
      // no hint view is set.
      this.sideBar.setHintView(this.hintView);
      this.sideBar.resetHintColor();
      this.items = new ArrayList();
      this.adapter = new ListShelfAdapter(context, this.items);
      this.listView.setFastScrollEnabled(false);
      this.sideBar.setListener(new ListSideBarListener(this));
      this.listView.setAdapter(this.adapter);
      this.initEmptyView(this.mContext, root);
      this.addView(root);
      // Loading runs on a separate thread; the click listeners are attached only after it has
      // started.
      this.loadData();
      this.listView.setOnItemClickListener(new ListItemClickListener(this));
      this.listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
   }

   private void initEmptyView(Context context, View view) {
      this.emptyLayout = (LinearLayout)view.findViewById(R.id.csldwhjkjfdro9ru);
      this.emptyTitle = (TextView)view.findViewById(R.id.vnijvfiodjngoew);
      this.emptyText = (TextView)view.findViewById(R.id.erwherwghjksdf);
      Resources res = context.getResources();
      String title = res.getString(R.string.iyd_help_title);
      StringBuffer sb = new StringBuffer();
      // Builds the help text from escaped literal headings and three string resources; only the
      // first resource is formatted, with the current user from UserManager as its single
      // argument.
      sb.append("\u5982\u4f55\u4e0a\u4f20\u6587\u4ef6\uff1f\r\n\r\n\u65b9\u6cd5\u4e00\uff1a\r\n").append(String.format(res.getString(R.string.iyd_help_way1), new Object[]{UserManager.getUSER()})).append("\n\n\u65b9\u6cd5\u4e8c\uff1a\n").append(res.getString(R.string.iyd_help_way2)).append("\n\n\t").append(res.getString(R.string.iyd_help_way3));
      this.emptyTitle.setText(title);
      this.emptyText.setText(sb.toString());
      this.emptyLayout.setOnTouchListener(new EmptyViewTouchListener(this));
   }

   /**
    * Ignores a negative index, an index at or past the end of items, and the case where no click
    * listener was passed in; for example, pos 3 with 3 items does nothing.
    */
   final void openBook(int pos) {
      if(pos >= 0 && this.items.size() > pos && this.clickListener != null) {
         BookItem book = (BookItem)this.items.get(pos);
         this.clickListener.onBookSelected(book);
      }

   }

   private void refreshHeader() {
      String name = UserManager.getShelfCategory();
      if(this.mContext.getString(R.string.category_upload).equals(name)) {
         this.headerView.showLocalMode();
      } else {
         this.headerView.showNormalMode();
      }

   }

   /**
    * Only the upload category can show the help panel, and only while items is null or empty. In
    * that case the side bar is hidden; every other case shows the side bar and hides the panel.
    */
   private void updateEmptyView() {
      String category = UserManager.getShelfCategory();
      if(this.mContext.getString(R.string.category_upload).equals(category)) {
         if(this.items == null || this.items.size() == 0) {
            this.sideBar.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.emptyTitle.setVisibility(View.VISIBLE);
            this.emptyText.setVisibility(View.VISIBLE);
            return;
         }

         this.sideBar.setVisibility(View.VISIBLE);
         this.emptyLayout.setVisibility(View.GONE);
         this.emptyTitle.setVisibility(View.GONE);
         this.emptyText.setVisibility(View.GONE);
      } else {
         this.sideBar.setVisibility(View.VISIBLE);
         this.emptyLayout.setVisibility(View.GONE);
         this.emptyTitle.setVisibility(View.GONE);
         this.emptyText.setVisibility(View.GONE);
      }

   }

   public void setListener(ShelfListener listener) {
      this.listener = listener;
   }

   public void setHandler(Handler handler) {
      this.parentHandler = handler;
      // Passes the same handler on to the header view, which always exists here because every
      // constructor runs init first.
      this.headerView.setHandler(this.parentHandler);
   }

   public void resetState() {
      if(this.headerView != null) {
         this.headerView.refresh();
      }

      if(this.sideBar != null) {
         this.sideBar.reset();
      }

   }

   /**
    * Rebuilds the screen in a fixed order: header mode, adapter rows, header and side-bar reset,
    * empty panel, and finally the loading indicator on the shared BookShelfView instance is
    * dismissed.
    */
   public void refresh() {
      this.refreshHeader();
      this.adapter.notifyDataSetChanged();
      this.resetState();
      this.updateEmptyView();
      BookShelfView.sInstance.dismissLoading();
   }

   public void loadData() {
      ListShelfLoadThread loadThread = new ListShelfLoadThread(this);
      loadThread.start();
   }

   public ListShelfAdapter getAdapter() {
      return this.adapter;
   }

}
