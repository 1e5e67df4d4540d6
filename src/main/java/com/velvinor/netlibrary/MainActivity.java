/*
 * Shows a user's network bookshelf: it fetches remote file lists page by page, caches each list's
 * JSON per user, downloads files and opens them by extension. onCreate wires the views and calls
 * initViews, and initViews calls loadInitialList. loadList then either parses the cached JSON
 * through onBooksLoaded or calls requestPage, which sends a tagged NetRequest whose replies go to
 * NetLibraryHandler. The fields books, bookList and adapter must stay in step, because the lookups
 * index bookList by adapter row. DownloadRegistry maps each book to a download id, and
 * BookPathStore maps a book id to its folder. A file with a ".temp" suffix in that folder marks an
 * unfinished download.
 */
package com.velvinor.netlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.gsm.SmsManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.bookcity.PinyinUtil;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.reader.android.fbreader.Reader;
import com.velvinor.reader.model.book.BookInfo;
import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.sms.SmsSender;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.BookItem;
import com.velvinor.user.DialogUtil;
import com.velvinor.user.MessageUtils;
import com.velvinor.user.RequestParams;
import com.velvinor.user.UserInfo;
import com.velvinor.util.net.NetRequest;
import com.miverel.mupdf.MuPDFActivity;
import com.miverel.mupdf.downloadPdfLib;
import com.umeng.analytics.MobclickAgent;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Holds the most recently constructed activity. The constructor sets it, so other code can
     * reach this screen even before onCreate runs.
     */
    public static MainActivity instance = null;

    public MainActivity() {
        super();
        instance = this;
    }

    NetRequest netRequest;

    /**
     * Static, so the download queue outlives any one activity. initViews builds it only once;
     * later instances just point it at their own handler, which lets queued downloads keep their
     * ids across screens.
     */
    static NetRequest downloadManager;

    ScrollView hintScroll;
    TextView hintTitleText;
    TextView hintDetailText;
    TextView emptyText;
    LinearLayout loadingLayout;

    TextView activationText;
    Button actionButton;

    ImageButton downloadButton;
    ImageButton editButton;
    ImageButton backButton;
    ImageButton sortButton;
    ImageButton menuButton;
    ImageButton moreButton;

    FrameLayout contentFrame;
    FrameLayout bannerFrame;

    TextView titleText;
    RelativeLayout toolbarLayout;

    ListView listView;

    Button footerButton;
    LinearLayout footerLoadingLayout;
    LinearLayout footerEndLayout;
    ImageView footerIcon;
    ProgressBar footerProgress;
    TextView footerText;

    View footerView;

    /**
     * Maps a book to an integer download id. The same id is passed to downloadManager and compared
     * in openDownloadedBook.
     */
    DownloadRegistry bookStore;
    BookListAdapter adapter;

    BookItem pendingBook;

    /**
     * Tells which list is on screen. Values 1, 3, 4 and 5 are the remote file lists, and 0 is the
     * account activation check; the menu, footer and empty-state code all branch on it.
     */
    int listType;
    /**
     * Read from the intent extra "list", default 0. loadInitialList maps it to a list type, and
     * initViews picks the title from it.
     */
    int initialList;

    /**
     * Mirrors the adapter rows in the same order. getBookById, findBookById and openDownloadedBook
     * index it with positions up to adapter.getCount(), so every book added to the adapter must
     * also be added here.
     */
    Vector bookList;

    /**
     * The last parsed batch of books. The lookup methods return nothing while it is null, and
     * requestPage(0) nulls it.
     */
    BookItem[] books;

    /**
     * The id whose info request is outstanding. showInfoResult saves the server reply under this
     * id, so only one info request is tracked at a time.
     */
    String pendingInfoId;
    String userName;

    /**
     * One flag per remote list. The first loadList for a type always fetches from the network and
     * clears its flag; later visits reuse the cached JSON.
     */
    boolean firstLoadMine = true;
    boolean firstLoadRecommend = true;
    boolean firstLoadShare = true;
    boolean firstLoadAll = true;

    boolean inSelectionMode = false;

    /**
     * Zero-based page number. requestPage(0) resets it, and loadNextPage increments it before
     * requesting.
     */
    int pageIndex = 0;

    /**
     * Each cache key's group includes the user id as it was when the field was built, so every
     * account keeps its own cached lists. The default value "" means no cache.
     */
    StringPreference lastListData = new StringPreference("netlibrary_"+ UserInfo.getUserId(), "lastlistdata", "");
    StringPreference lastRecommendData = new StringPreference("netlibrary_"+ UserInfo.getUserId(), "lastlistdata_recommendation", "");
    StringPreference lastShareData = new StringPreference("netlibrary_"+ UserInfo.getUserId(), "lastlistdata_share", "");
    StringPreference lastAllData = new StringPreference("netlibrary_"+ UserInfo.getUserId(), "lastlistdata_all", "");


    AlertDialog infoDialog = null;

    Handler handler = new NetLibraryHandler(this);

    /**
     * Set by onBookAction. startDownload and copyToPath dereference it, so one of those book
     * actions must have run first.
     */
    BookItem currentBook = null;

    private AlertDialog.Builder pathDialogBuilder = null;
    private String downloadPath = null;

    /**
     * Remembers the folder each book id was downloaded to. isBookDownloaded and hasPartialDownload
     * also write to it when they find a file in the default folder.
     */
    private BookPathStore bookStorage = BookPathStore.getInstance(this);

    @Override
    public void onCreate(Bundle savedInstance) {
        // AppConfig is initialised before super.onCreate and before its fullScreenSetting is read
        // a few lines below.
        AppConfig.init(this);
        ActivityTracker.add(this);
        super.onCreate(savedInstance);

        if (AppConfig.getInstance().fullScreenSetting.getValue())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_layout);

        contentFrame = (FrameLayout) findViewById(R.id.ContentFrame);
        bannerFrame = (FrameLayout) findViewById(R.id.bannerFrame);
        ((LinearLayout) findViewById(R.id.mainTopLayout)).getBackground()
                .setAlpha(170);

        initialList = getIntent().getIntExtra("list", 0);
        // Only picks which navigation button is drawn as selected. An unknown or missing value
        // selects none.
        String wherecome = getIntent().getStringExtra("wherecome");

        // Inflated with no parent. setupFooter attaches it to the list view later, and the show*
        // methods switch its loading and end sub-layouts.
        footerView = LayoutInflater.from(this).inflate(
                R.layout.booklist_footer, null);
        footerLoadingLayout = (LinearLayout) footerView
                .findViewById(R.id.layoutBooklistFooterLoading);
        footerEndLayout = (LinearLayout) footerView
                .findViewById(R.id.layoutBooklistFooterEnd);
        footerIcon = (ImageView) footerView
                .findViewById(R.id.imgBooklistFooterIcon);
        footerIcon.setVisibility(View.GONE);
        footerButton = (Button) footerView
                .findViewById(R.id.btnActivation);
        // This button shares the id btnActivation with actionButton, but it is looked up inside
        // footerView, so it is a separate view.
        footerButton.setOnClickListener(new FooterButtonClickListener(this));
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pbBooklistFooterLoading);
        footerText = (TextView) footerView
                .findViewById(R.id.tvBooklistFooterLoading);

        LinearLayout navbarLayout = (LinearLayout) findViewById(R.id.mainNavbarLayout);

        Button shelfBtn = (Button) findViewById(R.id.navbarMyBooksButton);
        Button musicBtn = (Button) findViewById(R.id.navbarMusicButton);
        Button cityBtn = (Button) findViewById(R.id.navbarBookCityButton);
        Button netBtn = (Button) findViewById(R.id.navbarNetworkBookCityButton);
        Button moreBtn = (Button) findViewById(R.id.navbarMoreButton);

        if(wherecome != null) {
            if(wherecome.equals("shujia")) {
                shelfBtn.setSelected(true);
            }
            else if (wherecome.equals("bookcity")) {
                cityBtn.setSelected(true);
            }
            else if (wherecome.equals("bookcity_net")) {
                netBtn.setSelected(true);
            }
        }

        shelfBtn.setOnClickListener(new MyBooksTabClickListener(this));
        musicBtn.setOnClickListener(new MusicTabClickListener(this));
        cityBtn.setOnClickListener(new BookCityTabClickListener(this));
        netBtn.setOnClickListener(new NetworkBookCityTabClickListener(this));
        moreBtn.setOnClickListener(new MoreTabClickListener(this));
        ((ImageButton) findViewById(R.integer.imageButton_return)).setOnClickListener(new HeaderButtonClickListener(this));

        moreButton = (ImageButton) findViewById(R.id.btnMore);

        // Must run after moreButton is found above, because initViews installs its click listener.
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Invalidating makes the list redraw every row when the screen returns, so download status
        // text is repainted.
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.addSubMenu(1, 1, 0, "刷新");
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt every time it opens, and onOptionsItemSelected tells items apart by
        // their order (0 Refresh, 1 Delete or Cancel delete, 2 Help), since they all share id 1.
        // For example, listType 1 shows only Refresh and Help.
        menu.clear();
        if (listType == 1 || listType == 0 || listType == 3 || listType == 4 || listType == 5)
            menu.addSubMenu(1, 1, 0, "刷新");
        else if (inSelectionMode) {
            menu.addSubMenu(1, 1, 1, "取消删除");
        } else {
            menu.addSubMenu(1, 1, 1, "删除");
        }
        menu.addSubMenu(1, 1, 2, "帮助");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Order 0 refreshes: the remote lists restart at page 0, and type 0 reruns the activation
        // check. Order 1 toggles selection mode, and order 2 shows help.
        switch (item.getOrder()) {
            case 0:
                if (listType == 1 || listType == 3 || listType == 4 || listType == 5) {
                    requestPage(0);
                } else if (listType == 0) {
                    loadList(0);
                }
                break;
            case 1:
                if (adapter != null) {
                    toggleSelection();
                }
                break;
            case 2:
                showHelpDialog();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent pause and resume calls are paired across onPause and onResume; onResume
        // also lays out the content and banner frames again.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppConfig.setupLayouts(this, contentFrame, bannerFrame);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the ActivityTracker.add made in onCreate.
        ActivityTracker.remove(this);
    }

    void showBookMenu(BookItem book) {
        if (book != null) {
            // The listener gets the book and the index of the chosen item: 0 for delete, 1 for
            // details.
            String[] menus = new String[]{"删除选中", "详细信息"};
            new AlertDialog.Builder(this)
                    .setTitle("选项").setItems(menus,
                            new BookMenuClickListener(this, book)).create().show();
        }
    }

    /**
     * Copies in 1024-byte chunks and creates missing parent folders. It returns silently when the
     * source is missing, not a file or unreadable, when the target is a folder, or when the target
     * exists and rewrite is false. I/O errors are printed, not thrown, so a caller cannot tell
     * whether the copy succeeded.
     */
    private static void copyFile(File fromFile, File toFile, Boolean rewrite) {
        if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        if (toFile.isDirectory() || (toFile.exists() && !rewrite)) {
            return;
        }
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fosfrom);
            closeQuietly(fosto);
        }
    }

    /**
     * Closing twice is harmless here, because copyFile closes its streams in the try block and
     * then again through this method.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. A separator is added to
     * the base, so "/b" does not match "/b2/x". For example, base "/sd/books" and file
     * "/sd/books/../x" resolve to "/sd/x", which gives false. An IOException also gives false.
     */
    private static boolean isInsideDir(String baseDir, String filePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void deleteLocalFile(String fileName) {
        File f = new File(fileName);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * A cached .info file is shown at once. Otherwise the dialog shows a waiting text,
     * pendingInfoId is set, and a request tagged -6 is sent; showInfoResult later fills the dialog
     * in.
     */
    void showBookInfo(BookItem book) {
        if (book != null) {
            String info = readBookInfo(book.id);
            if (info == null) {
                pendingInfoId = book.id;
                infoDialog.setMessage("正在获取中,请稍候...");
                infoDialog.show();
                netRequest.request("http://z.netshelf.example/mobile/serverx/android/5.6",
                        BookCityApi.infoRequest(book.id), -6);
            } else {
                infoDialog.setMessage(info);
                infoDialog.show();
            }
        }
    }

    private String readBookInfo(String bookId) {
        // The cache lives at bookDir/<id>/<id>.info. An empty file counts as missing, so it is
        // fetched again.
        byte[] data = readFileBytes(AppConfig.bookDir + bookId + "/" + bookId + ".info");
        return data != null && data.length > 0 ? new String(data) : null;
    }

    void onBooksLoaded(BookItem[] books) {
        if (books != null) {
            for (int i = 0; i < books.length; i++) {
                // Checks run in this order: a complete file wins, then queue state (getState 1
                // means downloading, anything else waiting), then a .temp file (paused, with a
                // percent), and otherwise not downloaded with 0.
                int bid = bookStore.getDownloadId(books[i]);
                if (isBookDownloaded(books[i])) {
                    books[i].statusText = "已下载";
                    books[i].progress = 100;
                } else if (downloadManager.isQueued(bid)) {
                    int mode = downloadManager.getState(bid);
                    if (mode == 1) {
                        books[i].statusText = "下载中";
                    } else {
                        books[i].statusText = "等待中";
                    }
                } else if (hasPartialDownload(books[i])) {
                    books[i].statusText = "已暂停";
                    books[i].progress = getDownloadPercent(books[i]);
                } else {
                    books[i].statusText = "未下载";
                    books[i].progress = 0;
                }
            }
            // the list itself is taken from the field, not from the argument
            for(int k=0; k< this.books.length; k++){
                bookList.add(this.books[k]);
            }

            // Rows go to the adapter and to bookList together, which keeps the row-index lookups
            // valid.
            adapter.addBooks(this.books);
            // A batch shorter than 10, the count requested per page, ends paging. For example, 7
            // books show the all-loaded footer, and exactly 10 show the "more content" footer.
            if (this.books.length < 10)
                showFooterAllLoaded();
            else
                showFooterEnd();
        }
    }

    /**
     * The title argument is compared as a lower-case extension. Only txt, epub, text, fb2 and att
     * files are put on the local bookshelf.
     */
    private void recordLocalBook(String fullPath, String title, String bookId) {
        if (title != null) {
            String ext = title.toLowerCase();
            if (ext.equals("txt") || ext.equals("epub") || ext.equals("text")
                    || ext.equals("fb2") || ext.equals("att")) {
                addToBookshelf(fullPath);
            }
        }

    }

    private void showHelpDialog() {
        // The help text includes userName, so it must be set first; initViews sets it.
        new AlertDialog.Builder(MainActivity.this)
                .setIcon(R.drawable.icon)
                .setTitle("网络书架-帮助")
                .setMessage("如何导入电脑中的文件到手机上？\n\n方法1：发送邮件 - 将图书等文件以附件形式发送邮件到" + userName + "@m.netshelf.example，约30秒到1分钟即可在书架或者此栏目查看您导入的文件。\n\n方法2：登录http：//www.netshelf.example，点击上传文件，约30秒到1分钟即可在书架或者此栏目查看您导入的文件。登录用户名：" + userName + "， 密码可以到软件用户中心重置。" +
                        "4.网络书架免费存储空间有多大？\n        首次使用，网络书架会为用户提供1GB的免费存储空间。您还可以通过成为VIP用户升级为2GB的免费存储空间。\n        在今后的版本中，网络书架将会加入用户激励机制，对于活跃用户给予更大空间奖励。\n\n5.网络书架上传文件有什么限制？\n        1) 普通用户上传单个文件不超过5MB；VIP用户上传单个文件不超过10MB。\n        2) 网络书架对于用户上传的文件类型和文件数量没有限制。\n\n6.忘记网络书架密码怎么办？\n        请编辑短信：iyd+空格+CZMM，发送到：12114，即可重置密码。\n")
                .setPositiveButton("确定", new HelpConfirmClickListener(this)).show();
    }

    private void initViews() {
        // netRequest, bookList and downloadManager must exist before loadInitialList below,
        // because loading a list uses all three.
        netRequest = new NetRequest(this, handler);
        bookList = new Vector();

        if (downloadManager == null) {
            downloadManager = new NetRequest(this, handler, 1);
        } else {
            downloadManager.setHandler(handler);
        }

        hintScroll = (ScrollView) findViewById(R.id.llBooklistHintScroll);
        hintTitleText = (TextView) findViewById(R.id.tvBooklistHintTitle);
        hintDetailText = (TextView) findViewById(R.id.tvBooklistHintDetail);

        loadingLayout = (LinearLayout) findViewById(R.id.layoutListLoading);

        activationText = (TextView) findViewById(R.id.tvActivation);
        actionButton = (Button) findViewById(R.id.btnActivation);

        titleText = (TextView) findViewById(R.id.tvTitle);
        userName = UserInfo.userName.getValue();
        // Falls back from the stored user name to the user id, and then to a fixed placeholder, so
        // the title and help text never show an empty name.
        if (userName == null || userName.equals(""))
            userName = UserInfo.getUserId();
        if (userName == null || userName.equals(""))
            userName = "未注册";

        // Only initial lists 0, 1 and 5 (the mail address title) and 9 (a help title) set the
        // title; every other value keeps the layout's text.
        switch (initialList) {
            case 0:
            case 1:
            case 5:
                titleText.setText(userName + "@m.netshelf.example");
                break;
            case 9:
                titleText.setText("网络书架-使用帮助");
        }

        downloadButton = (ImageButton) findViewById(R.id.btnAllDownload);
        editButton = (ImageButton) findViewById(R.id.btnEdit);
        backButton = (ImageButton) findViewById(R.id.btnBackButton);

        sortButton = (ImageButton) findViewById(R.id.btnSort);
        menuButton = (ImageButton) findViewById(R.id.btnFilter);
        toolbarLayout = (RelativeLayout) findViewById(R.id.layoutToolbar);

        listView = (ListView) findViewById(R.id.lvBooklistBooks);
        emptyText = (TextView) findViewById(R.id.tvBooklistEmpty);

        backButton.setOnClickListener(new BackClickListener(this));

        downloadButton.setOnClickListener(new DownloadAllClickListener(this));

        editButton.setOnClickListener(new EditClickListener(this));

        moreButton.setOnClickListener(new MoreClickListener(this));

        menuButton.setOnClickListener(new MenuClickListener(this));

        sortButton.setOnClickListener(new SortClickListener(this));

        // Built once and reused: showBookInfo and showInfoResult only change its message.
        infoDialog = new AlertDialog.Builder(this).setTitle("文件信息")
                .setMessage("正在获取中,请稍候...").setNegativeButton("取消", new InfoCancelClickListener(this)).create();

        listView.setClickable(true);
        listView.setOnItemClickListener(new BookItemClickListener(this));

        listView.setOnItemLongClickListener(new BookItemLongClickListener(this));
        adapter = new BookListAdapter(this, handler);

        // Obtained before loadInitialList because onBooksLoaded asks it for download ids.
        bookStore = DownloadRegistry.getInstance(this);
        loadInitialList();
    }

    /**
     * pendingBook keeps the book for the reply tagged -8. The progress dialog receives netRequest
     * along with the "deleting" text.
     */
    void deleteBook(BookItem book) {
        if (book != null) {
            pendingBook = book;
            netRequest.request("http://z.netshelf.example/mobile/serverx/android/5.6",
                    BookCityApi.deleteRequest(book.id),
                    -8);
            DialogUtil.showProgressDialog(this, null, "删除中……",
                    netRequest);
        }
    }

    /**
     * Needs a stored folder for the book; with no folder or a lookup exception it does nothing. A
     * download id of -1 leads to removing any old file and its .temp, then registering the book
     * and fetching its id again. Complete and already queued books only show a toast.
     */
    void downloadBook(BookItem book) {
        if (book != null) {
            int downloadId = bookStore.getDownloadId(book);
            String path = null;
            try {
                path = bookStorage.getPath(book.id);
            } catch (BookPathException e) {
            }
            if (path != null && !path.equals("") && isInsideDir(path, path + book.name)) {
                if (downloadId == -1) {
                    deleteLocalFile(path + book.name);
                    deleteLocalFile(path + book.name + ".temp");
                    bookStore.add(book);
                    downloadId = bookStore.getDownloadId(book);
                }
                if (isBookDownloaded(book)) {
                    Toast.makeText(this, "已经下载完成" + book.name, Toast.LENGTH_SHORT).show();
                } else if (downloadManager.isQueued(downloadId)) {
                    Toast.makeText(this, "正在下载中..." + book.name, Toast.LENGTH_SHORT).show();
                } else {
                    downloadManager.download(book.url, downloadId, path + book.name);
                    // A progress of -1 is passed, so only the status text of that row changes.
                    adapter.updateStatus(book.id, "等待中", -1);
                }
            }
        }
    }

    void removeBookRecord(String bookId) {
        if (bookId != null) {
            bookStore.remove(bookId);
        }
    }

    String getBookIdForDownload(int downloadId) {
        return bookStore.getBookId(downloadId);
    }

    /**
     * Two containment checks stop an id such as "../x" from writing outside bookDir: one before
     * the folder is created, one on the final file. Returns true only after the write and close
     * succeed. For example, id "../etc" resolves outside bookDir and gives false with nothing
     * written.
     */
    public boolean saveBookInfo(String id, String info) {
        boolean status = false;
        if (id != null && info != null) {
            byte[] data = info.getBytes();
            File bookpath = new File(AppConfig.bookDir + id + "/");
            if (!isInsideDir(AppConfig.bookDir, bookpath.getPath() + File.separator + id + ".info")) {
                return false;
            }
            bookpath.mkdirs();
            File file = new File(AppConfig.bookDir + id + "/" + id
                    + ".info");
            if (!isInsideDir(AppConfig.bookDir, file.getPath())) {
                return false;
            }
            OutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
                fos.close();
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fos);
            }
        }
        return status;
    }

    public void sendSms(String number, String text) {
        // A null number or text sends nothing. The message goes out through SmsSender with no sent
        // or delivery intents.
        if (number != null && text != null) {
            SmsManager.getDefault();
            new SmsSender(this).sendTextMessage(number, null, text, null, null);
        }
    }

    void showInfoResult(FileInfoResult data) {
        if (data != null) {
            // Status 1 shows the content and caches it under pendingInfoId. Any other status shows
            // the server's message, and a null result shows a retry text.
            if (data.status == 1) {
                infoDialog.setMessage(data.content);
                saveBookInfo(pendingInfoId,
                        data.content);
            } else {
                infoDialog.setMessage(data.message);
            }
        } else {
            infoDialog.setMessage("获取失败,请稍候重试");
        }
    }

    /**
     * The file holds JSON with a "url" field, opened through an ACTION_VIEW intent. An unreadable
     * file, a missing url or no matching app all give the same toast.
     */
    private void openIydaFile(String path) {
        byte[] data = readFileBytes(path);
        if (data != null) {
            String text = new String(data);
            String url = parseUrlFromJson(text);
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "格式不正确，无法打开。", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "格式不正确，无法打开。", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "格式不正确，无法打开。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skips any text before the first "{". getString throws when "cmd" or "url" is missing, and
     * any exception while parsing leaves url as null.
     */
    private String parseUrlFromJson(String json) {
        String url = null;
        String data = null;
        if (json != null) {
            int index = json.indexOf("{");
            if (index > -1) {
                data = json.substring(index);
            }
            JSONObject jo = null;
            try {
                jo = new JSONObject(data);
                String cmd = jo.getString("cmd");
                url = jo.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Sizes the buffer with available() and reads once. Returns null for a missing path, a folder,
     * or any exception.
     */
    private byte[] readFileBytes(String filepath) {
        byte[] data = null;
        File file = new File(filepath);
        if (file.exists() && file.isFile()) {
            InputStream is;
            try {
                is = new FileInputStream(file);
                int length = is.available();
                data = new byte[length];
                is.read(data);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }
        }
        return data;
    }

    /**
     * Scans the listed books for the one whose registry id matches. If its file is complete, it is
     * recorded on the local bookshelf by file type. Returns false when the book is not downloaded
     * or not listed.
     */
    boolean openDownloadedBook(int downloadId) {
        boolean complete = false;
        if (books != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                BookItem book = (BookItem) bookList.elementAt(i);
                int tmpId = bookStore.getDownloadId(book);
                if (tmpId == downloadId) {
                    complete = isBookDownloaded(book);
                    if (complete)
                        recordLocalBook(AppConfig.bookDir
                                        + book.id + "/" + book.name, book.fileType,
                                book.name);
                    break;
                }
            }
        }
        return complete;
    }

    private void openBook(String path, String title, String bookName) {
        if (title != null) {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String ext = title.toLowerCase();
            if (ext.equals("txt") || ext.equals("epub") || ext.equals("text")
                    || ext.equals("fb2") || ext.equals("att")) {

                addToBookshelf(path);
                intent.setClass(this, Reader.class);
                Bundle bundle = new Bundle();
                bundle.putString("bookname", bookName);
                bundle.putString("origin", "interior");
                intent.putExtras(bundle);
                intent.setData(Uri.parse(path));
                startActivity(intent);
            } else if (ext.equals("txt") || ext.equals("text")) {
                addToBookshelf(path);
                intent.setClass(this, Reader.class);
                Bundle bundle = new Bundle();
                bundle.putString("bookname", bookName);
                bundle.putString("origin", "interior");
                intent.putExtras(bundle);
                intent.setData(Uri.parse(path));
                startActivity(intent);
            } else if (ext.equals("bmp") || ext.equals("jpg") || ext.equals("png") || ext.equals("jpeg") || ext.equals("gif")) {
                intent.setDataAndType(Uri.parse("file://" + path), "image/*");
                startActivity(intent);
            } else if (ext.equals("mpeg") || ext.equals("avi") || ext.equals("rm") || ext.equals("rmvb") || ext.equals("3gp") || ext.equals("mpg4") || ext.equals("mp4")) {
                intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                startActivity(intent);
            } else if (ext.equals("mp3") || ext.equals("mid") || ext.equals("wav")) {
                intent.setDataAndType(Uri.parse("file://" + path), "audio/*");
                startActivity(intent);
            } else if (ext.equals("apk")) {
                intent.setDataAndType(Uri.parse("file://" + path),
                        "application/vnd.android.package-archive");
                startActivity(intent);
            } else if (ext.equals("iyda")) {
                openIydaFile(path);
            } else if (ext.equals("pdf")) {
                addToBookshelf(path);
                // The PDF viewer needs a native library at this fixed path. When it is missing,
                // the library download starts and the book is not opened on this tap.
                if (!new File("/data/data/com.velvinor.reader.BeldeRix/files/libmupdf.so").exists()) {
                    downloadPdfLib downloadPdfLib = new downloadPdfLib(this);
                    downloadPdfLib.downLib();
                } else {
                    intent.setClass(this, MuPDFActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(path));
                    startActivity(intent);
                }
            } else {
                intent.setDataAndType(Uri.parse("file://" + path), "*/*");
                startActivity(intent);
            }
        }
    }

    /**
     * The title comes from BookInfo when it can parse the file, or else from the file name. A row
     * is inserted only when the file exists and the path is not yet on this user's shelf. The
     * return value is true only for a new insert; an already shelved or missing file gives false.
     */
    private boolean addToBookshelf(String filePath) {
        BookInfo book = BookInfo.fromFile(filePath);
        boolean inBookshelf = isInBookshelf(filePath);
        boolean status = !inBookshelf;
        File file = new File(filePath);
        if (file.exists()) {
            String bookName;
            if (book != null) {
                bookName = book.getTitle();
            } else {
                bookName = file.getName();
            }
            if (!inBookshelf) {
                String initial = "1";
                // Fourteen values in the same order as the fourteen columns below. The first is a
                // new book id (the shelf keeps one row per id and user); the last, sortid "1", is
                // what isInBookshelf filters on.
                Object[] objects = {UserInfo.newBookId(), bookName, "佚名",
                        "本机", "1", filePath,
                        Long.valueOf(System.currentTimeMillis())
                                .toString(),
                        UserInfo.getUserId(),
                        PinyinUtil.toPinyin(
                                bookName, 100),
                        initial, "", "", "", "1"};
                BookDatabase db2 = BookDatabase.getInstance(this);
                db2.open();
                db2.execSQL(
                        "INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter,sortid) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                        objects);
                db2.close();
            }
        } else {
            status = false;
        }
        return status;
    }

    private boolean isInBookshelf(String filePath) {
        String[] args = new String[]{filePath,
                UserInfo.getUserId()};
        BookDatabase db = BookDatabase.getInstance(this);
        db.open();
        boolean hasBook;
        // Matches on path, sortid 1 and the current user id. Both branches close the cursor and
        // the database before returning.
        Cursor c = db.rawQuery("SELECT * FROM mybooks WHERE url=? and sortid = 1 and userid = ?;",
                args);
        if (c.moveToFirst()) {
            hasBook = true;
            c.close();
            db.close();
        } else {
            hasBook = false;
            c.close();
            db.close();
        }

        return hasBook;
    }

    /**
     * The footer starts invisible and is added before loadList calls setAdapter, which older
     * Android versions require. It is added once: loadList runs again for each list type.
     */
    private void setupFooter() {
        footerView.setBackgroundResource(R.drawable.list_nor_bg);
        footerView.setVisibility(View.INVISIBLE);
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    void requestPage(int page) {
        // Page 0 empties the adapter, books and bookList, so a refresh does not append to old
        // rows.
        if (page == 0) {
            pageIndex = 0;
            adapter.clear();
            books = null;
            bookList.clear();
        }
        showLoading();
        // Each list type has its own request tag and list number. A request is sent only while
        // getState for that tag returns -1, so repeated calls do not queue a second request with
        // the same tag.
        switch (listType) {
            case 1: {
                if (netRequest.getState(-1) == -1)
                    netRequest.request("http://z.netshelf.example/mobile/serverx/android/5.6",
                            BookCityApi.listRequest(56, page, 10),
                            -1);
                break;
            }
            case 4: {
                if (netRequest.getState(-11) == -1)
                    netRequest.request("http://z.netshelf.example/mobile/serverx/android/5.6",
                            BookCityApi.listRequest(109, page, 10),
                            -11);
                break;
            }
            case 3: {
                if (netRequest.getState(-10) == -1)
                    netRequest.request("http://z.netshelf.example/mobile/serverx/android/5.6",
                            BookCityApi.listRequest(110, page, 10),
                            -10);
                break;
            }
            case 5: {
                if (netRequest.getState(-15) == -1)
                    netRequest.request("http://z.netshelf.example/mobile/serverx/android/5.6",
                            BookCityApi.listRequest(141, page, 10),
                            -15);
            }
        }

    }

    final void loadInitialList() {
        // Initial list 0 opens list 1, and 3, 4 and 5 open themselves; any other value, including
        // 1 and 9, loads no list.
        if (initialList == 0) {
            loadList(1);
        } else if (initialList == 3) {
            loadList(3);
        } else if (initialList == 4) {
            loadList(4);
        } else if (initialList == 5) {
            loadList(5);
        }
    }

    final void loadNextPage() {
        // Maps the list type to its request tag, using 0 for other types so that the state check
        // is skipped. The next page is asked for only when the last row, counting the footer, is
        // visible.
        int code = listType == 1 ? -1 : listType == 4 ? -11 : listType == 3 ? -10 : listType == 5 ? -15 : 0;
        if (listView.getLastVisiblePosition() == listView.getCount() - 1
                && (code == 0 || netRequest.getState(code) == -1)) {
            pageIndex++;
            requestPage(pageIndex);
        }
    }

    private void showLoading() {
        hintScroll.setVisibility(View.GONE);
        // With no rows the footer gets the plain background, and below rows it gets the footer
        // background.
        if (adapter.getCount() == 0) {
            footerView.setBackgroundResource(R.drawable.list_nor_bg);
        } else {
            footerView.setBackgroundResource(R.drawable.list_footer_bg);
        }
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("正在载入…");
        footerView.setVisibility(View.VISIBLE);
        footerLoadingLayout.setVisibility(View.VISIBLE);
        footerEndLayout.setVisibility(View.GONE);
        listView.invalidate();
    }

    private void showFooterEnd() {
        footerView.setBackgroundResource(R.drawable.list_footer_bg);
        footerView.setVisibility(View.VISIBLE);
        footerText.setText("更多内容");
        footerProgress.setVisibility(View.GONE);
        listView.invalidate();
    }

    private void showFooterAllLoaded() {
        footerView.setBackgroundResource(R.drawable.list_footer_bg);
        footerView.setVisibility(View.VISIBLE);
        footerText.setText("以上为全部内容");
        footerProgress.setVisibility(View.GONE);
        listView.invalidate();
    }

    /**
     * Tries the stored folder first, then bookDir/<id>/. A hit in the default folder is saved as
     * the stored folder. For example, no stored folder plus an existing file /books/42/a.txt
     * records "/books/42/" and returns true.
     */
    boolean isBookDownloaded(BookItem book) {
        boolean downloaded = false;
        if (book != null) {
            String storedPath = null;
            try {
                storedPath = bookStorage.getPath(book.id);
            } catch (BookPathException e) {
            }
            if (storedPath != null && !storedPath.equals("")
                    && new File(storedPath + book.name).exists()) {
                downloaded = true;
            } else {
                String path = AppConfig.bookDir + book.id
                        + "/";
                if (new File(path + book.name).exists()) {
                    bookStorage.setPath(book.id, path);
                    downloaded = true;
                }
            }
        }
        return downloaded;
    }

    /**
     * Does the same as isBookDownloaded but looks for name + ".temp", and also records the default
     * folder when it finds the file there.
     */
    private boolean hasPartialDownload(BookItem book) {
        boolean bDown = false;
        if (book != null) {
            String storedPath = null;
            try {
                storedPath = bookStorage.getPath(book.id);
            } catch (BookPathException e) {
            }
            if (storedPath != null && !storedPath.equals("")
                    && new File(storedPath + book.name + ".temp").exists()) {
                bDown = true;
            } else {
                String path = AppConfig.bookDir + book.id
                        + "/";
                File downloadedFile = new File(path + book.name
                        + ".temp");
                if (downloadedFile.exists()) {
                    bookStorage.setPath(book.id, path);
                    bDown = true;
                }
            }
        }
        return bDown;
    }

    private int getDownloadPercent(BookItem book) {
        int percent = 0;
        String storedPath = null;
        try {
            storedPath = bookStorage.getPath(book.id);
        } catch (BookPathException e) {
            e.printStackTrace();
        }
        if (storedPath != null && !storedPath.equals("")) {
            File downloadedFile = new File(storedPath + book.name
                    + ".temp");
            if (downloadedFile.exists() && book.size > 0L) {
                // The multiplication is done in long arithmetic, so files over about 21 MB do not
                // overflow. For example, 512000 of 2048000 bytes gives 25. A size of 0 or a
                // missing .temp file gives 0.
                percent = (int) (downloadedFile.length() * 100L / book.size);
            }
        }
        return percent;
    }

    /**
     * Linear scan of bookList up to the adapter's row count. Returns null when books is null or no
     * id matches.
     */
    final BookItem getBookById(String bookId) {
        if (books != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                BookItem book = (BookItem) bookList.elementAt(i);
                if (book.id.equals(bookId))
                    return book;
            }
        }
        return null;
    }

    /**
     * Uses the same scan and matching as getBookById.
     */
    final BookItem findBookById(String bookId) {
        if (books != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                BookItem book = (BookItem) bookList.elementAt(i);
                if (book.id.equals(bookId))
                    return (BookItem) bookList.elementAt(i);
            }
        }
        return null;
    }

    final void showActivationPrompt() {
        // Reuses actionButton and replaces its listener, so the retry or activation action depends
        // on which prompt was shown last.
        hideHints();
        activationText
                .setText("您的账号尚未激活\n激活后即可免费使用网络书架，您可以\n1.通过Email将文件以附件形式发送到您的手机号@m.netshelf.example上传文件\n2.登录http://app.netshelf.example/bookshelf上传文件\n\n\n注:激活账号需要发送1条短信，不会收取额外费用(不含通信费)");
        actionButton
                .setText("同意并激活");
        actionButton.setOnClickListener(new ActivateClickListener(this));
        activationText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
    }

    final void showActivatedPending() {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage("账号激活已提交,稍候即可使用网络书架\n激活成功后,您将收到带有书城密码的短信通知").setPositiveButton("确定",
                        new ActivationConfirmClickListener(this)).show();
    }

    final void showNetworkError() {
        // showHint puts the message in emptyText, and actionButton is turned into a retry button.
        showHint("联网失败！是否重试？");
        actionButton.setText("重试");
        actionButton.setOnClickListener(new RetryClickListener(this));
        actionButton.setVisibility(View.VISIBLE);
    }

    void loadList(int type) {
        String lastdata = null;
        // Every toolbar button is enabled first; the switch below then disables the ones a list
        // does not use (menu for type 3, sort for 4, download for 1).
        sortButton.setEnabled(true);
        menuButton.setEnabled(true);
        downloadButton.setEnabled(true);
        editButton.setEnabled(true);
        listType = type;
        if (type == 1 || type == 3 || type == 4 || type == 5) {
            editButton.setEnabled(true);
            moreButton.setEnabled(true);
            loadingLayout.setVisibility(View.INVISIBLE);
            setupFooter();
            listView.setAdapter(adapter);
            hideHintText();
            switch (listType) {
                case 3:
                    menuButton.setEnabled(false);
                    lastdata = lastRecommendData.getValue();
                    if (firstLoadRecommend) {
                        firstLoadRecommend = false;
                        requestPage(0);
                        setSelection(false);
                        return;
                    }
                    break;
                case 4:
                    sortButton.setEnabled(false);
                    lastdata = lastShareData.getValue();
                    if (firstLoadShare) {
                        firstLoadShare = false;
                        requestPage(0);
                        setSelection(false);
                        return;
                    }
                    break;
                case 5:
                    lastdata = lastAllData.getValue();
                    if (firstLoadAll) {
                        firstLoadAll = false;
                        requestPage(0);
                        setSelection(false);
                        return;
                    }
                    break;
                case 1:
                    downloadButton.setEnabled(false);
                    lastdata = lastListData.getValue();
                    if (firstLoadMine) {
                        firstLoadMine = false;
                        requestPage(0);
                        setSelection(false);
                        return;
                    }
                    break;
                default:
                    break;
            }
            // The adapter and bookList are cleared before parsing so cached rows are not added
            // twice. books must be assigned before onBooksLoaded, which reads the field.
            if (lastdata != null && !lastdata.equals("")) {
                adapter.clear();
                bookList.clear();
                books = BookCityApi.parseFileList(lastdata);
                onBooksLoaded(books);
                // && binds tighter than ||, so the empty state shows when the parsed batch is
                // empty or the adapter has no rows.
                if ((books != null) && (books.length == 0) || adapter.getCount() == 0) {
                    showEmptyState();
                }else {
                    showHint("");
                }
                setSelection(false);
            } else {
                // An empty cache falls back to a network fetch of page 0.
                requestPage(0);
                setSelection(false);
            }
        } else if (type == 0) {
            // account activation check
            hideHints();
            editButton.setEnabled(false);
            loadingLayout.setVisibility(View.VISIBLE);
            sortButton.setEnabled(false);
            menuButton.setEnabled(false);
            downloadButton.setEnabled(false);
            editButton.setEnabled(false);
            if (netRequest == null) {
                netRequest = new NetRequest(this, handler);
            }
            showHint("检查是否成功激活……");
            activationText.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.GONE);
            // The activation check is sent with tag -4, and its reply arrives through the handler.
            netRequest.request("http://z.netshelf.example/mobile/serverx/android/5.6",
                    RequestParams.build(32, null), -4);
        }
    }

    void setSelection(boolean selection) {
        // Only changes mode when the adapter has rows. With an empty list, inSelectionMode keeps
        // its old value.
        if ((listType == 2 && (adapter != null && adapter.getCount() != 0))
                || (adapter != null && adapter.getCount() != 0)) {
            inSelectionMode = selection;
            if (listType == 2) {
                if (adapter != null) {
                    adapter.setSelectionMode(inSelectionMode);
                }
            } else {
                if (adapter != null) {
                    adapter.setSelectionMode(inSelectionMode);
                }
            }
        }
    }

    final void toggleSelection() {
        // Same guard as setSelection, so toggling an empty list does nothing.
        if ((listType == 2 && (adapter != null && adapter.getCount() != 0))
                || (adapter != null && adapter.getCount() != 0)) {
            inSelectionMode = !inSelectionMode;
            setSelection(inSelectionMode);
        }
    }

    final void showContent() {
        hintScroll.setVisibility(View.GONE);
        // Shows the footer's end layout instead of its loading layout, with the background chosen
        // by row count as in showLoading.
        if (adapter.getCount() == 0) {
            footerView.setBackgroundResource(R.drawable.list_nor_bg);
        } else {
            footerView.setBackgroundResource(R.drawable.list_footer_bg);
        }
        footerView.setVisibility(View.VISIBLE);
        footerLoadingLayout.setVisibility(View.GONE);
        footerEndLayout.setVisibility(View.VISIBLE);
        listView.invalidate();
    }

    final void showEmptyState() {
        // With rows present only the all-loaded footer is shown. With none, the footer is removed
        // and the import instructions appear, with a red detail line that depends on the list
        // type.
        if (adapter.getCount() > 0) {
            showFooterAllLoaded();
        } else {
        	footerView.setVisibility(View.GONE);
            if (listType != 2 || adapter == null || adapter.getCount() <= 0) {
                emptyText.setVisibility(View.INVISIBLE);
                hintTitleText
                        .setText("如何导入电脑中的文件到手机上？\n\n方法1：发送邮件 - 将图书等文件以附件形式发送邮件到"
                                + userName
                                + "@m.netshelf.example，约30秒到1分钟即可在书架或者此栏目查看您导入的文件。\n\n方法2：登录http：//www.netshelf.example，点击上传文件，约30秒到1分钟即可在书架或者此栏目查看您导入的文件。登录用户名："
                                + userName + "， 密码可以到软件用户中心重置。");
                switch (listType) {
                    case 3:
                        hintDetailText.setText("尚无推荐的文件");
                        break;
                    case 1:
                        hintDetailText.setText("尚无未下载的文件");
                        break;
                    case 2:
                        hintDetailText.setText("尚无已下载的文件");
                        break;
                    case 4:
                        hintDetailText.setText("尚无分享的文件");
                        break;
                    case 5:
                        hintDetailText.setText("尚无分享及推荐的文件");
                        break;
                }
                hintDetailText.setTextColor(Color.RED);

                hintTitleText.setVisibility(View.VISIBLE);
                hintScroll.setVisibility(View.VISIBLE);
                hintDetailText.setVisibility(View.VISIBLE);
            }
        }
    }

    final void showHint(String hint) {
        // Hides the instruction area and shows one message in emptyText. Passing "" clears the
        // message but keeps the view visible.
        hintTitleText.setVisibility(View.INVISIBLE);
        hintScroll.setVisibility(View.INVISIBLE);
        hintDetailText.setVisibility(View.INVISIBLE);
        emptyText.setText(hint);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void hideHintText() {
        hintDetailText.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void hideHints() {
        // Hides the hint area and emptyText together.
        hintTitleText.setVisibility(View.INVISIBLE);
        hintScroll.setVisibility(View.INVISIBLE);
        hintDetailText.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
    }

    /**
     * A downloaded book opens from its stored folder. A queued one is paused and its row is marked
     * paused. Anything else starts downloading.
     */
    void onBookAction(BookItem book) {
        int downloadId = bookStore.getDownloadId(book);
        currentBook = book;
        if (isBookDownloaded(book)) {
            String path;
            try {
                path = bookStorage.getPath(book.id);
            } catch (BookPathException e2) {
                e2.printStackTrace();
                path = null;
            }
            if (path != null && !path.equals("")) {
                openBook(path
                        + book.name, book.fileType, book.name);
            }
        } else {
            if (downloadManager.isQueued(downloadId)) {
                adapter.updateStatus(book.id, "已暂停", -1);
                downloadManager.pause(downloadId);
            } else {
                // the path dialog is prepared, but the download starts at the default path
                pathDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                pathDialogBuilder
                        .setIcon(R.drawable.icon)
                        .setTitle("修改保存路径")
                        .setMessage("是否修改文件保存的路径？\n点击取消直接保存到默认路径")
                        .setNegativeButton("取消", new DefaultPathClickListener(this))
                        .setPositiveButton("确定", new ChoosePathClickListener(this));
                startDownload(null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 0 is handled: its "path" extra is the target folder for
        // copying the current book.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    Bundle b = data.getExtras();
                    String path = b.getString("path");
                    if (path != null && !path.equals("")) {
                        copyToPath(path);
                    }
                    break;
                }
            }
        }
    }
    private void copyToPath(String filePath) {
        // The message is shown before the checks, so it also appears when the copy is refused. The
        // path is joined to the name directly, so it must end with a separator, for example
        // "/sd/out/" + "a.txt".
        MessageUtils.showMessage(MainActivity.this, "文件已开始复制，稍后请到您选择的目录中查看");
        String toFileName = filePath + currentBook.name;
        if (!isInsideDir(filePath, toFileName)) {
            return;
        }
        File file1 = new File(AppConfig.bookDir + currentBook.id + "/" + currentBook.name);
        File file2 = new File(toFileName);
        // Copies from the default folder bookDir/<id>/ and overwrites any file already at the
        // target.
        copyFile(file1, file2, Boolean.valueOf(true));
    }
    void startDownload(String path) {
        // A null path means the default folder bookDir/<id>/. Either path must keep the file
        // inside it, or nothing is queued.
        if (path == null) {
            path = AppConfig.bookDir + currentBook.id + "/";
            if (!isInsideDir(AppConfig.bookDir, path + currentBook.name))
                return;
        }
        if (!isInsideDir(path, path + currentBook.name))
            return;
        downloadPath = path;
        System.out.println("download path: " + downloadPath);
        System.out.println("download path: " + downloadPath + currentBook.name);
        System.out.println("download id: " + currentBook.id);
        String originPath = currentBook.url;
        // Only the last URL segment is encoded. For ".../a/my book.txt" the name "my book.txt"
        // becomes "my%20book.txt". replace changes every occurrence of that name in the URL, not
        // just the last one.
        String name = originPath.substring(originPath.lastIndexOf("/") + 1);
        String newName = URLEncoder.encode(name).replace("+", "%20");
        String newPath = originPath.replace(name, newName);
        // The queue knows the file by its download id: a file downloaded for the first time gets one.
        bookStore.add(currentBook);
        // The registry is updated first so that getDownloadId has an id for a first download. The
        // file is written to downloadPath + name.
        downloadManager.download(newPath, bookStore
                .getDownloadId(currentBook), downloadPath + currentBook.name);
        adapter.updateStatus(currentBook.id, "等待中", -1);
        // Records the folder so that isBookDownloaded, hasPartialDownload and getDownloadPercent
        // look for the file there.
        bookStorage.setPath(currentBook.id, downloadPath);
    }
}
