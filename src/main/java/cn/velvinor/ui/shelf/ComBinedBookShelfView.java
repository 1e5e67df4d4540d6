/*
 * Drives the combined bookshelf page: init inflates the layout, wires the edit bar and dialogs,
 * builds the grid shelf through refreshShelf and opens any book stored under external_book_id.
 * Edit mode, refresh broadcasts and shelf-change notices all lead into refreshShelf, which keeps
 * the edit bar, the send-book fragment and the lazily created grid in step. Network requests go
 * through one JfqNetService whose replies arrive on handler, while cloud sync and the grid report
 * to dataHandler. Cloud upload replies are merged back by importCloudBook, which copies the local
 * file under the cloud book's id and drops the temporary shelf entry. The static instance lets the
 * refresh receiver reach the live page.
 */
package cn.velvinor.ui.shelf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.bookcity.BookCityManager;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.cloud.CloudBook;
import cn.velvinor.cloud.CloudBookImporter;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.cloud.CloudSyncManager;
import cn.velvinor.cloud.ShelfStyle;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.provider.book.CbfFileBookProvider;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.provider.book.FileBookProvider;
import cn.velvinor.service.book.BookInfo;
import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.service.net.RecommendBook;
import cn.velvinor.service.dulmgr.PhotoUploader;
import cn.velvinor.service.storage.SqliteHelper;
import cn.velvinor.ui.BookActionListener;
import cn.velvinor.ui.ConfirmDialog;
import cn.velvinor.ui.DialogFlags;
import cn.velvinor.ui.LoadingDialog;
import com.velvinor.bookcity.ScrollTextView;
import cn.velvinor.ui.ShelfBookCache;
import cn.velvinor.ui.ShelfListener;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.member.MemberData;
import cn.velvinor.ui.member.MemberInfo;
import cn.velvinor.ui.shelf.sendbook.SendBookFragment;
import cn.velvinor.user.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComBinedBookShelfView extends BookShelfView {

    private final int codeOk = 1;
    private final int codeFail = 2;
	/**
	 *  从网络中获取推荐列表
	 */
	private final int codeRecommend = 41;
	
	/**
	 * Request code for booksInfo lookups; requestBooksInfo passes it to httpLoader, whose replies
	 * arrive on handler, so they can be told apart from recommend-list replies tagged 41.
	 */
	private final int codeBooksInfo = 42;

    private LoadingDialog loadingDialog;

    // 刷新的页面
    public static ComBinedBookShelfView instance = null;

    /**
     * Shown while syncing; refreshShelf dismisses it but keeps the reference, while setEditMode
     * dismisses it and sets it to null, after which refreshShelf skips it.
     */
    LoadingDialog syncDialog;
    ImageView imageView;

    /**
     * True while the edit bar should show; refreshShelf and reloadShelf read it to decide the
     * bar's visibility, so set it through setEditMode to keep the bar and the selection in step.
     */
    public boolean selectMode = false;
    private LinearLayout editBar;
    public Button selectAllButton;
    private Button sendBookButton;
    private Button deleteButton2;
    private Button activityButton;

    private View editBarDivider;
    private FrameLayout shelfContainer;
    private View shelfDividerTop;
    private View shelfDividerMiddle;
    private View shelfDividerBottom;
    private DisplayMetrics dm;

    private ShelfDataManager shelfDataManager;
    /**
     * Books picked in edit mode; created in init and emptied on every setEditMode call, so
     * switching modes never carries a selection over.
     */
    ArrayList selectedBooks;
    ConfirmDialog deleteDialog;
    ShelfListener shelfMenu;
	private BookOpener recentHelper;
	JfqNetService httpLoader;

	/**
	 * Receives JfqNetService replies and the delayed refresh message posted by onPageShown;
	 * exposed through getHandler.
	 */
	final Handler handler;
	/**
	 * Handed to CloudManager in startCloudSync and to the grid shelf, and exposed through
	 * getCloudHandler, so cloud and grid events arrive apart from network replies.
	 */
	final Handler dataHandler;

	// 延迟刷新消息
	private final int refreshDelayMs = 1000 * 1 + 200;
	private String recentTitle;

	private final int gridRowHeight = 288;

    /**
     * Shelf style read from CloudManager in init and again on each refreshShelf.
     */
    private ShelfStyle cloudInfo;

	private MemberInfo memberPanel;
    private ScrollTextView userInfoView;

    /**
     * Created on the first refreshShelf call and kept afterwards; later calls only reload or
     * refresh it.
     */
    NewGridViewShelf gridShelf2;

	/**
	 * These red-point flags are read from stored settings in init, defaulting to shown for member
	 * and send-book and to hidden for activity.
	 */
	public boolean showMemberRedPoint;
	public boolean showActivityRedPoint;
	public boolean showSendBookRedPoint;
	
	/**
	 * Keys are book urls being uploaded, mapped to true; uploadBook uses it to refuse a second
	 * upload of the same url until unmarkUploading removes the key. Whichever of the three helpers
	 * runs first creates the map.
	 */
	private Map pendingDownloads;//正在上传的图书地址

	/**
	 * 刷新送书页面
	 * 
	 * @param softUpdate
	 *            是否重新加载数据
	 */
	private void updateSendBookFragment(boolean softUpdate) {
		// Looked up by tag on each call, so a fragment that is not attached is simply skipped;
		// context must be an IydBaseActivity or the cast throws.
		SendBookFragment f = (SendBookFragment) 
		((IydBaseActivity) context).getFragment("sendbookfragment");
    	    if (f != null) {
            if (softUpdate) {
                f.reloadData();
            }
            f.refreshView();
        }
	}
	
	/**
	 * Checks the current user's shelf only; null or empty ids count as absent. importCloudBook
	 * calls it with a cloud uuid to skip books already shelved.
	 */
	private boolean isOnShelf(String bookId) {
	      if (bookId == null || "".equals(bookId)) {
	            return false;
	        }
	      
        	BookProvider bookProvider = new BookProvider();
            BookItem bookItem = bookProvider.findShelfBook(context, bookId, UserManager.getUSER());
            if (bookItem != null ) {
                return true;
            }
            return false;
	    }

	/**
	 * Handlers are created here, before init, and the new view becomes the static instance used by
	 * the refresh receiver; the last constructed view replaces any earlier one.
	 */
	public ComBinedBookShelfView(Context context, Bundle intentBundle) {
		super(context, intentBundle);

        handler = new ShelfMessageHandler(this);
        dataHandler = new CloudDataHandler(this);
        instance = this;
    }

    /**
     * Both providers are queried up front, but a hit in BookProvider wins over CmBookProvider; the
     * result copies only id, name, author, cover url and type. Any exception from either query is
     * printed and yields null, as do null or empty ids.
     */
    final BookInfo findBookInfo(Context context, String str) {
        if (str == null || str.equals("")) {
            return null;
        }

        try {
            BookProvider bookProvider = new BookProvider();
            CmBookProvider cmBook = new CmBookProvider();
            BookItem bookItem = bookProvider.queryBook(context, str, UserManager.getUSER());
            BookItem cbookItem = cmBook.queryBook(context, str, UserManager.getUSER());
            if (bookItem != null) {
                BookInfo info = new BookInfo();
                info.bookId = bookItem.bookid;
                info.name = bookItem.name;
                info.author = bookItem.author;
                info.coverUrl = bookItem.coverUrl;
                info.bookType = bookItem.bookType;
                return info;
            }
            if (cbookItem != null) {
                BookInfo info = new BookInfo();
                info.bookId = cbookItem.bookid;
                info.name = cbookItem.name;
                info.author = cbookItem.author;
                info.coverUrl = cbookItem.coverUrl;
                info.bookType = cbookItem.bookType;
                return info;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * Posts r to the UI thread through the activity; a null context drops r, and a context that is
	 * not an Activity fails the cast.
	 */
	final void runOnUiThread2(final Runnable r) {
		if (this.context != null) {
			((Activity) this.context).runOnUiThread(r);
		}
	}

    /**
     * Each call starts a new thread running DelayedSyncRunnable with delayMs; calls are not
     * merged, so two quick calls give two threads.
     */
    final void scheduleSync(int delayMs) {
    	runSyncThread(delayMs);
    }
    
    private void runSyncThread(int delayMs){
    	new Thread(new DelayedSyncRunnable(this, delayMs)).start();
    }

    /**
     * Sends a counter hit chosen by file extension: a url ending in .epub picks the epub counter,
     * while any ending other than txt, epub, pdf or umd returns without a request. Null books,
     * empty urls and an unavailable AppConfig also return early; httpLoader is created on first
     * use with handler, and the request goes out with code 2.
     */
    private void sendReadStatistics(BookItem book) {
		if (book == null || book.url == null || book.url.equals("")) {
			return;
		}
		
		if (!AppConfig.isAvailable()) {
			return;
		}
		
		if (httpLoader == null) {
			httpLoader = new JfqNetService(BeldeRixApp.iydApp, this.handler);
		}

		String url = "";
		if (book.url.endsWith(".txt")) {// txt
			url = "http://s.bookshelf.example/mobile/reader/statistics?counter_id=" + "com.belderix.reader.txt";
		} else if (book.url.endsWith(".epub")) {// epub
			url = "http://s.bookshelf.example/mobile/reader/statistics?counter_id=" + "com.belderix.reader.epub";
		} else if (book.url.endsWith(".pdf")) {// pdf
			url = "http://s.bookshelf.example/mobile/reader/statistics?counter_id=" + "com.belderix.reader.pdf";
		} else if (book.url.endsWith(".umd")) {// umd
			url = "http://s.bookshelf.example/mobile/reader/statistics?counter_id=" + "com.belderix.reader.umd";
		} else {
			return;
		}

		// Every counter url already carries a query, so common params are joined with an ampersand
		// here.
		if (url.contains("?")) {
			url = url + "&" + NetworkUtil.getCommonParams(context, null);
		} else {
			url = url + "?" + NetworkUtil.getCommonParams(context, null);
		}
		
		httpLoader.request(url, 2);
	}

	private void markUploading(String key){
		if(this.pendingDownloads==null) this.pendingDownloads = new HashMap();
		this.pendingDownloads.put(key, true);
	}
	
	private boolean isUploading(String key){
		if(this.pendingDownloads==null) this.pendingDownloads = new HashMap();
		
		// A key never marked gives null and so false.
		Boolean res = (Boolean)this.pendingDownloads.get(key);
		
		return (res==null?false:res);
	}
	
	/**
	 * Removes key from the pending set; when the map did not exist yet it is only created, as
	 * there is nothing to remove.
	 */
	final void unmarkUploading(String key){
		if(this.pendingDownloads==null) this.pendingDownloads = new HashMap();
		else this.pendingDownloads.remove(key);
	}
	
    /**
     * Appends the common query parameters with the right joiner: a url without a query gets
     * ?params, one already holding ?page=1 gets &params. Null or empty urls come back unchanged.
     */
    final String appendCommonParams(String url) {
        if (url != null && !"".equals(url)) {
            String commonParams = NetworkUtil.getCommonParams(this.context, "");
            String prefix = "";
            if (url.contains("?")) {
                prefix = "&";
            } else {
                prefix = "?";
            }
            url = url + prefix + commonParams;
        }
        return url;
    }

    /**
     * Replaces the current user's stored recommendations with the list in recommendInfo. The old
     * ones are cleared right after the JSON parses and before list is read, so a reply without
     * list leaves none stored; a missing field in one entry stops the loop, keeping entries
     * already added. Errors are printed, not thrown.
     */
    final void saveRecommendList(String recommendInfo) {
        BookProvider provider = new BookProvider();

        try {
            JSONObject object = new JSONObject(recommendInfo);
            provider.clearRecommends(this.context, UserManager.getUSER());
            JSONArray array = object.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                RecommendBook comment = new RecommendBook();
                comment.bookName = jsonObject.getString("bookName");
                comment.reason = jsonObject.getString("reason");
                comment.date = jsonObject.getString("date");
                comment.bookId = jsonObject.getString("bookId");
                comment.user = UserManager.getUSER();
                provider.addRecommend(this.context, comment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores each listed comment and mark for its book under the current user, then asks
     * BookCityManager to refresh that book. A missing bookId, userComment or mark in one entry
     * ends the loop; entries before it stay saved.
     */
    final void saveBookComments(String bookComments) {
        BookProvider provider = new BookProvider();
        try {
            JSONArray ja = (new JSONObject(bookComments)).getJSONArray("list");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                String bookId = jo.getString("bookId");
                String comment = jo.getString("userComment");
                int mark = jo.getInt("mark");
                // An empty comment is stored as resource text R.string.bookCity rather than as "".
                if (comment == null || comment.contentEquals("")) {
                    comment = this.context.getText(R.string.bookCity).toString();
                }
                provider.saveComment(this.context, mark, comment, bookId, UserManager.getUSER());
                BookCityManager.getInstance(this.context).refreshBook(bookId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Per-book download folder: bookId 123 gives AppConfig.getBookPath("123") followed by
	 * .download/. Null or empty ids give null.
	 */
	public static String getDownloadPath(String bookId) {
		if (bookId == null || bookId.equals("")) {
			return null;
		}
	
		return AppConfig.getBookPath(bookId) + ".download/";
	}

    /**
     * Codes 1 to 4 all show comments as a short toast; any other code shows nothing, and showMsg
     * drops a null message.
     */
    final void showMessageByCode(int refreshCode, String comments) {
        switch (refreshCode) {
            case 1:
                this.showMsg(comments);
                break;
            case 2:
                this.showMsg(comments);
                break;
            case 3:
                this.showMsg(comments);
                break;
            case 4:
                this.showMsg(comments);
                break;
        }
    }

    /**
     * Merges a cloud upload reply into the shelf. The first tempRel entry gives the temporary
     * local id (fileId) and the cloud uuid; an empty tempRel leaves the uuid empty and the method
     * returns. For the data entry with that uuid, the cloud book is imported, the temporary
     * entry's read progress is copied onto it, the local file is copied under the new id, file
     * providers are pointed at the new place, and the temporary entry is deleted before the shelf
     * reloads.
     */
    final void importCloudBook(String result, String oldId, String orignalFilePath) {
        try {
            JSONObject jObject = new JSONObject(result);
            JSONArray ry = jObject.getJSONArray("tempRel");
            String newBookId = "";
            String newUUID = "";
            if (ry.length() > 0) {
                JSONObject js = ry.getJSONObject(0);
                newBookId = js.getString("fileId");
                newUUID = js.getString("uuid");
            }
            
            if (newUUID == null || newUUID.equals("")) {
                return;
            }

            JSONArray da = jObject.getJSONArray("data");
            BookProvider bookProvider = new BookProvider();
            for (int i = 0; i < da.length(); i++) {
                JSONObject jo = da.getJSONObject(i);
                if (newUUID.equals(jo.getString("uuid"))) {
                    CloudBook book = parseCloudBook(jo);
                    // A cloud book already on the shelf under its uuid is left alone, so it is not
                    // imported a second time.
                    if (isOnShelf(book.uuid)) {
                    	continue;
                    }

                    CloudBookImporter.importBook(this.context, book);

                    String bookId = "";
                    // 有resourceId时优先使用
                    if ("".equals(book.resourceId)) {
                        bookId = book.uuid;
                    } else {
                        bookId = book.resourceId;
                    }
                    // bookId becomes part of a file path below, so an id holding a separator, or
                    // equal to . or .., is skipped; a resourceId of a/b fails because its file
                    // name is b.
                    if (!isPlainName(bookId)) {
                        continue;
                    }
                    // Only when the temporary entry still exists is there progress and a file to
                    // carry over; otherwise the imported book stays as imported.
                    BookItem tempBook = bookProvider.findShelfBook(this.context, newBookId, UserManager.getUSER());
                    if (tempBook != null) {
                        BookItem bookItem = bookProvider.findShelfBook(this.context, bookId, UserManager.getUSER());
                        if (bookItem != null) {
                            bookItem.readProgress = tempBook.readProgress;
                            bookProvider.updateBook(this.context, UserManager.getUSER(), bookItem);
                            BookCityManager.getInstance(BeldeRixApp.iydApp).updateBook(bookItem);
                           // EPUB files go into the book's download folder under the shelf name
                           // and are unpacked into the book path, with providers mapping the old
                           // path to bookId; other formats are copied into the book folder under
                           // the cloud title, with providers mapping the old path to that new
                           // file.
                           if (orignalFilePath.toLowerCase().endsWith(".epub")) {
                              	String targetPath = this.getDownloadPath(bookId) + bookItem.name;
                              	// Names from the reply could point outside the folder, for example
                              	// one holding ../, so the canonical check skips such a target
                              	// before any copy. An IOException from the check ends the whole
                              	// import through the outer catch.
                              	if (!isInsideFolder(this.getDownloadPath(bookId), targetPath)) {
                              		continue;
                              	}
                            	AppConfig.copyFile(orignalFilePath, targetPath);
                            	SqliteHelper.importEpub(targetPath, AppConfig.getBookPath(bookId));
                            	if (FileBookProvider.getInstance() != null) {
                                	FileBookProvider.getInstance().replacePath(orignalFilePath, bookId);
                            	}
                                if (CbfFileBookProvider.getInstance() != null) {
                                	CbfFileBookProvider.getInstance().replacePath(orignalFilePath, bookId);
                                }
                            } else {
                            	String targetPath = AppConfig.getBookFolder(bookId) + book.title;
                            	if (!isInsideFolder(AppConfig.getBookFolder(bookId), targetPath)) {
                            		continue;
                            	}
                            	AppConfig.copyFile(orignalFilePath, targetPath);
                            	if (FileBookProvider.getInstance() != null) {
                                	FileBookProvider.getInstance().replacePath(orignalFilePath, targetPath);
                            	}
                                if (CbfFileBookProvider.getInstance() != null) {
                                	CbfFileBookProvider.getInstance().replacePath(orignalFilePath, targetPath);
                                }
                            }
                            // Runs after the copy and path updates, removing the temporary entry
                            // from the store and from BookCityManager before the shelf reloads.
                            bookProvider.deleteBook(this.context, newBookId, UserManager.getUSER());

                            BookCityManager.getInstance(BeldeRixApp.iydApp).removeBook(newBookId);
                            if (BookShelfView.sInstance != null) {
                                BookShelfView.sInstance.reloadShelf();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a single path element: book42 passes, while a/b (file name b), . and .. fail;
     * null fails too.
     */
    private static boolean isPlainName(String name) {
        return name != null && name.equals(new File(name).getName())
                && !".".equals(name) && !"..".equals(name);
    }

    /**
     * Compares canonical paths, so .. segments are resolved first; the base gets a trailing
     * separator so a sibling such as /books/12x is not taken as inside /books/12.
     */
    private static boolean isInsideFolder(String folder, String path) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Fields are read in order; the first missing required key throws, is printed, and leaves that
     * field and all later ones at their defaults, yet the book is still returned. sortName and
     * length use opt reads and never throw.
     */
    private CloudBook parseCloudBook(JSONObject jo) {
        CloudBook book = new CloudBook();

        try {
            book.uuid = jo.getString("uuid");
            book.origin = jo.getString("origin");
            book.title = jo.getString("title");
            book.url = jo.getString("url");
            book.resourceId = jo.getString("resourceId");
            book.pic = jo.getString("pic");
            book.isDelete = jo.getInt("isdelete");
            book.sortId = jo.getInt("sortId");
            book.sortName = jo.optString("sortName");
            book.createDate = jo.getLong("cDate");
            book.size = jo.optLong("length");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return book;
    }

    /**
     * setPackage keeps the broadcast inside this app; receivers read the id from the bookId extra.
     */
    final void sendRefreshBroadcast(String bookId) {
        Intent intent = new Intent();
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("bookId", bookId);
        intent.setAction("cn.velvinor.dlwholebook.refresh");
        this.context.sendBroadcast(intent);
    }

    /**
     * The handler is reset on every call, but syncAll runs only while first_clouded is unset or
     * true; the flag is then stored as false, so later calls only rebind the handler.
     */
    final void startCloudSync() {
        CloudManager.getInstance().setHandler(dataHandler);
        if (BeldeRixApp.iydSysService.getBoolean("first_clouded", true)) {
            CloudManager.getInstance().syncAll();
            BeldeRixApp.iydSysService.putBoolean("first_clouded", false);
        }
    }

	/**
	 * Builds a comma list from ShelfBookCache.getBooks(1): each id gets a leading comma and the
	 * first is cut, so ids 5 and 7 give ,5,7 then 5,7; an empty list gives an empty string.
	 */
	private String joinShelfBookIds() {
		ArrayList<BookItem> books = ShelfBookCache.getBooks(1);

		String ids = "";
		for (int i = 0; i < books.size(); i++) {
			BookItem book = books.get(i);
			ids = ids + "," + book.bookid;
		}

		return ids.length() == 0 ? ids : ids.substring(1);
	}

    /**
     * Showing the bar also resets the select-all label to 全选 each time.
     */
    private void showEditBar() {
    	editBar.setVisibility(View.VISIBLE);
		selectAllButton.setText("全选");
    }

    final void hideEditBar() {
    	editBar.setVisibility(View.GONE);
    }

    private void showMsg(String msg) {
        if (msg != null) {
            ToastUtil.makeToast(msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The selection is cleared and the bar toggled before refreshShelf(false) redraws the grid
     * without reloading; syncDialog is then dismissed and released, so later refreshes no longer
     * touch it.
     */
    @Override
    public void setEditMode(boolean isEditMode) {
        selectMode = isEditMode;

        if (selectedBooks != null)
            selectedBooks.clear();

        if (selectMode) {
            showEditBar();
        } else {
            hideEditBar();
        }

        refreshShelf(false);

        if (syncDialog != null) {
        	syncDialog.dismiss();
        	syncDialog = null;
        }
    }

    /**
     * set the "send book" buttons statement
     * @param enable
     */
    public void setSendBookEnabled(boolean enable) {
        // context must be an IydBaseActivity; the jump fragment is updated only when attached,
        // while the edit-bar button is always updated, so init must have run first.
        ShelfJumpFragment f = (ShelfJumpFragment) ((IydBaseActivity) context).getFragment("shelfjumpfragment");
        if (f != null) {
            f.setSendBookEnabled(enable);
        }
        sendBookButton.setEnabled(enable);
    }

    /**
     * set the "activity" buttons statement
     * @param enable
     */
    public void setActivityEnabled(boolean enable) {
        // Same pattern as setSendBookEnabled, for the activity button.
        ShelfJumpFragment f = (ShelfJumpFragment) ((IydBaseActivity) context).getFragment("shelfjumpfragment");
        if (f != null) {
            f.setActivityEnabled(enable);
        }
        activityButton.setEnabled(enable);
    }

    /**
     * Entry point for most redraws. softUpdate true reloads grid data and the send-book fragment's
     * data; false only redraws them. The first call builds the grid from shelfAdapter,
     * memberPanel, shelfMenu and dataHandler, which init sets beforehand, and replaces whatever
     * the container held; that first call neither loads nor refreshes the new grid here.
     */
    @Override
    public void refreshShelf(boolean softUpdate) {
        updateSendBookFragment(softUpdate);

        if (selectMode) {
        	showEditBar();
        } else {
            hideEditBar();
        }

        if (syncDialog != null) {
        	syncDialog.dismiss();
        }
        ShelfStyle style = CloudManager.getInstance().getCloudInfo().getShelfStyle();
        
        if(gridShelf2==null){
        	gridShelf2 = new NewGridViewShelf(this.context, shelfAdapter, memberPanel);
        	gridShelf2.setHandler(dataHandler);
        	gridShelf2.setListener(shelfMenu);
        	
        	shelfContainer.removeAllViews();
        	shelfContainer.addView(gridShelf2);
        } else {
        	if(softUpdate){
        		gridShelf2.loadData();        		
        	}else{
        		gridShelf2.refresh();
        	}        	
        }
        cloudInfo = style;
    }

    @Override
    public void setSelectAllText(String selectAllText) {
        selectAllButton.setText(selectAllText);
    }

    /**
     * 执行上传操作
     *
     * @param bi
     */
    @Override
    public void uploadBook(BookItem bi) {
        // Refuses books without a url, and a url whose upload is still pending, telling the user
        // on the UI thread instead. The url is marked before the upload starts so a quick second
        // request hits the check; UploadBookCallback receives the book to handle the outcome.
        if (bi == null || bi.url == null || bi.url.contentEquals("")) {
            return;
        }
        
		if(this.isUploading(bi.url)){
			runOnUiThread2(new AlreadyUploadingRunnable(this, bi));
			return;
		}
		
		this.markUploading(bi.url);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("upload", bi.url);
        PhotoUploader.getInstance(this.context).upload(12, dataMap,
                "http://s.bookshelf.example/mobile/serverx/android/5.8", NetworkUtil.buildParams("146", bi.bookid), new UploadBookCallback(this, bi));
    }

    @Override
    public void dismissLoading() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean isCloudBusy() {
        return CloudManager.getInstance().isSyncing();
    }

    @Override
    public void onPageShown() {
        // A pending delayed refresh message (its what value is refreshDelayMs, 1200) is dropped
        // and one new one posted for 1000 ms later, so repeated page shows give a single refresh;
        // then shelf state is updated and the member shelf opened if asked.
        if (this.handler.hasMessages(this.refreshDelayMs)) {
            this.handler.removeMessages(this.refreshDelayMs);
        }
        this.handler.sendEmptyMessageDelayed(this.refreshDelayMs, 1000L);

        updateShelfState(true);
        showMemberShelfIfAsked();
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

	@Override
	public void init() {
		// Order matters: the data manager loads before the adapter that wraps it, the layout is
		// inflated into rootView before any findViewById, and selectedBooks, dialogs and listeners
		// exist before refreshShelf(true) builds the grid.
		UserManager.setShelfTitle("最近阅读");
		
		this.recentTitle = "最近阅读";
        this.recentHelper = new BookOpener();

        this.cloudInfo = CloudManager.getInstance().getCloudInfo().getShelfStyle();

        this.syncDialog = LoadingDialog.create(this.context, "同步中,请稍候...", null, DialogFlags.FORBID_CANCEL_FLAG);
        this.loadingDialog = LoadingDialog.create(this.context, this.context.getResources().getString(R.string.msg_running), null, DialogFlags.FORBID_CANCEL_FLAG);
        this.shelfMenu = new ShelfListener(this.context, this);
        this.shelfDataManager = new ShelfDataManager(this.context);
        this.shelfDataManager.loadData();
		this.shelfAdapter = new BookActionListener(this.context, this, this.shelfDataManager);
		MemberData memberData = new MemberData(context);
		memberPanel = new MemberInfo(context, this, memberData);
		rootView = (ViewGroup) View.inflate(context, R.layout.combined_book_shelf, null);
		// 读取存储中会员提醒
		// 会员
		showMemberRedPoint = BeldeRixApp.iydSysService.getBoolean("showMemberShelfRedPoint", true);
		// 活动
		showActivityRedPoint = BeldeRixApp.iydSysService.getBoolean("showActivityShelfRedPoint", false);
		// 送书
		showSendBookRedPoint = BeldeRixApp.iydSysService.getBoolean("showSendBookShelfRedPoint", true);
		
        this.shelfContainer = (FrameLayout) this.findViewById(R.id.shelf_container);
        this.shelfContainer.setBackgroundColor(context.getResources().getColor(R.color.f4f0eb));
        this.editBar = (LinearLayout) this.findViewById(R.id.edit_bar);
        this.selectAllButton = (Button) this.findViewById(R.id.select_all);
        this.sendBookButton = (Button) this.findViewById(R.id.send_book);
        this.deleteButton2 = (Button) this.findViewById(R.id.delete);
        this.activityButton = (Button) this.findViewById(R.id.activity);

        this.editBarDivider = this.findViewById(R.id.edit_bar_divider);
        this.shelfDividerTop = this.findViewById(R.id.book_shelf_divider_1);
        this.shelfDividerMiddle = this.findViewById(R.id.book_shelf_divider_2);
        this.shelfDividerBottom = this.findViewById(R.id.book_shelf_divider_3);
        
        this.shelfDividerTop.setBackgroundColor(context.getResources().getColor(R.color.lineColor));
        this.shelfDividerMiddle.setBackgroundColor(context.getResources().getColor(R.color.lineColor));
        this.shelfDividerBottom.setBackgroundColor(context.getResources().getColor(R.color.lineColor));

        this.editBar.setBackgroundColor(context.getResources().getColor(R.color.config_menu_sperater));
        this.editBarDivider.setBackgroundColor(context.getResources().getColor(R.color.pressedColor));
        this.selectAllButton.setBackgroundResource(R.drawable.day_edit_button_bg);
        this.sendBookButton.setBackgroundResource(R.drawable.day_edit_button_bg);
        this.deleteButton2.setBackgroundResource(R.drawable.day_edit_button_bg);
        this.activityButton.setBackgroundResource(R.drawable.day_edit_button_bg);

        this.selectedBooks = new ArrayList();
        hideEditBar();

        this.selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        this.sendBookButton.setOnClickListener(new SendBookClickListener(this));
        this.deleteButton2.setOnClickListener(new DeleteClickListener(this));
        this.activityButton.setOnClickListener(new ActivityClickListener(this));
        
        // Fills dm with the screen metrics; context must be an Activity for this cast.
        dm = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.deleteDialog = new DeleteBooksDialog(this, context, getView(), "删除", "确定删除选中图书？", false, false, null);
        refreshShelf(true);
        updateShelfState(false);
        
        // A book id left in external_book_id is opened once: the key is cleared before opening,
        // and a lookup under the current user falls back to one with an empty user.
        // sendReadStatistics ignores a null book.
        String bookId = BeldeRixApp.iydSysService.getString("external_book_id", null);
        if (bookId != null && !bookId.equals("")) {
			BeldeRixApp.iydSysService.putString("external_book_id", null);
			BookProvider p = new BookProvider();
			BookItem i = p.getBook(context, bookId, UserManager.getUSER());
			if (i == null) {
				i = p.getBook(context, bookId, "");
			}
			shelfAdapter.openBook(i);
			
			sendReadStatistics(i);
		}
	}

	@Override
	public void resetShelves() {
	}

    /**
     * Registers a DownloadProgressHandler for key in the activity's mDownloadHashMap, built with a
     * new Notification and the system NotificationManager; context must be an IydBaseActivity.
     */
    public void registerDownloadTask(String key) {
        final String downloadPos = key;

        final Notification notification = new Notification();
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        ((IydBaseActivity) context).mDownloadHashMap.put(downloadPos, new DownloadProgressHandler(this, downloadPos, notificationManager, notification));
    }

    @Override
    public Handler getCloudHandler() {
        return this.dataHandler;
    }

    @Override
    public void showLoading() {
    	// Does nothing until init has created the dialog.
    	if(loadingDialog!=null){
    		loadingDialog.attach(loadingDialog);
            loadingDialog.show();	
    	}
    }

    @Override
    public void reloadShelf() {
        if (selectMode) {
            showEditBar();
        }else{
            hideEditBar();
        }

        refreshShelf(true);
    }
	
	/**
	 * Asks for info on every shelf book at once, so ids 5 and 7 go out as book_ids=5,7; the url
	 * always carries a query, so common params join with an ampersand. The reply comes to handler
	 * tagged codeBooksInfo.
	 */
	@Override
	public void requestBooksInfo() {
		if (httpLoader == null) {
			httpLoader = new JfqNetService(BeldeRixApp.iydApp, this.handler);
		}

		String url = "http://s.bookshelf.example/mobile/reader/bs/book/booksInfo?book_ids=" + joinShelfBookIds() + "&format=json";
    	String commonParams = NetworkUtil.getCommonParams(this.context, null);
    	if (url.contains("?")) {
    		url += "&" + commonParams;
    	} else {
    		url += "?" + commonParams;
    	}
		
		httpLoader.request(url, codeBooksInfo);
	}
	
	/**
	 * Requests the whole recommendation list in one page and tags the reply with codeRecommend;
	 * the url passes through BookOpener.buildUrl first.
	 */
	@Override
	public void requestRecommendList() {
		if (httpLoader == null) {
			httpLoader = new JfqNetService(BeldeRixApp.iydApp, this.handler);
		}
		String url = "http://s.bookshelf.example/mobile/reader/bs/recommendList?pageIndex=0&pageNum=10000&format=json";
		httpLoader.request(BookOpener.buildUrl(context, url), codeRecommend);
	}

    @Override
    public void refreshShelfView() {
        refreshShelf(true);
    }
    
    @Override
    public void onResume() {
    	// The sync status line is refreshed only when userInfoView is set; the member-shelf check
    	// runs on every resume.
    	if (userInfoView != null) {
    		CloudSyncManager cloudSyncManager = new CloudSyncManager(context);
    		userInfoView.setText(cloudSyncManager.getSyncStatusText());
    	}
    	showMemberShelfIfAsked();
    }

    /**
     * MainTab was started with isShowMember (UserManager.setShowMember): the member shelf opens
     * once over the shelf.
     */
    void showMemberShelfIfAsked() {
        // The flag is cleared before showing, so a later onResume or onPageShown does not open the
        // member shelf again; while the page is inactive or the context is not a FragmentActivity
        // nothing happens and the flag stays set.
        if (UserManager.isShowMember() && isPageActive() && context instanceof FragmentActivity) {
            UserManager.setShowMember(false);
            DetialShelfView.show((FragmentActivity) context);
        }
    }

    @Override
    public void notifyShelfChanged(String strTmpPath, int BookId) {
        // Lighter than refreshShelf: the send-book fragment only redraws, and the grid, if built,
        // refreshes without reloading; the edit bar and dialogs are untouched.
        updateSendBookFragment(false);
        CloudManager.getInstance().getCloudInfo().getShelfStyle();
        
        if(this.gridShelf2!=null) this.gridShelf2.refresh();
    }
}
