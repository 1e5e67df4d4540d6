/*
 * Shows a user's network bookshelf as a paged, tabbed list of remote files and lets the user
 * download, pause, open, inspect and delete them. Each tab (not downloaded, recommended, shared)
 * is loaded a page at a time through HttpRequester, and the server's replies come back through
 * uiHandler. The first visit to a tab always goes to the network; later visits redraw from a
 * per-user cached list string. Download status for each row comes from files on disk: a finished
 * file, a ".temp" partial file, or an active transfer on the shared download client. Finished
 * readable books are also inserted into the local mybooks table so they appear on the local shelf.
 */
package com.miverel.netlibrary;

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

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.BookShelfManager;
import com.miverel.bookcity.PinyinConverter;
import com.miverel.bookcity.shujia;
import com.miverel.reader.android.fbreader.Reader;
import com.miverel.reader.fbreader.library.Book;
import com.miverel.reader.zlibrary.core.options.ConfigValue;
import com.miverel.sunshinereader.logo.AppConfig;
import com.miverel.sunshinereader.logo.AppEnvironment;
import com.miverel.sunshinereader.logo.FileInfoResult;
import com.miverel.sunshinereader.logo.MeasureListener;
import com.miverel.user.RequestParamsBuilder;
import com.miverel.user.ToastUtil;
import com.miverel.user.UserSession;
import com.miverel.user.WaitingDialog;
import com.miverel.util.net.HttpRequester;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Many static helpers take the activity as their first argument, so that code outside this class
 * (listeners and the handler) can call its private members.
 */
public class MainActivity extends Activity {

	static {
		// Runs when the class loads, before downloadDir below reads the storage path.
		AppEnvironment.init();
	}

	/**
	 * Default download root. Each book gets its own folder, downloadDir + id + "/", and the .info
	 * cache file is stored there as well.
	 */
	final static String downloadDir = AppEnvironment.getStoragePath()
			+ "/BeldeRix/download/";
	/**
	 * Static, so one download client and its transfers outlive a single activity instance.
	 * onCreate only points it at the new handler.
	 */
	static HttpRequester sharedNetClient = null;
	/**
	 * Last list string for the not-downloaded tab, stored under a key that includes the user id so
	 * each user has separate caches. It is read back in setListMode and parsed by
	 * AppConfig.parseList.
	 */
	ConfigValue listStore = new ConfigValue(
			"netlibrary_" + UserSession.getUserId(), "lastlistdata", "");
	ConfigValue recommendListStore = new ConfigValue(
			"netlibrary_" + UserSession.getUserId(), "lastlistdata_recommendation", "");
	ConfigValue shareListStore = new ConfigValue(
			"netlibrary_" + UserSession.getUserId(), "lastlistdata_share", "");
	AlertDialog infoDialog = null;
	TextView titleText;
	TextView tipsText;
	View footerView;
	LinearLayout footerLoadingLayout;
	LinearLayout tipContainer;
	LinearLayout footerFailedLayout;
	FrameLayout backgroundLayout;
	TextView listNullText;
	TextView helpText;
	ImageView footerImage;
	TextView footerText;
	ProgressBar footerProgressBar;
	Button retryButton;
	TextView messageText;
	Button actionButton;
	ImageButton downloadButton;
	ImageButton refreshButton;
	ScrollView helpScroll;
	ImageButton notDownloadedTabButton;
	ImageButton editButton;
	ImageButton shareTabButton;
	ImageButton recommendTabButton;
	ListView listView;
	BookAdapter bookAdapter;
	/**
	 * These flags start as true, so the first visit to each tab always fetches from the network,
	 * even when a cached list exists.
	 */
	boolean firstLoadAll = true;
	boolean firstLoadRecommend = true;
	boolean firstLoadShare = true;
	boolean selectionMode = false;
	/**
	 * The most recent page returned by the server, as an array. bookItemList below accumulates
	 * every page shown so far, in adapter order.
	 */
	MeasureListener[] bookItems;
	/**
	 * Lookups by id and by download id index this vector from 0 to bookAdapter.getCount() - 1, so
	 * it has to stay in step with the adapter.
	 */
	Vector bookItemList;
	int pageIndex = 0;
	HttpRequester netClient;
	int listMode;
	int listType;
	/**
	 * Maps a book id to the folder that holds its file. isDownloaded and isPaused fall back to the
	 * default folder and record it here when they find a file there.
	 */
	DownloadTask storageManager = DownloadTask.getInstance(this);
	Handler uiHandler = new NetLibraryHandler(this);
	String userName;
	DownloadCallback bookshelfManager;
	MeasureListener selectedBook = null;
	AlertDialog.Builder dialogBuilder = null;
	RelativeLayout rootLayout;
	RelativeLayout topLayout;
	RelativeLayout bottomLayout;
	/**
	 * Id of the book whose details were last requested. showFileInfo saves the server reply under
	 * this id.
	 */
	String pendingBookId;
	MeasureListener pendingBook;
	private String currentDownloadPath = null;

	/**
	 * Percent of a paused download, taken from the size of the ".temp" file against book.size. For
	 * example, 512000 bytes on disk of a 2048000-byte book gives 512000 * 100 / 2048000 = 25. It
	 * returns 0 when there is no stored path, no temp file, or size is not positive, and the size
	 * check also prevents division by zero.
	 */
	private int getTempProgress(MeasureListener book) {
		int progress = 0;
		String downloadPath = null;
		try {
			downloadPath = storageManager.getPath(book.id);
		} catch (StorageException e) {
			e.printStackTrace();
		}
		if (downloadPath != null && !downloadPath.equals("")) {
			File tempFile = new File(downloadPath + book.fileName + ".temp");
			if (tempFile.exists() && book.size > 0) {
				progress = (int) (tempFile.length() * 100 / book.size);
			}
		}
		return progress;
	}

	/**
	 * Flips delete-selection mode. An empty or missing adapter leaves the mode unchanged.
	 */
	final void toggleSelection() {
		if (listMode == 2) {
			if (bookAdapter == null || bookAdapter.getCount() == 0) {
				return;
			}
		} else {
			if (bookAdapter == null || bookAdapter.getCount() == 0) {
				return;
			}
		}
		selectionMode = !selectionMode;
		applySelection(selectionMode);
	}

	static void switchListMode(MainActivity activity, int mode) {
		activity.setListMode(mode);
	}

