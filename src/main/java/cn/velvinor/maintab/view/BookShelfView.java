/*
 * Drives the bookshelf page: init builds the layout, edit bar, dialogs and adapter, then
 * refreshShelf shows a grid shelf, a recent-reading list shelf or a grouped list shelf, chosen by
 * the cloud config's ShelfStyle and the current shelf group. Network work goes through
 * JfqNetService with this view's handler, and through PhotoUploader with a BookUploadCallback.
 * Outside helpers reach private methods through the static call* entry points to save
 * recommendations and comments, to turn an uploaded book into its cloud entry, or to show toasts.
 * The static sInstance, set by the constructor, lets the broadcast receiver and the import path
 * refresh the newest view. init must run before refreshShelf and the edit-bar methods, since it
 * creates the views and objects they use.
 */
package cn.velvinor.maintab.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.velvinor.R;
import cn.velvinor.app.AppConfig;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.bookcity.BookCityManager;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.cloud.CloudBook;
import cn.velvinor.cloud.CloudBookImporter;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.cloud.CloudSpaceInfo;
import cn.velvinor.cloud.ShelfStyle;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.service.dulmgr.PhotoUploader;
import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.ui.BookActionListener;
import cn.velvinor.ui.ChannelHandler;
import cn.velvinor.ui.ConfirmDialog;
import cn.velvinor.ui.DialogFlags;
import cn.velvinor.ui.LoadingDialog;
import com.velvinor.bookcity.ScrollTextView;
import cn.velvinor.ui.ShelfBookCache;
import cn.velvinor.ui.ShelfListener;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;
import cn.velvinor.ui.shelf.GridViewShelf;
import cn.velvinor.ui.shelf.LastReadListViewShelf;
import cn.velvinor.ui.shelf.ListViewShelf;
import cn.velvinor.user.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfView extends ShelfBaseView
{
    private View bottomDivider;

    private LoadingDialog loadingDialog;

    private View topDivider;

    private View middleDivider;

    private DisplayMetrics displayMetrics;

    /**
     * Set by each constructor call, so it holds the most recently built view; RefreshShelfReceiver
     * and importCloudBook refresh through it and skip the refresh while it is null.
     */
    public static BookShelfView sInstance = null;

    ImageView markView;

    private ScrollTextView userInfoView;

    private LinearLayout editBar;

    public Button selectAllButton;

    private Button deleteButton;

    private Button groupButton;

    private Button downloadButton;

    /**
     * Read by refreshShelf and reloadShelf to decide whether the edit bar shows; change it through
     * setEditMode so the selection is cleared and the shelf redrawn.
     */
    public boolean editMode = false;

    private View editBarDivider;

    LoadingDialog syncDialog;

    ConfirmDialog deleteConfirmDialog;

    private FrameLayout shelfContainer;

    private ChannelHandler channelHandler;

    /**
     * Returns null for a null or empty id; otherwise it returns the book directory from AppConfig
     * with ".download/" appended, which importCloudBook uses as the EPUB copy target folder.
     */
    public static String getDownloadPath(String aBookId)
    {
        if (aBookId == null || aBookId.equals(""))
        {
            return null;
        }
        return AppConfig.getBookDir(aBookId) + ".download/";
    }

    /**
     * Raw map from book url to Boolean true while an upload of that url is in flight; whichever of
     * the three helpers below runs first creates it.
     */
    private Map pendingUploads;

    /**
     * Accepts a name only if it can act as a single path component: not null, empty, "." or "..",
     * and free of both slash kinds. importCloudBook checks a book id with it before building
     * folders from it, so an id like "a/../b" is skipped.
     */
    private static boolean isSingleName(String aName)
    {
        return aName != null && !"".equals(aName) && !".".equals(aName) && !"..".equals(aName)
                && aName.indexOf('/') < 0 && aName.indexOf('\\') < 0;
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links, and appends a separator to
     * the directory so "/x/books" does not count "/x/books2/f" as inside. Null input or an
     * IOException during canonicalization gives false.
     */
    private static boolean isWithinDir(String aDir, String aPath)
    {
        if (aDir == null || aPath == null)
        {
            return false;
        }
        try
        {
            String dir = new File(aDir).getCanonicalPath() + File.separator;
            return new File(aPath).getCanonicalPath().startsWith(dir);
        } catch (IOException e)
        {
            return false;
        }
    }

    private void markUploading(String aUrl)
    {
        if (pendingUploads == null)
        {
            pendingUploads = new HashMap();
        }
        pendingUploads.put(aUrl, true);
    }

    /**
     * A url absent from the map counts as not uploading; only markUploading adds entries, and they
     * are always true.
     */
    private boolean isUploading(String aUrl)
    {
        if (pendingUploads == null)
        {
            pendingUploads = new HashMap();
        }

        Boolean success = (Boolean) pendingUploads.get(aUrl);
        return success == null ? false : success;
    }

    /**
     * Removing an unknown url changes nothing; the null branch only creates the map.
     */
    private void unmarkUploading(String aUrl)
    {
        if (pendingUploads == null)
        {
            pendingUploads = new HashMap();
        } else
        {
            pendingUploads.remove(aUrl);
        }
    }

    /**
     * Adds NetworkUtil's common parameters with the right separator: "a?x=1" becomes "a?x=1&" plus
     * the parameters, and "a" becomes "a?" plus them. A null or empty url is returned unchanged.
     */
    private String appendCommonParams(String aUrl)
    {
        if (aUrl != null && !"".equals(aUrl))
        {
            String params = NetworkUtil.getCommonParams(context, "");
            if (aUrl.contains("?"))
            {
                params = "&" + params;
            } else
            {
                params = "?" + params;
            }
            aUrl += params;
        }
        return aUrl;
    }


    public BookShelfView(Context context, Bundle args)
    {
        super(context, args);
        sInstance = this;
    }

    // Entry points used by the shelf's handlers, listeners and tasks
    static void callStartCloudSync(BookShelfView view)
    {
        view.startCloudSync();
    }

    static void callScheduleSync(BookShelfView view, int aMillis)
    {
        view.scheduleSync(aMillis);
    }

    static void callShowMessageByCode(BookShelfView view, int aCode, String aMsg)
    {
        view.showMessageByCode(aCode, aMsg);
    }

    static void callRunOnUiThread(BookShelfView view, Runnable runnable)
    {
        view.runOnUiThread2(runnable);
    }

    static void callSaveRecommendList(BookShelfView view, String str)
    {
        view.saveRecommendList(str);
    }

    static void callImportCloudBook(BookShelfView view, String str, String aPath, String aCopyRight)
    {
        view.importCloudBook(str, aPath, aCopyRight);
    }

    static void callSaveBookComments(BookShelfView view, String str)
    {
        view.saveBookComments(str);
    }

    static String callAppendCommonParams(BookShelfView view, String aUrl)
    {
        return view.appendCommonParams(aUrl);
    }

    static void callUnmarkUploading(BookShelfView view, String aUrl)
    {
        view.unmarkUploading(aUrl);
    }

    static void callHideEditBar(BookShelfView view)
    {
        view.hideEditBar();
    }

    private BookOpener bookOpener;

    public BookActionListener shelfAdapter;

    ShelfListener shelfListener;

    /**
     * Raw list of the items chosen in edit mode; init creates it and every setEditMode call
     * empties it.
     */
    ArrayList selectedItems;

    /**
     * Treats an id as on the shelf when BookProvider finds a book for it under the current user; a
     * null or empty id is never on the shelf.
     */
    private boolean isBookOnShelf(String aBookId)
    {
        if ((aBookId != null) && (!"".equals(aBookId)))
        {
            BookProvider provider = new BookProvider();
            BookItem item = provider.getBook(context, aBookId, UserManager.getUSER());
            if (item != null)
            {
                return true;
            }
        }
        return false;
    }

    LastReadListViewShelf lastReadShelf;

    ListViewShelf listShelf;

    GridViewShelf gridShelf;

    /**
     * Together with lastShelfMode, remembers the group and style of the previous refreshShelf
     * call, so a shelf view is re-attached only when the visible one must change.
     */
    private String lastCategory;

    private ShelfStyle lastShelfMode;

    /**
     * Posts through the Activity, so context must be an Activity; with a null context the runnable
     * is dropped.
     */
    private void runOnUiThread2(Runnable runnable)
    {
        if (context != null)
        {
            ((Activity) context).runOnUiThread(runnable);
        }
    }

    private void scheduleSync(int aMillis)
    {
        runSyncThread(aMillis);
    }

    JfqNetService requestSender;

    private final int MSG_SHOW_ERROR = 1;

    private final int MSG_SHOW_SUCCESS = 2;

    private final int REQUEST_RECOMMEND_LIST = 41;

    private final int REQUEST_BOOKS_INFO = 42;

    /**
     * Handed to every JfqNetService this view creates, and it also receives the delayed refresh
     * message posted by onPageShown.
     */
    final Handler handler = new ShelfRequestHandler(this);

    /**
     * Each call starts its own thread; the delay is passed on to ShelfSyncTask.
     */
    private void runSyncThread(int aMillis)
    {
        new Thread(new ShelfSyncTask(this, aMillis)).start();
    }

    /**
     * Sends one visit count per opened local file, keyed by its extension: a url ending ".epub"
     * picks the epub counter id, and a url ending in anything other than .txt, .epub, .pdf or .umd
     * sends nothing. A null item, an empty url or AppConfig.isAvailable() returning false also
     * returns early.
     */
    private void sendReadStatistics(BookItem aBookItem)
    {
        if ((null == aBookItem) || (null == aBookItem.url) || aBookItem.url.equals(""))
        {
            return;
        }

        if (!AppConfig.isAvailable())
        {
            return;
        }

        //统计访问次数
        if (requestSender == null)
        {
            requestSender = new JfqNetService(BeldeRixApp.iydApp, handler);
        }
        String url = "http://s.reader.example/mobile/reader/statistics?counter_id=";
        if (aBookItem.url.endsWith(".txt"))
        {
            url += "com.belderix.reader.txt";
        } else if (aBookItem.url.endsWith(".epub"))
        {
            url += "com.belderix.reader.epub";
        } else if (aBookItem.url.endsWith(".pdf"))
        {
            url += "com.belderix.reader.pdf";
        } else if (aBookItem.url.endsWith(".umd"))
        {
            url += "com.belderix.reader.umd";
        } else
        {
            return;
        }

        // The counter URL already holds a query string, so the common parameters are joined with
        // "&".
        if (url.contains("?"))
        {
            url += "&" + NetworkUtil.getCommonParams(context, null);

        } else
        {
            url += "?" + NetworkUtil.getCommonParams(context, null);
        }
        // The sender is created once and reused; this reply comes to handler with tag 2.
        requestSender.request(url, 2);
    }

    /**
     * Replaces the current user's recommended books with the "list" array of the JSON reply.
     * Clearing runs only after the text parses as JSON, so bad JSON keeps the old list. A missing
     * "list" or a bad entry leaves the list cleared or partly filled, because any exception is
     * only printed.
     */
    private void saveRecommendList(String str)
    {
        BookProvider provider = new BookProvider();
        try
        {
            JSONObject jsonObj = new JSONObject(str);
            provider.clearRecommendBooks(context, UserManager.getUSER());
            JSONArray array = jsonObj.getJSONArray("list");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject obj = array.getJSONObject(i);
                cn.velvinor.service.net.RecommendBook item = new cn.velvinor.service.net.RecommendBook();

                item.bookName = obj.getString("bookName");
                item.reason = obj.getString("reason");
                item.date = obj.getString("date");
                item.bookId = obj.getString("bookId");
                item.user = UserManager.getUSER();
                provider.addRecommendBook(context, item);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * For each entry of "list", stores the mark and comment for that book under the current user
     * and asks BookCityManager to refresh the book. An empty comment is replaced by the
     * R.string.bookCity text. A bad entry stops the loop, and entries before it stay saved.
     */
    private void saveBookComments(String str)
    {
        BookProvider provider = new BookProvider();

        try
        {
            JSONObject jsonObj = new JSONObject(str);

            JSONArray array = jsonObj.getJSONArray("list");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject obj = array.getJSONObject(i);

                String bookId = obj.getString("bookId");
                String userComment = obj.getString("userComment");
                int mark = obj.getInt("mark");

                if (userComment == null || userComment.contentEquals(""))
                {
                    userComment = context.getText(R.string.bookCity).toString();
                }

                provider.saveComment(context, mark, userComment, bookId, UserManager.getUSER());

                BookCityManager bookCity = BookCityManager.getInstance(context);
                bookCity.refreshBook(bookId);

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Codes 1 to 4 all show aMsg as a short toast (nothing for a null message); any other code is
     * ignored.
     */
    private void showMessageByCode(int aCode, String aMsg)
    {
        switch (aCode)
        {
            case 1:
                showMsg(aMsg);
                break;
            case 2:
                showMsg(aMsg);
                break;
            case 3:
                showMsg(aMsg);
                break;
            case 4:
                showMsg(aMsg);
                break;
            default:
                break;
        }
    }

    /**
     * Message "what" value for the delayed shelf refresh posted by onPageShown.
     */
    private final int MSG_DELAYED_REFRESH = 1200;

    // Moves a freshly uploaded book from its temporary entry to the cloud book entry
    private void importCloudBook(String str, String aPath, String aCopyRight)
    {
        // The first "tempRel" entry names the temporary shelf entry (fileId) and the uploaded book
        // (uuid); with no entry or an empty uuid nothing happens. Each "data" item with that uuid
        // is imported only if it is not yet on the shelf. Any exception ends the whole import
        // after printing.
        try
        {

            JSONObject jsonObj = new JSONObject(str);

            JSONArray tempArray = jsonObj.getJSONArray("tempRel");
            String fileId = null;
            String uuid = null;

            if (tempArray.length() > 0)
            {
                JSONObject tempObj = tempArray.getJSONObject(0);
                fileId = tempObj.getString("fileId");
                uuid = tempObj.getString("uuid");
            }

            if (uuid == null || uuid.equals(""))
            {
                return;
            }

            JSONArray jsonArray = jsonObj.getJSONArray("data");

            BookProvider provider = new BookProvider();
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject item = jsonArray.getJSONObject(i);
                String bookUuid = item.getString("uuid");

                if (uuid.equals(bookUuid))
                {
                    CloudBook cloudBook = parseCloudBook(item);

                    //check if exist

                    String isExist = null;
                    if (!isBookOnShelf(cloudBook.uuid))
                    {
                        CloudBookImporter.importBook(context, cloudBook);
                    } else
                    {
                        continue;
                    }

                    // The new entry's id is resourceId, or uuid when resourceId is empty; for
                    // example, resourceId "" and uuid "u1" give "u1". That id becomes a folder
                    // name below, so it must pass isSingleName.
                    if("".equals(cloudBook.resourceId))
                    {
                        isExist = cloudBook.uuid;
                    } else
                    {
                        isExist = cloudBook.resourceId;
                    }

                    if (!isSingleName(isExist))
                    {
                        continue;
                    }

                    // The temporary entry's shelf group is copied to the new entry so the book
                    // stays in the same group. If either lookup fails, the copy and deletion are
                    // skipped and the temporary entry remains.
                    BookItem item1 = provider.getBook(context, fileId, UserManager.getUSER());
                    if (item1 != null)
                    {
                        BookItem item2 = provider.getBook(context, isExist, UserManager.getUSER());
                        if (item2 != null)
                        {
                            item2.shelfGroup = item1.shelfGroup;
                            provider.updateBook(context, UserManager.getUSER(), item2);

                            BookCityManager bookCity = BookCityManager.getInstance(BeldeRixApp.iydApp);
                            bookCity.updateBook(item2);

                            //copy local file
                            if (aCopyRight.toLowerCase().endsWith(".epub"))
                            {
                                String targetPath = getDownloadPath(isExist) + item2.name;
                                if (!isWithinDir(getDownloadPath(isExist), targetPath))
                                {
                                    continue;
                                }
                                AppConfig.copyFile(aCopyRight, targetPath);
                                cn.velvinor.service.storage.SqliteHelper.importEpub(targetPath, AppConfig.getBookDir(isExist));
                                if (cn.velvinor.provider.book.FileBookProvider.getInstance() != null)
                                    cn.velvinor.provider.book.FileBookProvider.getInstance().replacePath(aCopyRight, isExist);
                                if (cn.velvinor.provider.book.CbfFileBookProvider.getInstance() != null)
                                    cn.velvinor.provider.book.CbfFileBookProvider.getInstance().replacePath(aCopyRight, isExist);
                            } else
                            {
                                // Other formats are copied to the import folder under the cloud
                                // title, and the providers map the old path to the new file path.
                                // Both branches skip the book when the name escapes the target
                                // folder, as a title of "../x" would.
                                String targetPath = AppConfig.getImportDir(isExist) + cloudBook.title;
                                if (!isWithinDir(AppConfig.getImportDir(isExist), targetPath))
                                {
                                    continue;
                                }
                                AppConfig.copyFile(aCopyRight, targetPath);
                                if (cn.velvinor.provider.book.FileBookProvider.getInstance() != null)
                                    cn.velvinor.provider.book.FileBookProvider.getInstance().replacePath(aCopyRight, targetPath);
                                if (cn.velvinor.provider.book.CbfFileBookProvider.getInstance() != null)
                                    cn.velvinor.provider.book.CbfFileBookProvider.getInstance().replacePath(aCopyRight, targetPath);
                            }

                            //refresh bookshelf
                            provider.deleteBook(context, fileId, UserManager.getUSER());
                            BookCityManager.getInstance(BeldeRixApp.iydApp).removeBook(fileId);

                            if (sInstance != null)
                            {

                                sInstance.reloadShelf();
                            }
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Required fields use get*, so the first missing one throws. The exception is printed and the
     * book is returned with the fields read before that point set and the rest left at defaults.
     * sortName and length use opt*, giving "" and 0 when absent.
     */
    private CloudBook parseCloudBook(JSONObject jsonObj)
    {
        CloudBook book = new CloudBook();
        try
        {
            book.uuid = jsonObj.getString("uuid");
            book.origin = jsonObj.getString("origin");
            book.title = jsonObj.getString("title");
            book.url = jsonObj.getString("url");
            book.resourceId = jsonObj.getString("resourceId");
            book.pic = jsonObj.getString("pic");
            book.isDelete = jsonObj.getInt("isdelete");
            book.sortId = jsonObj.getInt("sortId");
            book.sortName = jsonObj.optString("sortName");
            book.createDate = jsonObj.getLong("cDate");
            book.size = jsonObj.optLong("length");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return book;
    }

    /**
     * Registered with CloudManager in startCloudSync and handed to every shelf view, so cloud
     * events and shelf events reach the same CloudSyncHandler.
     */
    final Handler cloudHandler = new CloudSyncHandler(this);

    /**
     * Registers cloudHandler on every call, but only the first call ever runs syncAll: the
     * "first_clouded" flag defaults to true and is set false after syncAll returns.
     */
    private void startCloudSync()
    {
        CloudManager.getInstance().addHandler(cloudHandler);
        if (BeldeRixApp.iydSysService.getBoolean(
                "first_clouded",
                true))
        {
            CloudManager.getInstance().syncAll();

            BeldeRixApp.iydSysService.putBoolean("first_clouded", false);
        }
    }

    /**
     * Joins the bookids of ShelfBookCache page 1 with commas. Ids 7 and 9 give ",7,9", and the leading
     * comma is cut to give "7,9". An empty page gives "".
     */
    private String joinShelfBookIds()
    {
        ArrayList pageBookItems = ShelfBookCache.getBooks(1);
        String result = "";
        for (int i = 0; i < pageBookItems.size(); i++)
        {
            BookItem bookItem = (BookItem) pageBookItems.get(i);
            result += "," + bookItem.bookid;
        }
        if (result.length() == 0)
        {
            return result;
        } else
        {
            return result.substring(1);
        }
    }

    /**
     * Showing the bar resets the select-all label, so each edit session starts from the unselected
     * label.
     */
    private void showEditBar()
    {
        editBar.setVisibility(View.VISIBLE);
        selectAllButton.setText("全选");
    }

    private void hideEditBar()
    {
        editBar.setVisibility(View.GONE);
    }

    /**
     * Removing a pending refresh before posting means several quick calls give one refresh, 1000
     * ms after the last call.
     */
    @Override
    public void onPageShown()
    {
        if (handler.hasMessages(MSG_DELAYED_REFRESH))
        {
            handler.removeMessages(MSG_DELAYED_REFRESH);
        }
        handler.sendEmptyMessageDelayed(MSG_DELAYED_REFRESH, 1000);
        setPageActive(true);
    }

    /**
     * Order matters. The dialogs, the ChannelHandler and shelfAdapter exist before the views are
     * looked up, and the views exist before refreshShelf(true) builds the first shelf.
     * lastCategory and lastShelfMode are seeded first, so that first build does not attach the
     * shelf a second time.
     */
    public void init()
    {
        UserManager.setShelfGroup("最近阅读");
        lastCategory = "最近阅读";

        bookOpener = new BookOpener();

        lastShelfMode = CloudManager.getInstance().getConfig().getShelfStyle();

        syncDialog = LoadingDialog.create(
                context,
                "同步中,请稍候...",
                null,
                DialogFlags.FORBID_CANCEL_FLAG);

        loadingDialog = LoadingDialog.create(
                context,
                context.getResources().getString(R.string.msg_running),
                null,
                DialogFlags.FORBID_CANCEL_FLAG);

        channelHandler = new ChannelHandler(context);
        channelHandler.init();

        shelfAdapter = new BookActionListener(context, BookShelfView.this, channelHandler);

        rootView = (ViewGroup) View.inflate(context, R.layout.fragment_book_shelf, null);

        shelfContainer = (FrameLayout) findViewById(R.id.shelf_container);
        shelfContainer.setBackgroundColor(context.getResources().getColor(R.color.f4f0eb));

        editBar = (LinearLayout) findViewById(R.id.edit_bar);
        selectAllButton = (Button) findViewById(R.id.select_all);
        deleteButton = (Button) findViewById(R.id.delete);
        groupButton = (Button) findViewById(R.id.group);
        downloadButton = (Button) findViewById(R.id.download);
        editBarDivider = findViewById(R.id.edit_bar_divider);

        topDivider = findViewById(R.id.book_shelf_divider_1);
        middleDivider = findViewById(R.id.book_shelf_divider_2);
        bottomDivider = findViewById(R.id.book_shelf_divider_3);

        topDivider.setBackgroundColor(context.getResources().getColor(R.color.lineColor));
        middleDivider.setBackgroundColor(context.getResources().getColor(R.color.lineColor));
        bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.lineColor));

        editBar.setBackgroundColor(context.getResources().getColor(R.color.config_menu_sperater));
        editBarDivider.setBackgroundColor(context.getResources().getColor(R.color.pressedColor));

        selectAllButton.setBackgroundResource(R.drawable.day_edit_button_bg);
        deleteButton.setBackgroundResource(R.drawable.day_edit_button_bg);
        groupButton.setBackgroundResource(R.drawable.day_edit_button_bg);
        downloadButton.setBackgroundResource(R.drawable.day_edit_button_bg);

        selectAllButton.setTextColor(context.getResources().getColor(R.color.color_333333_80));
        deleteButton.setTextColor(context.getResources().getColor(R.color.color_333333_80));
        groupButton.setTextColor(context.getResources().getColor(R.color.color_333333_80));
        downloadButton.setTextColor(context.getResources().getColor(R.color.color_333333_80));

        selectedItems = new ArrayList();
        hideEditBar();

        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        groupButton.setOnClickListener(new GroupClickListener(this));
        downloadButton.setOnClickListener(new DownloadClickListener(this));

        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        deleteConfirmDialog = new DeleteConfirmDialog(this, context, getView(), "删除", "确定删除选中图书？", false, false, null);

        refreshShelf(true);
        setPageActive(false);

        // A pending external book id is read once and cleared before the book opens, so only this
        // init opens it. The lookup falls back to an empty user when the current user has no
        // match.
        String str = BeldeRixApp.iydSysService.getString(
                "external_book_id",
                null
        );

        if (str != null && !str.equals(""))
        {
            BeldeRixApp.iydSysService.putString("external_book_id", null);
            BookProvider provider = new BookProvider();
            BookItem item = provider.findBook(context, str, UserManager.getUSER());
            if (item == null)
            {
                item = provider.findBook(context, str, "");
            }
            shelfAdapter.openBook(item);
            sendReadStatistics(item);
        }
    }

    public Handler getCloudHandler()
    {
        return cloudHandler;
    }

    /**
     * refreshShelf builds the shelves only when first needed, so either may still be null here.
     */
    public void resetShelves()
    {
        if (listShelf != null)
        {
            listShelf.resetState();
        }

        if (lastReadShelf != null)
        {
            lastReadShelf.refreshHeader();
        }

    }

    public void showLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.attach(loadingDialog);
            loadingDialog.show();
        }
    }

    /**
     * Asks for details of the books on ShelfBookCache page 1; for example, ids 7 and 9 give
     * book_ids=7,9. The reply comes to handler tagged REQUEST_BOOKS_INFO (42), and since the URL
     * already has a query, "&" joins the common parameters.
     */
    public void requestBooksInfo()
    {
        if (requestSender == null)
        {
            requestSender = new JfqNetService(BeldeRixApp.iydApp, handler);
        }
        String url = "http://s.reader.example/mobile/reader/bs/book/booksInfo" + "?book_ids="
                + joinShelfBookIds() + "&format=json";
        String commonParams = NetworkUtil.getCommonParams(context, null);
        if (url.contains("?"))
        {
            url += "&" + commonParams;

        } else
        {
            url += "?" + commonParams;
        }
        requestSender.request(url, REQUEST_BOOKS_INFO);
    }

    /**
     * Asks for up to 10000 recommendations in one page; BookOpener.buildUrl finishes the URL, and
     * tag 41 equals REQUEST_RECOMMEND_LIST.
     */
    public void requestRecommendList()
    {
        if (requestSender == null)
        {
            requestSender = new JfqNetService(BeldeRixApp.iydApp, handler);
        }
        String url = "http://s.reader.example/mobile/reader/bs/recommendList?pageIndex=0&pageNum=10000&format=json";

        url = BookOpener.buildUrl(context, url);
        requestSender.request(url, 41);
    }

    public Handler getHandler()
    {
        return handler;
    }

    /**
     * Has the same effect as refreshShelf(true), whose first step also shows or hides the edit
     * bar.
     */
    public void reloadShelf()
    {
        if (editMode)
        {
            showEditBar();
        } else
        {
            hideEditBar();
        }
        refreshShelf(true);
    }

    /**
     * MODERN shows the grid. SOCIAL shows the recent-reading list when the group is "最近阅读" and the
     * grouped list otherwise. A shelf is built and attached on first use; later calls reload its
     * data when isDataChanged is true and only redraw it when false. Any other style changes
     * nothing but lastShelfMode.
     */
    public void refreshShelf(final boolean isDataChanged)
    {
        if (editMode)
        {
            showEditBar();
        } else
        {
            hideEditBar();
        }

        if (syncDialog != null)
        {
            syncDialog.dismiss();
        }

        ShelfStyle shelfMode = CloudManager.getInstance().getConfig().getShelfStyle();
        if (shelfMode == ShelfStyle.MODERN)
        {
            if (gridShelf == null)
            {
                gridShelf = new GridViewShelf(context, shelfAdapter);
                gridShelf.setHandler(cloudHandler);
                gridShelf.setShelfListener(shelfListener);
                shelfContainer.removeAllViews();
                shelfContainer.addView(gridShelf);
            } else
            {
                if (isDataChanged)
                {
                    gridShelf.loadBooks();
                } else
                {
                    gridShelf.refreshView();
                }
            }
            // After a switch from another style the grid is attached again, since the container
            // holds one shelf at a time.
            if (shelfMode != lastShelfMode)
            {
                shelfContainer.removeAllViews();
                shelfContainer.addView(gridShelf);
            }
        } else if (shelfMode == ShelfStyle.SOCIAL)
        {
            if ("最近阅读".equalsIgnoreCase(UserManager.getShelfGroup()))
            {
                if (lastReadShelf == null)
                {
                    lastReadShelf = new LastReadListViewShelf(context, shelfAdapter);
                    lastReadShelf.setHandler(cloudHandler);
                    lastReadShelf.setShelfListener(shelfListener);
                    shelfContainer.removeAllViews();
                    shelfContainer.addView(lastReadShelf);
                } else
                {
                    if (isDataChanged)
                    {
                        lastReadShelf.loadBooks();
                    } else
                    {
                        lastReadShelf.refreshView();
                    }
                }
                // Re-attached unless the previous call already showed this shelf in this same
                // style.
                if (!("最近阅读".equalsIgnoreCase(lastCategory) && shelfMode == lastShelfMode))
                {
                    shelfContainer.removeAllViews();
                    shelfContainer.addView(lastReadShelf);
                }
            } else
            {
                if (listShelf == null)
                {
                    listShelf = new ListViewShelf(context, shelfAdapter);
                    listShelf.setHandler(cloudHandler);
                    listShelf.setListener(shelfListener);
                    shelfContainer.removeAllViews();
                    shelfContainer.addView(listShelf);
                } else
                {
                    if (isDataChanged)
                    {
                        listShelf.loadData();
                    } else
                    {
                        listShelf.refresh();
                    }
                }
                // Example: if the previous call ran in SOCIAL on "最近阅读" and the group is now
                // another one, the list shelf reloads and replaces the recent-reading shelf,
                // because lastCategory was "最近阅读".
                if ("最近阅读".equalsIgnoreCase(lastCategory) || shelfMode != lastShelfMode)
                {
                    shelfContainer.removeAllViews();
                    shelfContainer.addView(listShelf);
                }
            }
            // Only the SOCIAL branch tracks the group, since MODERN shows the same grid whatever
            // the group.
            lastCategory = UserManager.getShelfGroup();
        }
        lastShelfMode = shelfMode;
    }

    private void showMsg(String aContent)
    {
        if (aContent != null)
        {
            ToastUtil.makeText(aContent, Toast.LENGTH_SHORT).show();
        }
    }

    public void setSelectAllText(String aText)
    {
        selectAllButton.setText(aText);
    }

    /**
     * Clears the selection, switches the bar and redraws without reloading. The sync dialog is
     * then dismissed and set to null, so later refreshShelf calls skip it.
     */
    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
        if (selectedItems != null)
        {
            selectedItems.clear();
        }
        if (this.editMode)
        {
            showEditBar();
        } else
        {
            hideEditBar();
        }
        refreshShelf(false);

        if (syncDialog != null)
        {
            syncDialog.dismiss();
            syncDialog = null;
        }
    }

    /**
     * Skips books without a url. A url that is already marked shows a notice on the UI thread
     * instead of starting a second upload. Otherwise the url is marked before the upload starts,
     * and the mark stays until callUnmarkUploading clears it.
     */
    public void uploadBook(BookItem aBook)
    {
        if (aBook == null || aBook.url == null || aBook.url.contentEquals(""))
        {
            return;
        }

        if (isUploading(aBook.url))
        {
            runOnUiThread2(new UploadingNoticeTask(this, aBook));

            return;
        } else
        {
            markUploading(aBook.url);
        }

        Map params = new HashMap();
        params.put("upload", aBook.url);

        // Sends the file at aBook.url as the "upload" part, with the book id in the parameters
        // from NetworkUtil.buildParams; BookUploadCallback receives the outcome.
        PhotoUploader.getInstance(context)
                .upload(12, params,
                        "http://s.reader.example/mobile/serverx/android/5.8",
                        NetworkUtil.buildParams("146", aBook.bookid),
                        new BookUploadCallback(this, aBook));
    }

    public void dismissLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    public boolean isCloudBusy()
    {
        return CloudManager.getInstance().isSyncing();
    }

    /**
     * Refreshes the cloud space text only when a user info view is set.
     */
    @Override
    public void onResume()
    {
        if(userInfoView != null)
        {
            userInfoView.setText(new CloudSpaceInfo(context).getDescription());
        }
    }

    public void refreshShelfView()
    {
        refreshShelf(true);
    }

    /**
     * Redraws, without reloading data, only the shelf that the current style and group would show;
     * a shelf that is not built yet is skipped.
     */
    public void notifyShelfChanged(String status, int shelfMode)
    {
        ShelfStyle style = CloudManager.getInstance().getConfig().getShelfStyle();
        if (style == ShelfStyle.MODERN)
        {
            if (gridShelf != null)
            {
                gridShelf.refreshView();
            }
        } else if (style == ShelfStyle.SOCIAL)
        {
            if ("最近阅读".equalsIgnoreCase(UserManager.getShelfGroup()))
            {
                if (lastReadShelf != null)
                {
                    lastReadShelf.refreshView();
                }
            } else
            {
                if (listShelf != null)
                {
                    listShelf.refresh();
                }
            }
        }
    }

    /**
     * Handles the refresh-shelf action in any letter case. isDataChanged defaults to true, so a
     * broadcast without that extra reloads the data. Nothing happens until a BookShelfView has
     * been built.
     */
    public static class RefreshShelfReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if ("com.belderix.refresh_shelf".equalsIgnoreCase(action))
            {
                boolean isDataChanged = intent.getBooleanExtra("isDataChanged", true);

                if (BookShelfView.sInstance != null)
                {
                    BookShelfView.sInstance.refreshShelf(isDataChanged);
                }
            }
        }
    }

}
