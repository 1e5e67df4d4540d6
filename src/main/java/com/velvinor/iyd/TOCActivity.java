/*
 * Shows the table of contents for the book being read, with a catalog tab, a local-bookmark tab
 * and a separate note mode, and builds each list from the reader's shared state. onCreate reads
 * the intent extras, wires the views and popup menu, then either switches to note mode or calls
 * initContent, and finally shows the tab chosen by tabMode. PDF books (shujia.pdfMode) take their
 * catalog from the MuPDF outline and their bookmarks from the PDF path. Other books use the
 * chapter panel when a cached chapter list exists, otherwise a plain catalog list, and may start a
 * download. The cloud helpers record bookmark additions and deletions in a CloudChangeLog,
 * cancelling an opposite pending entry instead of stacking a second one.
 */
package com.velvinor.iyd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.bookcity.BookDownLoad;
import com.velvinor.bookcity.ChapterPanel;
import com.velvinor.bookcity.shujia;
import com.velvinor.cloud.CloudChangeLog;
import com.velvinor.cloud.CloudHelper;
import com.velvinor.cloud.DateUtil;
import com.velvinor.cloud.Nook;
import com.velvinor.iyd.db.DatabaseHelper;
import com.velvinor.iyd.menu.MenuManager;
import com.velvinor.reader.android.fbreader.Reader;
import com.velvinor.readeriyd.BookView;
import com.velvinor.readeriyd.Bookmark;
import com.velvinor.sunshinereader.logo.FBookInfo;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.user.UserInfo;
import com.velvinor.util.FocusRequestingListView;
import com.velvinor.util.net.NetRequest;
import com.miverel.mupdf.MuPDFActivity;
import com.miverel.mupdf.OutlineActivityData;
import com.miverel.mupdf.OutlineAdapter;
import com.miverel.mupdf.OutlineItem;

import java.util.LinkedList;
import java.util.List;

public class TOCActivity extends Activity {

   /**
    * Taken from the "currentPage" intent extra in onCreate, defaulting to 0.
    */
   int currentPage = 0;
   /**
    * Value 0 shows the catalog, 1 the bookmark list, and any other value (onCreate sets 2 for
    * notes) the note list. onResume only rebuilds the catalog when this is 0, and onKeyDown
    * swallows the menu key whenever it is not 0.
    */
   private int tabMode = 0; // 默认是0(目录Tab)，可以在外面setTabMode()设置成1（书签Tab）
   /**
    * Overwritten in onCreate by the "type" extra, so it can become null. The "note".equals(type)
    * check there tolerates null.
    */
   private String type = "mulu"; // 默认是目录

   private FrameLayout adContainerTop;
   private FrameLayout adContainerBottom;
   private LinearLayout adBanner;

   private Button catalogTabButton;        // 目录Tab按钮
   private Button bookmarkTabButton;     // 书签Tab按钮

   private ImageButton backButton;          // 返回按钮
   private TextView titleView;                    // 返回按钮右边的标题，会根据当前Tab模式切换成不同的值

   private FocusRequestingListView catalogListView = null; // 目录列表
   private ExpandableListView chapterExpandableView = null; // 章节列表
   private ListView bookmarkListView = null;           // 书签列表
   private ListView noteListView = null;             // 笔记列表
   LinearLayout emptyHintLayout = null;    // 没有书签或笔记的时候显示空提示布局

   BookmarkAdapter bookmarkAdapter = null;     // 书签列表适配器
   private CatalogAdapter catalogAdapter = null;     // 目录列表适配器
   NoteAdapter noteAdapter = null;      // 笔记列表适配器
   private OutlineAdapter outlineAdapter = null; // pdf目录列表适配器

   /**
    * Raw list of Bookmark objects, filled by initContent from loadPdfBookmarks or loadHighlights
    * and handed to bookmarkAdapter.
    */
   private List bookmarkList = new LinkedList();        // 书签列表
   private String bookId = null;                                    // 当前阅读的书的ID
   private String chapterId = null;                               // 当前阅读的书的章节ID
   FBookInfo currentBook = null;                       // 当前阅读的书

   public ChapterPanel chapterPanel = null;        // 章节面板

   /**
    * Only read by showCatalogTab, which makes actionButton visible when this is true.
    */
   boolean showAddButton = false;                          // 目录标签上的添加按钮是否显示