	/**
	 * Starts or resumes the download of one row into the folder already stored for it. Nothing
	 * happens unless a stored path exists and the file name resolves inside it.
	 */
	static void startItemDownload(MainActivity activity, MeasureListener book) {
		if (book != null) {
			int downloadId = activity.bookshelfManager.getDownloadId(book);
			String savedPath = null;
			try {
				savedPath = activity.storageManager.getPath(book.id);
			} catch (StorageException e) {
				// no stored path for this book
			}
			if (savedPath != null && !savedPath.equals("")
					&& staysInside(savedPath, book.fileName)) {
				// getDownloadId returns -1 when the book has no download record. Leftover full and
				// partial files are then deleted before the book is registered, so a new transfer
				// does not find stale data.
				if (downloadId == -1) {
					// no download record yet: drop leftovers and register the book
					deleteFile(savedPath + book.fileName);
					deleteFile(savedPath + book.fileName + ".temp");
					activity.bookshelfManager.add(book);
					downloadId = activity.bookshelfManager.getDownloadId(book);
				}
				if (activity.isDownloaded(book)) {
					Toast.makeText(activity, "已经下载完成" + book.fileName,
							Toast.LENGTH_SHORT).show();
				} else if (sharedNetClient.isDownloading(downloadId)) {
					Toast.makeText(activity, "正在下载中..." + book.fileName,
							Toast.LENGTH_SHORT).show();
				} else {
					sharedNetClient.download(book.url, downloadId, savedPath
							+ book.fileName);
					// -1 is passed as the progress here, alongside the status text "等待中"
					// (waiting).
					activity.bookAdapter.updateStatus(book.id, "等待中", -1);
				}
			}
		}
	}

	/**
	 * Handles the reply to a file-info request. A status of 1 shows the info and writes it to the
	 * .info cache, so the next showBookInfo reads it from disk. Any other status shows the
	 * server's error message, and a null result shows a generic retry message.
	 */
	static void showFileInfo(MainActivity activity, FileInfoResult result) {
		if (result != null) {
			if (result.status == 1) {
				activity.infoDialog.setMessage(result.info);
				saveInfoFile(activity.pendingBookId, result.info);
			} else {
				activity.infoDialog.setMessage(result.errorMessage);
			}
		} else {
			activity.infoDialog.setMessage("获取失败,请稍候重试");
		}
	}

	static void displayBooks(MainActivity activity, MeasureListener[] books) {
		activity.showBooks(books);
	}

	public static void sendSms(String pnum, String content) {
		if (pnum != null && content != null) {
			SmsManager.getDefault().sendTextMessage(pnum, null, content, null,
					null);
		}
	}

	/**
	 * Sets the adapter's selection mode, but only when the adapter has rows. With an empty list,
	 * both selectionMode and the adapter stay unchanged.
	 */
	private void applySelection(boolean isSelectMode) {
		if (listMode == 2) {
			if (bookAdapter == null || bookAdapter.getCount() == 0) {
				return;
			}
			selectionMode = isSelectMode;

			// Update adapter selection mode based on list view type.
			if (listMode == 2) {
				if (bookAdapter != null) {
					bookAdapter.setSelectionMode(selectionMode);
				}
			} else {
				if (bookAdapter != null) {
					bookAdapter.setSelectionMode(selectionMode);
				}
			}
		} else {
			if (bookAdapter == null || bookAdapter.getCount() == 0) {
				return;
			}
			selectionMode = isSelectMode;
			// Update adapter selection mode based on list view type.
			if (listMode == 2) {
				if (bookAdapter != null) {
					bookAdapter.setSelectionMode(selectionMode);
				}
			} else {
				if (bookAdapter != null) {
					bookAdapter.setSelectionMode(selectionMode);
				}
			}
		}
	}

