/*
 * Runs a book reader screen. A ReaderView draws the book, and the activity supplies the
 * surrounding bars, menu fragment, note dialogs, help tips and cover, and reacts to keys,
 * broadcasts and results from other activities. onCreate picks a layout by screen size, reads the
 * book id, work directory and position from the intent or saved state, wires listeners and
 * receivers, applies stored settings and opens the book; onNewIntent reopens the same instance
 * with new extras. The workDir field, read from the "work_dir" extra, chooses between the personal
 * and default work directories and between LocalBookmarkDatabase and BookmarkDatabaseCache. An
 * idle timer and a wake lock run together: they restart on touch and resume and stop on pause and
 * destroy, while bookmarks are saved on pause and destroy.
 */
package cn.velvinor.webreader.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.AppSessionManager;
import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.app.RefreshableFragment;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.cloud.CloudBookmarkSync;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.cloud.CloudUploadStatus;
import cn.velvinor.cloud.CloudDownloadStatus;
import cn.velvinor.member.MemberInfo;
import cn.velvinor.iyd.AppUtil;
import cn.velvinor.iyd.UserSettingsSyncer;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.provider.data.BookmarkDatabaseCache;
import cn.velvinor.provider.data.LocalBookmarkDatabase;
import cn.velvinor.service.cover.CoverLoader;
import cn.velvinor.service.iydsys.DeviceInfo;
import cn.velvinor.service.updatemgr.UpdateMgr;
import cn.velvinor.ui.BackHandlingFragment;
import cn.velvinor.ui.CustomDialog;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;
import cn.velvinor.user.UserManager;
import cn.velvinor.webreader.menu.ReaderBackgroundManager;
import cn.velvinor.webreader.menu.ReaderMenuFragment;
import cn.velvinor.webreader.menu.ReaderMenuPanel;
import cn.velvinor.webreader.menu.ReaderSettings;
import cn.velvinor.webreader.menu.ReaderStyleManager;
import cn.velvinor.webreader.menu.support.ReaderContextHolder;
import cn.velvinor.webreader.reader.Bookmark;
import cn.velvinor.webreader.reader.ReaderColorStyle;
import cn.velvinor.webreader.reader.ReaderLogger;
import cn.velvinor.webreader.reader.SaveMode;
import cn.velvinor.webreader.reader.ReaderView;