   /**
    * setupDefaultList sets this to true and openChapterPanel sets it to false. showCatalogTab uses
    * it to choose between the flat catalog list and the expandable chapter view.
    */
   private boolean useCatalogList = false;                // 是否使用目录列表代替章节列表

   /**
    * 获取阅读费用类型, 从缓存里读取.
    */
   public static int getFeeType(String bookId) {
      // Falls back to 13 when the cached value is absent, empty or not an integer. For example, a
      // stored "1" gives 1, while "abc" prints the stack trace and keeps 13. Both 1 and 13 make
      // initContent request the book details.
      int ret = 13;
      // The value is keyed as "bookid_" + bookId inside the "feetype" preference group, with null
      // as the default.
      com.velvinor.reader.zlibrary.core.options.StringPreference sp = new com.velvinor.reader.zlibrary.core.options.StringPreference("feetype", "bookid_" + bookId, null);
      String s = sp.getValue();
      if (s != null && !s.equals("")) {
         try {
            ret = Integer.valueOf(s);
         } catch (NumberFormatException ne) {
            ne.printStackTrace();
         }
      }
      return ret;
   }

   /**
    * Does nothing for a null book. Otherwise it opens BookDownLoad with the book id, the
    * serialized book info and downloadchapter set to true.
    */
   private void startDownload(FBookInfo book) {
      if (book != null) {
         Bundle bundle = new Bundle();
         bundle.putString("bookid", book.bookId);
         bundle.putSerializable("bookinfo", book);
         bundle.putBoolean("downloadchapter", true);

         Intent intent = new Intent();
         intent.putExtras(bundle);
         intent.setClass(TOCActivity.this, BookDownLoad.class);
         TOCActivity.this.startActivity(intent);
      }
   }

   /**
    * Set at the end of onCreate, so it refers to the most recently created instance.
    */
   static public TOCActivity instance;

   /**
    * 切换云端书签的变更记录: 先撤销待删除记录, 否则记录添加.
    */
   private boolean toggleCloudBookmark(Bookmark bookmark) {
      String bookId;
      if (bookmark == null) {
         return false;
      } else if (!bookmark.bookId.endsWith(".iyd/")) {
         return true;
      }

      bookId = null;
      if(ReaderActivity.bookView != null){
         bookId = ReaderActivity.bookView.getBookId();
      }

      if (bookId == null) {
         return false;
      }

      Nook nook = CloudHelper.createNook(bookmark, bookId);
      if(nook == null){
         return false;
      }

      CloudChangeLog bookLogic = new CloudChangeLog(MenuManager.activity);
      // 1, 已有"删除"记录时, 撤销该记录
      nook.action = "del";
      if (bookLogic.contains(nook)) {
         return bookLogic.remove(nook);
      } else {
         //2, 已有"添加"记录时, 不用再处理
         nook.action = "add";
         // Avoids a duplicate "add" entry when one is already pending.
         if (bookLogic.contains(nook)) {
            return true;
         }
         //3，添加到变更记录表中
         return bookLogic.add(nook);
      }
   }

   /**
    * Only removes a pending entry that carries the given action. It returns true when there is no
    * such entry, so it never adds a record. It fails on a null bookmark or action, a missing
    * reader book id, or a null nook.
    */
   final boolean syncCloudBookmark(Bookmark bookmark, String action) {
      String bookId;
      if (bookmark == null || action == null) {
         return false;
      }

      bookId = null;
      if(ReaderActivity.bookView != null){
         bookId = ReaderActivity.bookView.getBookId();
      }

      if (bookId == null) {
         return false;
      }

      Nook nook = CloudHelper.createNook(bookmark, bookId);
      if(nook == null){
         return false;
      }

      CloudChangeLog bookLogic = new CloudChangeLog(
            MenuManager.activity);
      nook.action = action;
      if (bookLogic.contains(nook)) {
         return bookLogic.remove(nook);
      }

      return true;
   }

   /**
    * Null or empty input counts as success. The loop stops at the first bookmark that fails, and
    * toggles already applied to earlier bookmarks stay in the log.
    */
   boolean syncCloudBookmarks(List bookmarks) {
      if (bookmarks == null || bookmarks.size() <= 0) {
         return true;
      }

      for (int i = 0; i < bookmarks.size(); ++i) {
         if (!toggleCloudAdd((Bookmark) bookmarks.get(i))) {
            return false;
         }
      }
      return true;
   }

