/*
 * MainTab is the main tabbed activity. onCreate picks the starting tab from the
 * TabContentController's remembered tab or from launch extras, links TabBarController and
 * TabContentController as observers of each other, registers broadcast receivers and starts
 * background services. Launch, new and pending intents pass through handleIntentExtras and
 * handleRequestAction, which open books, open book-info pages or start downloads; each download
 * registers a callback in mDownloadHashMap keyed by book id. Two back presses within four seconds
 * lead to confirmExit, which warns about active downloads or calls restartApp, which runs
 * cleanupOnExit and then posts a delayed restart.
 */
package cn.velvinor.maintab.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.app.UsageStatistics;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.bookcity.LocalRecentBooks;
import cn.velvinor.bookcity.RecentBooks;
import cn.velvinor.bookcity.SimpleCommonFragment;
import cn.velvinor.bookdownload.BookDownLoadUtil;
import cn.velvinor.bookdownload.BookDownloadService;
import cn.velvinor.bookdownload.download.DownloadTask;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.cloud.CloudPreferences;
import cn.velvinor.cloud.CloudRecord;
import cn.velvinor.cloud.CloudUtil;
import cn.velvinor.cloud.networkChangedBroadcastReceiver;
import cn.velvinor.cmreadbookdownload.CMBookDownloadService;
import cn.velvinor.common.fileselector.FileSelectorCallback;
import cn.velvinor.common.fileselector.FileSelectorFragment;
import cn.velvinor.common.fileselector.ImageSelectCallback;
import cn.velvinor.jfq.JFQService;
import cn.velvinor.jfq.JfqDownloadHelper;
import cn.velvinor.jfq.JfqInitializer;
import cn.velvinor.knowledge.KnowledgeOfflineDownload;
import cn.velvinor.maintab.controller.TabBarController;
import cn.velvinor.maintab.controller.TabContentController;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.member.MemberInfo;
import cn.velvinor.mgrcrop.MgrCrop;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.service.util.Md5Util;
import cn.velvinor.service.iydsys.DeviceInfo;
import cn.velvinor.service.book.BookInfo;
import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.service.onlinetime.OnlinetimeService;
import cn.velvinor.service.pushmgr.BriefData;
import cn.velvinor.service.pushmgr.PushService;
import cn.velvinor.service.pushmgr.PushTab;
import cn.velvinor.service.pushmgr.SecondPageData;
import cn.velvinor.service.reading.LastReadLauncher;
import cn.velvinor.service.reading.ReadingLauncher;
import cn.velvinor.service.resource.ResourceHelper;
import cn.velvinor.service.updatemgr.UpdateMgr;
import cn.velvinor.service.updatemgr.bean.Patch;
import cn.velvinor.sync.BookSyncManager;
import cn.velvinor.sync.ConfigSyncManager;
import cn.velvinor.ui.BookActionListener;
import cn.velvinor.ui.LoadingDialog;
import cn.velvinor.ui.PromptDialog;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.member.MemberPageHelper;
import cn.velvinor.ui.shelf.BookOpener;
import cn.velvinor.ui.shelf.ComBinedBookShelfView;
import cn.velvinor.ui.shelf.ComBinedBookShelfView$RefreshShelfReceiver;
import cn.velvinor.ui.shelf.cmbook.CmBookInfoStore;
import cn.velvinor.ui.softwaresetting.CacheUtil;
import cn.velvinor.user.ContentView;
import cn.velvinor.user.UserManager;
import cn.velvinor.webview.ConfigManager;

import com.velvinor.bookcity.bookinfo;
import com.belderix.downloadmanager.provider.DownloadClient;
import com.belderix.downloadmanager.provider.DownloadQuery;
import com.miverel.sunshinereader.logo.logo;