	/**
	 * Switches tabs. Modes 1, 3 and 4 show a list, and mode 0 runs the account activation check.
	 * The tab button for the current mode is disabled, so tapping it again does nothing.
	 */
	private void setListMode(int requestedMode) {
		shareTabButton.setEnabled(true);
		recommendTabButton.setEnabled(true);
		notDownloadedTabButton.setEnabled(true);
		downloadButton.setEnabled(true);
		listMode = requestedMode;
		String cached = null;
		if (listMode == 1 || listMode == 3 || listMode == 4) {
			downloadButton.setEnabled(true);
			refreshButton.setEnabled(true);
			tipContainer.setVisibility(View.INVISIBLE);
			footerView
					.setBackgroundResource(R.drawable.bookcity_list_bg);
			footerView.setVisibility(View.INVISIBLE);
			// The footer is only added once. Switching tabs again would otherwise stack a second
			// footer.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
			}
			listView.setAdapter(bookAdapter);
			listNullText.setVisibility(View.INVISIBLE);
			tipsText.setVisibility(View.INVISIBLE);
			tipsText.setVisibility(View.VISIBLE);
			// On the first visit each case loads page 0 and returns at once. On later visits it
			// only breaks, leaving the cached string for the code below the switch.
			switch (listMode) {
				case 4:
					shareTabButton.setEnabled(false);
					cached = shareListStore.getValue();
					if (firstLoadShare) {
						firstLoadShare = false;
						loadList(0);
						applySelection(false);
						return;
					} else {
						break;
					}
				case 3:
					recommendTabButton.setEnabled(false);
					cached = recommendListStore.getValue();
					if (firstLoadRecommend) {
						firstLoadRecommend = false;
						loadList(0);
						applySelection(false);
						return;
					} else {
						break;
					}
				case 1:
					notDownloadedTabButton.setEnabled(false);
					cached = listStore.getValue();
					if (firstLoadAll) {
						firstLoadAll = false;
						loadList(0);
						applySelection(false);
						return;
					} else {
						break;
					}
			}

			// A non-empty cache is parsed and shown without a network call. An empty cache falls
			// back to loading page 0.
			if (cached != null && !cached.equals("")) {
				bookAdapter.clear();
				bookItemList.clear();
				bookItems = AppConfig.parseList(cached);
				showBooks(bookItems);
				// The empty state is shown either when the parsed list has no entries or when the
				// adapter ends up with no rows.
				if ((bookItems != null && bookItems.length == 0)
						|| bookAdapter.getCount() == 0) {
					showEmptyState();
				} else {
					showMessage("");
				}
				applySelection(false);
			} else {
				loadList(0);
				applySelection(false);
			}
		} else if (listMode == 0) {
			// Activation check: lock the tabs and ask the server for the account state.
			hideContent();
			downloadButton.setEnabled(false);
			tipContainer.setVisibility(View.VISIBLE);
			shareTabButton.setEnabled(false);
			recommendTabButton.setEnabled(false);
			notDownloadedTabButton.setEnabled(false);
			downloadButton.setEnabled(false);
			if (netClient == null) {
				netClient = new HttpRequester(this, uiHandler);
			}
			showMessage("检查是否成功激活……");
			messageText.setVisibility(View.INVISIBLE);
			actionButton.setVisibility(View.GONE);
			// The reply comes back through uiHandler tagged -4, which is where the account state
			// is decided.
			netClient.request("http://z.example/mobile/serverx/android/5.5",
					RequestParamsBuilder.build(32, null),
					-4);
		}
	}

	/**
	 * Copies only when the source is a readable regular file, the target is not a directory, and
	 * the target is absent or overwrite is true. Parent folders are created as needed, and the
	 * bytes are copied in 1024-byte chunks until read returns 0 or less.
	 */
	private static void copyFile(File source, File target, Boolean overwrite) {
		if (source.exists() && source.isFile() && source.canRead() && !target.isDirectory()
				&& (!target.exists() || overwrite.booleanValue())) {
			if (!target.getParentFile().exists()) {
				target.getParentFile().mkdirs();
			}
			FileInputStream streamInput = null;
			FileOutputStream streamOut = null;
			try {
				streamInput = new FileInputStream(source);
				streamOut = new FileOutputStream(target);
				byte[] bufferByte = new byte[1024];
				int length;
				while ((length = streamInput.read(bufferByte)) > 0) {
					streamOut.write(bufferByte, 0, length);
				}
				streamInput.close();
				streamOut.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs after the explicit close calls too. Closing a second time is harmless here,
				// and this also covers the exception path.
				closeQuietly(streamInput);
				closeQuietly(streamOut);
			}
		}
	}

	private static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}

	private static void deleteFile(String str) {
		File oF = new File(str);
		if (oF.exists()) {
			oF.delete();
		}
	}

	/**
	 * True only when baseDir + name resolves, after canonicalisation, to a path strictly below
	 * baseDir. For example, base "/sd/dl/" with name "a.txt" passes, "../a.txt" resolves to
	 * "/sd/a.txt" and fails, and an empty name resolves to base itself and fails because of the
	 * trailing separator. A null name or an IOException also returns false.
	 */
	private static boolean staysInside(String baseDir, String name) {
		if (name == null) {
			return false;
		}
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(baseDir + name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}


	/**
	 * Sets each row's status text and progress from what is on disk and on the shared client, then
	 * appends the page to bookItemList and the adapter.
	 */
	private void showBooks(MeasureListener[] list) {
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				int downloadId = bookshelfManager.getDownloadId(list[i]);
				// The order of checks matters: a finished file wins over an active transfer, which
				// wins over a partial ".temp" file. An active transfer shows "下载中" (downloading)
				// when its state is 1, and "等待中" (waiting) otherwise.
				if (isDownloaded(list[i])) {
					list[i].status = "已下载";
					list[i].progress = 100;
				} else if (sharedNetClient.isDownloading(downloadId)) {
					if (sharedNetClient.getState(downloadId) == 1) {
						list[i].status = "下载中";
					} else {
						list[i].status = "等待中";
					}
				} else if (isPaused(list[i])) {
					list[i].status = "已暂停";
					list[i].progress = getTempProgress(list[i]);
				} else {
					list[i].status = "未下载";
					list[i].progress = 0;
				}
			}
			// This loop and addItems read the bookItems field rather than the list parameter, so
			// callers set bookItems to the same array first, as setListMode does.
			for (int i = 0; i < bookItems.length; i++) {
				bookItemList.add(bookItems[i]);
			}
			bookAdapter.addItems(bookItems);
			// Pages hold up to 10 entries. For example, a page of 7 means there is nothing more to
			// fetch and the footer says "以上为全部内容" (all content shown), while a page of 10 shows
			// "更多内容" (more content).
			if (bookItems.length < 10) {
				showAllLoaded();
			} else {
				footerView
						.setBackgroundResource(R.drawable.bookcity_list_bg3);
				footerView.setVisibility(View.VISIBLE);
				footerText.setText("更多内容");
				footerProgressBar.setVisibility(View.GONE);
				listView.invalidate();
			}
		}
	}

	/**
	 * Linear search of the accumulated rows by book id. It returns null when nothing has been
	 * loaded or no row matches.
	 */
	static MeasureListener findBookById(MainActivity activity, String bookId) {
		if (activity.bookItems != null) {
			for (int i = 0; i < activity.bookAdapter.getCount(); i++) {
				if (((MeasureListener) activity.bookItemList.elementAt(i)).id.equals(bookId)) {
					return (MeasureListener) activity.bookItemList.elementAt(i);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Maps a download id reported by the shared client back to a book id through the download
	 * records.
	 */
	static String bookIdForDownload(MainActivity activity, int downloadId) {
		return activity.bookshelfManager.getBookId(downloadId);
	}

	/**
	 * Queues selectedBook into downloadDir/<id>/. It returns without downloading if the id or the
	 * file name would resolve outside the expected folder.
	 */
	final void startDownload() {
		String bookDir = downloadDir + selectedBook.id + "/";
		if (!staysInside(downloadDir, selectedBook.id)
				|| !staysInside(bookDir, selectedBook.fileName)) {
			return;
		}
		currentDownloadPath = bookDir;
		System.out.println("download path: " + currentDownloadPath);
		System.out.println("download path: " + currentDownloadPath
				+ selectedBook.fileName);
		System.out.println("download id: " + selectedBook.id);
		sharedNetClient.download(selectedBook.url, bookshelfManager
				.getDownloadId(selectedBook), currentDownloadPath
				+ selectedBook.fileName);
		bookAdapter.updateStatus(selectedBook.id, "等待中", -1);
		// The folder is recorded after queuing, so that isDownloaded, isPaused and getTempProgress
		// later look in the same place.
		storageManager.setPath(selectedBook.id, currentDownloadPath);
	}

	/**
	 * Requests one page for the current tab. Page 0 first clears the adapter, bookItems and
	 * bookItemList, so a refresh replaces the list instead of appending to it.
	 */
	private void loadList(final int pageIndexParam) {
		if (pageIndexParam == 0) {
			pageIndex = 0;
			bookAdapter.clear();
			bookItems = null;
			bookItemList.clear();
		}
		helpScroll.setVisibility(View.GONE);
		// The footer background differs when the list is empty and when it already has rows.
		// showLoadFailed chooses the same way.
		if (bookAdapter.getCount() == 0) {
			footerView.setBackgroundResource(R.drawable.bookcity_list_bg);
		} else {
			footerView.setBackgroundResource(R.drawable.bookcity_list_bg3);
		}
		footerProgressBar.setVisibility(View.VISIBLE);
		footerText.setText("正在载入…");
		footerView.setVisibility(View.VISIBLE);
		footerLoadingLayout.setVisibility(View.VISIBLE);
		footerFailedLayout.setVisibility(View.GONE);
		listView.invalidate();
		// Each tab uses its own request tag (-11, -10, -1). A request is sent only when
		// netClient.getState reports -1 for that tag. Mode 0 matches no case, so nothing is
		// requested.
		switch (listMode) {
			case 4:
				if (netClient.getState(-11) == -1) {
					netClient.request(
							"http://z.example/mobile/serverx/android/5.5",
							AppConfig.buildListParams(109, pageIndexParam), -11);
				}
				break;
			case 3:
				if (netClient.getState(-10) == -1) {
					netClient.request(
							"http://z.example/mobile/serverx/android/5.5",
							AppConfig.buildListParams(110, pageIndexParam), -10);
				}
				break;
			case 1:
				if (netClient.getState(-1) == -1) {
					netClient.request(
							"http://z.example/mobile/serverx/android/5.5",
							AppConfig.buildListParams(56, pageIndexParam), -1);
				}
				break;
		}
	}

	static void showLoadFailed(MainActivity activity) {
		activity.helpScroll.setVisibility(View.GONE);
		if (activity.bookAdapter.getCount() == 0) {
			activity.footerView.setBackgroundResource(R.drawable.bookcity_list_bg);
		} else {
			activity.footerView.setBackgroundResource(R.drawable.bookcity_list_bg3);
		}
		activity.footerView.setVisibility(View.VISIBLE);
		activity.footerLoadingLayout.setVisibility(View.GONE);
		activity.footerFailedLayout.setVisibility(View.VISIBLE);
		activity.listView.invalidate();
	}

	/**
	 * Sends a delete request tagged -8 and keeps the book in pendingBook for whoever handles the
	 * reply. The waiting dialog is given netClient.
	 */
	static void deleteBook(MainActivity activity, MeasureListener book) {
		if (book != null) {
			activity.pendingBook = book;
			activity.netClient.request("http://z.example/mobile/serverx/android/5.5",
					AppConfig.buildDeleteParams(book.id), -8);
			WaitingDialog.show(activity, "删除中……", activity.netClient);
		}
	}

	/**
	 * A book counts as downloaded when its file exists in the stored folder. Failing that, it
	 * checks the default folder and, on a hit, stores that folder for the book.
	 */
	private boolean isDownloaded(MeasureListener item) {
		boolean flag = false;
		if (item != null) {
			String path = null;
			try {
				path = storageManager.getPath(item.id);
			} catch (StorageException e) {
				// no stored path for this book
			}
			if (path != null && !path.equals("")
					&& new File(path + item.fileName).exists()) {
				flag = true;
			} else {
				// fall back to the default download folder and remember it
				String defaultPath = downloadDir + item.id + "/";
				File file = new File(defaultPath + item.fileName);
				if (file.exists()) {
					storageManager.setPath(item.id, defaultPath);
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Inserts a downloaded file into the local mybooks table for the current user. It returns true
	 * only when a new row is written.
	 */
	private boolean addToBookshelf(String filePath) {
		boolean isNewBook = false;
		Book book = Book.fromFile(filePath);
		String sql = "SELECT * FROM mybooks WHERE url=? and userid = ?;";
		String[] selectionArgs = { filePath, UserSession.getUserId() };
		boolean isDuplicate = false;
		BookShelfManager database = BookShelfManager
				.getInstance(this);
		database.open();
		Cursor cursor = database.query(sql, selectionArgs);
		// A row with the same url and user id marks a duplicate. The database is closed on both
		// branches before any return below.
		if (cursor.moveToFirst()) {
			isDuplicate = true;
			cursor.close();
			BookShelfManager.close();
		} else {
			cursor.close();
			BookShelfManager.close();
			isDuplicate = false;
		}
		File file = new File(filePath);
		if (file.exists()) {
			File fExists = new File(filePath);
			// large plain text files are not added to the shelf
			if (fExists.isFile() && fExists.length() > 30000000L
					&& (filePath.endsWith(".txt") || filePath.endsWith(".TXT"))) {
				return false;
			}
		} else {
			return false;
		}
		// Book.fromFile may give null. The file name is then used as the title.
		String name = book != null ? book.getTitle() : file.getName();
		if (!isDuplicate) {
			isNewBook = true;
			// Thirteen values in the column order of the INSERT below. The fixed entries fill the
			// author, status and star-level columns, the time in milliseconds fills the date
			// column, and the pinyin of the title fills pyname.
			Object[] addToBookShelfValues = {
					"",
					name,
					"佚名",
					"本机",
					"1",
					filePath,
					Long.valueOf(System.currentTimeMillis()).toString(),
					UserSession.getUserId(),
					PinyinConverter.toPinyin(name),
					"1", "", "", "" };
			BookShelfManager bookShelfManager = BookShelfManager
					.getInstance(this);
			bookShelfManager.open();
			bookShelfManager
					.execute("INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?);",
							addToBookShelfValues);
			BookShelfManager.close();
		}
		return isNewBook;
	}

	/**
	 * Writes the details text to downloadDir/<id>/<id>.info, creating the folder if needed. It
	 * returns true only when the write completes. A null argument, or an id that would resolve
	 * outside downloadDir, writes nothing.
	 */
	static boolean saveInfoFile(String bookId, String content) {
		boolean saveSuccess = false;
		if (bookId != null && content != null && staysInside(downloadDir, bookId)) {
			byte[] byteArray = content.getBytes();
			File dir = new File(downloadDir + bookId + "/");
			dir.mkdirs();
			File file = new File(downloadDir + bookId + "/" + bookId
					+ ".info");
			OutputStream ot = null;
			try {
				ot = new FileOutputStream(file);
				ot.write(byteArray);
				ot.close();
				saveSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(ot);
			}
		}
		return saveSuccess;
	}

	/**
	 * Parses the text from its first "{" as JSON and returns its "url" value. The "cmd" key must
	 * also be present, because a missing key makes getString throw. No "{", bad JSON or a missing
	 * key all yield null.
	 */
	private static String parseUrlFromJson(String json) {
		String url = null;
		if (json != null) {
			int urlStartPos = json.indexOf("{");
			String jsonText = urlStartPos >= 0 ? json.substring(urlStartPos)
					: null;
			try {
				JSONObject jsonObject = new JSONObject(jsonText);
				jsonObject.getString("cmd");
				url = jsonObject.getString("url");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * If rows exist, this only shows the all-loaded footer. Otherwise it hides the footer and
	 * shows the help text, plus an empty-list message chosen by the current tab.
	 */
	final void showEmptyState() {
		if (bookAdapter.getCount() > 0) {
			showAllLoaded();
			return;
		}
		footerView.setVisibility(View.GONE);
		String helpContent = null;
		if (listMode == 2) {
			if (bookAdapter != null && bookAdapter.getCount() > 0) {
				return;
			}
		}

		tipsText.setVisibility(View.INVISIBLE);
		// The help text mentions the user's address twice, built from userName, which onCreate
		// falls back to the user id or "未注册" (not registered).
		helpContent = "        欢迎使用“i悦读网络书架”功能，此功能可以让您方便的在电脑和手机之间传输图书、音乐、照片等文件，而无需数据线连接。\n\n1.如何传输文件？\n\n方法1：网站导入\n"
				+ "        在电脑上，通过浏览器访问网址http://app.example/bookshelf，并用您手机上的i悦读用户名(或用户ID)登录，然后点击“上传文件”，按提示操作即可。约一分钟左右，就能在手机i悦读的“通过邮件/网站导入”栏目看到您上传的文件，点击文件名即可下载到手机。\n\n方法2：email导入\n"
				+ "        在电脑上，通过您的个人邮箱，以发送附件的形式，将想要导入到手机的文件发送到收件人："
				+ userName
				+ "@m.example\n\n2.如何获取您的i悦读用户名或用户ID？\n        i悦读已经为您自动分配了用户ID，请看本栏目的名称，格式为"
				+ userName
				+ "@m.example，前面的7位数字，即是您的用户ID。如果您已经设置了用户名，前面显示的数字会自动替换为您的用户名。\n\n3.用户ID记不住怎么办？\n        先进入i悦读软件的“用户”栏目，然后点击您的用户名，就可以修改您的用户名了。\n        另外，推荐选择“绑定手机”，即可用您的手机号当做用户名了，方便记忆，方便找回密码，提高账户安全性！这时您的网络书架地址就成为：您的手机号@m.example\n\n";
		helpText.setText(helpContent);
		switch (listMode) {
			case 4:
				listNullText.setText("尚无分享的文件");
				break;
			case 3:
				listNullText.setText("尚无推荐的文件");
				break;
			case 1:
				listNullText.setText("尚无未下载的文件");
				break;
			case 2:
				listNullText.setText("尚无已下载的文件");
				break;
		}
		// Color.rgb(0xff, 0x00, 0x00) is pure red.
		listNullText.setTextColor(Color.rgb(0xff, 0x00, 0x00));
		helpText.setVisibility(View.VISIBLE);
		helpScroll.setVisibility(View.VISIBLE);
		listNullText.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the list area with the activation explanation. The action button's listener is
	 * swapped to ActivateClickListener.
	 */
	static void showActivationPrompt(MainActivity activity) {
		activity.hideContent();
		activity.messageText.setText("您的账号尚未激活\n激活后即可免费使用网络书架，您可以\n1.通过Email将文件以附件形式发送到您的手机号@m.example上传文件\n2.登录http://www.example/bookshelf上传文件\n\n\n注:激活账号需要发送1条短信，不会收取额外费用(不含通信费)");
		activity.actionButton.setText("同意并激活");
		activity.actionButton.setOnClickListener(new ActivateClickListener(activity));
		activity.messageText.setVisibility(View.VISIBLE);
		activity.actionButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the cached .info file when it has content. Otherwise it opens the dialog with a loading
	 * message and requests the details with tag -6, keeping the id in pendingBookId for
	 * showFileInfo.
	 */
	static void showBookInfo(MainActivity activity, MeasureListener book) {
		if (book != null) {
			String bookId = book.id;
			byte[] data = readFile(downloadDir + bookId + "/" + bookId + ".info");
			String info;
			if (data != null && data.length > 0) {
				info = new String(data);
			} else {
				info = null;
			}
			if (info == null) {
				// nothing cached yet: ask the server for the file details
				activity.pendingBookId = book.id;
				activity.infoDialog.setMessage("正在获取中,请稍候...");
				activity.infoDialog.show();
				activity.netClient.request("http://z.example/mobile/serverx/android/5.5",
						AppConfig.buildInfoParams(book.id), -6);
			} else {
				activity.infoDialog.setMessage(info);
				activity.infoDialog.show();
			}
		}
	}

	static void removeDownloadRecord(MainActivity activity, String bookId) {
		if (bookId != null) {
			activity.bookshelfManager.remove(bookId);
		}
	}

	/**
	 * Called when a transfer ends. It finds the row with the matching download id and returns
	 * whether its file is now on disk. No matching row, or no rows loaded yet, returns false.
	 */
	static boolean onDownloadFinished(MainActivity activity, int downloadId) {
		boolean downloaded = false;
		if (activity.bookItems != null) {
			for (int i = 0; i < activity.bookAdapter.getCount(); i++) {
				MeasureListener book = (MeasureListener) activity.bookItemList.elementAt(i);
				if (activity.bookshelfManager.getDownloadId(book) == downloadId) {
					downloaded = activity.isDownloaded(book);
					if (downloaded) {
						// The path is built from the default folder, not the stored one, before
						// being added to the local shelf.
						String filePath = downloadDir + book.id + "/" + book.fileName;
						String fileType = book.fileType;
						if (fileType != null) {
							String type = fileType.toLowerCase();
							// readable books are also put on the local shelf
							if (!type.equals("txt") && !type.equals("epub") && !type.equals("text")
									&& !type.equals("fb2") && !type.equals("att")) {
								return downloaded;
							}
							activity.addToBookshelf(filePath);
							return downloaded;
						}
					}
					return downloaded;
				}
			}
			return downloaded;
		}
		return downloaded;
	}

	/**
	 * Mirrors isDownloaded but looks for the ".temp" partial file, with the same fallback to the
	 * default folder.
	 */
	private boolean isPaused(MeasureListener item) {
		boolean flag = false;
		if (item != null) {
			String path = null;
			try {
				path = storageManager.getPath(item.id);
			} catch (StorageException e) {
				// no stored path for this book
			}
			if (path != null && !path.equals("")
					&& new File(path + item.fileName + ".temp").exists()) {
				flag = true;
			} else {
				String defaultPath = downloadDir + item.id + "/";
				if (new File(defaultPath + item.fileName + ".temp").exists()) {
					storageManager.setPath(item.id, defaultPath);
					flag = true;
				}
			}
		}
		return flag;
	}

	static MeasureListener lookupBookById(MainActivity activity, String bookId) {
		if (activity.bookItems != null) {
			for (int i = 0; i < activity.bookAdapter.getCount(); i++) {
				if (((MeasureListener) activity.bookItemList.elementAt(i)).id.equals(bookId)) {
					return (MeasureListener) activity.bookItemList.elementAt(i);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Footer state used when no further page will be requested.
	 */
	private void showAllLoaded() {
		footerView.setBackgroundResource(R.drawable.bookcity_list_bg3);
		footerView.setVisibility(View.VISIBLE);
		footerText.setText("以上为全部内容");
		footerProgressBar.setVisibility(View.GONE);
		listView.invalidate();
	}

	/**
	 * Reuses the message area for a network failure. The action button is rewired to
	 * RetryClickListener.
	 */
	static void showRetryPrompt(MainActivity activity) {
		activity.showMessage("联网失败！是否重试？");
		activity.actionButton.setText("重试");
		activity.actionButton.setOnClickListener(new RetryClickListener(activity));
		activity.actionButton.setVisibility(View.VISIBLE);
	}

	static void requestPage(MainActivity activity, int page) {
		activity.loadList(page);
	}

	/**
	 * Handles a row tap in one of three ways. A downloaded file is opened by type, an active
	 * transfer is paused, and anything else starts a download.
	 */
	static void openBook(MainActivity activity, MeasureListener book) {
		int downloadId = activity.bookshelfManager.getDownloadId(book);
		activity.selectedBook = book;
		if (activity.isDownloaded(book)) {
			String savedPath;
			try {
				savedPath = activity.storageManager.getPath(book.id);
			} catch (StorageException e) {
				e.printStackTrace();
				savedPath = null;
			}
			if (savedPath != null && !savedPath.equals("")) {
				String filePath = savedPath + book.fileName;
				String fileType = book.fileType;
				String bookName = book.fileName;
				if (fileType != null) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The nested checks pick the viewer by extension, in this order: readable
					// books go to Reader, then images, video, audio, apk, iyda and finally any
					// type.
					String type = fileType.toLowerCase();
					if (!type.equals("txt") && !type.equals("epub") && !type.equals("text") && !type.equals("fb2")
							&& !type.equals("att")) {
						if (!type.equals("txt") && !type.equals("text")) {
							if (!type.equals("bmp") && !type.equals("jpg") && !type.equals("png") && !type.equals("jpeg")
									&& !type.equals("gif")) {
								if (!type.equals("mpeg") && !type.equals("avi") && !type.equals("rm") && !type.equals("rmvb")
										&& !type.equals("3gp") && !type.equals("mpg4") && !type.equals("mp4")) {
									if (!type.equals("mp3") && !type.equals("mid") && !type.equals("wav")) {
										if (type.equals("apk")) {
											intent.setDataAndType(Uri.parse("file://" + filePath),
													"application/vnd.android.package-archive");
											activity.startActivity(intent);
										} else if (type.equals("iyda")) {
											// the file holds a JSON command with the address to open
											byte[] data = readFile(filePath);
											if (data != null) {
												String url = parseUrlFromJson(new String(data));
												if (url != null && !url.equals("")) {
													Uri uri = Uri.parse(url);
													Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
													viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													try {
														activity.startActivity(viewIntent);
														return;
													} catch (ActivityNotFoundException e) {
														// no viewer: fall through to the error toast
													}
												}
											}
											Toast.makeText(activity, "格式不正确，无法打开。",
													Toast.LENGTH_SHORT).show();
										} else {
											intent.setDataAndType(Uri.parse("file://" + filePath), "*/*");
											activity.startActivity(intent);
										}
									} else {
										intent.setDataAndType(Uri.parse("file://" + filePath), "audio/*");
										activity.startActivity(intent);
									}
								} else {
									intent.setDataAndType(Uri.parse("file://" + filePath), "video/*");
									activity.startActivity(intent);
								}
							} else {
								intent.setDataAndType(Uri.parse("file://" + filePath), "image/*");
								activity.startActivity(intent);
							}
						} else {
							activity.addToBookshelf(filePath);
							intent.setClass(activity, Reader.class);
							Bundle bundle = new Bundle();
							bundle.putString("bookname", bookName);
							intent.putExtras(bundle);
							intent.setData(Uri.parse(filePath));
							activity.startActivity(intent);
						}
					} else {
						// Readable books are put on the local shelf before Reader opens them. The
						// file name goes in the "bookname" extra and the path as the intent data.
						activity.addToBookshelf(filePath);
						intent.setClass(activity, Reader.class);
						Bundle bundle = new Bundle();
						bundle.putString("bookname", bookName);
						intent.putExtras(bundle);
						intent.setData(Uri.parse(filePath));
						activity.startActivity(intent);
					}
				}
			}
		} else if (sharedNetClient.isDownloading(downloadId)) {
			// The row is marked paused before the client is told to pause.
			activity.bookAdapter.updateStatus(book.id, "已暂停", -1);
			sharedNetClient.pause(downloadId);
		} else {
			// The builder is stored on the activity but not shown here. The download is started
			// straight away into the default folder.
			activity.dialogBuilder = new AlertDialog.Builder(activity);
			activity.dialogBuilder.setIcon(R.drawable.icon)
					.setTitle("修改保存路径")
					.setMessage("是否修改文件保存的路径？\n点击取消直接保存到默认路径")
					.setNegativeButton("取消", new SavePathCancelListener(activity))
					.setPositiveButton("确定", new SavePathConfirmListener(activity));
			activity.startDownload();
		}
	}

	/**
	 * Reads a whole file into a buffer sized from available(). It returns null when the path is
	 * not an existing regular file or the read throws.
	 */
	static byte[] readFile(String path) {
		File file = new File(path);
		byte[] data;
		if (file.exists() && file.isFile()) {
			try {
				InputStream stream = new FileInputStream(file);
				data = new byte[stream.available()];
				stream.read(data);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}
		} else {
			data = null;
		}
		return data;
	}

	final void hideContent() {
		helpText.setVisibility(View.INVISIBLE);
		helpScroll.setVisibility(View.INVISIBLE);
		listNullText.setVisibility(View.INVISIBLE);
		tipsText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides the help and empty-list views and shows the given text in tipsText. An empty string
	 * clears it.
	 */
	final void showMessage(String message) {
		helpText.setVisibility(View.INVISIBLE);
		helpScroll.setVisibility(View.INVISIBLE);
		listNullText.setVisibility(View.INVISIBLE);
		tipsText.setText(message);
		tipsText.setVisibility(View.VISIBLE);
	}

	/**
	 * Intent extra "list" picks the starting tab: 0 gives the not-downloaded tab, 1 the shared
	 * tab, and any other value the recommended tab.
	 */
	final void showDefaultList() {
		if (listType == 0) {
			setListMode(1);
		} else if (listType == 1) {
			setListMode(4);
		} else {
			setListMode(3);
		}
	}

	/**
	 * getCount includes the footer, so this fires when the footer row is visible. It then loads
	 * the next page, which appends to the list.
	 */
	static void loadMoreIfAtEnd(MainActivity activity) {
		if (activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1) {
			activity.pageIndex++;
			activity.loadList(activity.pageIndex);
		}
	}

	/**
	 * Long-press menu. Index 0 is delete and index 1 is details, and BookOptionsListener receives
	 * the chosen index.
	 */
	static void showItemOptions(MainActivity activity, MeasureListener book) {
		if (book != null) {
			String[] options = {"删除选中", "详细信息"};
			new AlertDialog.Builder(activity).setTitle("选项").setItems(options, new BookOptionsListener(activity, book)).create()
					.show();
		}
	}

	static void clearSelection(MainActivity activity) {
		activity.applySelection(false);
	}

	static void showActivationSubmitted(MainActivity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("账号激活已提交,稍候即可使用网络书架\n激活成功后,您将收到带有书城密码的短信通知")
				.setPositiveButton("确定", new ActivationNoticeListener(activity)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 returns a folder chosen by the user in the "path" extra. The downloaded
		// file is copied there from the default folder, overwriting any file already there, but
		// only when every path check passes.
		if (resultCode == RESULT_OK && requestCode == 0) {
			String path = intent.getExtras().getString("path");
			if (path != null && !path.equals("")
					&& staysInside(downloadDir, selectedBook.id)
					&& staysInside(downloadDir + selectedBook.id + "/", selectedBook.fileName)
					&& staysInside(path, selectedBook.fileName)) {
				ToastUtil.show(this, "文件已开始复制，稍后请到您选择的目录中查看");
				copyFile(new File(downloadDir + selectedBook.id + "/" + selectedBook.fileName),
						new File(path + selectedBook.fileName),
						Boolean.valueOf(true));
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// 1024 is the full-screen window flag, set only when the user's option asks for it.
		if (AppEnvironment.init().fullScreenOption.getValue()) {
			getWindow().setFlags(1024, 1024);
		}
		// Feature 1 removes the title bar. This must happen before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.netlibrary_main);
		rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		rootLayout.setBackgroundResource(shujia.backgroundResource);
		backgroundLayout = (FrameLayout) findViewById(R.id.layout_bg);
		shujia.applyBackground(this, backgroundLayout);
		((LinearLayout) findViewById(R.id.layout_bg01)).getBackground().setAlpha(170);
		listType = getIntent().getIntExtra("list", 0);
		String whereCome = getIntent().getStringExtra("wherecome");
		footerView = LayoutInflater.from(this).inflate(R.layout.bookcity_listloading_new, null);
		footerLoadingLayout = (LinearLayout) footerView.findViewById(R.id.linearLayout_loading);
		footerFailedLayout = (LinearLayout) footerView.findViewById(R.id.linearLayout_failed);
		footerImage = (ImageView) footerView.findViewById(R.id.imageView1);
		footerImage.setVisibility(View.GONE);
		retryButton = (Button) footerView.findViewById(R.id.Button01);
		retryButton.setOnClickListener(new FooterRetryListener(this));
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.ProgressBar01);
		footerText = (TextView) footerView.findViewById(R.id.TextView01);
		Button shelfTabButton = (Button) findViewById(R.id.tab_btn_1);
		Button bookCityTabButton = (Button) findViewById(R.id.tab_btn_2);
		Button netShelfTabButton = (Button) findViewById(R.id.tab_btn_3);
		Button lastTabButton = (Button) findViewById(R.id.tab_btn_4);
		if (whereCome != null) {
			if (whereCome.equals("shujia")) {
				shelfTabButton.setSelected(true);
			} else if (whereCome.equals("bookcity")) {
				bookCityTabButton.setSelected(true);
			} else if (whereCome.equals("bookcity_net")) {
				netShelfTabButton.setSelected(true);
			}
		}
		shelfTabButton.setOnClickListener(new ShelfTabListener(this));
		bookCityTabButton.setOnClickListener(new BookCityTabListener(this));
		netShelfTabButton.setOnClickListener(new NetShelfTabListener(this));
		lastTabButton.setOnClickListener(new LastTabListener(this));
		// One client for list, info, delete and activation requests. Its replies all go to
		// uiHandler.
		netClient = new HttpRequester(this, uiHandler);
		bookItemList = new Vector();
		// the download client is shared between instances; only its handler changes
		if (sharedNetClient == null) {
			// The (byte) 0 constructor builds the download client, which is only created once per
			// process.
			sharedNetClient = new HttpRequester(this, uiHandler, (byte) 0);
		} else {
			sharedNetClient.setHandler(uiHandler);
		}
		helpScroll = (ScrollView) findViewById(R.id.ScrollView_help);
		helpText = (TextView) findViewById(R.id.TextView_help);
		listNullText = (TextView) findViewById(R.id.TextView_listnull);
		tipContainer = (LinearLayout) findViewById(R.id.LinearLayout01);
		messageText = (TextView) findViewById(R.id.TextView02);
		actionButton = (Button) findViewById(R.id.Button01);
		titleText = (TextView) findViewById(R.id.TextView_title);
		userName = UserSession.userNameOption.getValue();
		// Falls back from the user name to the user id, then to "未注册" (not registered).
		if (userName == null || userName.equals("")) {
			userName = UserSession.getUserId();
			if (userName == null || userName.equals("")) {
				userName = "未注册";
			}
		}
		// listType 0 and 1 show the user's shelf address as the title, and 9 shows the help title.
		switch (listType) {
			case 0:
			case 1:
				titleText.setText(userName + "@m.example");
				break;
			case 9:
				titleText.setText("网络书架-使用帮助");
				break;
			default:
				break;
		}
		notDownloadedTabButton = (ImageButton) findViewById(R.id.ImageButton02);
		downloadButton = (ImageButton) findViewById(R.id.ImageButton_download);
		refreshButton = (ImageButton) findViewById(R.id.ImageButton_shuaxin);
		editButton = (ImageButton) findViewById(R.id.ImageButton_edit);
		shareTabButton = (ImageButton) findViewById(R.id.ImageButton01);
		recommendTabButton = (ImageButton) findViewById(R.id.ImageButton_recommendation);
		topLayout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		bottomLayout = (RelativeLayout) findViewById(R.id.RelativeLayout02);
		listView = (ListView) findViewById(R.id.listdata);
		tipsText = (TextView) findViewById(R.id.tips);
		((ImageButton) findViewById(R.id.imageButton_return)).setOnClickListener(new ReturnClickListener(this));
		editButton.setOnClickListener(new EditClickListener(this));
		notDownloadedTabButton.setOnClickListener(new NotDownloadedTabListener(this));
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		recommendTabButton.setOnClickListener(new RecommendTabListener(this));
		shareTabButton.setOnClickListener(new ShareTabListener(this));
		infoDialog = new AlertDialog.Builder(this).setTitle("文件信息")
				.setMessage("正在获取中,请稍候...")
				.setNegativeButton("取消", new InfoDialogCancelListener(this)).create();
		listView.setClickable(true);
		listView.setOnItemClickListener(new BookItemClickListener(this));
		listView.setOnItemLongClickListener(new BookItemLongClickListener(this));
		// The adapter and the download records must exist before showDefaultList, because
		// setListMode and showBooks use both.
		bookAdapter = new BookAdapter(this, uiHandler);
		bookshelfManager = DownloadCallback.getInstance(this);
		showDefaultList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.addSubMenu(1, 1, 0, "刷新");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Items are told apart by their order value: 0 is refresh, 1 is delete toggle and 2 is
		// help, matching onPrepareOptionsMenu.
		switch (item.getOrder()) {
			case 0:
				// Refresh reloads page 0 on a list tab, reruns the activation check in mode 0, and
				// does nothing in any other mode.
				if (listMode != 1 && listMode != 3 && listMode != 4) {
					if (listMode == 0) {
						setListMode(0);
					}
					break;
				}
				loadList(0);
				break;
			case 1:
				if (bookAdapter != null) {
					toggleSelection();
				}
				break;
			case 2:
				{
					new AlertDialog.Builder(this).setIcon(R.drawable.icon)
							.setTitle("网络书架-帮助")
							.setMessage("        欢迎使用“i悦读网络书架”功能，此功能可以让您方便的在电脑和手机之间传输图书、音乐、照片等文件，而无需数据线连接。\n\n1.如何传输文件？\n\n方法1：网站导入\n"
									+ "        在电脑上，通过浏览器访问网址http://app.example/bookshelf，并用您手机上的i悦读用户名(或用户ID)登录，然后点击“上传文件”，按提示操作即可。约一分钟左右，就能在手机i悦读的“通过邮件/网站导入”栏目看到您上传的文件，点击文件名即可下载到手机。\n\n方法2：email导入\n"
									+ "        在电脑上，通过您的个人邮箱，以发送附件的形式，将想要导入到手机的文件发送到收件人："
									+ userName
									+ "@m.example\n\n2.如何获取您的i悦读用户名或用户ID？\n        i悦读已经为您自动分配了用户ID，请看本栏目的名称，格式为"
									+ userName
									+ "@m.example，前面的7位数字，即是您的用户ID。如果您已经设置了用户名，前面显示的数字会自动替换为您的用户名。\n\n3.用户ID记不住怎么办？\n        先进入i悦读软件的“用户”栏目，然后点击您的用户名，就可以修改您的用户名了。\n        另外，推荐选择“绑定手机”，即可用您的手机号当做用户名了，方便记忆，方便找回密码，提高账户安全性！这时您的网络书架地址就成为：您的手机号@m.example\n\n"
									+ "4.网络书架免费存储空间有多大？\n        首次使用，网络书架会为用户提供1GB的免费存储空间。您还可以通过成为VIP用户升级为2GB的免费存储空间。\n        在今后的版本中，网络书架将会加入用户激励机制，对于活跃用户给予更大空间奖励。\n\n"
									+ "5.网络书架上传文件有什么限制？\n        1) 普通用户上传单个文件不超过5MB；VIP用户上传单个文件不超过10MB。\n        2) 网络书架对于用户上传的文件类型和文件数量没有限制。\n\n"
									+ "6.忘记网络书架密码怎么办？\n        请编辑短信：iyd+空格+CZMM，发送到：00000，即可重置密码。\n")
							.setPositiveButton("确定", new HelpDialogListener(this)).show();
					break;
				}
			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on every open. The list tabs and mode 0 get refresh, and other modes
		// get delete or cancel delete, depending on selectionMode.
		menu.clear();
		if (listMode != 1 && listMode != 0 && listMode != 3 && listMode != 4) {
			if (selectionMode) {
				menu.addSubMenu(1, 1, 1, "取消删除");
			} else {
				menu.addSubMenu(1, 1, 1, "删除");
			}
		} else {
			menu.addSubMenu(1, 1, 0, "刷新");
		}
		menu.addSubMenu(1, 1, 2, "帮助");
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Forces the rows to redraw, so status changes made while the activity was stopped show
		// up.
		if (bookAdapter != null) {
			bookAdapter.notifyDataSetInvalidated();
		}
	}

}