   /**
    * 根据页码获得章节标题
    */
   private String getChapterTitle(int index){
      // Refreshes the shared outline cache from the MuPDF core. When the core returns null, the
      // method answers "未分章节" without looking at any previously cached items.
      OutlineItem outline[] = MuPDFActivity.core.getOutline();
      if(outline != null){
         OutlineActivityData.get().items = outline;
      }else{
         return "未分章节";
      }
      // Writes the shared outlineItems field, which initContent also fills and hands to the
      // outline adapter.
      outlineItems = OutlineActivityData.get().items;
      // Scans for the range that holds the page. With outline pages 0, 5 and 12, index 7 matches
      // i=1 because 5 <= 7 < 12, and index 15 returns the last title because it is at or past page
      // 12.
      for(int i = 0; i < outlineItems.length; i++){
         if(index >= outlineItems[outlineItems.length - 1].page){
            return outlineItems[outlineItems.length - 1].title;
         }
         if(index >= outlineItems[i].page && index < outlineItems[i + 1].page){
            return outlineItems[i].title;
         }
      }
      return "未分章节";
   }

   /**
    * 切换云端书签的变更记录: 先撤销待添加记录, 否则记录删除.
    */
   boolean toggleCloudAdd(Bookmark bookmark) {
      String bookId;
      if (bookmark == null) {
         return false;
      } else if (!bookmark.bookId.endsWith(".iyd/")) {
         return true;
      }

      bookId = null;
      if(ReaderActivity.bookView != null){
         bookId = ReaderActivity.bookView.getBookId();
      }

      if (bookId == null) {
         return false;
      }

      Nook nook = CloudHelper.createNook(bookmark, bookId);
      if(nook == null){
         return false;
      }

      CloudChangeLog dr = new CloudChangeLog(
            MenuManager.activity);
      nook.action = "add";
      if (dr.contains(nook)) {
         return dr.remove(nook);
      } else {
         nook.action = "del";
         if (dr.contains(nook)) {
            return true;
         }

         return dr.add(nook);
      }
   }

   /**
    * True when no chapter checksum is stored under "chapter_md5_" + bookId in the private
    * "chapter" preferences, including when the stored value is an empty string.
    */
   private boolean isChapterMissing(String bookId) {
      boolean ret = false;
      SharedPreferences prefs = getSharedPreferences("chapter", MODE_PRIVATE);
      String md5 = prefs.getString("chapter_md5_" + bookId, "");
      if ("".equals(md5)) {
         ret = true;
      }

      return ret;
   }

   /**
    * Only checks whether at least one chapterlist row exists for this book and the current user.
    * The cursor and the database are closed on both paths before returning.
    */
   private boolean hasChapterList(String bookId) {
      if (bookId == null || bookId.equals("")) return false;

      boolean hasRecords = false;
      BookDatabase database = BookDatabase.getInstance(this);
      database.open();
      Cursor cursor = database.query(
            "SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;",
            new String[] { bookId,  UserInfo.getUserId() });

      if (cursor.moveToNext()) {
         hasRecords = true;
         cursor.close();
         database.close();
      } else {
         cursor.close();
         database.close();
      }
      return hasRecords;
   }

   /**
    * Reads only the first mybooks row with sortid = 1. feeType is not filled here, because
    * initContent sets it right after this call.
    */
   private FBookInfo findMyBook(String bookId) {
      if (bookId == null || bookId.equals("")) return null;

      BookDatabase database = BookDatabase.getInstance(this);
      database.open();
      FBookInfo book = null;
      String[] params = new String[1];
      params[0] = bookId;
      Cursor cursor = database.query("SELECT * FROM mybooks WHERE bookid=? and sortid = 1;",
            params);
      if (cursor.moveToFirst()) {
         book = new FBookInfo();
         book.bookId = cursor.getString(cursor.getColumnIndex("bookid"));
         book.bookName = cursor.getString(cursor.getColumnIndex("bookname"));
         book.author = cursor.getString(cursor.getColumnIndex("bookauthor"));
         book.status = cursor.getString(cursor.getColumnIndex("bookstatus"));
         book.starLevel = cursor.getInt(cursor.getColumnIndex("starlevel"));
      }
      cursor.close();
      database.close();
      return book;
   }