import com.velvinor.reader.BeldeRix.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class WebReaderActivity extends IydBaseActivity {
    /**
     * Book id from the "bookid" extra, set in onCreate and again in onNewIntent. It is used for
     * the one-time cover flag, the download-progress map entry, and the chapter and download
     * broadcasts.
     */
    public String bookId;
    /**
     * Bookmark last requested through openBookAt, not the reader's live position;
     * onSaveInstanceState stores its book id, chapter id and percent so a recreated activity
     * reopens there.
     */
    public Bookmark currentBookmark;
    /**
     * Path of the book last opened. onCreate takes it from the intent's data Uri path or its
     * "open_file" extra; openBookAt replaces it when given a non-null id and falls back to it when
     * given null. showMenuFragment also passes it to the menu.
     */
    private String currentFilePath;
    /**
     * Set to true in onCreate once the reader callback has been attached; it stays false if
     * onCreate throws before that point.
     */
    public boolean initialized = false;

    // Static fields
    public static int pendingDayNightMode = 0;
    /** The battery level in percent (BatteryReceiver), drawn by BatteryView. */
    public static int batteryLevel = 100;
    /**
     * Shared by all instances. onCreate posts a message with what = 1 to it thirty seconds later,
     * only when the application's logEnabled flag was set, and clears that flag first so later
     * readers do not post again.
     */
    private static Handler handler = new WebReaderHandler();

    // State fields
    public ReaderView readerView;
    private boolean contentReady;
    /**
     * Value 1 selects the personal work directory and LocalBookmarkDatabase; other values use the
     * default directory and BookmarkDatabaseCache. shareNote instead tests for any nonzero value,
     * and onResume finishes the activity for non-members when it is 1.
     */
    public int workDir = 0;

    // Layout components
    private FrameLayout fragmentContainer;
    LinearLayout bottomPanel;
    LinearLayout topPanel;
    LinearLayout helpOverlay; // Help overlay
    LinearLayout helpTipFragment1;
    LinearLayout helpTipFragment2;

    /**
     * Checked by isCoverVisible and stripped of its background drawable in onDestroy; the cover
     * picture itself goes on coverImage, which onCreate shows at most once per book.
     */
    public RelativeLayout coverLayout;
    /**
     * onCreate binds these eight buttons to the catalog, add-bookmark, bookmark-list, mark,
     * settings, share, note and delete-note views, and gives each its own click listener.
     * setTextColors and setBackgroundColors recolour all eight together.
     */
    public Button menuButton1;
    public Button menuButton2;
    public Button menuButton3;
    public Button menuButton4;
    public Button menuButton5;
    public Button menuButton6;
    public Button menuButton7;
    public Button menuButton8;
    /**
     * updateNightButton gives it the night icon in mode 0 and the day icon otherwise. onKeyDown
     * checks isShown on it to choose between clearing a selection and finishing.
     */
    public Button nightModeButton; // Day/night toggle

    private View dividerView1;
    private View dividerView2;
    private View dividerView3;
    private View dividerView4;
    private View dividerView5;
    private View dividerView6;
    ImageButton coverImage; // Cover image view

    public RelativeLayout bottomBar;

    private FinishReceiver finishReceiver;
    private UpdateListReceiver updateListReceiver;
    private DownloadRefreshReceiver downloadRefreshReceiver;
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);

    /**
     * Created and acquired only by acquireWakeLock while the field is null; releaseWakeLock clears
     * the field only after releasing a held lock.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Minutes setting for the idle timer. It is loaded in applyReaderSettings and replaced by
     * setIdleMinutes; zero or less stops both the timer and the wake lock.
     */
    private int idleMinutes;
    /**
     * A cancelled Timer cannot schedule again, so cancelIdleTimer nulls this field and
     * scheduleIdleTimer builds a fresh one when needed.
     */
    private Timer idleTimer = null;
    private TimerTask idleTimerTask = null;

    // Check if the reader menu is currently visible.
    // The condition depends on whether the reader menu fragment is attached.
    private boolean isMenuShowing() {
        // The menu counts as showing whenever the back stack is non-empty, even if the menu
        // fragment is absent or hidden, so toggleMenu then hides instead of shows. Example: no
        // menu fragment with count 0 gives false; a hidden menu fragment with count 2 gives true;
        // a visible one gives true regardless of count.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        System.out.println("qqqq=" + count);

        Fragment menuFragment = this.getFragment("fragment_web_reader_menu");
        if (menuFragment == null) {
            return count > 0;
        }
        if (!menuFragment.isVisible() && count > 0) {
            return true;
        }
        return menuFragment.isVisible();
    }

    // Save the current bookmark and report whether the cloud bookmarks need a sync
    private boolean saveBookmarkAndSync() {
        // The bookmark goes to LocalBookmarkDatabase when workDir is 1 and to
        // BookmarkDatabaseCache otherwise, in AUTO mode in both cases. The returned flag comes
        // only from CloudBookmarkSync and does not depend on whether a bookmark was saved.
        final Bookmark bookmark = this.readerView.getBookmark();
        if (bookmark != null) {
            if (this.workDir == 1) {
                LocalBookmarkDatabase.getInstance().saveBookmark(bookmark,
                        SaveMode.AUTO);
            } else {
                BookmarkDatabaseCache.getInstance().saveBookmark(bookmark,
                        SaveMode.AUTO, true);
            }
        }
        return new CloudBookmarkSync(iydApp).needsSync();
    }

    /**
     * Together with isCloudDownloadDone, this feeds the onDestroy condition that decides whether
     * CloudManager.syncAll runs; each call builds a fresh status object from the application.
     */
    private boolean isCloudUploadDone() {
        return new CloudUploadStatus(iydApp).isDone();
    }

    private boolean isCloudDownloadDone() {
        return new CloudDownloadStatus(iydApp).isDone();
    }

    // Apply the stored reader settings:
    // - Idle timeout
    // - Background
    // - View mode
    // - Style
    // - Scroll position
    private void applyReaderSettings() {
        // Runs once from onCreate before the book opens, and the idleMinutes read here is the
        // value onResume uses to restart the idle timer. A custom background is applied only when
        // one exists; otherwise the current background stays.
        idleMinutes = ReaderSettings.getIdleMinutes();
        if (ReaderBackgroundManager.hasCustomBackground()) {
            ReaderBackgroundManager.applyBackground(ReaderBackgroundManager.getCustomBackground(), this);
        }
        readerView.setViewMode(ReaderSettings.getViewMode());
        ReaderStyleManager.applyStyle(this, false);
        readerView.setScrollPosition(ReaderSettings.getScrollPosition());
    }

    /**
     * Applies the menu fragment's default style and colour under the style name "none".
     */
    public void resetReaderStyle() {
        readerView.applyColorStyle("none",
                ReaderColorStyle.getColorStyle(ReaderMenuFragment.DEFAULT_STYLE),
                ReaderMenuFragment.DEFAULT_COLOR);
    }

    // Show the reader menu
    final void showMenuFragment() {
        // The "bookid" argument carries currentFilePath, the path of the open book, not the bookId
        // field. The tag is the same one isMenuShowing and hideMenuFragment look up.
        Bundle bundle = new Bundle();
        bundle.putString("bookid", currentFilePath);
        bundle.putInt("work_dir", workDir);
        final String tag = "fragment_web_reader_menu";
        this.showIydFragment(ReaderMenuFragment.class,
                tag, true, bundle);
    }

    // Hide the reader menu
    private void hideMenuFragment() {
        final String tag = "fragment_web_reader_menu";
        // The fragment found under that tag is cast to RefreshableFragment and asked to dismiss
        // itself; nothing happens when no fragment has the tag.
        Fragment fragment =
                getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            ((RefreshableFragment)fragment).dismissSelf();
        }
    }

    // User choice:
    // - If the menu is currently showing, hide it
    // - If the menu is currently not showing, show it
    public void toggleMenu() {
        if (isMenuShowing()) {
            hideMenuFragment();
        } else {
            showMenuFragment();
        }
    }

    /**
     * Writes to the application's log service under common and debug tags, with the activity name
     * put before the message.
     */
    final void logDebug(String log) {
        BeldeRixApp.logService.write("[COMMON]",
                "[DEBUG]", "WebReaderActivity " + log, false);
    }

    // Keep the screen lit while reading.
    private void acquireWakeLock() {
        // Repeated calls while the field holds a lock do nothing, so resetIdleTimer can call this
        // on every touch without stacking locks.
        if (this.wakeLock == null) {
            final PowerManager pman = 
                (PowerManager)this.getSystemService("power");
            this.wakeLock = pman.newWakeLock(10, "ReaderActivityBKLight");
            this.wakeLock.acquire();
        }
    }

    // Reset the idle timer for WebReader:
    // - Stop it if the user timeout setting is <= 0
    // - Restart it otherwise
    public void resetIdleTimer() {
        if (idleMinutes <= 0) {
            stopIdleAndWakeLock();
        } else {
            acquireWakeLock();
            scheduleIdleTimer(idleMinutes);
        }
    }

    // Release the wake lock
    final void releaseWakeLock() {
        // isHeld guards the release, because releasing a reference-counted wake lock that is not
        // held throws.
        if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    // Stop the idle timeout and the wake lock
    protected void stopIdleAndWakeLock() {
        cancelIdleTimer();
        releaseWakeLock();
    }

    // Cancel the idle timer.
    private void cancelIdleTimer() {
        // The pending task is cancelled before the timer, and both fields are nulled so the next
        // scheduleIdleTimer starts from a new Timer. A null timer makes the whole call a no-op.
        if (idleTimer != null) {
            if (idleTimerTask != null) {
                idleTimerTask.cancel();
                idleTimerTask = null;
            }

            idleTimer.cancel();
            idleTimer = null;
        }
    }

    // Setting 1 waits two minutes, any other setting five minutes
    private void scheduleIdleTimer(int idleMinutes) {
        // Each call replaces the pending task, so touches keep pushing the deadline back. Example
        // with setting 1: a touch at second 0 schedules the task for second 120, and a touch at
        // second 60 cancels it and reschedules it for second 180.
        if (idleTimer == null) {
            idleTimer = new Timer();
        }

        if (idleTimer != null) {
            if (idleTimerTask != null) {
                idleTimerTask.cancel();
            }
            // A TimerTask cannot be scheduled a second time, even after cancel, so a new
            // IdleTimerTask is built on every call.
            idleTimerTask = new IdleTimerTask(this);

            if (1 == idleMinutes) {
                idleTimer.schedule(idleTimerTask, 120000L);
            } else {
                idleTimer.schedule(idleTimerTask, 300000L);
            }
        }
    }

    private Uri getCropOutputUri() {
        return Uri.fromFile(getCropOutputFile());
    }

    /**
     * Creates any missing parent directories and an empty file at AppConfig.cropOutputPath. An
     * IOException is only printed and the File is still returned, so the crop request may get a
     * path that does not exist.
     */
    private File getCropOutputFile() {
        File outputFile = new File(AppConfig.cropOutputPath);
        File p = outputFile.getParentFile();
        if (!p.exists()) {
            p.mkdirs();
        }
        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputFile;
    }

    // Start the image cropping activity.
    // The image is used to skin the reader
    private void startImageCrop(Uri data) {
        try {
            // Asks the crop activity to write a PNG, sized by AppUtil's aspect values, into the
            // crop output file instead of returning the bitmap in the result. AppUtil.init runs
            // before those getters are read, and an OutOfMemoryError while building the request is
            // ignored, so no crop starts.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data, "image/*");

            intent.putExtra("crop", "true");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            BitmapFactory.decodeResource(this.getResources(), R.drawable.webreader_default_bg, options);
            AppUtil.init(BeldeRixApp.iydApp);
            intent.putExtra("aspectX", AppUtil.getAspectX());
            intent.putExtra("aspectY", AppUtil.getAspectY());
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputX", AppUtil.getAspectX());
            intent.putExtra("outputY", AppUtil.getAspectY());
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.getCropOutputUri());
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            // The result arrives in onActivityResult under request code 21.
            startActivityForResult(intent, 21);
        } catch (OutOfMemoryError mem) {
        }
    }

    public void onReaderTouch(MotionEvent event) {
        resetIdleTimer();
    }

    /**
     * Entries are keyed by book id and removed again in onDestroy; null or empty ids are skipped,
     * so books opened without an id get no listener.
     */
    private void addDownloadRefresh(String bookId) {
        logDebug("addDownloadRefreshMap bookId = " + bookId);
        if (null != bookId && !bookId.equals("")) {
            mDownloadHashMap.put(bookId, new DownloadProgressListener(this));
        }
    }

    /**
     * Mode 0 gets the night icon and any other mode the day icon; an OutOfMemoryError while
     * loading the drawable is printed and the old background stays.
     */
    public void updateNightButton() {
        try {
            if (getDayNightMode() == 0) {
                nightModeButton.setBackgroundResource(R.drawable.webreader_night_icon);
            } else {
                nightModeButton.setBackgroundResource(R.drawable.webreader_day_icon);
            }
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from the system-settings service with default 0, so every reader instance sees the same
     * mode; applyThemeColors treats 1 as night.
     */
    public static int getDayNightMode() {
        return BeldeRixApp.iydSysService.getInt("DayNightMode", 0);
    }

    /**
     * Stores the mode locally and also hands it to UserSettingsSyncer under the same key for the
     * current user.
     */
    public static void setDayNightMode(int mode) {
        BeldeRixApp.iydSysService.putInt("DayNightMode", mode);
        UserSettingsSyncer.syncInt(UserManager.getUSER(), "DayNightMode",
                mode);
    }

    /**
     * Passes the installed version name and code to UpdateMgr, together with the configured update
     * source and an UpdateCheckCallback.
     */
    static void checkForUpdate() {
        UpdateCheckCallback callback = new UpdateCheckCallback();
        String versionName = DeviceInfo.getVersionName(BeldeRixApp.iydApp);
        int versionCode = DeviceInfo.getVersionCode(BeldeRixApp.iydApp);
        UpdateMgr.getInstance(BeldeRixApp.iydApp).updateApp(4, false, versionName,
                versionCode, AppConfig.UPDATE_SOURCE, callback);
    }

    /**
     * Mode 1 selects the night text and bar colours, and every other mode the day ones; both go
     * through setTextColors and setBackgroundColors.
     */
    final void applyThemeColors() {
        if (WebReaderActivity.getDayNightMode() == 1) {
            this.setTextColors(this.getResources().getColor(R.color.reader_bar_text_night));
            this.setBackgroundColors(this.getResources().getColor(R.color.reader_bar_bg_night));
        } else {
            this.setTextColors(this.getResources().getColor(R.color.reader_bar_text_day));
            this.setBackgroundColors(this.getResources().getColor(R.color.reader_bar_bg_day));
        }
    }

    /**
     * Each of the three custom receivers is kept in a field, so onDestroy can unregister only
     * those that were actually registered.
     */
    private void registerFinishReceiver() {
        finishReceiver = new FinishReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("iyd.action.finish_webreader_activity");
        registerReceiver(finishReceiver, intentFilter);
    }

    private void registerUpdateListReceiver() {
        updateListReceiver = new UpdateListReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("iyd.broadcast.update.list");
        registerReceiver(updateListReceiver, intentFilter);
    }

    private void registerDownloadRefreshReceiver() {
        downloadRefreshReceiver = new DownloadRefreshReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.velvinor.dlwholebook.refresh");
        registerReceiver(downloadRefreshReceiver, intentFilter);
    }

    private void registerBatteryReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // state at once and BatteryReceiver gets a first value without waiting for a change.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
    }

    private void registerTimeTickReceiver() {
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code,
        // not those declared in the manifest.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, intentFilter);
    }

    /**
     * The extra is taken from the bookId field, not from the parameter, so the field must hold the
     * current book before this runs. The intent is limited to this app's package.
     */
    private void broadcastChapterUpdate(String bookId, int workDir) {
        Intent intent = new Intent();
        intent.putExtra("bookId", this.bookId);
        intent.putExtra("workDir", workDir);
        intent.setAction("cn.velvinor.updateChapter.action");
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Returns false before onCreate has found the cover layout, as well as when the layout is
     * hidden or gone.
     */
    public boolean isCoverVisible() {
        return coverLayout != null && coverLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens without handing the bookmark to the reader first; onNewIntent calls openBookAt with
     * immediate set to true instead.
     */
    public void openBook(String filePath, String chapterId, float percent) {
        openBookAt(filePath, chapterId, percent, false);
    }

    /**
     * Open the book with the given id at the given chapter and position.
     * Without a chapter id the book opens at its auto bookmark.
     * @param filePath book id
     * @param chapterId chapter id
     * @param percent position in the chapter
     * @param immediate pass the bookmark to the reader first
     */
    public void openBookAt(String filePath, String chapterId, float percent,
                           boolean immediate) {
        // A fresh bookmark is built on every call: a null id reuses currentFilePath, while a
        // non-null id replaces it. Example: openBookAt(null, "c3", 0.5f, false) with
        // currentFilePath "/b.epub" opens chapter "c3" of "/b.epub" at position 0.5.
        currentBookmark = new Bookmark();
        currentBookmark.setBookId(filePath);
        if (currentBookmark.getBookId() == null) {
            currentBookmark.setBookId(this.currentFilePath);
        } else {
            this.currentFilePath = currentBookmark.getBookId();
        }
        currentBookmark.setChapterId(chapterId);
        currentBookmark.setPercent(percent);
        // With no chapter id the reader opens by path alone and percent is not passed on; with
        // one, the whole bookmark is used. In both cases immediate makes openEpub receive the
        // bookmark before the open call.
        if (currentBookmark.getChapterId() == null) {
            System.out.println("自动书签" + this.currentFilePath);
            if (immediate) {
                this.readerView.openEpub(currentBookmark);
            }
            this.readerView.openBook(this.currentFilePath);
        } else {
            System.out.println("指定章节" + currentBookmark);
            if (immediate) {
                this.readerView.openEpub(currentBookmark);
            }
            this.readerView.openBookmark(this.currentBookmark);
        }
    }

    //Callback methods
    public void logFontSize(float size) {
        ReaderLogger.debug("size=" + size);
    }

    /**
     * Shows at most one tip per call, chosen by whether the scroll position is 3 and by
     * orientation, and each of the four combinations has its own preference key. Large layouts set
     * a drawable on helpOverlay; small layouts show helpTipFragment2 for scroll position 3 and
     * helpTipFragment1 otherwise.
     */
    public void showHelpTip() {
        try {
            if (ReaderSettings.getScrollPosition() == 3) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (BeldeRixApp.iydSysService.getBoolean(
                            "isShowWebReaderHelpHorUP", true)) {
                        // The flag is cleared before the view is shown, so this tip does not come
                        // back even if showing it runs out of memory.
                        BeldeRixApp.iydSysService.putBoolean(
                                "isShowWebReaderHelpHorUP", false);
                        if (helpOverlay != null) {
                            helpOverlay.setBackgroundResource(R.drawable.webreader_help_hor_up);
                            helpOverlay.setVisibility(View.VISIBLE);
                        } else {
                            helpTipFragment2.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (BeldeRixApp.iydSysService.getBoolean(
                            "isShowWebReaderHelpVerUP", true)) {
                        BeldeRixApp.iydSysService.putBoolean(
                                "isShowWebReaderHelpVerUP", false);
                        if (helpOverlay != null) {
                            helpOverlay.setBackgroundResource(R.drawable.webreader_help_ver_up);
                            helpOverlay.setVisibility(View.VISIBLE);
                        } else {
                            helpTipFragment2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (BeldeRixApp.iydSysService.getBoolean(
                            "isShowWebReaderHelpHor", true)) {
                        BeldeRixApp.iydSysService.putBoolean(
                                "isShowWebReaderHelpHor", false);
                        if (helpOverlay != null) {
                            helpOverlay.setBackgroundResource(R.drawable.webreader_help_hor);
                            helpOverlay.setVisibility(View.VISIBLE);
                        } else {
                            helpTipFragment1.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (BeldeRixApp.iydSysService.getBoolean(
                            "isShowWebReaderHelpVer", true)) {
                        BeldeRixApp.iydSysService.putBoolean(
                                "isShowWebReaderHelpVer", false);
                        if (helpOverlay != null) {
                            helpOverlay.setBackgroundResource(R.drawable.webreader_help_ver);
                            helpOverlay.setVisibility(View.VISIBLE);
                        } else {
                            helpTipFragment1.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    /**
     * Covers the eight menu buttons and the six dividers; nightModeButton keeps its drawable.
     */
    public void setTextColors(int color) {
        menuButton1.setTextColor(color);
        menuButton2.setTextColor(color);
        menuButton3.setTextColor(color);
        menuButton8.setTextColor(color);
        menuButton5.setTextColor(color);
        menuButton6.setTextColor(color);
        menuButton7.setTextColor(color);
        menuButton4.setTextColor(color);
        dividerView1.setBackgroundColor(color);
        dividerView2.setBackgroundColor(color);
        dividerView3.setBackgroundColor(color);
        dividerView4.setBackgroundColor(color);
        dividerView5.setBackgroundColor(color);
        dividerView6.setBackgroundColor(color);
    }

    /**
     * Paints the two panels and the eight menu buttons; the dividers keep the colour given by
     * setTextColors.
     */
    public void setBackgroundColors(int color) {
        topPanel.setBackgroundColor(color);
        bottomPanel.setBackgroundColor(color);
        menuButton1.setBackgroundColor(color);
        menuButton2.setBackgroundColor(color);
        menuButton3.setBackgroundColor(color);
        menuButton8.setBackgroundColor(color);
        menuButton5.setBackgroundColor(color);
        menuButton6.setBackgroundColor(color);
        menuButton7.setBackgroundColor(color);
        menuButton4.setBackgroundColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Takes effect at once: zero or less stops the timer and releases the wake lock, while a
     * positive value restarts both.
     */
    public void setIdleMinutes(int idleMinutes) {
        this.idleMinutes = idleMinutes;
        resetIdleTimer();
    }

    /**
     * The current style name is read from the reader's callback state and passed back with the new
     * colour index; nothing happens before readerView exists.
     */
    public void applyReaderColor(int index) {
        if (this.readerView != null) {
            String currentColor = this.readerView.callback.getState().styleHolder.getName();
            this.readerView.setBackgroundColor(currentColor, index);
        }
    }

    /**
     * Only stores the index; nothing is redrawn here.
     */
    public void setBatteryColor(int index) {
        BeldeRixApp.iydSysService.putInt("Reader_BatteryColor", index);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Zero animations suppress the opening transition; finish sets the slide-back animations
        // for the exit.
        overridePendingTransition(0, 0);
        WindowManager.LayoutParams localLayoutParams = this.getWindow()
                .getAttributes();
        localLayoutParams.buttonBrightness = 0.0F;
        try {
            // setFlags keeps only the bits inside the FLAG_FULLSCREEN mask. So when
            // LayoutStyleStatus is set, the first branch clears full-screen and leaves the status
            // bar visible, while the second branch turns full-screen on.
            if (BeldeRixApp.iydSysService.getBoolean("LayoutStyleStatus",
                    false)) {
                this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            this.setRequestedOrientation(ReaderSettings.getOrientation());

            // SDK 11 or later with a screen width above 480 gets the large layout with a single
            // help overlay; anything else gets the small layout with two tip views. Only one of
            // helpOverlay and the tip pair is found, and showHelpTip tells them apart by
            // helpOverlay being null. Example: a width of 720 on SDK 14 uses web_reader_large.
            if ((Build.VERSION.SDK_INT >= 11)
                    && (((BeldeRixApp) this.getApplication()).getScreenWidth() > 480)) {
                setContentView(R.layout.web_reader_large);

                helpOverlay = (LinearLayout) findViewById(R.id.web_reader_help_overlay);
                helpOverlay.setOnClickListener(new HelpOverlayClickListener(this));
            } else {
                setContentView(R.layout.web_reader);
                helpTipFragment1 = (LinearLayout) findViewById(R.id.web_reader_help_tip1);
                helpTipFragment2 = (LinearLayout) findViewById(R.id.web_reader_help_tip2);
                helpTipFragment1.setOnClickListener(new HorizontalHelpTipClickListener(this));
                helpTipFragment2.setOnClickListener(new VerticalHelpTipClickListener(this));
            }
            fragmentContainer = (FrameLayout) findViewById(R.id.web_reader_container);

            readerView = (ReaderView) findViewById(R.id.web_reader_view);
            // workDir and bookId are read before broadcastChapterUpdate, because that broadcast
            // reads both fields.
            workDir = getIntent().getIntExtra("work_dir", 0);
            bookId = getIntent().getStringExtra("bookid");
            broadcastChapterUpdate(bookId, workDir);
            // Register a broadcast to refresh the download progress.
            this.addDownloadRefresh(bookId);
            logDebug("mBookId = " + bookId);

            // The reader callback is attached with the work directory chosen by workDir before any
            // book is opened.
            String workPath = workDir == 1 ? AppConfig
                    .getPersonalWorkDir() : AppConfig.getDefaultWorkDir();
            this.readerView.setBookCallback(new BookCallbackImpl(this), workPath);
            this.initialized = true;
            this.coverLayout = (RelativeLayout) findViewById(R.id.web_reader_cover_layout);
            this.coverImage = (ImageButton) findViewById(R.id.web_reader_cover);
            this.bottomBar = (RelativeLayout) findViewById(R.id.web_reader_status_bar);
            this.nightModeButton = (Button) findViewById(R.id.web_reader_night);
            this.menuButton1 = (Button) findViewById(R.id.web_reader_catalog);
            this.menuButton2 = (Button) findViewById(R.id.web_reader_add_bookmark);
            this.menuButton3 = (Button) findViewById(R.id.web_reader_bookmarks);
            this.menuButton5 = (Button) findViewById(R.id.web_reader_settings);
            this.menuButton8 = (Button) findViewById(R.id.web_reader_delete_note);
            this.topPanel = (LinearLayout) findViewById(R.id.web_reader_top_panel);
            this.bottomPanel = (LinearLayout) findViewById(R.id.web_reader_bottom_panel);
            this.dividerView1 = findViewById(R.id.web_reader_divider1);
            this.dividerView2 = findViewById(R.id.web_reader_divider2);
            this.dividerView3 = findViewById(R.id.web_reader_divider3);
            this.dividerView4 = findViewById(R.id.web_reader_divider4);
            this.dividerView5 = findViewById(R.id.web_reader_divider5);
            this.dividerView6 = findViewById(R.id.web_reader_divider6);
            this.menuButton8.setOnClickListener(new DeleteNoteClickListener(this));
            this.menuButton5.setOnClickListener(new SettingsClickListener(this));
            this.menuButton6 = (Button) findViewById(R.id.web_reader_share_button);
            this.menuButton6.setOnClickListener(new ShareNoteClickListener(this));
            this.menuButton4 = (Button) findViewById(R.id.web_reader_mark_button);
            this.menuButton4.setOnClickListener(new AddNoteClickListener(this));
            this.menuButton7 = (Button) findViewById(R.id.web_reader_note_button);
            this.menuButton7.setOnClickListener(new EditNoteClickListener(this));
            updateNightButton();
            nightModeButton.setOnClickListener(new NightModeClickListener(this));
            this.menuButton1.setOnClickListener(new ChapterListClickListener(this));
            this.menuButton2.setOnClickListener(new AddBookmarkClickListener(this));
            this.menuButton3.setOnClickListener(new BookmarkListClickListener(this));
            this.readerView.setPageControl(new PageControlImpl(this));
            Intent intent = getIntent();
            String extraBookId = null;
            // currentFilePath is reset here, then filled from the data Uri path when the intent
            // has one and from "open_file" otherwise; openBook below replaces it when "bookid" is
            // present.
            this.currentFilePath = null;
            if (intent != null) {
                Uri data = intent.getData();
                extraBookId = intent.getStringExtra("bookid");
                if (data != null) {
                    this.currentFilePath = data.getPath();
                } else {
                    this.currentFilePath = intent.getStringExtra("open_file");
                }
            }
            // The cover shows up during the first loading
            if ((extraBookId != null)
                    && !BeldeRixApp.iydSysService.getBoolean(
                    "HadShowCover" + this.bookId, false)) {
                // The shown flag is written before the cover loads, so a missing cover or an
                // OutOfMemoryError still counts as shown, and the cover is not tried again for
                // this book.
                BeldeRixApp.iydSysService.putBoolean(
                        "HadShowCover" + this.bookId, true);
                String coverpath = CoverLoader.load(this, this.bookId);
                if ((coverpath != null) && !coverpath.equals("")) {
                    try {
                        BitmapDrawable bd = new BitmapDrawable(coverpath);
                        coverImage.setBackgroundDrawable(bd);
                        coverImage.setVisibility(View.VISIBLE);
                    } catch (OutOfMemoryError mem) {
                    }
                }
            }
            // The touch listener is attached even when the cover stays hidden.
            this.coverImage.setOnTouchListener(new CoverTouchListener(this));
            this.showHelpTip();
            this.registerUpdateListReceiver();
            this.registerBatteryReceiver();
            this.registerTimeTickReceiver();
            this.registerFinishReceiver();
            this.registerDownloadRefreshReceiver();
            this.applyReaderSettings();
            // A fresh start reads the position from the intent; a recreated activity reads the
            // keys onSaveInstanceState wrote. If no bookmark had been saved, those keys are
            // missing, so the ids come back null and percent 0, and openBookAt falls back to
            // currentFilePath.
            if (icicle == null) {
                this.openBook(intent.getStringExtra("bookid"),
                        intent.getStringExtra("chapterid"),
                        intent.getFloatExtra("percent", 0.0F));
            } else {
                this.openBook(icicle.getString("bookid"),
                        icicle.getString("chapterid"),
                        icicle.getFloat("percent"));
            }

            // The flag is cleared before the check, so only the first reader created while logging
            // is enabled queues the delayed message, and only when AppConfig.isAvailable() is
            // true.
            if (BeldeRixApp.logEnabled) {
                BeldeRixApp.logEnabled = false;
                if (AppConfig.isAvailable()) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 30000L);
                }
            }
            //Mark the current view as front end
            UserManager.setActivityVisible(true);
        }catch (Throwable e) {//catch all possible global exceptions in the reader
            // Any failure during setup, including an Error, shows the open-failed toast and
            // finishes the activity; the lines after the catch still run.
            e.printStackTrace();
            ToastUtil.makeText(this.getResources().getString(R.string.webreader_open_failed), Toast.LENGTH_LONG).show();
            this.finish();
            System.gc();
        }
        // Sent and followed by the ready flag whether or not setup succeeded.
        sendBroadcast(new Intent("dismiss_fullscreen_dialog_action"));
        this.contentReady = true;

    }

    @Override
    protected void onDestroy() {
        // Both branches clear the temporary user state and release the book opener in the same
        // way.
        if (this.workDir == 1) {
            UserManager.clearTempState();
            BookOpener.release(this.iydApp,true);
        } else {
            UserManager.clearTempState();
            BookOpener.release(this.iydApp,true);
        }

        // A reader whose onCreate failed part-way has registered only some receivers.
        if (updateListReceiver != null) {
            unregisterReceiver(updateListReceiver);
        }
        if (downloadRefreshReceiver != null) {
            unregisterReceiver(downloadRefreshReceiver);
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        // Stop the idle timer and release the wake lock.
        this.stopIdleAndWakeLock();
        // The battery and time-tick receivers are unregistered inside a try, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        try {
            unregisterReceiver(batteryReceiver);
            unregisterReceiver(timeTickReceiver);
            AppSessionManager.clearSession();
        } catch (Exception e) {
        }
        // Synchronize the cloud bookmark
        if (readerView != null && ((this.saveBookmarkAndSync()) || (this.isCloudUploadDone()) || (this.isCloudDownloadDone()))) {
            // saveBookmarkAndSync is evaluated first and saves the reader's bookmark if it has
            // one. The upload and download checks run only when it returns false, and a true from
            // any of the three starts a full cloud sync.
            CloudManager.getInstance().syncAll();
        }
        logDebug("onDestroy mBookId = " + bookId);
        // The download broadcast with status 11 goes out only for a non-empty bookId, and the same
        // key is dropped from the map filled by addDownloadRefresh.
        if (bookId != null && !bookId.equals("")) {
            Intent intent = new Intent();
            intent.setPackage(this.getPackageName());
            intent.putExtra("bookId", bookId);
            intent.putExtra("status", 11);
            intent.setAction("action.cn.iyd.book.download");
            sendBroadcast(intent);
            mDownloadHashMap.remove(bookId);
        }

        if (coverLayout != null) {
            coverLayout.setBackgroundDrawable(null);
        }
        try {
            AudioManager audioManager = (AudioManager) this
                    .getSystemService(Context.AUDIO_SERVICE);
            // The AudioManager obtained from this activity has its private mContext field pointed
            // at the application through reflection. Where that field does not exist,
            // NoSuchFieldException is printed and destroy goes on.
            Field field = audioManager.getClass().getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(audioManager, BeldeRixApp.iydApp);
            field.setAccessible(false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Runs after the cloud-sync check above has already saved the bookmark, then asks
        // BookmarkDatabaseCache to delete the book by the reader's book id.
        if (readerView != null) {
            BookmarkDatabaseCache.getInstance().deleteBook(readerView.getBookId());
        }

        // DestroyCleanupRunnable runs on the main looper two seconds later, after super.onDestroy
        // has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new DestroyCleanupRunnable(this), 2000L);
        super.onDestroy();
        // The shared context holder is cleared only after the superclass has finished destroying.
        ReaderContextHolder.mContext = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the menu unless a BackHandlingFragment is present, in which case
        // the key is consumed; after a toggle the event still reaches super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!this.isFragmentExist(BackHandlingFragment.class.getName())) {
                this.toggleMenu();
            } else {
                return true;
            }
        } else {
            // With volume key action 0, volume up and down turn pages through tapTopLeft and
            // tapBottomRight and are consumed; with any other setting they fall through to super.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (ReaderSettings.getVolumeKeyAction() == 0) {
                    this.readerView.tapTopLeft();
                    return true;
                }
            }else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
                if (ReaderSettings.getVolumeKeyAction() == 0) {
                    this.readerView.tapBottomRight();
                    return true;

                }
            } else {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                        try {
                            // Back is offered first to NoteShareFragment, then to BackHandlingFragment, and
                            // only then pops the back stack. Any exception here is swallowed, and
                            // the event goes on to super.
                            if (this.isFragmentExist(NoteShareFragment.class.getName())) {
                                ((NoteShareFragment) this.getFragment(NoteShareFragment.class.getName())).onBackPressed();
                                return true;
                            }

                            if (this.isFragmentExist(BackHandlingFragment.class.getName())) {
                                ((BackHandlingFragment) this.getFragment(BackHandlingFragment.class.getName())).onBackKey();
                                return true;
                            }
                            getSupportFragmentManager().popBackStack();
                        } catch (Exception e) {
                        }
                    } else {
                        // With an empty back stack, back only clears the reader selection when
                        // nightModeButton is not shown; when it is shown, the activity is marked
                        // not visible and finishes. Either way, super still receives the key.
                        if(!this.nightModeButton.isShown()){
                            this.readerView.clearSelection();
                        } else {
                            UserManager.setActivityVisible(false);
                            this.finish();
                        }

                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keycode, KeyEvent keyEvent) {
        // The key-up events are consumed under the same setting that makes onKeyDown turn pages,
        // so a whole press stays with the reader.
        if (keycode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (ReaderSettings.getVolumeKeyAction() == 0) {
                return true;
            }
        }else if(keycode == KeyEvent.KEYCODE_VOLUME_DOWN){
            // Like volume up, the release is consumed only while the volume keys turn pages.
            if (ReaderSettings.getVolumeKeyAction() == 0) {
                return true;
            }
        }
        return super.onKeyUp(keycode, keyEvent);
    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect when called right after finish, replacing the
        // default exit transition with the slide-back pair.
        super.finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this instance for a new book. workDir and the reader callback are reset first,
        // the book opens with immediate set to true, and only then is bookId taken from the
        // intent. A null intent skips all of this and rebroadcasts the previous book.
        if (intent != null) {
            workDir = intent.getIntExtra("work_dir", 0);
            String workPath = workDir == 1 ? AppConfig
                    .getPersonalWorkDir() : AppConfig.getDefaultWorkDir();
            System.out.println("workPaht:" + workPath + " 5555555555555555555555");
            this.readerView.setBookCallback(new BookCallbackImpl(this), workPath);
            this.openBookAt(intent.getStringExtra("bookid"),
                    intent.getStringExtra("chapterid"),
                    intent.getFloatExtra("percent", 0.0F), true);
            this.bookId = intent.getStringExtra("bookid");
        }
        // Runs after bookId has been updated, because broadcastChapterUpdate sends the field.
        broadcastChapterUpdate(bookId, workDir);
        this.contentReady = true;
        super.onNewIntent(intent);
        // removeFragment is called only when a fragment tagged "fragment_simplecommon" exists,
        // after the new book has been opened.
        if (isFragmentExist("fragment_simplecommon")) {
            removeFragment();
        }
    }

    @Override
    protected void onPause() {
        // Stop the idle timer and release the wake lock.
        stopIdleAndWakeLock();
        super.onPause();
        // Save the bookmark
        final Bookmark bookmark = this.readerView.getBookmark();
        // Same save as saveBookmarkAndSync but without the cloud check; it runs after the idle
        // timer has stopped and after super.onPause.
        if (bookmark != null) {
            if (this.workDir == 1) {
                LocalBookmarkDatabase.getInstance().saveBookmark(bookmark,
                        SaveMode.AUTO);
            } else {
                BookmarkDatabaseCache.getInstance().saveBookmark(bookmark,
                        SaveMode.AUTO, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With workDir 1, a user who is not a member gets finish(). That call does not return
        // early, so the idle timer is still restarted, and onPause then stops it again.
        if (this.workDir == 1) {
            final MemberInfo memberInfo = MemberInfo
                    .getMemberInfo(UserManager.getUSER());
            if (!memberInfo.isMember) {
                finish();
            }
        }
        resetIdleTimer();
        // The background refresh runs only when ReaderBackgroundManager reports that one is
        // needed.
        if (ReaderBackgroundManager.needsRefresh()) {
            ReaderBackgroundManager.refresh(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle instanceState) {
        // Without a current bookmark nothing is written, and the restore in onCreate falls back to
        // currentFilePath.
        if (this.currentBookmark != null) {
            instanceState.putString("bookid",
                    this.currentBookmark.getBookId());
            instanceState.putString("chapterid",
                    this.currentBookmark.getChapterId());
            instanceState.putFloat("percent",
                    this.currentBookmark.getPercent());
        }
        super.onSaveInstanceState(instanceState);
    }
    

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    }


    final void showNoSelectionDialog() {
        // Reuses the note dialog layout as a plain notice: the message view is shown, the cancel
        // button is hidden, and only OK remains.
        CustomDialog dialog = new CustomDialog(this,
                R.layout.web_reader_note_dialog,
                R.style.WebReaderDialog);
        TextView textView = (TextView) dialog
                .findViewById(R.id.dialog_title_text);
        textView.setText(R.string.prompt_title);
        textView.setTextColor(getResources().getColor(R.color.reader_dialog_text));
        TextView textView2 = (TextView) dialog
                .findViewById(R.id.dialog_message_text);
        textView2.setVisibility(View.VISIBLE);
        textView2.setText(R.string.note_no_selection);
        textView2.setTextColor(getResources().getColor(R.color.reader_dialog_text));
        LinearLayout titleLayout = (LinearLayout) dialog
                .findViewById(R.id.dialog_title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(
                R.color.config_menu_sperater));
        View titleDivider = dialog.findViewById(R.id.dialog_title_divider);
        titleDivider.setBackgroundColor(getResources().getColor(
                R.color.pressedColor));
        Button okButton = (Button) dialog
                .findViewById(R.id.dialog_ok_button);
        okButton.setText(R.string.dialog_ok);
        Button cancelButton = (Button) dialog
                .findViewById(R.id.delete);
        cancelButton.setVisibility(View.GONE);
        okButton.setBackgroundResource(R.drawable.dialog_ok_bg);
        cancelButton.setBackgroundResource(R.drawable.dialog_cancel_bg);
        okButton.setOnClickListener(new DialogOkListener(this, dialog));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        // The window spans the display width and 40 percent of its height, docked at the bottom; a
        // display 1280 high gives a dialog 512 high.
        window.setLayout(UserManager.getDisplayWidth(),
                (int) (UserManager.getDisplayHeight() * 0.4));
        dialog.show();
    }

    public void showNoteEditor() {
        this.showNoteEditDialog(this.readerView.getSelectedNoteId());
    }

    public void showNoteEditDialog(final String noteId) {
        // A null id, as when no note is selected, shows the notice dialog instead of the editor.
        if (noteId == null) {
            showNoSelectionDialog();
        } else {
            final CustomDialog dialog = new CustomDialog(this,
                    R.layout.web_reader_note_dialog, R.style.IydDialog);
            final LinearLayout titleLayout = (LinearLayout) dialog
                    .findViewById(R.id.dialog_title_layout);
            final TextView titleText = (TextView) dialog
                    .findViewById(R.id.dialog_title_text);
            final View titleDivider = dialog
                    .findViewById(R.id.dialog_title_divider);
            titleText.setText(R.string.note_edit_title);
            titleLayout
                    .setBackgroundColor(getResources().getColor(R.color.config_menu_sperater));
            titleText.setTextColor(getResources().getColor(R.color.reader_dialog_text));
            titleDivider.setBackgroundColor(getResources().getColor(
                    R.color.pressedColor));
            final TextView textView2 = (TextView) dialog
                    .findViewById(R.id.dialog_message_text);
            textView2.setVisibility(View.GONE);
            textView2.setTextColor(getResources().getColor(R.color.reader_dialog_text));
            final Button okButton = (Button) dialog
                    .findViewById(R.id.dialog_ok_button);
            final Button cancelButton = (Button) dialog
                    .findViewById(R.id.delete);
            okButton.setText(R.string.note_save);
            okButton.setBackgroundResource(R.drawable.dialog_ok_bg);
            cancelButton.setBackgroundResource(R.drawable.dialog_cancel_bg);
            final EditText noteEdit = (EditText) dialog
                    .findViewById(R.id.dialog_edit_text);
            String noteText = null;
            // The note text comes from the store this workDir selects for bookmarks. Existing text
            // goes into the editor with the cursor at its end, and an empty or missing note shows
            // the hint instead.
            if (workDir == 1) {
                noteText = LocalBookmarkDatabase.getInstance().getNoteText(noteId);
            } else {
                noteText = BookmarkDatabaseCache.getInstance().getNoteText(noteId);
            }
            if (noteText != null && noteText.length() > 0) {
                noteEdit.setText(noteText);
                noteEdit.setSelection(noteText.length());
            } else {
                noteEdit.setHint(R.string.note_edit_hint);
            }
            noteEdit.setVisibility(View.VISIBLE);
            // The OK listener gets the editor, the dialog and the note id; the cancel listener
            // gets only the dialog.
            okButton.setOnClickListener(new NoteOkListener(this, noteEdit,
                    dialog, noteId));
            cancelButton.setOnClickListener(new NoteCancelListener(this, dialog));
            dialog.show();
        }
    }

    final void shareNote() {
        // Every failure path shows the same short share-failed toast and returns: no reader, no
        // selected note, no cursor, or no note text.
        if (this.readerView == null) {
            ToastUtil.makeText("分享失败",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final String noteId = this.readerView.getSelectedNoteId();
        if (noteId == null) {
            ToastUtil.makeText("分享失败",
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            Cursor cursor = null;
            String noteText = null;

            // Here any nonzero workDir selects LocalBookmarkDatabase, while the other methods test
            // for exactly 1.
            if (workDir != 0) {
                cursor = LocalBookmarkDatabase.getInstance()
                        .queryNotes(noteId);
                if (cursor == null) {
                    ToastUtil.makeText("分享失败",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                cursor = BookmarkDatabaseCache.getInstance().queryNotes(noteId);
                if (cursor == null) {
                    ToastUtil.makeText("分享失败",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (cursor.getCount() > 0) {
                final int columnIndex = cursor.getColumnIndex("_rich_keyword");
                noteText = cursor.getString(columnIndex);
            }
            // Any cursor that was obtained is closed here, before the text is checked and before
            // the share fragment opens.
            cursor.close();

            if (noteText == null) {
                ToastUtil.makeText("分享失败", Toast.LENGTH_SHORT).show();
            } else {
                final String bookId = readerView.getBookId();
                final String bookName = readerView.getBookKey();
                BookItem book = (new BookProvider()).getBook(iydApp, bookId,
                        UserManager.getUSER());
                // A book missing from the provider, or one whose type is "local", is shared with
                // isbookcity false; any other book is shared with it true.
                boolean isFromBookCity = true;
                // A book that is missing from the provider, or that was imported from the device
                // (type "local"), is shared as not coming from the book city.
                if (book == null) {
                    isFromBookCity = false;
                } else if ("local".equals(book.bookType)) {
                    isFromBookCity = false;
                }
                final Bundle bundle = new Bundle();
                // The message, title and subject are built from the reader's book key, the body is
                // the note text, and the id is the reader's book id. Example: a book key "Dawn"
                // gives a title starting with "《Dawn》".
                bundle.putString("msg", "#阅读笔记#" + "摘自" + "#" + bookName + "#"
                        + "@示例书屋");
                bundle.putString("id", bookId);
                bundle.putString("bookName", bookName);
                bundle.putString("body", noteText);
                bundle.putBoolean("isbookcity", isFromBookCity);
                bundle.putString("subject", "book_note");
                bundle.putString("title", "《" + bookName + "》" + "阅读笔记");
                // The fragment's class name is its tag, which onKeyDown looks up to route the back
                // key to it first.
                this.showIydFragment(NoteShareFragment.class, NoteShareFragment.class.getName(), true, bundle);
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Request 21 is the crop started by startImageCrop, and 22 brings back an image Uri that
        // is sent on to cropping; any other code is treated as a position to reopen.
        switch (reqCode) {
            case 21:
                // The background image file must exist and load through ReaderStyleManager before
                // the preferences for a picture background are written; then any open menu panel,
                // the style and the reader pages are refreshed. A missing file returns before the
                // super call.
                if (Activity.RESULT_OK == resCode) {
                    if (!new File(AppConfig.backgroundImagePath).exists()) {
                        return;
                    }

                    if (ReaderStyleManager.loadBackground(iydApp,
                            AppConfig.backgroundImagePath, true) != null) {
                        BeldeRixApp.iydSysService.putBoolean(
                                "isPicBg", true);
                        BeldeRixApp.iydSysService.putBoolean("isSet",
                                true);
                        BeldeRixApp.iydSysService.putInt("backId", 9);
                        if (ReaderMenuPanel.current != null) {
                            ReaderMenuPanel.current.refresh(true);
                        }
                        ReaderStyleManager.applyStyle(this, true);
                        if (this.readerView != null) {
                            this.readerView.refreshPages();
                        }
                    }
                }
                break;
            case 22:
                if (resCode == Activity.RESULT_OK) {
                    if (null != data) {
                        Uri uri = data.getData();
                        // A Uri starts the crop, and the break leads to the super call; a failed
                        // result or missing data returns without calling super.
                        if (null != uri) {
                            startImageCrop(uri);
                            break;
                        }
                    }
                }
                return;
            default:
                // A successful result with data reopens the book from its "bookid", "chapterid"
                // and "percent" extras, with percent 0 when absent.
                if (resCode == Activity.RESULT_OK && data != null) {
                    this.openBook(data.getStringExtra("bookid"),
                            data.getStringExtra("chapterid"),
                            data.getFloatExtra("percent", 0.0F));
                }
                break;
        }
        // Reached for request 21 when the file exists, for the default case, and for request 22
        // with a Uri.
        super.onActivityResult(reqCode, resCode, data);
    }
}