import com.velvinor.reader.BeldeRix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTab extends IydBaseActivity implements FileSelectorCallback {

    /**
     * Preference key that holds a timestamp in milliseconds. onCreate writes it when the network
     * is available, and syncBookList writes it on every call.
     */
    public static String lastUpdateTimeKey = "book_lasttime_update";
    /**
     * Created and registered by registerNetworkReceiver from init. cleanupOnExit unregisters it
     * and nulls it, so the null check in onDestroy skips it after an exit.
     */
    private networkChangedBroadcastReceiver networkReceiver = null;
    public ImageSelectCallback imgSelecCallback;
    /**
     * Index of the tab to show. It is set in onCreate or handleIntentExtras and applied only on
     * the first onResume through showTab; that onResume replaces it with 0 when
     * AppConfig.isAvailable() is false.
     */
    private int currentTab;
    private Handler mHandler;
    private FrameLayout fragmentContainer;
    /**
     * True from onSaveInstanceState until the next onResume. While it is true, onKeyDown does not
     * hand the back key to the fragment back stack and uses the double-press exit path instead.
     */
    private boolean stateSaved;
    /**
     * onKeyDown compares with <=, so a second press exactly 4000 ms after the first still counts
     * as a double press.
     */
    private final int TIME_EXIT_LIMIT = 4000;// 连续点击两次退出间隔时间
    /**
     * Starts at 0, so the first back press after launch is far outside the window and only shows
     * the "press again" toast.
     */
    private long lastBackPressTime = 0;
    public LoadingDialog loadingDialog;
    private UsageStatistics statsAgent;
    /**
     * onNewIntent stores the intent here when handling it throws. onStart then replays only
     * handleIntentExtras on it, not handleRequestAction, and clears it.
     */
    private Intent pendingIntent; // 页面没有创建成功时，需要缓存Intent
    private final int downloadCount = 4;
    /**
     * Assigned at the very start of onCreate, before super.onCreate, and never cleared in this
     * class.
     */
    public static MainTab instance;

    // 更新提示时间间隔为8小时
    private final int updateAlertInterval = 1000 * 60 * 60 * 8;
    // 36小时
    private final int patchCheckValidityDay = 1000 * 60 * 60 * 36;

    /**
     * Holds the dialog built by the most recent showAlert call; each call replaces it.
     */
    public static Dialog dialog;

    /**
     * Looked up in onCreate right after setContentView; nothing else in this class reads it.
     */
    private RelativeLayout rootLayout = null;

    /**
     * Opens a chosen chapter of an online book. The local-record and cloud-record checks run only
     * when the book has a local record and preChapterId is already present. With no cloud record
     * it downloads from preChapterId. If the cloud record's chapter is present, it opens
     * preChapterId, not the recorded chapter. Otherwise it shows a toast when the recorded chapter
     * is null, or downloads from that chapter. A missing record or a missing preChapterId leads
     * straight to a download of preChapterId. A null bookid does nothing.
     */
    private void openBook(String bookid, String preChapterId) {
        if (bookid != null) {
            if (getBookRecord(this, bookid) != null && CloudUtil.hasChapter(bookid, preChapterId)) {
                CloudRecord cb;
                cb = CloudUtil.getCloudRecord(bookid, this);
                if (cb == null) { // 没云索引
                    startBookDownload(bookid, preChapterId);
                } else {
                    if (CloudUtil.hasChapter(bookid, cb.chapterId)) {
                        System.out.println("MainTab bookid：" + bookid);
                        new ReadingLauncher(this, getWorkDir()).openChapter(bookid, preChapterId);
                    } else {
                        if (cb.chapterId == null) {
                            ToastUtil.makeText(this, R.string.maintab_no_chapter, Toast.LENGTH_LONG).show();
                        } else {
                            startBookDownload(bookid, cb.chapterId);
                        }
                    }
                }
            } else {
                startBookDownload(bookid, preChapterId);
            }
        }
    }

    /**
     * Starts BookDownloadService for one book and shows a loading dialog until the registered
     * callback handles the result. The PDF flags come from the activity's current intent, not from
     * the arguments. When that intent has isPdf set, no chapter id is sent and whole-book flags
     * are set instead. When the intent has no extras, the bundle carries only bookid and work_dir.
     */
    private void startBookDownload(String bookid, String preChapterId) {
        new ReadingLauncher(this, getWorkDir());
        LoadingDialog loading = LoadingDialog.create(this, "正在加载...");
        loading.show();
        Intent myIntent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("bookid", bookid);
        if (myIntent != null && getIntent().getExtras() != null) {
            Bundle sendBundle = getIntent().getExtras();
            if (sendBundle.getBoolean("isPdf", false)) {
                bundle.putString("pdfStatus", sendBundle.getString("pdfStatus"));
                bundle.putBoolean("isPdf", true); // 做pdf电子书标示
                bundle.putBoolean("getbookinfo", true);
                bundle.putBoolean("mIsAllChapterDownload", true);
            } else {
                bundle.putString("chapterid", preChapterId);
                bundle.putBoolean("getbookinfo", false);
            }
        }
        // getWorkDir gives 1 for a member account and 0 otherwise, so members and non-members
        // download into different directories.
        bundle.putInt("work_dir", this.getWorkDir()); // 下载路径
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, BookDownloadService.class);
        startService(intent);
        // The callback receives the dialog shown above together with both ids. It is stored under
        // the book id after the service is started.
        mDownloadHashMap.put(bookid, new DownloadCallback(this, loading, bookid, preChapterId));
    }

    /**
     * Each receiver field is null while its receiver is unregistered. The register methods check
     * for null so that a second call does not register a second receiver, and the unregister
     * methods reset the field so repeated calls do nothing.
     */
    private CustomTabReceiver customTabReceiver;
    private ComBinedBookShelfView$RefreshShelfReceiver refreshShelfReceiver;
    private MainTab$RefreshNewsReceiver refreshNewsReceiver;

    /**
     * Called from onDestroy. Unregistering through a different Context than the one used to
     * register would throw, but both calls here pass this activity.
     */
    private void unregisterCustomTabReceiver(Context context) {
        if (customTabReceiver != null) {
            context.unregisterReceiver(customTabReceiver);
            customTabReceiver = null;
        }
    }

    /**
     * The receiver is created without a reference to this activity. It listens for the
     * shelf-refresh action broadcast to any receiver.
     */
    private void registerRefreshShelfReceiver(Context context) {
        if (refreshShelfReceiver == null) {
            refreshShelfReceiver = new ComBinedBookShelfView$RefreshShelfReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.belderix.refresh_shelf");
            context.registerReceiver(refreshShelfReceiver, filter);
        }
    }

    private void unregisterRefreshShelfReceiver(Context context) {
        if (refreshShelfReceiver != null) {
            context.unregisterReceiver(refreshShelfReceiver);
            refreshShelfReceiver = null;
        }
    }

    /**
     * The news receiver needs this activity so it can check for the knowledge fragment before
     * refreshing.
     */
    private void registerRefreshNewsReceiver(Context context) {
        if (refreshNewsReceiver == null) {
            refreshNewsReceiver = new MainTab$RefreshNewsReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.velvinor.reader.belderix.refrehNewsView");
            context.registerReceiver(refreshNewsReceiver, filter);
        }
    }

    private void unregisterRefreshNewsReceiver(Context context) {
        if (refreshNewsReceiver != null) {
            context.unregisterReceiver(refreshNewsReceiver);
            refreshNewsReceiver = null;
        }
    }

    /**
     * Created on the first requestServerData call and reused afterwards. Its responses go to
     * serverHandler.
     */
    private JfqNetService serverRequest;

    /**
     * Posts a request built from the parameter "200" with request code 200. openCmBook and
     * downloadCmBook call it before starting CMBookDownloadService.
     */
    private void requestServerData(Context context) {
        if (serverRequest == null) {
            serverRequest = new JfqNetService(context, serverHandler);
        }
        List list = NetworkUtil.buildParams("200");
        serverRequest.post("http://api.reader.example/mobile/serverx/android/5.8", list, 200);
    }

    /**
     * Set up in the field initializer, so it exists before onCreate and before requestServerData
     * first creates serverRequest.
     */
    Handler serverHandler = new ServerHandler(this);

    /**
     * setPackage limits delivery of this broadcast to receivers inside this app's own package.
     */
    final void sendSubscribeBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("action.cn.iyd.cmSubscribe");
        context.sendBroadcast(intent);
    }

    /**
     * Registered once from onCreate for the "custom_tab" action and released in onDestroy through
     * unregisterCustomTabReceiver.
     */
    private void registerCustomTabReceiver(Context context) {
        if (customTabReceiver == null) {
            customTabReceiver = new CustomTabReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("custom_tab");
            context.registerReceiver(customTabReceiver, filter);
        }
    }

    /**
     * Opens a CM book described by JSON. bookId, jidiBookId and jidiChapterId are required,
     * because getString throws JSONException when a key is missing; the catch prints the error and
     * ends the method. chapterId is optional and becomes an empty string when absent. The whole
     * JSON is saved before the required keys are read, so it is stored even if a later key is
     * missing. A cached chapter reloads the shelf; otherwise only that one chapter is downloaded.
     */
    private void openCmBook(Context context, JSONObject jsonobj) {
        try {
            new CmBookInfoStore(context).saveInfo(jsonobj.getString("bookId"), jsonobj.toString());
            String bookId = jsonobj.getString("bookId");
            String chapterId = jsonobj.optString("chapterId");
            String cmBookId = jsonobj.getString("jidiBookId");
            String cmChapterId = jsonobj.getString("jidiChapterId");
            ReadingLauncher bookOpener = new ReadingLauncher(context, 0);
            if (bookOpener.isChapterCached(bookId, "chapterList", cmChapterId)) {
                if (ComBinedBookShelfView.instance != null) {
                    ComBinedBookShelfView.instance.reloadShelf();
                }
                BookOpener.reload(context, true);
            } else {
                requestServerData(context);
                // 显示"正在获取相关信息"dialog
                ((IydBaseActivity) context).showGetNetDataDialog(bookId);
                ((IydBaseActivity) context).mDownloadHashMap.put(bookId, new CmBookDownloadCallback(this, context, bookId, cmChapterId, chapterId, cmBookId));
                Intent intent = new Intent(context, CMBookDownloadService.class);
                Bundle bundle = new Bundle();
                bundle.putString("bookId", bookId);
                bundle.putString("chapterId", chapterId);
                bundle.putString("cmBookId", cmBookId);
                bundle.putString("cmChapterId", cmChapterId);
                bundle.putBoolean("isDownloadAllChapter", false);
                intent.putExtras(bundle);
                context.startService(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by download callbacks. The dialog is dismissed with a failure toast only while it is
     * showing and AppConfig reports no network; a showing dialog with the network up stays open.
     */
    void dismissLoadingOnFailure(LoadingDialog loadingDialog) {
        if (loadingDialog.isShowing() && !AppConfig.isAvailable()) {
            loadingDialog.dismiss();
            ToastUtil.makeTextToast("加载失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else if (loadingDialog.isShowing()) {
        }
    }

    // 供同包中的回调切换到主线程执行
    void runOnUiThreadCompat(Runnable action) {
        runOnUiThread(action);
    }

    /**
     * Works like openBook but with no preferred chapter. A book with no local record, or whose
     * bookType is "favor", is downloaded with a null chapter. With a cloud record whose chapter is
     * present, it opens with a null chapter id. A null bookid, as onCreate may pass, does nothing.
     */
    private void openBookFromShelf(String bookid) {
        if (bookid != null) {
            BookInfo bi = MainTab.getBookRecord(this, bookid);
            if (bi != null && !"favor".equals(bi.bookType)) {
                CloudRecord cb;
                cb = CloudUtil.getCloudRecord(bookid, this);
                if (cb == null) {
                    startBookDownload(bookid, null);
                } else {
                    if (CloudUtil.hasChapter(bookid, cb.chapterId)) {
                        System.out.println("MainTab bookid：" + bookid);
                        new ReadingLauncher(this, getWorkDir()).openChapter(bookid, null);
                    } else {
                        if (cb.chapterId == null) {
                            ToastUtil.makeText(this, R.string.maintab_no_chapter, Toast.LENGTH_LONG).show();
                        } else {
                            startBookDownload(bookid, cb.chapterId);
                        }
                    }
                }
            } else {
                startBookDownload(bookid, null);
            }
        }
    }

    /**
     * Shows the exit-confirmation dialog with a fixed title and the given message. It is used only
     * by confirmExit.
     */
    private void showWarningDialog(String string) {
        new ExitConfirmDialog(this, this, this.getWindow().getDecorView(),
                "温馨提示", string, false, false, null)
                .show(0);
    }

    /**
     * 提示框
     *
     * @param context
     * @param title   弹出提示框标题
     * @param message 弹出提示框内容
     */
    public static void showAlert(Context context, String title, String message) {
        // Each call replaces the static dialog. A newline is appended to the message. Any
        // exception from show() is swallowed, which leaves the dialog assigned but not shown.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message + "\n")
                .setPositiveButton(context.getResources()
                                .getString(R.string.dialog_ok),
                        new OkClickListener()).create();
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 处理传入Intent中的标签页与二级页面
     */
    void handleIntentExtras(Intent intent) {
        // Handles tab and second-page extras for a new or pending intent; null extras do nothing.
        // TAG_TAB defaults to 1000, which stands for "absent". For -1, TAG_SECOND_PAGE chooses the
        // result: cases 0 and 1 keep the back stack, and -1 or any other value clears it. Example:
        // TAG_TAB=2 clears the back stack, selects tab 2 and sets currentTab to 2. TAG_TAB=0 with
        // bookid "x" also calls openBookFromShelf("x").
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("isNotify", false)) {
                BeldeRixApp.iydSysService.putInt("allChaperCount", 0);
            }
            if (bundle.getBoolean("isShowMember", false)) {
                UserManager.setShowMember(true);
            }
            int tabFromNoti = bundle.getInt("TAG_TAB", 1000);
            if (tabFromNoti != 1000) {
                if (tabFromNoti == -1) { // -1表示打开二级页面
                    switch (bundle.getInt("TAG_SECOND_PAGE", -1)) {
                        case -1: {
                            popBackStackFragment();
                        }
                        break;
                        case 0: {
                            // The URL bundle is only stored here; onPostResume shows the fragment
                            // for it and then clears it.
                            prepareSecondPageBundle(bundle);
                        }
                        break;
                        case 1: {
                            openBriefBookInfo(bundle);
                        }
                        break;
                        default: {
                            popBackStackFragment();
                        }
                    }
                } else {
                    popBackStackFragment();
                    TabBarController.getInstance().selectTab(tabFromNoti);
                    if (tabFromNoti == 0) {
                        // The value read is the "bookid" extra, and it is used as a book id
                        // despite the variable's name. A missing extra gives null, which
                        // openBookFromShelf ignores.
                        String prechapterid = bundle.getString("bookid");
                        openBookFromShelf(prechapterid);
                    }
                    currentTab = tabFromNoti;
                }
            }
        }
    }

    /**
     * Handles three cases. If the book is already downloading, a notice runs on the UI thread. If
     * it is already downloaded, a toast is shown. Otherwise it requests server data, shows the
     * progress dialog, registers a CmDownloadCallback and starts CMBookDownloadService for every
     * chapter. The bundle is built first but is used only in the last case.
     */
    private void downloadCmBook(Context context, String bookid, String cmBookId) {
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookid);
        bundle.putString("cmBookId", cmBookId);
        bundle.putBoolean("isDownloadAllChapter", true);
        if (BookDownLoadUtil.isDownloading(bookid)) {
            ((IydBaseActivity) context).runOnUiThread(new DownloadNoticeRunnable(this));
        } else if (BookDownLoadUtil.isDownloaded(bookid)) {
            ToastUtil.makeResToast(R.string.maintab_book_downloaded, Toast.LENGTH_LONG).show();
        } else {
            requestServerData(context);
            // 显示"正在获取相关信息"dialog
            ((IydBaseActivity) context).showGetNetDataDialog(bookid);
            ((IydBaseActivity) context).mDownloadHashMap.put(bookid, new CmDownloadCallback(this, bookid, context, cmBookId));
            Intent intent = new Intent(context, CMBookDownloadService.class);
            intent.putExtras(bundle);
            context.startService(intent);
        }
    }

    /**
     * Starts a whole-book download without checking BookDownLoadUtil first. The callback is
     * registered before the service starts. work_dir follows the current membership.
     */
    private void downloadWholeBook(Context context, String bookid) {
        Bundle bundle = new Bundle();
        bundle.putString("bookid", bookid);
        bundle.putBoolean("getbookinfo", true);
        bundle.putBoolean("mIsAllChapterDownload", true);
        bundle.putInt("work_dir", getWorkDir());
        ((IydBaseActivity) context).showGetNetDataDialog(bookid);
        ((IydBaseActivity) context).mDownloadHashMap.put(bookid, new BookDownloadCallback(this, bookid, context));
        Intent intent = new Intent(context, BookDownloadService.class);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Handles the request_action extra; the extras must be non-null or the first getString throws
     * NullPointerException. Both callers check this first. request_action, source and bookid must
     * all be non-empty, or nothing happens. For open_book, source "iyd" opens from the shelf when
     * chapterid is empty or "0" and opens that chapter otherwise. Any other source is treated as a
     * CM book. For a download, only sources "iyd" and "jidi" are handled.
     */
    private void handleRequestAction(Intent mIntent) {
        // 界面的跳转动作处理
        Bundle mBundle = mIntent.getExtras();
        String request_action = mBundle.getString("request_action");
        if (!TextUtils.isEmpty(request_action)) {
            String requestSource = mBundle.getString("source");
            String bookid = mBundle.getString("bookid");
            if (!TextUtils.isEmpty(requestSource) && !TextUtils.isEmpty(bookid)) {
                if (request_action.equals("open_book")) {
                    // 阅读
                    String chapterid = mBundle.getString("chapterid");
                    if (requestSource.equals("iyd")) {
                        if ((TextUtils.isEmpty(chapterid) || chapterid.equals("0"))) {
                            openBookFromShelf(bookid);
                        } else {
                            openBook(bookid, chapterid);
                        }
                    } else {
                        // 移动阅读
                        String cmBookId = mBundle.getString("cmbookid"); // 移动阅读里面的bookid
                        String cmChapterId = mBundle.getString("cmchapterid"); // 移动阅读里面的章节id
                        // org.json drops a key when put is given null, so a missing cmbookid or
                        // cmchapterid leaves its key out. openCmBook's getString then throws, and
                        // it stops after saving the JSON.
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("bookId", bookid);
                            jsonObj.put("chapterId", chapterid);
                            jsonObj.put("jidiBookId", cmBookId);
                            jsonObj.put("jidiChapterId", cmChapterId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        openCmBook(this, jsonObj);
                    }
                } else if (request_action.equals("open_brief")
                        || request_action.equals("open_bookcatalogue")) {
                    String url = mBundle.getString("url");
                    String bookname = mBundle.getString("bookname");
                    String catalogueUrl = mBundle.getString("catalogueUrl");
                    // The incoming intent itself is retargeted to the book-info activity.
                    // putExtras adds to the extras it already carries, so keys such as
                    // request_action travel along.
                    mIntent.setClass(this, bookinfo.class);
                    Bundle bookBundle = new Bundle();
                    bookBundle.putString("url", url);
                    bookBundle.putString("bookid", bookid);
                    bookBundle.putString("catalogueUrl", catalogueUrl);
                    bookBundle.putString("bookname", bookname);
                    if (request_action.equals("open_bookcatalogue")) {
                        bookBundle.putBoolean("goCategory", true);
                    } else {
                        bookBundle.putBoolean("goCategory", false);
                    }
                    mIntent.putExtras(bookBundle);
                    startActivity(mIntent);
                } else if (request_action.equals("open_downloadbook")) {
                    // 下载
                    if (requestSource.equals("iyd")) {
                        downloadWholeBook(this, bookid);
                    } else if (requestSource.equals("jidi")) {
                        downloadCmBook(this, bookid, mBundle.getString("cmbookid"));
                    }
                }
            }
        }
    }

    /**
     * Compares the installed version code with the stored patch's build and does nothing when
     * there is no patch or the app is current. The "force" command updates at once, and the
     * comparison ignores case. "optional" prompts only if the last alert was over 8 hours ago and
     * the patch was checked under 36 hours ago. Example: alert 9 hours ago and check 10 hours ago
     * prompts; a check 40 hours ago does not.
     */
    private void checkForcedUpdate() {
        UpdateMgr updateMgr = UpdateMgr.getInstance(this);
        String appName = DeviceInfo.getVersionName(MainTab.this);
        int appCode = DeviceInfo.getVersionCode(MainTab.this);
        UpdateCallback updateCallback = new UpdateCallback(MainTab.this);
        Patch patch = updateMgr.getPatch(MainTab.this);
        if (patch != null) {
            if (appCode < patch.getBuild()) {
                if ("force".equalsIgnoreCase(patch.getCmd())) {
                    updateMgr.updateApp(4, false, appName, appCode, AppConfig.UPDATE_SOURCE, updateCallback);
                } else if ("optional".equalsIgnoreCase(patch.getCmd())) {
                    if (System.currentTimeMillis() - updateMgr.getUpdateAlertTime() > updateAlertInterval
                            && System.currentTimeMillis() - patch.getCheckTime() < patchCheckValidityDay) {
                        updateMgr.updateApp(4, false, appName, appCode, AppConfig.UPDATE_SOURCE, updateCallback);
                    }
                }
            }
        }
    }

    /**
     * Membership is looked up for the current user on every call, so the result follows account
     * changes.
     */
    final int getWorkDir() {
        int workDir;
        if (MemberInfo.forUser(UserManager.getUSER()).isMember) {
            workDir = 1;// 会员目录
        } else {
            workDir = 0;// 普通会员目录
        }
        return workDir;
    }

    /**
     * Returns null for a null or empty id, for a book that is not found, and when the query
     * throws. It always queries BookProvider whatever the membership, and it leaves downloadState
     * unset.
     */
    final BookInfo getbookinfo(String bookid) {
        BookInfo bi = null;
        if (!TextUtils.isEmpty(bookid)) {
            try {
                BookProvider bp = new BookProvider();
                BookItem bItem = bp.queryBook(BeldeRixApp.iydApp, bookid, UserManager.getUSER());
                if (bItem != null) {
                    bi = new BookInfo();
                    bi.bookId = bItem.bookid;
                    bi.name = bItem.name;
                    bi.author = bItem.author;
                    bi.bookType = bItem.bookType;
                    bi.summary = bItem.summary;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bi;
    }

    /**
     * The provider depends on membership: CmBookProvider for members and BookProvider otherwise. A
     * missing row gives null. Unlike getbookinfo, this method catches no exceptions from the
     * query.
     */
    public static BookInfo getBookRecord(Context context, String bookid) {
        BookItem item;
        if (MemberInfo.forUser(UserManager.getUSER()).isMember) {
            item = new CmBookProvider().queryBook(context, bookid, UserManager.getUSER());
        } else {
            item = new BookProvider().queryBook(context, bookid, UserManager.getUSER());
        }
        BookInfo bi = null;
        if (item != null) {
            bi = new BookInfo();
            bi.bookId = item.bookid;
            bi.name = item.name;
            bi.author = item.author;
            bi.bookType = item.bookType;
            bi.summary = item.summary;
            bi.downloadState = BookDownLoadUtil.getDownloadState(bookid);
        }
        return bi;
    }

    /**
     * Links the two tab controllers to each other before setup, so tab changes made during setup
     * reach both. onResume links them again.
     */
    private void init() {
        fragmentContainer = (FrameLayout) findViewById(R.id.maintab_container);

        TabBarController.getInstance().addObserver(TabContentController.getInstance());
        TabContentController.getInstance().addObserver(TabBarController.getInstance());

        TabContentController.getInstance().setup(this, fragmentContainer);

        try {
            // If the statistics agent fails to construct or start, the error is ignored;
            // statsAgent may then be null, which the later stop calls tolerate inside their try
            // blocks.
            statsAgent = new UsageStatistics();
            statsAgent.start();
        } catch (Exception e) {
        }

        // In this class init is called only from onCreate, so this registers a single network
        // receiver.
        registerNetworkReceiver();
    }

    /**
     * Book whose cover is being cropped. startCoverCrop sets it, and applyCroppedFile reads it
     * when the result for request code 102 arrives.
     */
    private BookItem bItem = null;

    /**
     * The output name is the MD5 of the book URL followed by the current time in milliseconds.
     * When the name has no '/', lastIndexOf returns -1 and substring(0) keeps the whole name. The
     * crop activity's result comes back to onActivityResult under coverRequestCode.
     */
    public void startCoverCrop(BookItem item, boolean isMember) {
        bItem = item;
        String fileName = Md5Util.getMD5String(bItem.url) + System.currentTimeMillis();
        MgrCrop.startCrop(this, coverRequestCode,
                AppConfig.COVER_DIR + fileName.substring(fileName.lastIndexOf("/") + 1), null, isMember);
    }

    /**
     * Does nothing when no book is pending or it has no URL. The provider and recent-book list are
     * updated only while tab 0 is current; member books use CmBookProvider and LocalRecentBooks,
     * others use BookProvider and RecentBooks. The cover is saved and BookOpener reloaded in both
     * cases.
     */
    private void applyCroppedFile(String filePath, boolean isMember) {
        if (bItem == null || bItem.url == null) {
            return;
        }
        if (isMember) {
            if (TabContentController.getInstance().getCurrentTab() == 0) {
                CmBookProvider cmp = new CmBookProvider();
                cmp.updateCover(MainTab.this, filePath, bItem.bookid, UserManager.getUSER());
                LocalRecentBooks.getInstance(MainTab.this).updateCover(bItem.bookid);
            }
            ResourceHelper.saveCover(filePath);
            BookOpener.reload(MainTab.this, true);
        } else {
            if (TabContentController.getInstance().getCurrentTab() == 0) {
                BookProvider bp = new BookProvider();
                bp.updateCover(MainTab.this, filePath, bItem.bookid, UserManager.getUSER());
                RecentBooks.getInstance(MainTab.this).updateCover(bItem.bookid);
            }
            ResourceHelper.saveCover(filePath);
            BookOpener.reload(MainTab.this, true);
        }
    }

    private void startPushService() {
        PushService.start(MainTab.this);
    }


    private void startBackgroundTask() {
        BackgroundTask task = new BackgroundTask(this);
        task.start();
    }

    /**
     * Set once the cache prompt has been shown, after which onWindowFocusChanged no longer
     * measures the cache.
     */
    private boolean isCoverPrompt;

    /**
     * The "cacheprompt" setting, default "200", is in megabytes, as the converted size is. With
     * the default, the prompt appears once the cache passes 200 MB. A non-numeric setting throws
     * and is ignored, so no prompt appears.
     */
    private void checkCacheSize() {
        long size = 0;
        File offLineFile = new File(AppConfig.CACHE_DIR);
        try {
            // If measuring throws, size stays 0, so no prompt appears for this check.
            size = CacheUtil.getSize(offLineFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        float sizeMB = CacheUtil.convertSize(size);
        String cacheSize = BeldeRixApp.iydSysService.getString("cacheprompt", "200");
        try {
            // With the default "200", a cache of 250 MB passes the check; 150 MB does not. The
            // same setting value is put into the prompt text.
            if (sizeMB > Integer.valueOf(cacheSize)) {
                PromptDialog dlg = new StorageWarningDialog(MainTab.this, MainTab.this);
                dlg.setContent(
                        getResources().getString(R.string.maintab_cache_title),
                        String.format(getResources().getString(R.string.maintab_cache_content), cacheSize));
                dlg.showAt(fragmentContainer, 0);
                isCoverPrompt = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new receiver on every call and listens for connectivity changes.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new networkChangedBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        MainTab.this.registerReceiver(networkReceiver, filter);
    }

    /**
     * mediaRegistered turns true only after registerReceiver succeeds, so a failed attempt is
     * retried on the next onStart. The "file" data scheme is needed because media mount broadcasts
     * carry a file URI, and a filter without a scheme would not match them.
     */
    private void registerMediaReceiver() {
        if (mediaRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        try {
            this.registerReceiver(mediaReceiver, filter);
            mediaRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared before unregistering, so an exception from unregisterReceiver still
     * leaves the receiver counted as released.
     */
    private void unregisterMediaReceiver() {
        if (mediaRegistered) {
            mediaRegistered = false;
            unregisterReceiver(mediaReceiver);
        }
    }

    /**
     * Cleans up before exit. It stops the JFQ downloads and service, asks the knowledge offline
     * download to cancel, cancels any app update and creates the shortcut once. It then stops
     * statistics, releases the cloud manager, closes the Wi-Fi update switch and releases
     * receivers and shelf resources. It also removes tracked downloads in status 2 and drops
     * static references.
     */
    private void cleanupOnExit() {
        // Locking on Object.class uses one lock for the whole process, so concurrent calls here
        // run one at a time.
        synchronized (Object.class) {
            final DownloadClient droi = new DownloadClient(getContentResolver(), getPackageName());

            JfqDownloadHelper.cancelDownloads(droi);
            JFQService.stop(MainTab.this);

            Intent intent = new Intent();
            intent.setClass(MainTab.this, KnowledgeOfflineDownload.class);
            intent.putExtra("isShowTip", false);
            intent.setAction("cancel");
            startService(intent);

            UpdateMgr.getInstance(MainTab.this).cancelUpdate();
            BookActionListener.active = false;

            // The shortcut is created only while "OptionShowAddShortcut" is unset or true. The
            // flag is then stored as false, so this happens on one exit only.
            boolean addShortcut = BeldeRixApp.iydSysService.getBoolean(
                    "OptionShowAddShortcut", true);
            if (addShortcut) {
                createShortcut(false);
                BeldeRixApp.iydSysService.putBoolean("OptionShowAddShortcut",
                        false);
            }

            try {
                statsAgent.stop(101);
            } catch (Exception e) {
            }

            CloudManager.release();

            if (mHandler != null) {
                mHandler.post(new CleanupRunnable(this));
            }

            // 退出客户端时关闭无WiFi下载更新开关
            CloudPreferences sp = new CloudPreferences(this);
            if (sp.isWifiUpdateEnabled()) {
                if (BeldeRixApp.getUpdateMgr() != null) {
                    BeldeRixApp.getUpdateMgr().closeUpdateAppWifi();
                }
            }

            // onDestroy skips these receivers once released here; errors from unregistering are
            // swallowed.
            try {
                if (networkReceiver != null) {
                    unregisterReceiver(networkReceiver);
                    networkReceiver = null;
                }
                unregisterMediaReceiver();
                if (BookShelfView.sInstance != null && BookShelfView.sInstance.shelfAdapter != null) {
                    BookShelfView.sInstance.shelfAdapter.release();
                }
            } catch (Exception e) {
            }

            // Status 2 is the value confirmExit labels as "downloading"; only those entries are
            // removed, and entries in other states stay.
            for (long id : (List<Long>) DownloadTask.downloadIds) {
                if (droi.getStatus(id) == 2) {
                    droi.remove(id);
                }
            }

            ContentView.current = null;
            MemberPageHelper.release(this);
            BookOpener.release(this);
            BookDownLoadUtil.clear();
        }
    }

    /**
     * Checks for running downloads before exit. The two typeface downloads, whose ids are stored
     * under their names, count when their status is 1 or 2; the PDF download is checked the same
     * way. A single active kind among book, PDF, software or knowledge gets its own message. Any
     * other mix that includes book, PDF, typeface or software gets the generic message. With
     * nothing active, an update download still warns; otherwise the app exits through restartApp.
     */
    private void confirmExit() {
        String[] mTypeFaceNames = {"方正兰亭黑", "方正新书宋"};
        boolean mIsRunning = false;

        for (int i = 0; i < mTypeFaceNames.length; i++) {
            final DownloadClient mDownloadManager = new DownloadClient(
                    getContentResolver(), getPackageName());
            // An id that was never stored defaults to 0, and the query runs with that id.
            Long id = BeldeRixApp.iydSysService.getLong(mTypeFaceNames[i], 0L);
            Cursor cursor = mDownloadManager.query(new DownloadQuery().setFilterById(id));
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    int columnStatus = cursor.getInt(cursor
                            .getColumnIndexOrThrow("status"));
                    switch (columnStatus) {
                        case 1: // 等待下载
                        case 2: // 正在下载
                            mIsRunning = true;
                            break;
                        default:
                            break;
                    }
                }
                cursor.close();
                cursor = null;
            }
        }

        boolean isDownloadBook = !BookDownLoadUtil.isEmpty();
        boolean isDownloadSoftWare = !JfqDownloadHelper.isQueueEmpty();
        boolean isDownloadKnowledge = UserManager.isKnowledgeDownloading();
        Long pdfId = BeldeRixApp.iydSysService.getLong("pdfdownLoadId", 0L);
        boolean isDownloadPdf = false;
        Cursor pdfCursor = new DownloadClient(getContentResolver(), getPackageName()).query(new DownloadQuery().setFilterById(pdfId));
        if (pdfCursor != null) {
            if (pdfCursor.moveToNext()) {
                int columnStatus = pdfCursor.getInt(pdfCursor.getColumnIndexOrThrow("status"));
                switch (columnStatus) {
                    case 1:
                    case 2:
                        isDownloadPdf = true;
                        break;
                }
            }
            pdfCursor.close();

        }
        // Example: a book download with a typeface also running fails this branch because
        // mIsRunning is true, and reaches the generic message below.
        if (isDownloadBook && !isDownloadPdf && !mIsRunning && !isDownloadSoftWare && !isDownloadKnowledge) {//有图书下载
            showWarningDialog("您有图书正在通知栏下载，确认退出？");
        } else if (!isDownloadBook && isDownloadPdf && !mIsRunning && !isDownloadSoftWare && !isDownloadKnowledge) {//有pdf插件下载
            showWarningDialog("pdf插件正在通知栏下载，确认退出？");
        } else if (!isDownloadBook && !isDownloadPdf && !mIsRunning && isDownloadSoftWare && !isDownloadKnowledge) {
            showWarningDialog("您有软件正在通知栏下载，确认退出？");
        } else if (!isDownloadBook && !isDownloadPdf && !mIsRunning && !isDownloadSoftWare && isDownloadKnowledge) {
            showWarningDialog("知库正在离线下载，确认退出？");
        } else if (isDownloadBook || isDownloadPdf || mIsRunning || isDownloadSoftWare) {
            showWarningDialog("您有文件正在通知栏下载，确认退出？");
        } else {
            // 升级包正在下载时提示
            if (UpdateMgr.getInstance(this).isDownloading()) {
                showWarningDialog("正在为您下载升级包，确认退出？");
            } else {
                // 直接关闭
                restartApp();
            }
        }
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. The pop runs
     * asynchronously, after this call returns.
     */
    private void popBackStackFragment() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Opens the most recently read book. From each list, the online one and the local one, it
     * takes the first entry with readFlag 1. The local book wins when there is no online one or
     * its lastReadTime is greater; ties go to the online book. Example: online 100 and local 200
     * opens the local book with isLocal true. When neither list has a match, nothing opens.
     */
    private void loadLastReadBook() {
        BookItem bi = null;
        RecentBooks bp = RecentBooks.getInstance(BeldeRixApp.iydApp);

        List lastReadList = bp.getList();
        for (int i = 0; lastReadList != null && i < lastReadList.size(); ++i) {
            BookItem item = (BookItem) lastReadList.get(i);
            if (item.readFlag == 1) {
                bi = item;
                break;
            }
        }
        boolean isLocal = false;

        // 离线书籍最近阅读的书籍
        BookItem mLocalBookItem = null;
        LocalRecentBooks lcp = LocalRecentBooks.getInstance(BeldeRixApp.iydApp);
        List lastReadList2 = lcp.getList();
        for (int i = 0; lastReadList2 != null && i < lastReadList2.size(); ++i) {
            BookItem item = (BookItem) lastReadList2.get(i);
            if (item.readFlag == 1) {
                mLocalBookItem = item;
                break;
            }
        }
        if (mLocalBookItem != null && (bi == null || bi.lastReadTime < mLocalBookItem.lastReadTime)) {
            isLocal = true;
            bi = mLocalBookItem;
        }

        if (bi != null) {
            new LastReadLauncher(this, isLocal).open(bi);
        }
    }

    /**
     * The "DATA_SECOND_PAGE" parcelable must be a SecondPageData, or the cast throws. Only its URL
     * is kept; onPostResume uses it.
     */
    private void prepareSecondPageBundle(Bundle bundle) {
        secondPageBundle = new Bundle();
        secondPageBundle.putString("url", ((SecondPageData) bundle.getParcelable("DATA_SECOND_PAGE")).getUrl());
    }

    /**
     * The parcelable under "DATA_SECOND_PAGE" must be a BriefData. Its fields become the extras of
     * the book-info activity.
     */
    private void openBriefBookInfo(Bundle bundle) {
        BriefData briefData = (BriefData) bundle.getParcelable("DATA_SECOND_PAGE");
        Intent intent = new Intent();
        intent.setClass(this, bookinfo.class);
        Bundle bookBundle = new Bundle();
        bookBundle.putString("url", briefData.getUrl());
        bookBundle.putString("bookid", briefData.getBookId());
        bookBundle.putString("catalogueUrl", briefData.getCatalogueUrl());
        bookBundle.putString("bookname", briefData.getBookName());
        intent.putExtras(bookBundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    /**
     * Created when the activity is constructed, so registerMediaReceiver can use it from the first
     * onStart.
     */
    public BroadcastReceiver mediaReceiver = new MediaReceiver(this);
    private boolean mediaRegistered;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data extras must be non-null here. A missing "msg" appears as the text "null"
        // because of the string concatenation.
        if (resultCode == RESULT_OK && requestCode == 1) {
            ToastUtil.makeTextToast("" + data.getExtras().getString("msg"), Toast.LENGTH_SHORT).show();
        } else if (requestCode == 10664) {
            ConfigManager.getInstance().reload("http://api.reader.example/mobile/reader/bs/userInfo", true);
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            if (data != null) {
                String outPath = data.getStringExtra("outPath");
                boolean isMember = data.getBooleanExtra("isMember", false);
                File file = new File(outPath);
                if (file.exists()) {
                    applyCroppedFile(outPath, isMember);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == cropRequestCode) {
            if (data != null) {
                String outPath = data.getStringExtra("outPath");
                File file = new File(outPath);
                if (!file.exists()) {
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 32) {
            Bundle b = data.getExtras();
            String s = b.getString("result");
        }
    }

    /**
     * cropRequestCode is 1021 and coverRequestCode is 102; onActivityResult tells crop results
     * apart by these codes.
     */
    private final int cropRequestCode = 1021;
    private final int coverRequestCode = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the static instance is available to anything that runs
        // during base-class creation.
        instance = this;
        super.onCreate(savedInstanceState);
        // Logs the stored "encryption" preference, or 300 when it is unset.
        Log.i("devtrace", "encryption=" + getSharedPreferences("iydsys", Context.MODE_PRIVATE).getInt("encryption", 300));
        // False until the first onResume finishes, which lets that first onResume set up the
        // container and show currentTab.
        appIsResumed = false;
        BeldeRixApp.iydSysService.putBoolean("first_clouded", true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Bundle bundle = getIntent().getExtras();
        mHandler = new Handler();
        int saveValue = TabContentController.getInstance().getCurrentTab();

        BookSyncManager.getInstance().start();
        ConfigSyncManager.getInstance().start();
        // The controller reports -1 when it has no remembered tab, and tab 1 is used in that case.
        if (saveValue == -1) {
            saveValue = 1;
        }
        if (bundle == null) {
            currentTab = saveValue;// 取得上一次TAG的值
        } else {
            // 处理从移动阅读跳转进来的情况
            String cmBookInfo = bundle.getString("send_cmbook_info");
            if (!TextUtils.isEmpty(cmBookInfo)) {
                try {
                    CmBookInfoStore bookOpener = new CmBookInfoStore(this);
                    JSONObject jsonObj = new JSONObject(cmBookInfo);
                    bookOpener.saveFromJson(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (bundle.getBoolean("isNotify", false)) {
                BeldeRixApp.iydSysService.putInt("allChaperCount", 0);
            }
            if (bundle.getBoolean("isShowMember", false)) {
                UserManager.setShowMember(true);
            }
            // Unlike handleIntentExtras, -1 gets no special meaning here. Any present TAG_TAB
            // other than PushTab.NONE's value becomes the start tab. The second page is handled
            // whatever the tab value. Unknown TAG_SECOND_PAGE values do nothing.
            int tabFromNoti = bundle.getInt("TAG_TAB", 1000); // 判断资讯消息提示
            if (tabFromNoti != 1000) {
                if (tabFromNoti != PushTab.NONE.getValue()) {
                    saveValue = tabFromNoti;
                }

                switch (bundle.getInt("TAG_SECOND_PAGE", -1)) {
                    case 0: {
                        prepareSecondPageBundle(bundle);
                    }
                    break;
                    case 1: {
                        openBriefBookInfo(bundle);
                    }
                    break;
                    default: {
                    }
                    break;
                }
            }

            currentTab = saveValue;
        }

        String bookid = null;
        int book_source = 0;
        // With no extras, bundle.getString throws NullPointerException, which is caught and leaves
        // bookid null and book_source 0. A non-empty bookid forces tab 0. Source 1 stores the id
        // as "external_book_id" instead of opening it.
        try {
            bookid = bundle.getString("bookid");
            if (bookid != null && !bookid.equals("")) {
                currentTab = 0;
                book_source = bundle.getInt(logo.BOOK_SOURCE);
                if (book_source == 1) {
                    BeldeRixApp.iydSysService.putString("external_book_id", bookid);
                }
            }
        } catch (Exception e1) {
        }

        // The last-read book opens only when no book id came in. The flag is cleared first, so
        // this happens once.
        if ((bookid == null || bookid.equals("")) && UserManager.isOpenLastRead()) { // 程序一去到书架，就打开最新的阅读
            UserManager.setOpenLastRead(false);
            loadLastReadBook();
        }

        // The layout must be set before init, which looks up the tab container by id.
        setContentView(R.layout.maintab_main);

        this.rootLayout = (RelativeLayout) findViewById(R.id.maintab_root);

        // The forced-update check, the timestamp and InitTask run only when AppConfig reports the
        // network available.
        if (AppConfig.isAvailable()) {
            checkForcedUpdate();
            BeldeRixApp.iydSysService.putLong(lastUpdateTimeKey, System.currentTimeMillis());
            new InitTask(this).start();
        }

        init();
        startPushService();
        OnlinetimeService.start(this);

        // These receivers are registered on each onCreate and released in onDestroy, each at most
        // once through its null-checked field.
        registerCustomTabReceiver(this);
        registerRefreshShelfReceiver(this);
        startBackgroundTask();
        registerRefreshNewsReceiver(this);

        if (UserManager.getUSER() != null && !UserManager.getUSER().equals("")) {
            // Member information is requested only for a non-empty user. Results arrive on
            // userInfoHandler.
            new MemberInfo(this, UserManager.getUSER()).requestInfo(userInfoHandler);
        }

        new JfqInitializer(null, this).start();

        // 处理从外部应用启动本机的请求
        if (book_source != 1) {
            // Source 3 opens the book directly through ReadingLauncher. When a request_action is
            // present, opening is left to handleRequestAction below. Otherwise openBookFromShelf
            // runs, and it ignores a null id.
            if (book_source == 3) {
                ReadingLauncher bookOpener = new ReadingLauncher(this, BookOpener.getWorkDir());
                bookOpener.openBook(bookid, null, false);
            } else if (bundle != null && !TextUtils.isEmpty(bundle.getString("request_action"))) {
            } else {
                openBookFromShelf(bookid);
            }
        }

        // Runs after all setup, so its downloads and dialogs find the controllers and receivers
        // ready.
        if (bundle != null) {
            handleRequestAction(getIntent());
        }
    }

    /**
     * Created when the activity is constructed and passed to the member-info request in onCreate.
     */
    Handler userInfoHandler = new UserInfoHandler(this);

    @Override
    protected void onDestroy() {
        // Receivers are released after super.onDestroy. Those already released by cleanupOnExit
        // are skipped.
        super.onDestroy();

        try {
            // Only cleanupOnExit nulls networkReceiver, so without an exit first it is
            // unregistered here. Any exception inside this block is swallowed.
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
            if (mediaReceiver != null) {
                unregisterMediaReceiver();
            }
            unregisterCustomTabReceiver(this);
            unregisterRefreshShelfReceiver(this);
            unregisterRefreshNewsReceiver(this);
        } catch (Exception e) {
        }

        try {
            // statsAgent may already have been stopped by cleanupOnExit, or be null; either error
            // is swallowed.
            statsAgent.stop(101);
        } catch (Exception e) {
        }
    }

    /**
     * Repeated events from holding the menu key are consumed. The first press and all other keys
     * go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 屏蔽长按菜单键产生的重复事件
        return event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU ? true : super.dispatchKeyEvent(event);
    }

    /**
     * The back key always dismisses a showing loading dialog. If the fragment back stack has
     * entries and state is not saved, the default handling pops an entry. Otherwise two presses
     * within TIME_EXIT_LIMIT lead to confirmExit. Example: a press at 10,000 ms shows the toast; a
     * press at 13,500 is 3,500 later and exits; a press at 15,000 instead toasts again and becomes
     * the new start time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if ((this.getSupportFragmentManager().getBackStackEntryCount() > 0)
                    && !stateSaved) {
                consumed = super.onKeyDown(keyCode, event);
            } else {
                long now = System.currentTimeMillis();
                if (now - lastBackPressTime <= TIME_EXIT_LIMIT) {
                    confirmExit();
                } else {
                    lastBackPressTime = now;
                    ToastUtil.makeResToast(R.string.maintab_press_again_exit, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent replaces the launch intent, whose PDF flags startBookDownload reads.
        setIntent(intent);
        try {
            // The SSO state is reset and a new token requested before the extras are handled. An
            // exception anywhere in this block defers the intent to onStart.
            BeldeRixApp.clearSsoAuthInfo();
            BeldeRixApp.requestAccessToken();
            handleIntentExtras(intent);
            if (intent.getExtras() != null) {
                handleRequestAction(intent);
            }
        } catch (Exception e) {
            pendingIntent = intent;
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private Bundle secondPageBundle;

    /**
     * Runs after the activity has resumed, when adding a fragment no longer conflicts with saved
     * state. Clearing the bundle shows the page only once.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (secondPageBundle != null) {
            showIydFragment(SimpleCommonFragment.class, "fragment_simplecommon",
                    true, secondPageBundle);
            secondPageBundle = null;
        }
    }

    /**
     * False before the first onResume, which then sets up the container and the tab, and true
     * afterwards.
     */
    private boolean appIsResumed;

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so the back key can pop fragments again after a state
        // save.
        stateSaved = false;
        super.onResume();

        if (!appIsResumed) {
            fragmentContainer = (FrameLayout) findViewById(R.id.maintab_container);
            TabContentController.getInstance().setup(MainTab.this, fragmentContainer);

            if (!AppConfig.isAvailable()) {
                currentTab = 0;
            }
            // "display_recent_title" is true only when the first shown tab is 1.
            if (currentTab == 1) {
                BeldeRixApp.iydSysService.putBoolean("display_recent_title", true);
            } else {
                BeldeRixApp.iydSysService.putBoolean("display_recent_title", false);
            }
            // 设定最后一次的tab，默认显示的tab
            TabBarController.getInstance().showTab(MainTab.this, currentTab);
        }

        // Clearing and re-adding leaves the two controllers linked exactly once, even though init
        // already linked them and onResume runs many times.
        TabBarController.getInstance().deleteObservers();
        TabContentController.getInstance().deleteObservers();

        TabBarController.getInstance().addObserver(TabContentController.getInstance());
        TabContentController.getInstance().addObserver(TabBarController.getInstance());

        TabBarController.getInstance().attach(MainTab.this);
        // Requires the controller to have a current view, which the setup and showTab on the first
        // resume provide.
        TabContentController.getInstance().getCurrentView().onResume();
        appIsResumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before super so onKeyDown sees the saved state at once.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered on onStart unless already registered. The try in registerMediaReceiver
        // swallows failures.
        registerMediaReceiver();
        // Only the tab and second-page part of a deferred intent is replayed; its request_action
        // is not.
        if (pendingIntent != null) {
            handleIntentExtras(pendingIntent);
            pendingIntent = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, gained or lost, until a prompt has been shown once.
        if (!isCoverPrompt) {
            checkCacheSize();
        }
    }

    public void showLog(String Str) {
        Log.i("sendbook", Str);
    }

    /**
     * All FileSelectorCallback methods forward to the fragment tagged "file_selector". Without
     * that fragment, this does nothing.
     */
    public void dispatchCallback(int callbackid) {
        Fragment fileSelector = getFragment("file_selector");
        if (fileSelector != null) {
            ((FileSelectorFragment) fileSelector).dispatchCallback(callbackid);
        }
    }

    /**
     * Sends the launcher's install-shortcut broadcast for the logo activity. isCreated becomes the
     * "duplicate" extra; cleanupOnExit passes false.
     */
    public void createShortcut(Boolean isCreated) {
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.maintab_shortcut_name));
        shortcut.putExtra("duplicate", isCreated); // 是否允许重复创建

        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setComponent(new ComponentName(this.getPackageName(), "com.miverel.sunshinereader.logo.logo"));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                MainTab.this, R.drawable.maintab_shortcut_icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        // 发送广播
        sendBroadcast(shortcut);
    }

    /**
     * Removes the tagged fragment if present. commitAllowingStateLoss lets this run after state is
     * saved, but the removal may be lost if the activity is later restored from that state.
     */
    public void popFragment(String tag) {
        FragmentManager sfm = getSupportFragmentManager();
        if (sfm != null) {
            Fragment delFragment = sfm.findFragmentByTag(tag);
            if (delFragment != null) {
                FragmentTransaction ft = sfm.beginTransaction();
                ft.remove(delFragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns false when no file selector fragment is present.
     */
    @Override
    public boolean isDeleteMode() {
        boolean isDel = false;
        Fragment fileSelector = getFragment("file_selector");
        if (fileSelector != null) {
            isDel = ((FileSelectorFragment) fileSelector).isDeleteMode();
        }
        return isDel;
    }

    /**
     * Returns null when no file selector fragment is present.
     */
    @Override
    public String getFileName() {
        String fileName = null;
        Fragment fileSelector = getFragment("file_selector");
        if (fileSelector != null) {
            fileName = ((FileSelectorFragment) fileSelector).getFileName();
        }
        return fileName;
    }

    /**
     * Returns the selector's path despite the local variable's name, or null without a selector.
     */
    @Override
    public String getFilePath() {
        String fileName = null;
        Fragment fileSelector = getFragment("file_selector");
        if (fileSelector != null) {
            fileName = ((FileSelectorFragment) fileSelector).getFilePath();
        }
        return fileName;
    }

    @Override
    public void closeSelector() {
        Fragment fileSelector = getFragment("file_selector");
        if (fileSelector != null) {
            ((FileSelectorFragment) fileSelector).closeSelector();
        }
    }

    /**
     * Cleanup runs first. The restart is posted 400 ms later only when mHandler exists, which
     * onCreate ensures.
     */
    public void restartApp() {
        cleanupOnExit();
        if (mHandler != null) {
            mHandler.postDelayed(new RestartRunnable(this), 400);
        }
    }

    /**
     * Sends the ids of every book on the user's shelf to the server. The timestamp is written even
     * when no user is signed in, in which case nothing else happens. Online ids are added as
     * returned, and empty CM ids are skipped. The combined list is posted with request code 5440;
     * replies go to a ServerCallback.
     */
    public void syncBookList() {
        BeldeRixApp.iydSysService.putLong(lastUpdateTimeKey, System.currentTimeMillis());
        String mUser = UserManager.getUSER();
        if (!TextUtils.isEmpty(mUser)) {
            List<String> bookIdList = new ArrayList<String>();
            BookProvider bookProvider = new BookProvider();
            List<String> iydBookId = bookProvider.queryBookIds(BeldeRixApp.iydApp, UserManager.getUSER());
            if (null != iydBookId && iydBookId.size() != 0) {
                bookIdList.addAll(iydBookId);
            }
            CmBookProvider cmBookProvider = new CmBookProvider();
            List<String> jidiBookId = cmBookProvider.queryBookIds(BeldeRixApp.iydApp, UserManager.getUSER());
            if (null != jidiBookId && jidiBookId.size() != 0) {
                for (String bookId : jidiBookId) {
                    if (!TextUtils.isEmpty(bookId)) {
                        bookIdList.add(bookId);
                    }

                }
            }
            JfqNetService jfqNetService = new JfqNetService(this, new ServerCallback(this));
            List data = NetworkUtil.buildBookParams(bookIdList);
            jfqNetService.post("http://api.reader.example/mobile/serverx/android/5.8", data, 5440);
        }
    }
}