   /**
    * Marks the reader view for a redraw. postInvalidate lets this be called from a thread other
    * than the UI thread.
    */
   final void refreshReader() {
      if (ReaderActivity.bookView != null) {
         ReaderActivity.bookView.setNeedRefresh(true);
         ReaderActivity.bookView.postInvalidate();
      }
   }

   // ////////////// 简单的逻辑方法 ///////////

   private void showNotes() {
      // ReaderActivity.bookView must be set here, because loadNotes reads its current bookmark. The
      // loaded list only decides between the list and the empty hint.
      List notes = loadNotes();
      noteAdapter = new NoteAdapter(TOCActivity.this, noteListView);
      noteListView.setAdapter(noteAdapter);

      // The title-bar action button belongs to the catalog tab and is hidden for notes.
      actionButton.setVisibility(View.GONE);

      if (notes.size() == 0) {
         showEmptyNoteHint();
      } else {
         emptyHintLayout.setVisibility(View.GONE);
      }
   }

   /**
    * Reuses the shared hint layout and overwrites all four text lines. The fourth line is cleared
    * so that text left by the bookmark hint does not stay on screen.
    */
   final void showEmptyNoteHint() {
      ImageView viewHintIcon = (ImageView) findViewById(R.id.bookshelfhintimg);
      viewHintIcon.setBackgroundResource(R.drawable.bookshelfnone);

      TextView textViewHint = (TextView) findViewById(R.id.bookshelfhinttxt1);
      textViewHint.setText("您还没有添加阅读笔记");

      textViewHint = (TextView) findViewById(R.id.bookshelfhinttxt2);
      textViewHint.setText("添加笔记方法：");

      textViewHint = (TextView) findViewById(R.id.bookshelfhinttxt3);
      textViewHint.setText("阅读界面>笔记>滑动标注文字");

      textViewHint = (TextView) findViewById(R.id.bookshelfhinttxt4);
      textViewHint.setText("");

      emptyHintLayout.setVisibility(View.VISIBLE);
   }

   // ////////////// 简单的显示方法 ///////////////

   final void showEmptyBookmarkHint() {
      // Uses a different icon from the note hint and fills all four lines with bookmark
      // instructions.
      ImageView viewHintIcon = (ImageView) findViewById(R.id.bookshelfhintimg);
      viewHintIcon.setBackgroundResource(R.drawable.bookshelfnone2);

      TextView textViewHint = (TextView) findViewById(R.id.bookshelfhinttxt1);
      textViewHint.setText("您还没有添加书签");

      textViewHint = (TextView) findViewById(R.id.bookshelfhinttxt2);
      textViewHint.setText("添加书签方法：");

      textViewHint = (TextView) findViewById(R.id.bookshelfhinttxt3);
      textViewHint.setText("方法1：阅读界面>菜单>添加书签");

      textViewHint = (TextView) findViewById(R.id.bookshelfhinttxt4);
      textViewHint.setText("方法2：本地书签栏目>添加书签");

      emptyHintLayout.setVisibility(View.VISIBLE);
   }

   private void updateEmptyHint() {
      // Reloads from the database on every call instead of reading bookmarkList, so the hint
      // matches the stored rows even after the cached list changes.
      List bookmarks = outlineMode ? loadPdfBookmarks() : loadHighlights();
      if (bookmarks.size() == 0) {
              showEmptyBookmarkHint();
           } else {
              emptyHintLayout.setVisibility(View.GONE);
           }
      actionButton.setVisibility(View.GONE);
   }

   final void showBookmarkTab() {
      // Hides every other list and the action button before showing the bookmark list. The enabled
      // states of the two tab buttons are the reverse of those set in showCatalogTab.
      catalogListView.setVisibility(View.GONE);
      chapterExpandableView.setVisibility(View.GONE);
      actionButton.setVisibility(View.GONE);
      noteListView.setVisibility(View.GONE);

      catalogTabButton.setEnabled(false);
      bookmarkTabButton.setEnabled(true);
      bookmarkListView.setScrollbarFadingEnabled(true);
      bookmarkListView.setVisibility(View.VISIBLE);
      titleView.setText("本地书签");
      updateEmptyHint();
   }

