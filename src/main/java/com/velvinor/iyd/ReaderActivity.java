/*
 * Shows a local book file (txt, epub, iyd, iyd2 or an .iyd directory) named by the launching
 * intent's data Uri, adds it to the user's shelf in BookDatabase, and wires the reader's toolbar,
 * bottom bar, footer and BookView. onCreate must run first: it sets the static instance and
 * bookView and the settings field, and later methods such as refreshLayout, the key handlers and
 * onConfigurationChanged read them. A wake lock and a Timer form a sleep feature; onResume starts
 * it and onPause and onDestroy release it. The chapterlist table drives the decision between
 * asking the server for a fresh chapter list, starting BookDownLoad, or showing the end-of-book
 * dialog.
 */
package com.velvinor.iyd;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.bookcity.BookDownLoad;
import com.velvinor.bookcity.PinyinUtil;
import com.velvinor.bookcity.shujia;
import com.velvinor.cloud.CloudChecker;
import com.velvinor.cloud.CloudSync;
import com.velvinor.iyd.menu.BackgroundStyle;
import com.velvinor.iyd.menu.BookEndDialog;
import com.velvinor.iyd.menu.MenuManager;
import com.velvinor.reader.zlibrary.core.config.ReaderConfig;
import com.velvinor.reader.zlibrary.core.options.BoolPreference;
import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.reader.zlibrary.core.view.ViewOptions;
import com.velvinor.readeriyd.BookView;
import com.velvinor.readeriyd.ReaderSettings;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.ChapterInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ReaderActivity extends Activity {
	/**
	 * These are compared with Configuration.orientation, where 1 is portrait and 2 is landscape.
	 */
	public final int orientationUndefined = 0;
	public final int orientationPortrait = 1;
	public final int orientationLandscape = 2;
	LinearLayout bottomBar;
	/**
	 * Registered in onCreate through registerBatteryReceiver. onDestroy unregisters it only when
	 * receiverRegistered is true, so a run that finished early never unregisters a receiver it did
	 * not register.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	private Button brightnessButton;
	public ViewOptions settings;
	private int chapterCount = 0;
	/**
	 * Holds the orderid of the chapter last looked up by checkChapterState, or -1 when it was not
	 * found. loadChapters with checkall false keeps only rows past this value.
	 */
	private int currentOrderId = -1;
	public com.velvinor.util.net.NetRequest downloader;
	LinearLayout footerPanel;
	private CheckBox footerCheck;
	/**
	 * Read from settings in onCreate. scheduleSleepTimer treats it as a mode, not a count: 1 gives
	 * 600000 ms (ten minutes), and any other positive value gives 1800000 ms (thirty minutes).
	 * Zero or less turns the feature off.
	 */
	private int sleepMinutes = 0;
	private boolean receiverRegistered = false;
	private int packorder;
	TextView footerText, footerSubText;
	CheckBox headerCheck;
	private Button colorButton;
	private Button modeButton;
	/**
	 * Counts configuration changes that match the locked orientation. The second matching change
	 * makes onConfigurationChanged call resetOrientation.
	 */
	public int rotationCount;
	/**
	 * Holds the chapter id or TOC title from the intent. When it is non-null, onCreate opens the
	 * book at that chapter instead of at its saved place.
	 */
	private String startChapterId = null;
	public String chapterId, bookId;
	/**
	 * Replaced by the intent Uri's path when one is given. Otherwise this default path goes
	 * through the same existence and format checks.
	 */
	String bookPath = "/sdcard/10utf";
	/**
	 * Set in onCreate and read by registerBatteryReceiver, applyDensityLayout, isHelpBook and
	 * onActivityResult in place of this.
	 */
	public static ReaderActivity instance = null;
	/**
	 * Static so other classes can reach the current view. onDestroy sets it back to null.
	 */
	public static BookView bookView = null;
	public static int readerState = 0;
	private Boolean pending = false;
	/**
	 * Passed to NetRequest in checkChapterUpdate, so the chapter-list reply comes back through
	 * this handler.
	 */
	final private Handler handler = new UiHandler(this);
	/**
	 * Each density table has four entries, indexed by applyDensityLayout: 0 for fixed layout, 1
	 * for paged full screen, 2 for paged with bars, and 3 for scroll mode. applyPanelPosition
	 * skips any margin field that is negative.
	 */
	final PanelPosition[] xhdpiPositions = new PanelPosition[] {
			new PanelPosition(this, 66, 62, 33, 33), new PanelPosition(this, 25, 62, 5, 5),
			new PanelPosition(this, 66, 70, 33, 33),
			new PanelPosition(this, -1, -1, 33, 33) };
	public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	final PanelPosition[] hdpiPositions = new PanelPosition[] {
			new PanelPosition(this, 55, 45, 25, 25), new PanelPosition(this, 20, 45, 5, 5),
			new PanelPosition(this, 55, 62, 25, 25), new PanelPosition(this, -1, -1, 25, 25) };
	final PanelPosition[] mdpiPositions = new PanelPosition[] {
			new PanelPosition(this, 40, 32, 20, 20), new PanelPosition(this, 15, 32, 5, 5),
			new PanelPosition(this, 40, 35, 20, 20), new PanelPosition(this, -1, -1, 20, 20) };
	final PanelPosition[] ldpiPositions = new PanelPosition[] {
			new PanelPosition(this, 32, 28, 12, 12), new PanelPosition(this, 10, 28, 3, 3),
			new PanelPosition(this, 32, 30, 12, 12), new PanelPosition(this, -1, -1, 12, 12) };
	LinearLayout panel;
	private TextView headerText, subHeaderText;
	private Button fontButton;
	public Bitmap backgroundBitmap;
	public static String bgPicPath = null;
	private int totalFee;
	private Timer timer = null;
	private TimerTask timerTask = null;
	private PowerManager.WakeLock wakeLock = null;
	private LinearLayout primaryBar;
	private LinearLayout secondaryBar;
	/**
	 * Reads the stored fee type for a book from preference "feetype" under key "bookid_"+bookId,
	 * with "13" as the default. For example, a stored "1" returns 1, which openChapter and
	 * checkChapterUpdate treat as a pack book. A stored "abc" throws NumberFormatException, which
	 * is caught, so the result stays 13, as it does for an empty value.
	 */
	public static int loadBookFeeType(String bookId) 
	{
		int type = 13;
		final StringPreference Book = new StringPreference(
				"feetype", "bookid_" + bookId, "13");
		String st = Book.getValue().trim();
		if (st == null || st.equals("")) {
		} else {
			System.out.println("read type:" + st);
			try {
				type = Integer.valueOf(st);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return type;
	}

	/**
	 * Inserts one chapterlist row for the current bookId and user, with every value passed as a
	 * string. The caller opens and closes the database; here syncChapters does so inside its
	 * transaction.
	 */
	private void insertChapter(com.velvinor.sunshinereader.logo.ChapterInfo chapterInfo) {
		if (chapterInfo != null) {
			String[] args = new String[]{bookId, chapterInfo.chapterId, chapterInfo.order+"", chapterInfo.name, chapterInfo.isDown+""
			, chapterInfo.isFree+"", chapterInfo.packOrder+"", chapterInfo.fee+"", com.velvinor.user.UserInfo.getUserId()};
					BookDatabase
							.getInstance(this)
					.execSQL("INSERT INTO chapterlist(bookid,chapterid,orderid,name,isdown,isfree,packorder,fee,userid) VALUES(?,?,?,?,?,?,?,?,?);",
									(Object[]) args);
		}
	}
	
	/**
	 * Replaces the whole chapter list of bookId for the current user in one transaction. It
	 * deletes the old rows, then inserts each chapter with isDown recomputed from disk, for
	 * example AppConfig.bookDir + "42.iyd/" + "c7.iyd2". A null or empty array returns before the
	 * delete, so the old rows stay. On any throwable the transaction ends without being marked
	 * successful, which rolls back the delete, and the error is rethrown.
	 */
	void syncChapters(final com.velvinor.sunshinereader.logo.ChapterInfo[] chapters) {
		final BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		db.beginTransaction();
		try {
			String path;
			if (chapters == null || chapters.length == 0) {
				db.endTransaction();
				db.close();
				return;
			}
			String[] args = new String[]{bookId, com.velvinor.user.UserInfo.getUserId()};
			db.execSQL("DELETE FROM chapterlist WHERE bookid=? and userid=?;",
					(Object[]) args);
			for (int i = 0; i < chapters.length; i++) {
				path = com.velvinor.sunshinereader.logo.AppConfig.bookDir + bookId + ".iyd" + "/"
						+ chapters[i].chapterId + ".iyd2";
				if (fileExists(path)) {
					chapters[i].isDown = 1;
				} else {
					chapters[i].isDown = 0;
				}
				insertChapter(chapters[i]);
			}
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			db.endTransaction();
			db.close();
			throw e;
		}

		db.endTransaction();
		db.close();
	}

	/**
	 * onResume uses this to keep the wake lock off while the lock screen is showing.
	 */
	public final static boolean isKeyguardLocked(final Context context) {
		return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode();
	}

	/**
	 * Hands a single chapter to the BookDownLoad activity and does not wait for a result.
	 */
	private void startChapterDownload(final String bookId,
			final String chapterId) {
		final Bundle b = new Bundle();
		b.putString("bookid", bookId);
		b.putString("chapterid", chapterId);
		b.putBoolean("hidecanval", true);
		b.putBoolean("reopen", true);
		b.putString("confirmMode", "confirm");
		b.putString("position", "endpage");
		final Intent intent = new Intent();
		intent.putExtras(b);
		intent.setClass(this, BookDownLoad.class);
		startActivity(intent);
	}

	/**
	 * Adds a shelf entry only when the path is non-null, not already on the shelf for this user,
	 * and names an existing file. The book name is the file name with its extension, and pyname
	 * holds its pinyin form.
	 */
	private void addToBookshelf(String path) {
		if (path == null)
			return;
		if (isBookInShelf(path) == true)
			return;
		File file = new File(path);
		if (file.exists() == false)
			return;
		String bookname = file.getName();
		final BookDatabase db = BookDatabase.getInstance(this);
		Object[] args = { com.velvinor.user.UserInfo.newBookId(), bookname, "佚名", "本机",
				"1", path, Long.valueOf(System.currentTimeMillis()).toString(),
				com.velvinor.user.UserInfo.getUserId(), PinyinUtil.toPinyin(bookname, 100),
				"1", "", "", "", "1",
				getFileLength(path) };
		db.open();
		db.execSQL("INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter,sortid,size) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				args);
		db.close();
	}

	/**
	 * Returns 0 for a null, empty or missing path, so the size column is never left unset.
	 */
	private long getFileLength(String path) {
		if (path != null && !path.equals("")) {
			File file = new File(path);
			if (file.exists()) {
				return file.length();
			}
		}
		return 0;
	}

	/**
	 * Copies from path2 to path1, which is the reverse of the parameter order. It runs only when
	 * path2 is a readable regular file. Any old destination is deleted first and missing parent
	 * folders are created. I/O errors are printed and swallowed, so a failed copy can leave a
	 * partial file.
	 */
	private void copyFile(String path1, String path2) {
		if (path1 == null || path2 == null)
			return;
		File file1 = new File(path2);
		if (file1.exists() && file1.isFile() && file1.canRead()) {
			File file = new File(path1);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
			try {
				FileInputStream fi = new FileInputStream(file1);
				FileOutputStream fo = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int i = 0;
				while ((i = fi.read(buf)) > 0) {
					fo.write(buf, 0, i);
				}
				fi.close();
				fo.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Copies the picture the system's picker gave (uri) to path1, as copyFile does. */
	private void copyPicture(String path1, Uri uri) {
		try {
			java.io.InputStream in = getContentResolver().openInputStream(uri);
			File file = new File(path1);
			// mkdirs lets a first-time background path under a new folder be written.
			file.getParentFile().mkdirs();
			FileOutputStream fo = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			for (int i; (i = in.read(buf)) > 0; ) {
				fo.write(buf, 0, i);
			}
			in.close();
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps a single Timer and cancels any earlier SleepTask, so only one sleep task is ever
	 * pending. The check on the next line always passes because the line before it creates the
	 * Timer when it is missing.
	 */
	private void scheduleSleepTimer(int m) {
		if (timer == null)
			timer = new Timer();
		if (timer != null) {
			if (timerTask != null) {
				timerTask.cancel();
			}
			timerTask = new SleepTask(this);
			if (1 == m)
				timer.schedule(timerTask, 600000);
			else
				timer.schedule(timerTask, 30 * 60 * 1000);
		}
	}

	/**
	 * Asks BookDownLoad for every pack of the book. openChapter uses this for fee type 1.
	 */
	private void startDownloadAll(String bookId2) {
		Bundle b = new Bundle();
		b.putString("bookid", bookId2);
		b.putString("packorder", "all");
		Intent intent = new Intent();
		intent.putExtras(b);
		intent.setClass(this, BookDownLoad.class);
		startActivity(intent);

	}

	/**
	 * Returns true when any mybooks row for the current user has this exact path as its url.
	 */
	private boolean isBookInShelf(String path) {
		String[] args = { path, com.velvinor.user.UserInfo.getUserId() };
		final BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor = db.rawQuery(
				"SELECT * FROM mybooks WHERE url=? and userid = ?;", args);
		boolean flag = false;
		if (cursor.moveToFirst() == true) {
			flag = true;
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
		}
		return flag;
	}

	/**
	 * Returns 2 when the chapter is not in chapterlist, when a query throws, or when loadChapters
	 * fails. It returns 3 when later chapters exist and loading them succeeded, and 1 when the
	 * chapter is the last one listed. For example, if the chapter has orderid 5 in pack 1: when
	 * orderid 6 is also in pack 1, loadChapters(1, false) keeps pack-1 rows after 5; when orderid
	 * 6 is in pack 2, loadChapters(2, true) loads all of pack 2. It also sets currentOrderId,
	 * chapters, chapterCount and totalFee as side effects.
	 */
	int checkChapterState(String cid) {
		int state = 1;
		String[] args = { cid, com.velvinor.user.UserInfo.getUserId() };
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor = db
				.rawQuery("SELECT * FROM chapterlist WHERE chapterid=? and userid=?;",
						args);
		// This local variable hides the packorder field. loadChapters sets the field instead.
		int packorder = -1;
		currentOrderId = -1;
		try {
			if (cursor.moveToFirst() == true) {
				currentOrderId = cursor.getInt(cursor.getColumnIndex("orderid"));
				packorder = cursor.getInt(cursor.getColumnIndex("packorder"));
			}
			cursor.close();

			if (currentOrderId != -1) {
				cursor = db
						.rawQuery("SELECT * FROM chapterlist WHERE bookid=? and userid=? and orderid>? ORDER BY orderid;",
								new String[] { bookId,
										com.velvinor.user.UserInfo.getUserId(),
										currentOrderId + "" });
				if (cursor.getCount() > 0) {
					state = 3;
					if (cursor.moveToFirst() == true) {
						int packorder2 = cursor.getInt(cursor
								.getColumnIndex("packorder"));
						cursor.close();
						// The database is closed here before loadChapters reopens it for its own
						// query.
						db.close();
						if (packorder == packorder2) {

							if (false == loadChapters(packorder, false)) {
								state = 2;
							}
						} else {

							if (false == loadChapters(packorder2, true)) {
								state = 2;
							}
						}
					}
				} else {
					cursor.close();
					db.close();
				}
			} else {
				state = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			state = 2;
		}
		return state;
	}

	/**
	 * A directory counts as present only when it has at least two entries, so an .iyd folder
	 * holding one file is treated as not downloaded. For any other path this is plain File.exists.
	 */
	private boolean fileExists(String path) {
		File fe = new File(path);
		boolean state = true;

		if (fe.isDirectory()) {
			String[] fes = fe.list();
			if (fes == null || fes.length <= 1)
				state = false;
		} else
			state = fe.exists();

		return state;
	}

	/**
	 * Relies on the static instance, which onCreate assigns before calling this. The receiver then
	 * gets the sticky battery broadcast straight away.
	 */
	private void registerBatteryReceiver() {
		IntentFilter batteryFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		instance.registerReceiver(batteryReceiver, batteryFilter);
		receiverRegistered = true;
	}

	final void showMenu() {
		final BookEndDialog m = BookEndDialog.getInstance();
		m.show(true);
	}

	private boolean isHelpBook() {
		String bookPath = null;
		if (instance != null)
			bookPath = instance.getBookPath();
		return (bookPath != null && bookPath.endsWith("/iydhelp.epub"));
	}

	/**
	 * Chooses the bars by layout. Fixed layout or the help book hides both bars. Paged mode
	 * (scrollMode 0) shows the primary bar unless the view is full screen. Scroll mode shows only
	 * the secondary bar. The final isFixedLayout call needs bookView to be set already.
	 */
	private void updateToolbarVisibility() {
		if (bookView != null && bookView.isFixedLayout() || isHelpBook()) {
			primaryBar.setVisibility(View.GONE);
			secondaryBar.setVisibility(View.GONE);
		} else {
			if (ReaderSettings.scrollMode == 0) {
				if (ViewOptions.getInstance().isFullScreen()) {
					primaryBar.setVisibility(View.GONE);
					secondaryBar.setVisibility(View.GONE);
				} else {
					primaryBar.setVisibility(View.VISIBLE);
					secondaryBar.setVisibility(View.GONE);
				}
			} else {
				primaryBar.setVisibility(View.GONE);
				secondaryBar.setVisibility(View.VISIBLE);
			}

		}
		if (bookView.isFixedLayout())
			updateButtonBackgrounds();
	}

	/**
	 * Picks the table by density bucket, for example densityDpi 320 selects xhdpi, 240 hdpi, 160
	 * mdpi and 120 ldpi. Fixed layout and paged-with-bars also reset line spacing to max((maxLS −
	 * minLS)/3, k·density) + minLS, with k 1 or 2. With max 30, min 6 and density 2 that gives
	 * max(8, 2 or 4) + 6 = 14. With max 9 it gives max(1, 4) + 6 = 10 for k 2.
	 */
	private void applyDensityLayout() {
		PanelPosition[] positions;
		DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;
		float density = metrics.density;
		if (densityDpi >= DisplayMetrics.DENSITY_XHIGH)
			positions = xhdpiPositions;
		else if (densityDpi >= DisplayMetrics.DENSITY_HIGH)
			positions = hdpiPositions;
		else if (densityDpi >= DisplayMetrics.DENSITY_MEDIUM)
			positions = mdpiPositions;
		else
			positions = ldpiPositions;

		if (bookView.isFixedLayout()) {
			applyPanelPosition(positions[0]);
			ReaderSettings.lineSpacing = Math.max((settings.getMaxLineSpacing() - ReaderSettings.minLineSpacing) / 3.0F, 1.0F * density) + ReaderSettings.minLineSpacing;
		} else {
			if (ReaderSettings.scrollMode == 0) {
				if (ViewOptions.getInstance().isFullScreen()) {
					applyPanelPosition(positions[1]);
				} else {
					applyPanelPosition(positions[2]);
					ReaderSettings.lineSpacing = Math.max((settings.getMaxLineSpacing() - ReaderSettings.minLineSpacing) / 3.0F, 2.0F * density) + ReaderSettings.minLineSpacing;
				}
			} else {
				applyPanelPosition(positions[3]);
			}
		}
	}

	/**
	 * Fixed-layout books never show the bottom menu. Otherwise a separate stored flag is kept for
	 * each orientation.
	 */
	private boolean isMenuVisible() {
		if (bookView != null && bookView.isFixedLayout())
			return false;
		final int orientation = getResources().getConfiguration().orientation;
		if (orientation == orientationLandscape)
			return settings.isLandscapeMenuShown();
		else
			return settings.isPortraitMenuShown();

	}

	/**
	 * Applies the orientation now, stores it in settings so the next onCreate restores it, and
	 * restarts the rotation count that onConfigurationChanged uses.
	 */
	public void setScreenOrientation(int i) {
		screenOrientation = i;
		setRequestedOrientation(screenOrientation);
		settings.setOrientation(screenOrientation);
		rotationCount = 0;
	}

	public void resetOrientation() {
		screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		setRequestedOrientation(screenOrientation);
		settings.setOrientation(screenOrientation);
		rotationCount = 0;
	}

	/**
	 * Despite its name, this clears only the menu-shown flag for the current orientation, so
	 * isMenuVisible then returns false there. onKeyDown calls it when BACK hides the bar.
	 */
	final void resetOrientationSetting() {
		if (getResources().getConfiguration().orientation == orientationLandscape)
			settings.setLandscapeMenuShown(false);
		else
			settings.setPortraitMenuShown(false);
	}

	final boolean isSettingOn() {
		return settings.isSettingOn();
	}

	/**
	 * Creates and acquires the lock only when none is held by this field, so repeated
	 * updateSleepTimer calls never stack locks.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			System.out.println("devuser wakeLock Acquire");
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					"ReaderActivityBKLight");
			wakeLock.acquire();
		}
	}

	/**
	 * The field is nulled so that acquireWakeLock builds a new lock next time.
	 */
	final void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			System.out.println("devuser wakeLock Release");
			wakeLock.release();
			wakeLock = null;
		}
	}

	public String getBookPath() {
		return bookPath;
	}

	/**
	 * A cancelled java.util.Timer rejects new tasks, so the field is nulled and scheduleSleepTimer
	 * creates a fresh Timer.
	 */
	private void cancelSleepTimer() {
		if (timer != null) {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			timer.cancel();
			timer = null;
		}
	}

	void applyPanelPosition(PanelPosition position) {
		if (position.leftMargin >= 0)
			settings.setLeftMargin(position.leftMargin);
		if (position.rightMargin >= 0)
			settings.setRightMargin(position.rightMargin);
		if (position.topMargin >= 0)
			settings.setTopMargin(position.topMargin);
		if (position.bottomMargin >= 0)
			settings.setBottomMargin(position.bottomMargin);
	}

	/**
	 * Fills chapters with the rows of pack order for bookId and the user, reading columns by fixed
	 * positions 2 to 8. The array is sized to all rows of the pack. With checkall false only rows
	 * past currentOrderId are filled, leaving trailing nulls, and chapterCount says how many
	 * entries are set. totalFee is the float sum cast to int, for example 0.5 + 0.5 + 0.6 = 1.6
	 * gives 1. When the pack has no rows it returns true and leaves the earlier values in place.
	 */
	public boolean loadChapters(int order, boolean checkall) {
		packorder = order;
		final BookDatabase dba = BookDatabase.getInstance(this);
		dba.open();
		Cursor isExistCursor = dba
				.rawQuery("SELECT * FROM chapterlist WHERE bookid=? and userid=? and packorder=?;",
						new String[] { bookId, com.velvinor.user.UserInfo.getUserId(),
								order + "" });
		boolean flag = true;
		try {
			if (isExistCursor.getCount() > 0) {
				chapters = new ChapterInfo[isExistCursor.getCount()];
				int i = 0;
				float chapterTotalFee = 0.0f;
				while (isExistCursor.moveToNext()) {
					if (checkall == true) {

						chapters[i] = new ChapterInfo();
						chapters[i].chapterId = isExistCursor.getString(2);
						chapters[i].name = isExistCursor.getString(4);
						chapters[i].order = isExistCursor.getInt(3);
						chapters[i].isDown = isExistCursor.getInt(5);
						chapters[i].isFree = isExistCursor.getInt(6);
						chapters[i].packOrder = isExistCursor.getInt(7);
						chapters[i].fee = isExistCursor.getFloat(8);
						chapterTotalFee += chapters[i].fee;
						i++;
					} else {
						if (isExistCursor.getInt(isExistCursor
								.getColumnIndex("orderid")) > currentOrderId) {

							chapters[i] = new ChapterInfo();
							chapters[i].chapterId = isExistCursor.getString(2);
							chapters[i].name = isExistCursor.getString(4);
							chapters[i].order = isExistCursor.getInt(3);
							chapters[i].isDown = isExistCursor.getInt(5);
							chapters[i].isFree = isExistCursor.getInt(6);
							chapters[i].packOrder = isExistCursor.getInt(7);
							chapters[i].fee = isExistCursor.getFloat(8);
							chapterTotalFee += chapters[i].fee;
							i++;
						}
					}

				}
				chapterCount = i;
				totalFee = (int) chapterTotalFee;
			}

		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
			return flag;
		}
		isExistCursor.close();
		dba.close();
		return flag;
	}

	/**
	 * Dark grey text for night mode 1, white text otherwise.
	 */
	public void updateTopTextColors() {
		if (1 == settings.getNightMode()) {
			headerText.setTextColor(0xFF505050);
			subHeaderText.setTextColor(0xFF505050);
			headerCheck.setTextColor(0xFF505050);
		} else {
			headerText.setTextColor(0xFFFFFFFF);
			subHeaderText.setTextColor(0xFFFFFFFF);
			headerCheck.setTextColor(0xFFFFFFFF);
		}
	}

	/**
	 * Stores the new mode and applies it at once, either starting or cancelling the timer.
	 */
	public void setSleepMinutes(final int minutes) {
		sleepMinutes = minutes;
		updateSleepTimer();
	}

	public void updateFooterTextColors() {
		if (1 == settings.getNightMode()) {
			footerText.setTextColor(0xFF505050);
			footerSubText.setTextColor(0xFF505050);
			footerCheck.setTextColor(0xFF505050);
		} else {
			footerText.setTextColor(0xFFFFFFFF);
			footerSubText.setTextColor(0xFFFFFFFF);
			footerCheck.setTextColor(0xFFFFFFFF);
		}
	}

	/**
	 * Only ever shows the footer; hiding it is left to other code.
	 */
	public void showFooterIfNeeded() {
		if (settings.isFooterTipEnabled()) {
			updateFooterTextColors();
			footerPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getRepeatCount() > 0
				&& event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true; // ignore hold of MENU key
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Refreshes chapterId and bookId from the view, then acts on checkChapterState. For 2 it
	 * requests the chapter list with the cached md5 and shows a cancellable progress dialog. For 3
	 * it opens the download. For 1 it requests the list unless the book is fee type 1 and an md5
	 * is already cached, in which case it shows the end-of-book dialog.
	 */
	public void checkChapterUpdate() {
		chapterId = bookView.getChapterId();
		bookId = bookView.getBookId();
		downloader = new com.velvinor.util.net.NetRequest(this,handler);
		final SharedPreferences sp = getSharedPreferences("chapter", 0);
		String server = "http://api.reader.example/mobile/serverx/android/5.6";
		String md5 = sp.getString("chapter_md5_" + bookId, "");
		int state = checkChapterState(chapterId);
		if (state == 2) {
			downloader.request(server, BookCityApi.buildChapterListRequest(md5, bookId, 0, 99999), 40);
			com.velvinor.quick.ProgressDialogs.show(ReaderActivity.this, null, "数据更新中……",
							downloader);
		} else if (state == 3) {
			openChapter();
		} else if (state == 1) {
			int type = loadBookFeeType(bookId);
			if (type != 1 || md5.equals("")) {
				downloader.request(server, BookCityApi.buildChapterListRequest(md5, bookId, 0, 99999), 40);
				com.velvinor.quick.ProgressDialogs.show(ReaderActivity.this, null,
								"数据更新中……", downloader);

			} else {
				showMenu();
			}
		}
	}

	/**
	 * Sets reopenAtEnd before starting BookDownLoad. Fee type 1 downloads every pack, and any
	 * other type downloads only the current chapter.
	 */
	public void openChapter() {
		ReaderConfig.getInstance().reopenAtEnd = true;
		boolean isPack = false;
		if (loadBookFeeType(bookId) == 1) {
			isPack = true;
		}
		if (isPack) {
			startDownloadAll(bookId);
		} else {
			startChapterDownload(bookId, chapterId);
		}

	}

	/**
	 * Swaps the four toolbar buttons between night and day drawables to match night mode 1.
	 */
	public void updateButtonBackgrounds() {
		if (settings.getNightMode() == 1) {
			brightnessButton.setBackgroundResource(R.drawable.btn_brightness_night);
			modeButton.setBackgroundResource(R.drawable.btn_mode_night);
			colorButton.setBackgroundResource(R.drawable.btn_color_night);
			fontButton.setBackgroundResource(R.drawable.btn_font_night);
		} else {
			brightnessButton.setBackgroundResource(R.drawable.btn_brightness);
			modeButton.setBackgroundResource(R.drawable.btn_mode_day);
			colorButton.setBackgroundResource(R.drawable.btn_color);
			fontButton.setBackgroundResource(R.drawable.btn_font);
		}
	}

	/**
	 * Bars are set before margins, matching the same branch order in both helpers.
	 */
	public void refreshLayout() {
		updateToolbarVisibility();
		applyDensityLayout();
	}

	/**
	 * A mode of zero or less drops both the timer and the wake lock. A positive mode keeps the
	 * screen lit until the SleepTask fires.
	 */
	public void updateSleepTimer() {
		if (sleepMinutes <= 0)
			releaseResources();
		else {
			acquireWakeLock();
			scheduleSleepTimer(sleepMinutes);
		}
	}

	protected void releaseResources() {
		cancelSleepTimer();
		releaseWakeLock();
	}

	/**
	 * Request 21 returns a picked background image. bgPicPath is chosen by
	 * BackgroundStyle.selectedIndex 0 to 4; any other index keeps the previous path. The picture
	 * is copied there, loaded with that slot's "rouhua_" flag, and recorded in "customstyle". For
	 * example, index 2 stores buttonSelectedIndex 11 and path key "bgPicPath2". A null bitmap only
	 * marks isPicBg false. Every OK result except a null Uri ends with a repaint.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 21:
			if (resultCode == RESULT_OK) {
				if (BackgroundStyle.selectedIndex == 0) {
					bgPicPath = BackgroundStyle.bgPath0;
				} else if (BackgroundStyle.selectedIndex == 1) {
					bgPicPath = BackgroundStyle.bgPath1;
				} else if (BackgroundStyle.selectedIndex == 2) {
					bgPicPath = BackgroundStyle.bgPath2;
				} else if (BackgroundStyle.selectedIndex == 3) {
					bgPicPath = BackgroundStyle.bgPath3;
				} else if (BackgroundStyle.selectedIndex == 4) {
					bgPicPath = BackgroundStyle.bgPath4;
				}
				if (data != null) {
					// The picked image is copied into bgPicPath before loading it. A null Uri
					// abandons the whole result.
					Uri uri = data.getData();
					if (uri == null) {
						System.out.println("图片选择失败！");
						break;
					}
					copyPicture(bgPicPath, uri);
				}

				// Loading depends on the file being there, so a failed copy skips all persistence
				// and the listener call.
				if (new File(bgPicPath).exists()) {
					BoolPreference cRouhua = new BoolPreference("reader",
							"rouhua_" + BackgroundStyle.selectedIndex, false);
					backgroundBitmap = ReaderManager.loadBackground(
							bgPicPath, cRouhua.getValue());
					SharedPreferences sp = instance
							.getSharedPreferences("customstyle",
									MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					
					if (backgroundBitmap != null) {
						ReaderSettings.backgroundImage = backgroundBitmap;
						ReaderSettings.backgroundStyle = ReaderManager.backgroundStyle;
						editor.putBoolean(
								"isPicBg" + BackgroundStyle.selectedIndex,
								true);
						editor.putBoolean("isSet" + BackgroundStyle.selectedIndex,
								true);
						editor.putInt("buttonSelectedIndex",
								BackgroundStyle.selectedIndex + 9);
						switch (BackgroundStyle.selectedIndex) {
						case 0:
							new StringPreference("ReaderStyleBgPic",
									"bgPicPath0", null).setValue(bgPicPath);
							break;
						case 1:
							new StringPreference("ReaderStyleBgPic",
									"bgPicPath1", null).setValue(bgPicPath);
							break;
						case 2:
							new StringPreference("ReaderStyleBgPic",
									"bgPicPath2", null).setValue(bgPicPath);
							break;
						case 3:
							new StringPreference("ReaderStyleBgPic",
									"bgPicPath3", null).setValue(bgPicPath);
							break;
						case 4:
							new StringPreference("ReaderStyleBgPic",
									"bgPicPath4", null).setValue(bgPicPath);
							break;
						default:
							new StringPreference("ReaderStyleBgPic",
									"bgPicPath", null).setValue(bgPicPath);
						}
					} else {
						editor.putBoolean(
								"isPicBg" + BackgroundStyle.selectedIndex,
								false);
					}
					editor.commit();
					if (BackgroundStyle.listener != null)
						BackgroundStyle.listener.onBackgroundSet();
					BackgroundStyle.appliedIndex = BackgroundStyle.selectedIndex;
				}
				if (BackgroundStyle.listener != null)
					BackgroundStyle.listener.refresh();
				bookView.setNeedsRepaint(true);
				bookView.postInvalidate();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * Called by the system when the device configuration changes while your
	 * activity is running. Note that this will only be called if you have
	 * selected configurations you would like to handle with the
	 * android:configChanges attribute in your manifest. If any configuration
	 * change occurs that is not selected to be reported by that attribute, then
	 * instead of reporting it the system will stop and restart the activity (to
	 * have it launched with the new configuration).
	 * 
	 * At the time that this function has been called, your Resources object
	 * will have been updated to return resource values matching the new
	 * configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// With a fixed landscape or portrait request, the first change that reports that
		// orientation raises rotationCount from 0 to 1. A second one resets to unspecified. For
		// example, after setScreenOrientation(landscape), landscape change 1 leaves the
		// orientation locked and landscape change 2 unlocks it. A change to the other orientation
		// sets the count back to 0.
		super.onConfigurationChanged(newConfig);
		switch (getRequestedOrientation()) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			if (newConfig.orientation != orientationLandscape) {
				rotationCount = 0;
			} else {
				if (rotationCount++ > 0)
					resetOrientation();
			}
			break;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			if (newConfig.orientation != orientationPortrait) {
				rotationCount = 0;
			} else {
				if (rotationCount++ > 0)
					resetOrientation();
			}
			break;
		case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
		default:
			break;
		}

		// Repeats onCreate's bottom-bar setup for the new orientation, but with MenuClickListener
		// instead of BottomBarListener. Night mode and ReaderManager are then reapplied for the
		// new resources.
		if (isMenuVisible()) {
			bottomBar.setVisibility(View.VISIBLE);			
			if (getResources().getConfiguration().orientation == orientationLandscape) {
				bottomBar.setBackgroundResource(R.drawable.panel_bg);
			} else {
				bottomBar.setBackgroundResource(R.drawable.panel_b);
			}

			bottomBar.setOnClickListener(new MenuClickListener(this));
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		settings.applyNightMode(settings.getNightMode());
		ReaderManager.reset();
	}

	/* Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// AppConfig is initialised before super.onCreate, and instance is assigned before
		// registerBatteryReceiver and the layout helpers that read it.
		com.velvinor.sunshinereader.logo.AppConfig.init(this);
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		shujia.active = false;

		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			bookPath = uri.getPath();
		}

		// The extra "chapterid" wins when present, and "tocTitle" is used only if it is null.
		String chapterId1 = intent.getStringExtra("chapterid");
		// A chapter may be named by its title instead (tocTitle); BookView finds it by either.
		startChapterId = chapterId1 != null ? chapterId1 : intent.getStringExtra("tocTitle");

		instance = this;
		setContentView(R.layout.reader);
		File bookPathFile = new File(bookPath);
		if (!bookPathFile.exists()) {
			Toast.makeText(this, "文件不存在，如果是网络文件或邮件附件等，可以尝试保存之后再打开。",
					Toast.LENGTH_LONG).show();
			finish();
		} else if (bookPathFile.isFile() && bookPathFile.length() <= 3) {
			Toast.makeText(this, "文件为空或已损坏", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// The extension check is done on a lowercased copy, so ".TXT" is accepted, while
			// bookPath keeps its original case for opening.
			String path = bookPath.toLowerCase();
			if (path.endsWith(".iyd/") || path.endsWith(".txt")
					|| path.endsWith(".epub") || path.endsWith(".iyd")
					|| path.endsWith(".iyd2")) {

				Bundle bundle = intent.getExtras();
				// Books opened from inside the app pass origin "interior" and are not added to the
				// shelf a second time.
				if (null == bundle || !"interior".equals(bundle.getString("origin"))) {
					addToBookshelf(bookPath);
				}

				primaryBar = (LinearLayout) findViewById(R.id.menu_bar_01);
				secondaryBar = (LinearLayout) findViewById(R.id.menu_bar_02);

				fontButton = (Button) findViewById(R.id.reader_font_btn);
				colorButton = (Button) findViewById(R.id.reader_color_btn);
				brightnessButton = (Button) findViewById(R.id.reader_brightness_btn);
				modeButton = (Button) findViewById(R.id.reader_mode_btn);

				bottomBar = (LinearLayout) findViewById(R.id.common_bottom_bar);
				panel = (LinearLayout) findViewById(R.id.reader_header_footer_panel);
				headerText = (TextView) findViewById(R.id.reader_tv_username);
				subHeaderText = (TextView) findViewById(R.id.reader_tv_text);
				headerCheck = (CheckBox) findViewById(R.id.reader_btn_add_bookshelf);

				footerPanel = (LinearLayout) findViewById(R.id.reader_footer_panel);
				footerText = (TextView) findViewById(R.id.reader_tv_sys_time);
				footerSubText = (TextView) findViewById(R.id.reader_tv_sys_event);
				footerCheck = (CheckBox) findViewById(R.id.reader_ck_skin);

				bookView = (BookView) findViewById(R.id.reader_view_book);
				if (bookView.isFixedLayout())
					fontButton.setVisibility(View.GONE);
				else
					fontButton.setVisibility(View.VISIBLE);
				// MenuManager reaches the view through this activity and the fixed id 5632.
				// onResume sets both again.
				com.velvinor.iyd.menu.MenuManager.activity = this;
				com.velvinor.iyd.menu.MenuManager.viewId = 5632;
				bookView.setId(com.velvinor.iyd.menu.MenuManager.viewId);
				bookView.setReaderManager(ReaderManager.getInstance());

				bookView.setOnLongClickListener(new LongClickListener(this));
				if (startChapterId != null)
					bookView.openBookAt(bookPath, startChapterId);
				else
					bookView.openBook(bookPath);

				// settings is only available from here on. Calls that read it, such as
				// isMenuVisible and setScreenOrientation, must stay after this line.
				settings = ReaderManager.getInstance().viewOptions;
				if (1 == settings.getNightMode())
					settings.applyNightMode(1);
				else
					ReaderManager.getInstance().applyDefaultTheme();

				updateButtonBackgrounds();

				ReaderTheme.setCurrent(settings.getTheme());

				setScreenOrientation(settings.getOrientation());

				ReaderSettings.fullScreen = ViewOptions.getInstance()
						.isFullScreen();
				// Only the mode is stored here; onResume starts the timer through
				// updateSleepTimer.
				sleepMinutes = settings.getSleepMode();

				if (isMenuVisible()) {
					bottomBar.setVisibility(View.VISIBLE);
					if (getResources().getConfiguration().orientation == orientationLandscape) {
						bottomBar.setBackgroundResource(R.drawable.panel_bg);
					} else {
						bottomBar.setBackgroundResource(R.drawable.panel_b);
					}

					bottomBar.setOnClickListener(new BottomBarListener(this));
				} else {
					bottomBar.setVisibility(View.GONE);
				}

				fontButton.setOnClickListener(new FontButtonListener(this));
				colorButton.setOnClickListener(new ColorButtonListener(this));
				brightnessButton
						.setOnClickListener(new BrightnessButtonListener(this));
				modeButton.setOnClickListener(new ModeButtonListener(this));
				footerCheck.setOnCheckedChangeListener(new FooterCheckListener(
						this));
				footerPanel.setOnClickListener(new FooterClickListener(this));

				registerBatteryReceiver();
			} else {
				Toast.makeText(this, "阅读器暂时不支持该格式的文件", Toast.LENGTH_LONG)
						.show();
				finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Closes shared menus and the ReaderManager before unregistering. For fixed-layout books a
		// cloud sync runs if CloudChecker allows it. The static bookView is cleared last, before
		// super.onDestroy.
		com.velvinor.iyd.menu.MenuManager.getInstance().dismiss();
		ReaderManager.getInstance().release();
		if (receiverRegistered) {
			unregisterReceiver(batteryReceiver);
			receiverRegistered = false;
		}
		if ((bookView != null) && bookView.isFixedLayout()) {
			CloudChecker checker = new CloudChecker(this);
			if (checker.isEnabled())
				CloudSync.getInstance().sync();
		}
		releaseResources();

		bookView = null;
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int apiVersion = Build.VERSION.SDK_INT;
		System.out.println("currentapiVersion=" + apiVersion);
		// MENU opens the menu. BACK only hides the bottom bar while it is visible and otherwise
		// falls through to super. HOME is logged and consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			MenuManager.getInstance().show(0);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isMenuVisible()) {
				resetOrientationSetting();
				bottomBar.setVisibility(View.GONE);
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			MobclickAgent.onEvent(instance, "Exit_ReaderHomeKey");
			return true;
		}

		// In volume-key mode 0 the volume keys turn pages and are consumed, so the system volume
		// does not change. Other modes pass them to super.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (settings.getVolumeKeyMode() == 0) {
				if (bookView != null) {
					bookView.pagePrevious(false);
				}

				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (settings.getVolumeKeyMode() == 0) {
				if (bookView != null)
					bookView.pageNext(false);

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The key-up events matching the consumed key-downs are consumed too, so the system does
		// not act on them separately.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		else {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				if (settings.getVolumeKeyMode() == 0)
					return true;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				if (settings.getVolumeKeyMode() == 0)
					return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Stops auto-scrolling and drops the timer and wake lock whenever the reader leaves the
		// foreground.
		BookView.scrollSpeed = 0;
		releaseResources();
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onResume() {
		// Sets the static MenuManager fields each time the activity returns to the front, as
		// onCreate does.
		com.velvinor.iyd.menu.MenuManager.activity = this;
		com.velvinor.iyd.menu.MenuManager.viewId = 5632;
		super.onResume();
		MobclickAgent.onResume(this);
		// Behind the lock screen the wake lock stays released. Otherwise the stored sleep mode is
		// applied again. Scroll mode then restores its speed before resuming.
		if (isKeyguardLocked(this)) {
			releaseResources();
		} else {
			updateSleepTimer();
		}
		if (ReaderSettings.scrollMode != 0) {
			BookView.scrollSpeed = settings.getScrollSpeed();
			bookView.resumeScroll();
		}
		refreshLayout();
	}

	@Override
	protected void onStop() {
		com.velvinor.iyd.menu.panel.ColorMenu.getInstance().dismiss();
		com.velvinor.iyd.menu.panel.FontMenu.getInstance().dismiss();
		super.onStop();
	}

	/**
	 * Filled by loadChapters, and only the first chapterCount entries are meaningful.
	 */
	private com.velvinor.sunshinereader.logo.ChapterInfo[] chapters;
}
