/*
 * Builds the newer bookshelf screen: a ListView whose header holds a menu grid, settings and sync
 * controls and an empty-shelf image. Books come from one shared items list, shown either by
 * NewGridShelfAdapter in 3 columns when the cloud config style is MODERN, or by ListModeAdapter
 * otherwise. Both adapters are built up front so refresh can swap between them when the configured
 * style changes. Menu entries are parsed from an XML resource and decorated with count text.
 * Loading runs on GridShelfLoadThread, and refresh reapplies red-point flags, style, empty image
 * and the sync label.
 */
package cn.velvinor.ui.shelf;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.cloud.ShelfLabelProvider;
import cn.velvinor.cloud.ShelfStyle;
import cn.velvinor.pullview.DensityUtil;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.ui.BookActionListener;
import cn.velvinor.ui.ShelfListener;
import cn.velvinor.ui.member.MemberInfo;
import cn.velvinor.ui.shelf.header.ShelfHeaderHolder;
import cn.velvinor.user.UserManager;
import cn.velvinor.webview.CustomClientToWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class NewGridViewShelf extends FrameLayout {
   Context mContext;
   ListView listView;
   NewGridShelfAdapter gridAdapter;
   ListModeAdapter listAdapter;
   ShelfListener listener;
   ShelfHeaderHolder headerHolder;
   private SideBar sideBar;
   private ImageView emptyImage;
   private BookActionListener clickListener;
   private MemberInfo memberListener;
   private View spacerView;
   private Handler parentHandler;
   /**
    * Category seen on the previous refresh.
    */
   private String lastCategory;
   Handler mHandler = new GridShelfHandler(this);
   /**
    * Counts are kept as strings and pasted into menu count text; localCount is parsed back to an
    * int in loadMenuItems.
    */
   private String localCount = "0";
   private String cloudCount = "0";
   private String subscribeCount = "0";
   private String orderCount = "0";
   private String downloadCount = "0";
   private String giftCount = "0";
   List items;
   ArrayList menuItems;
   ShelfMenuAdapter menuAdapter;
   /**
    * Style last applied to the list; refresh compares it with the config to decide whether to swap
    * adapters.
    */
   ShelfStyle shelfMode = null;
   ImageView settingsIcon;
   ImageView syncIcon;
   TextView settingsLabel;
   private TextView syncLabel;

   public NewGridViewShelf(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   public NewGridViewShelf(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init(context);
   }

   public NewGridViewShelf(Context context, BookActionListener clickListener, MemberInfo memberListener) {
      super(context);
      this.clickListener = clickListener;
      this.memberListener = memberListener;
      this.init(context);
   }
   
   /**
    * Returns "" for null or empty input. Only URLs starting with "http" get NetworkUtil's common
    * parameters, joined with "&" if the URL already has a "?" and with "?" otherwise; any other
    * URL comes back unchanged.
    */
   private static String appendParams(Context context, String url) {
       if(url != null && !url.equals(""))
       {
           if(url.startsWith("http"))
           {
               String params = NetworkUtil.getCommonParams(context, null);
               if(url.contains("?"))
               {
                   url = (new StringBuilder(String.valueOf(url))).append("&").append(params).toString();
               } else
               {
                   url = (new StringBuilder(String.valueOf(url))).append("?").append(params).toString();
               }
           }
       } else
       {
           url = "";
       }
       return url;
   }

   private void init(Context context) {
      this.mContext = context;
      this.removeAllViews();
      View header;
      View view;
      try{
	      // Inflates with the application context held in BeldeRixApp.iydApp rather than the
	      // passed context.
	      header = View.inflate(BeldeRixApp.iydApp, R.layout.shelf_new_header, (ViewGroup)null);
	      view = View.inflate(BeldeRixApp.iydApp, R.layout.shelf_new_list, (ViewGroup)null);
      }catch(OutOfMemoryError err){
    	  // If inflating runs out of memory, init returns before any child view, adapter or
    	  // listener is set up.
    	  return;
      }
      this.headerHolder = new ShelfHeaderHolder(this.mContext, header, view);
      this.listView = (ListView)view.findViewById(R.id.shelf_new_list);
      this.listView.addHeaderView(header);
      this.emptyImage = (ImageView)header.findViewById(R.id.shelf_empty_image);
      this.items = new ArrayList();
      this.shelfMode = CloudManager.getInstance().getConfig().getShelfStyle();
      // Both adapters receive the same items list, so switching style changes only the
      // presentation, not the data.
      this.gridAdapter = new NewGridShelfAdapter(context, this.items);
      this.gridAdapter.setNumColumns(3);
      this.listAdapter = new ListModeAdapter(context, this.items);
      
      this.listView.setFastScrollEnabled(false);//默认关闭fastScroll
      
      this.spacerView = new View(this.mContext);
      if(this.shelfMode == ShelfStyle.MODERN) {
         this.useGridMode();
      } else {
         this.useListMode();
      }

      ShelfGridView gridView = (ShelfGridView)header.findViewById(R.id.shelf_menu_grid);
      this.settingsIcon = (ImageView)header.findViewById(R.id.shelf_settings_icon);
      this.settingsLabel = (TextView)header.findViewById(R.id.shelf_settings_label);
      this.syncIcon = (ImageView)header.findViewById(R.id.shelf_sync_icon);
      this.syncLabel = (TextView)header.findViewById(R.id.shelf_sync_label);
      // The settings icon listener also gets the inflated list root.
      settingsIcon.setOnClickListener(new SettingsIconClickListener(this, view));
      settingsLabel.setOnClickListener(new SettingsLabelClickListener(this));
      this.syncIcon.setOnClickListener(new SyncIconClickListener(this, context));

      // Menu items are built before the adapter; loadMenuItems reads localCount, which is still
      // "0" at this point.
      this.menuItems = this.loadMenuItems();
      this.menuAdapter = new ShelfMenuAdapter(this.mContext, this.menuItems);
      gridView.setAdapter(this.menuAdapter);
      gridView.setOnItemClickListener(new MenuItemClickListener(this, context));
      this.addView(view);
      this.loadData();
   }

   /**
    * Builds the "my page" web URL from a fixed base plus the current user's local file count and
    * show_kl_setting=false, then the common parameters. It wraps the result as JSON under the
    * "jsonInfo" extra and starts CustomClientToWeb.
    */
   public static void openMyPage(Context context) {
      BookProvider provider = new BookProvider();
      String user = UserManager.getUSER();
      int localNum = provider.getLocalFileCount(context, user);
      String myUrl = "http://s.shelf.example/mobile/reader/bs/my?ref=tab_wode_";
      if(myUrl.contains("?")) {
         myUrl = (new StringBuilder(String.valueOf(myUrl))).append("&local_file_num=").append(localNum).append("&show_kl_setting=false").toString();
      } else {
         myUrl = (new StringBuilder(String.valueOf(myUrl))).append("?local_file_num=").append(localNum).append("&show_kl_setting=false").toString();
      }

      myUrl = appendParams(context, myUrl);
      if(myUrl != null && !myUrl.equals("")) {
    	 Intent it = new Intent();
         Bundle bundle = new Bundle();
         bundle.putString("jsonInfo", buildWebConfig(myUrl));
         it.putExtras(bundle);
         it.setClass(context, CustomClientToWeb.class);
         context.startActivity(it);
      }
   }

   /**
    * Only indexes inside items are opened; BookOpener receives this view plus both listeners,
    * which may be null when the attribute-set constructors were used.
    */
   final void openBook(int pos) {
      if(pos >= 0 && this.items.size() > pos) {
         try {
            BookItem book = (BookItem)this.items.get(pos);
            BookOpener.openBook(this.mContext, this, book, this.memberListener, this.clickListener);
         } catch (IndexOutOfBoundsException e) {
            ;
         } catch (NullPointerException e) {
            ;
         }

      }
   }

   /**
    * Walks the resource until END_DOCUMENT (1). Each START_TAG (2) whose name ends in "item"
    * becomes a ShelfMenuItem with its android:icon, android:title and android:id resource values,
    * each 0 if absent.
    */
   private ArrayList parseMenuItems(int xmlId) {
      int count = 0;
      ArrayList list = new ArrayList();
      XmlResourceParser parser = this.getResources().getLayout(xmlId);

      try {
         while(parser.getEventType() != 1) {
            if(2 == parser.getEventType()) {
               String name = parser.getName();
               if(name.endsWith("item")) {
                  ++count;
                  ShelfMenuItem item = new ShelfMenuItem();
                  int icon = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", 0);
                  item.setIconRes(icon);
                  String title = this.mContext.getString(parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", 0));
                  item.setTitle(title);
                  int tag = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
                  item.setTag(tag);
                  list.add(item);
               }
            } else if(parser.getEventType() != 3) {
               parser.getEventType();
            }

            parser.next();
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (XmlPullParserException e) {
         ;
      } finally {
         parser.close();
      }

      return list;
   }

   /**
    * Packs the URL into a fixed page config with an empty buttons array and an escaped-literal
    * title; any JSON failure yields "".
    */
   private static String buildWebConfig(String url) {
      String rv = "";

      try {
         JSONObject json = new JSONObject();
         json.put("screenId", "normal");
         json.put("screenType", "button");
         json.put("screenDel", "none");
         json.put("closeConf", "false");
         json.put("closeStr", "");
         json.put("title", "\u6211\u7684");
         JSONArray buttons = new JSONArray();
         json.put("buttons", buttons);
         json.put("url", url);
         rv = json.toString();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return rv;
   }

   /**
    * Appends a final "mine" menu entry with the more icon and empty count text; a null list is
    * ignored.
    */
   private void addDefaultItem(ArrayList list) {
      if(list != null) {
         ShelfMenuItem item = new ShelfMenuItem();
         item.setIconRes(R.drawable.shelf_menu_more);
         item.setTitle(this.mContext.getString(R.string.shelf_menu_mine));
         item.setCountText("");
         item.setTag(6);
         list.add(item);
      }

   }

   /**
    * Sets count text on the cloud, subscribe, download and order entries from the matching count
    * field, for example "(" + cloudCount + suffix + ")". Other tags keep their text. The map built
    * for each entry is not stored anywhere.
    */
   private void updateCounts(ArrayList list) {
      if(list != null) {
         for(int i = 0; i < list.size(); ++i) {
            HashMap map = new HashMap();
            ShelfMenuItem item = (ShelfMenuItem)list.get(i);
            map.put("imgRes", String.valueOf(item.getIconRes()));
            map.put("title", item.getTitle());
            map.put("tag", String.valueOf(item.getTag()));
            switch(item.getTag()) {
            case R.id.shelf_menu_cloud:
               item.setCountText("(" + this.cloudCount + "\u672c)");
               break;
            case R.id.shelf_menu_subscribe:
               item.setCountText("(" + this.subscribeCount + "\u672c)");
               break;
            case R.id.shelf_menu_download:
               item.setCountText("(" + this.downloadCount + "\u672c)");
               break;
            case R.id.shelf_menu_order:
               item.setCountText("(" + this.orderCount + "\u672c)");
            }
         }
      }

   }

   /**
    * List style: the ListView itself handles item clicks and long clicks, and the divider drawable
    * comes from resources.
    */
   private void useListMode() {
      this.listView.setAdapter(this.listAdapter);
	  this.listView.setDivider(mContext.getResources().getDrawable(R.drawable.shelf_list_divider));
      this.listView.setOnItemClickListener(new ListModeItemClickListener(this));
      this.listView.setOnItemLongClickListener(new ListModeItemLongClickListener(this));
   }

   /**
    * Grid style: dividers are set to 0 height, and book clicks go through the adapter's own
    * listeners rather than the ListView's item listeners.
    */
   private void useGridMode() {
      this.gridAdapter.setGridMode(true);
      this.listView.setAdapter(this.gridAdapter);
      this.listView.setDividerHeight(BeldeRixApp.getInstance().dpToPx(0.0F));
      this.gridAdapter.setBookClickListener(new GridBookClickListener(this));
      this.gridAdapter.setBookLongClickListener(new GridBookLongClickListener(this));
   }

   /**
    * Send-book and activity entries are on only when the adapter for the current style has books.
    * This goes through the static ComBinedBookShelfView.instance.
    */
   final void updateRedPoints() {
      if(this.shelfMode == ShelfStyle.MODERN) {
         if(this.getGridAdapter() != null && this.getGridAdapter().getBooks() != null && this.getGridAdapter().getBooks().size() != 0) {
            ComBinedBookShelfView.instance.setSendBookEnabled(true);
            ComBinedBookShelfView.instance.setActivityEnabled(true);
         } else {
            ComBinedBookShelfView.instance.setSendBookEnabled(false);
            ComBinedBookShelfView.instance.setActivityEnabled(false);
         }
      } else if(this.getListAdapter() != null && this.getListAdapter().getBooks() != null && this.getListAdapter().getBooks().size() != 0) {
         ComBinedBookShelfView.instance.setSendBookEnabled(true);
         ComBinedBookShelfView.instance.setActivityEnabled(true);
      } else {
         ComBinedBookShelfView.instance.setSendBookEnabled(false);
         ComBinedBookShelfView.instance.setActivityEnabled(false);
      }

   }

   /**
    * Returns BookOpener.loadShelfBooks directly; the local ArrayList is not used.
    */
   final List loadLocalBooks() {
      ArrayList dbBooks = new ArrayList();
      return BookOpener.loadShelfBooks(this.mContext);
   }

   final ArrayList loadMenuItems() {
      // Scans from the last entry backwards and stops at the first one tagged as local. It sets
      // that entry's count from localCount, for example "25" gives "(25)" and "12000" gives
      // "(9999+)". The outer loop runs only once because it returns.
      ArrayList items = this.parseMenuItems(R.xml.shelf_menu);
      int size = items.size();
      int i = size - 1;

      while(true) {
         while(i >= 0) {
            ShelfMenuItem item = (ShelfMenuItem)items.get(i);
            if(R.id.shelf_menu_local == item.getTag()) {
               int temp = Integer.valueOf(this.localCount).intValue();
               if(temp > 10000) {
                   item.setCountText("(9999+)");
               } else {
                   item.setCountText("(" + temp + ")");
               }
               break;
            }

            --i;
         }

         this.updateCounts(items);
         this.addDefaultItem(items);
         // Empties the current menu list, not the new one; on the first call from init menuItems
         // is still null.
         if(this.menuItems != null) {
            this.menuItems.clear();
         }

         return items;
      }
   }

   /**
    * Recounts local books and pushes the figure to the header; call it before loadMenuItems to get
    * a current local count in the menu.
    */
   final void refreshLocalCount() {
      this.localCount = String.valueOf(BookOpener.countLocalBooks(this.getContext()));
      if(this.headerHolder != null) {
         this.headerHolder.setLocalCount(this.localCount);
      }

   }

   public void setListener(ShelfListener listener) {
      this.listener = listener;
   }

   public void setHandler(Handler handler) {
      this.parentHandler = handler;
   }

   /**
    * Copies three red-point flags from system preferences into the shared ComBinedBookShelfView
    * instance, with defaults member true, activity false and send-book true, then redraws the menu
    * so the badges follow.
    */
   public void loadRedPointPrefs() {
      ComBinedBookShelfView.instance.showMemberRedPoint = BeldeRixApp.iydSysService.getBoolean("showMemberShelfRedPoint", true);
      ComBinedBookShelfView.instance.showActivityRedPoint = BeldeRixApp.iydSysService.getBoolean("showActivityShelfRedPoint", false);
      ComBinedBookShelfView.instance.showSendBookRedPoint = BeldeRixApp.iydSysService.getBoolean("showSendBookShelfRedPoint", true);
      this.menuAdapter.notifyDataSetChanged();
   }

   public void refresh() {
      this.loadRedPointPrefs();
      this.updateRedPoints();
      String category = UserManager.getShelfCategory();
      // One category, given by an escaped literal, hides the side bar; sideBar is checked for null
      // because this class never assigns it.
      if("\u6700\u8fd1\u9605\u8bfb".equalsIgnoreCase(category)) {
         if(this.sideBar != null) {
            this.sideBar.setVisibility(View.GONE);
         }
      } else if(this.sideBar != null) {
         this.sideBar.setVisibility(View.VISIBLE);
      }

      ShelfStyle mode = CloudManager.getInstance().getConfig().getShelfStyle();
      // Swaps adapters only when the configured style differs from the one last applied, then
      // records the new style.
      if(mode != this.shelfMode) {
         if(mode == ShelfStyle.MODERN) {
            this.useGridMode();
         } else {
            this.useListMode();
         }
      }

      this.shelfMode = mode;
      if(this.gridAdapter != null) {
         this.gridAdapter.notifyDataSetChanged();
      }

      if(this.listAdapter != null) {
         this.listAdapter.setMode(0);
         this.listAdapter.notifyDataSetChanged();
      }

      if(this.items != null && this.items.size() != 0) {
         this.emptyImage.setVisibility(View.GONE);
      } else if(this.shelfMode == ShelfStyle.MODERN) {
    	 // Empty image layout per style: MODERN centers it horizontally (gravity 1) at 100 dp,
    	 // SOCIAL fully centers it (gravity 17) at 300 dp. Other styles leave its visibility
    	 // unchanged.
    	 android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams)this.emptyImage.getLayoutParams();
         lp.gravity = 1;
         lp.height = DensityUtil.dpToPx(BeldeRixApp.iydApp, 100.0F);
         this.emptyImage.setLayoutParams(lp);
         this.emptyImage.setVisibility(View.VISIBLE);
      } else if(this.shelfMode == ShelfStyle.SOCIAL) {
    	 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.emptyImage.getLayoutParams();
         lp.gravity = 17;
         lp.height = DensityUtil.dpToPx(BeldeRixApp.iydApp, 300.0F);
         this.emptyImage.setLayoutParams(lp);
         this.emptyImage.setVisibility(View.VISIBLE);
      }

      if(TextUtils.isEmpty(this.lastCategory)) {
         this.lastCategory = "\u6700\u8fd1\u9605\u8bfb";
      }

      // The sync label text is recomputed on every refresh from ShelfLabelProvider.
      syncLabel.setText(new ShelfLabelProvider(this.mContext).getLabel());
      this.lastCategory = category;
      if(ComBinedBookShelfView.instance != null) {
         ComBinedBookShelfView.instance.dismissLoading();
      }

      if(this.headerHolder != null) {
         this.headerHolder.refresh();
      }

   }

   public void loadData() {
      GridShelfLoadThread loadThread = new GridShelfLoadThread(this);
      loadThread.start();
   }

   public NewGridShelfAdapter getGridAdapter() {
      return this.gridAdapter;
   }

   public ListModeAdapter getListAdapter() {
      return this.listAdapter;
   }


}