   final void showCatalogTab() {
      bookmarkListView.setVisibility(View.GONE);
      noteListView.setVisibility(View.GONE);
      bookmarkTabButton.setEnabled(false);
      catalogTabButton.setEnabled(true);
      catalogListView.setScrollbarFadingEnabled(true);
      chapterExpandableView.setScrollbarFadingEnabled(true);
      // 使用目录列表或收费类型为1时显示目录列表，否则显示章节列表
      if (useCatalogList || (currentBook != null && currentBook.feeType == 1)) {
         catalogListView.setVisibility(View.VISIBLE);
         chapterExpandableView.setVisibility(View.GONE);
      } else {
         catalogListView.setVisibility(View.GONE);
         chapterExpandableView.setVisibility(View.VISIBLE);
      }
      // The title depends on the global note mode, not on tabMode.
      if(shujia.noteMode){
         titleView.setText("笔记目录");
      }else{
         titleView.setText("本地目录");
      }

      if (showAddButton) {
         actionButton.setVisibility(View.VISIBLE);
      }
   }

   private void showNoteTab() {
      bookmarkListView.setVisibility(View.GONE);
      catalogListView.setVisibility(View.GONE);
      chapterExpandableView.setVisibility(View.GONE);
      // Both tab buttons are hidden, so this screen offers no way to switch back out of note mode.
      bookmarkTabButton.setVisibility(View.GONE);
      catalogTabButton.setVisibility(View.GONE);

      noteListView.setScrollbarFadingEnabled(true);
      noteListView.setVisibility(View.VISIBLE);
      titleView.setText("笔记");
      showNotes();
   }

   // 是否是PDF书籍
   boolean outlineMode;
   // PDF目录项
   OutlineItem outlineItems[];
   List cachedList;
   // button of title bar
   Button actionButton;
   // menu
   com.velvinor.iyd.menu.MenuDialog popupMenu;
   Button menuButtonFirst;
   Button menuButtonSecond;
   Button menuButtonThird;
   Button menuButtonFourth;
   TextView menuTitleView;
   List pendingList;
   int pendingIndex;

   /**
    * Read from the "auto" extra. When it is true, onBackPressed also finishes Reader.instance.
    */
   boolean autoStart;

   // 按钮的取值
   final int tabBookmark = 1;
   final int tabCatalog = 2;
   final int tabNote = 3;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // App config setup and activity tracking run before super.onCreate.
      com.velvinor.sunshinereader.logo.AppConfig.init(this);
      ActivityTracker.add(this);
      super.onCreate(savedInstanceState);
      Intent ai = getIntent();
      if (ai != null) {
         autoStart = ai.getBooleanExtra("auto", false);
      }
      currentPage = getIntent().getIntExtra("currentPage", 0);
      type = getIntent().getStringExtra("type");
      // requestWindowFeature has to run before setContentView, or Android throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      this.setContentView(R.layout.toc_screen);

      adContainerTop = (FrameLayout) this.findViewById(R.id.adcontainertop);
      adContainerBottom = (FrameLayout) this.findViewById(R.id.adcontainerbottom);

      adBanner = (LinearLayout) this.findViewById(R.id.adbanner);
      catalogTabButton = (Button) this.findViewById(R.id.catalog);
      bookmarkTabButton = (Button) this.findViewById(R.id.bookmark);

      backButton = (ImageButton) this.findViewById(R.id.back);
      titleView = (TextView) this.findViewById(R.id.title);
      catalogListView = (FocusRequestingListView) this.findViewById(R.id.catalog_list);
      chapterExpandableView = (ExpandableListView) this
            .findViewById(R.id.chapter_expandablelistview);
      bookmarkListView = (ListView) this.findViewById(R.id.bookmark_list);
      noteListView = (ListView) this.findViewById(R.id.note_list);
      emptyHintLayout = (LinearLayout) this.findViewById(R.id.searchtip);
      actionButton = (Button) this.findViewById(R.id.titlebtn);

      backButton.setOnClickListener(new BackClickListener(this));

      // 菜单
      popupMenu = new com.velvinor.iyd.menu.MenuDialog(TOCActivity.this, R.layout.menu,
            R.style.reader_popup_menu_style);
      menuButtonFirst = (Button) popupMenu.findViewById(R.id.first);
      menuButtonSecond = (Button) popupMenu.findViewById(R.id.second);
      menuButtonThird = (Button) popupMenu.findViewById(R.id.third);
      menuButtonFourth = (Button) popupMenu.findViewById(R.id.fourth);
      menuTitleView = (TextView) popupMenu.findViewById(R.id.menu_title);

      menuButtonFirst.setOnClickListener(new MenuFirstClickListener(this));

      menuButtonSecond.setOnClickListener(new MenuSecondClickListener(this));

      menuButtonThird.setOnClickListener(new MenuThirdClickListener(this));

      menuButtonFourth.setOnClickListener(new MenuFourthClickListener(this));

      // This must be set before initContent and before any tab is shown.
      outlineMode = shujia.pdfMode;

      // Note mode skips initContent, so the bookmark and catalog adapters and the tab button
      // listeners are never set up. showNoteTab hides those buttons anyway.
      if ("note".equals(type)) {
         this.setTabMode(2);
      } else {
         initContent();
      }

      // A setTabMode call made before this point, such as the one for note mode, decides which tab
      // appears first.
      if (getTabMode() == 0) {
         showCatalogTab();
      } else if (getTabMode() == 1) {
         showBookmarkTab();
      } else {
         showNoteTab();
      }

      // Publishes this activity for static access once its views are ready.
      TOCActivity.instance = this;
   }

   /**
    * 初始化目录、书签和章节列表
    */
   private void initContent() {
      if (outlineMode) {
         // The PDF branch never sets currentBook, so later calls to openChapterPanel in PDF mode
         // fall back to setupDefaultList.
         OutlineItem outline[] = MuPDFActivity.core.getOutline();
         if(outline != null){
            OutlineActivityData.get().items = outline;
         }
         outlineItems = OutlineActivityData.get().items;
         bookmarkList = loadPdfBookmarks();

         // The outline adapter is kept in a field because setupDefaultList reuses it in PDF mode.
         outlineAdapter = new OutlineAdapter(getLayoutInflater(), outlineItems);
         bookmarkAdapter = new BookmarkAdapter(TOCActivity.this, bookmarkListView, bookmarkList);
         bookmarkListView.setAdapter(bookmarkAdapter);
         catalogListView.setAdapter(outlineAdapter);

         catalogListView.setVisibility(View.VISIBLE);
         chapterExpandableView.setVisibility(View.GONE);
         catalogListView.setOnItemClickListener(new OutlineItemClickListener(this));

      } else {
         // The banner stays visible unless the reader view exists and reports its banner as
         // hidden.
         if(ReaderActivity.bookView != null && ReaderActivity.bookView.isBannerHidden()){
            adBanner.setVisibility(View.GONE);
         }else{
            adBanner.setVisibility(View.VISIBLE);
         }

         bookmarkList = loadHighlights();
         bookmarkAdapter = new BookmarkAdapter(TOCActivity.this, bookmarkListView, bookmarkList);
         bookmarkListView.setAdapter(bookmarkAdapter);

         // 已有章节缓存时打开章节面板, 否则使用目录列表并启动下载
         if (ReaderActivity.bookView != null && ReaderActivity.bookView.isIydBook()) {
            bookId = ReaderActivity.bookView.getBookId() ;
            chapterId = ReaderActivity.bookView.getChapterId();
            currentBook = findMyBook(bookId);

            if (currentBook != null) {
               currentBook.feeType = getFeeType(currentBook.bookId);
               // If a chapter list is cached, the chapter panel opens and a download starts unless
               // the fee type is 1 with a stored checksum. For example, fee type 13 gives the
               // panel plus a download, and fee type 1 with a checksum gives the panel only.
               // Without a cached list, the flat catalog is shown and a download starts.
               if (hasChapterList(bookId)) {
                  openChapterPanel();
                  if(currentBook.feeType != 1 || isChapterMissing(bookId)){
                     startDownload(currentBook);
                  }
               } else {
                  setupDefaultList();
                  startDownload(currentBook);
               }

               // Fee types 1 and 13 also request the book details. The reply goes to netHandler
               // with request code 9.
               if (currentBook.feeType == 1
                     || currentBook.feeType == 13) {
                  new NetRequest(this, netHandler).request("http://z.example/mobile/serverx/android/5.6",
                        BookCityApi.buildBookDetailRequest(currentBook.bookId), 9);
               }
            } else {
               setupDefaultList();
            }
         } else {
            setupDefaultList();
         }
      }
      catalogTabButton.setOnClickListener(new CatalogTabClickListener(this));

      bookmarkTabButton.setOnClickListener(new BookmarkTabClickListener(this));
   }

   /**
    * As a field initializer, this exists before onCreate, so it is ready when initContent sends
    * its request.
    */
   private Handler netHandler = new TocHandler(TOCActivity.this);

   /**
    * 使用目录列表
    */
   private void setupDefaultList() {
      // catalogAdapter is created even in PDF mode, where the list instead uses the outlineAdapter
      // built by initContent.
      catalogAdapter = new CatalogAdapter(this);
      catalogListView.setVisibility(View.VISIBLE);
      chapterExpandableView.setVisibility(View.GONE);
      if (outlineMode) {
         catalogListView.setAdapter(outlineAdapter);
         catalogListView.setOnItemClickListener(new OutlineItemClickListener(this));
      } else {
         catalogListView.setAdapter(catalogAdapter);
         catalogListView.setOnItemClickListener(new CatalogItemClickListener(this));
      }
      useCatalogList = true;
   }

   /**
    * 打开章节面板, 没有当前书籍时使用目录列表
    */
   private void openChapterPanel() {
      // Re-reads the cached fee type, then passes the book, chapter and origin to a new
      // ChapterPanel. The panel is attached to both list views before load is called.
      if (currentBook == null) {
         setupDefaultList();
      } else {
         useCatalogList = false;
         currentBook.feeType = getFeeType(currentBook.bookId);
         chapterPanel = new ChapterPanel(TOCActivity.this, null);
         Bundle bundle = new Bundle();
         bundle.putString("bookid", bookId);
         bundle.putSerializable("bookinfo", currentBook);
         bundle.putInt("feetype", currentBook.feeType);
         bundle.putString("chapterid", chapterId);
         bundle.putString("wherecome", "reader");

         chapterPanel.setData(bundle);

         chapterPanel.attach(chapterExpandableView, catalogListView);

         chapterPanel.load();
      }
   }

   @Override
   public void onBackPressed() {
      // Exceptions thrown while finishing the reader or going back are caught and printed, not
      // passed on.
      try{
         if(autoStart){
            Reader.instance.finish();
         }
         super.onBackPressed();
      }catch(Exception e){
         e.printStackTrace();
      }
   }

   /**
    * Queries rows of kind 100 through a template bookmark keyed by the current PDF path. Columns
    * are read by position: 6 supplies the first constructor argument, 1 the chapter name, 10 the
    * start position and 13 the description, and column 12 fills both the last constructor argument
    * and length.
    */
   public List loadPdfBookmarks() {
      List result = new LinkedList();
      result.clear();

      Bookmark bookmark = new Bookmark(MuPDFActivity.pdfPath, 0, null, null,
            System.currentTimeMillis());
      Cursor cursor = DatabaseHelper.getInstance().queryBookmarks(bookmark, 100, true);
      int count = cursor.getCount();
      if (count >= 1) {
         while (cursor.moveToNext()) {
            Bookmark tmpBookmark = new Bookmark(cursor.getString(6),
                  0, null, null, cursor.getLong(12));
            tmpBookmark.chapterName = cursor.getString(1);
            tmpBookmark.selectStartPos = cursor.getLong(10);
            tmpBookmark.length = cursor.getLong(12);
            tmpBookmark.desc = cursor.getString(13);
            result.add(tmpBookmark);
         }
      }
      cursor.close();
      return result;
   }

   public List loadNotes() {
      List result = new LinkedList();
      result.clear();

      Bookmark bookmark = ReaderActivity.bookView
            .getCurrentBookmark();
      // ReaderActivity.bookView must not be null here. Notes are queried with kind 3, while the
      // bookmark lists use 100.
      Cursor cursor = DatabaseHelper.getInstance().queryBookmarks(bookmark, 3,
            true);
      int count = cursor.getCount();
      if (count >= 1) {
         while (cursor.moveToNext()) {
            Bookmark tmpBookmark = new Bookmark(cursor.getString(6),
                  0, cursor.getString(1), null, cursor.getLong(12));
            tmpBookmark.selectStartPos = cursor.getLong(10);
            tmpBookmark.length = cursor.getLong(12);
            // For notes the description comes from column 2, and the remark is looked up by column
            // name.
            tmpBookmark.desc = cursor.getString(2);
            tmpBookmark.remark = cursor.getString(cursor.getColumnIndex("remark"));
            tmpBookmark.bookId = cursor.getString(6);
            tmpBookmark.chapterName = cursor.getString(1);
            result.add(tmpBookmark);
         }
      }
      cursor.close();
      return result;
   }

   /**
    * Returns an empty list when there is no reader view. Otherwise columns are read by name, and
    * getColumnIndexOrThrow makes a missing localcreatetime column throw IllegalArgumentException.
    */
   public List loadHighlights() {
      List result = new LinkedList();
      result.clear();
      if (ReaderActivity.bookView == null) {
         return result;
      }
      Bookmark bookmark = ReaderActivity.bookView
            .getCurrentBookmark();

      Cursor cursor = DatabaseHelper.getInstance().queryBookmarks(bookmark, 100,
            true);
      int count = cursor.getCount();
      if (count >= 1) {
         while (cursor.moveToNext()) {
            Bookmark tmpBookmark = new Bookmark(cursor.getString(6),
                  0, cursor.getString(1), null, cursor.getLong(12));
            tmpBookmark.selectStartPos = cursor.getLong(cursor
                  .getColumnIndex("selectstartpos"));
            tmpBookmark.length = cursor.getLong(cursor
                  .getColumnIndex("length"));
            tmpBookmark.desc = cursor.getString(cursor
                              .getColumnIndex("desc"));
            tmpBookmark.bookId = cursor.getString(cursor
                  .getColumnIndex("bookid"));
            tmpBookmark.chapterName = cursor.getString(cursor
                  .getColumnIndex("chaptername"));

            tmpBookmark.chapterIdCloud = cursor.getString(cursor
                  .getColumnIndex("chapteridcloud"));
            tmpBookmark.pointCloud = cursor.getLong(cursor
                  .getColumnIndex("pointcloud"));
            tmpBookmark.createTime = DateUtil.parseTime(cursor.getString(cursor.getColumnIndexOrThrow("localcreatetime")));
            result.add(tmpBookmark);
         }
      }
      cursor.close();
      return result;
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onResume() {
      super.onResume();
      // This analytics resume call is paired with the onPause call below.
      com.umeng.analytics.MobclickAgent.onResume(this);
      com.velvinor.sunshinereader.logo.AppConfig.setupLayouts(this, adContainerTop, adContainerBottom);
      // Only the catalog tab rebuilds on resume. PDF books reopen the panel every time. Other
      // books refresh an existing panel or create one, but only when the open book's chapter list
      // is cached.
      if (getTabMode() == 0) {
         // In PDF mode this runs again on every resume, which ends in setupDefaultList because
         // currentBook stays null. For other books it refreshes an existing panel or creates a new
         // one.
         if (outlineMode) {
            openChapterPanel();
         } else {
            if (ReaderActivity.bookView != null && hasChapterList(ReaderActivity.bookView.getBookId())) {
               if (chapterPanel != null) {
                  chapterPanel.refresh();
               } else {
                  openChapterPanel();
               }
            }
         }
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      com.umeng.analytics.MobclickAgent.onPause(this);
      // Clears the flag the reader view uses to know the contents screen is on top.
      BookView.isTocShowing = false;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      ActivityTracker.remove(this);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // The PDF catalog tab gets no options menu. Everywhere else the menu has a single item, id
      // 0, that restarts the download.
      if(shujia.pdfMode && getTabMode() == 0){
         return false;
      }else{
         menu.add(0, 0, 0, "刷新列表");
         return super.onCreateOptionsMenu(menu);
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The menu key is consumed outside the catalog tab, matching the menu being offered only
      // there.
      if (keyCode == KeyEvent.KEYCODE_MENU && this.getTabMode() != 0){
         return true;
      }else{
         return super.onKeyDown(keyCode, event);
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case 0:
            // startDownload ignores a null currentBook, which is the case for PDF books and books
            // not found in mybooks.
            startDownload(currentBook);
            break;
      }
      return super.onOptionsItemSelected(item);
   }

   public int getTabMode() {
      return this.tabMode;
   }

   /**
    * Callers must set this before onCreate reaches its tab choice for it to affect which tab is
    * shown first.
    */
   public void setTabMode(int m) {
      this.tabMode = m;
   }

   List tempList = null;
   OutlineItem tempOutline[] = null;
}
