/*
 * Hosts the book reader screen: it wires named menu actions into the shared ReaderApp, keeps the
 * window's fullscreen state in step with the status-bar option, and handles chapter unlocking, the
 * jump-to-position dialog and files or background pictures returned by other activities. Chapter
 * state comes from the local chapterlist table. resolveChapterState sets currentOrderId and then
 * calls loadChapters, which fills chapters, chapterCount, feeSum and packOrder for openChapter to
 * pass to PopuEndDialog. menuHelper, bookState and the page input fields are static, so they are
 * shared by every Reader instance in the process.
 */
package com.miverel.reader.android.fbreader;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.BookCityDatabase;
import com.miverel.common.AppContext;
import com.miverel.common.CustomStyle;
import com.miverel.reader.fbreader.fbreader.BackgroundModes;
import com.miverel.reader.fbreader.fbreader.CommentAction;
import com.miverel.reader.fbreader.fbreader.MoreAction;
import com.miverel.reader.fbreader.fbreader.OpenFileAction;
import com.miverel.reader.fbreader.fbreader.ReaderApp;
import com.miverel.reader.fbreader.fbreader.RecommendAction;
import com.miverel.reader.fbreader.library.BooksStore;
import com.miverel.reader.fbreader.library.LibraryPaths;
import com.miverel.reader.zlibrary.core.application.ApplicationBase;
import com.miverel.reader.zlibrary.core.filesystem.LocalFile;
import com.miverel.reader.zlibrary.core.library.LibraryBase;
import com.miverel.reader.zlibrary.core.options.ChoiceOption;
import com.miverel.reader.zlibrary.core.options.ZLBooleanOption;
import com.miverel.reader.zlibrary.core.options.ZLStringOption;
import com.miverel.reader.zlibrary.core.resources.Resource;
import com.miverel.reader.zlibrary.text.view.FixedTextPosition;
import com.miverel.reader.zlibrary.text.view.TextPageView;
import com.miverel.reader.zlibrary.text.view.TextPosition;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidLibrary;
import com.miverel.reader.zlibrary.ui.android.view.BackgroundPaths;
import com.miverel.user.UserSession;
import com.miverel.util.net.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.LinkedList;

public final class Reader extends ZLAndroidActivity {
	/**
	 * Set in onCreate and used by other code as the activity that starts dialogs and reads
	 * preferences.
	 */
	public static Reader instance;//当前activity实例
	/**
	 * Order id of the chapter found by resolveChapterState, or -1 if none; loadChapters reads it
	 * to skip chapters at or before it.
	 */
	int currentOrderId = -1;//用于书城小说章节进度的更新
	private static MenuHelper menuHelper;
	static BookState bookState;
	int chapterCount = 0;//用于统计章节个数
	public static String backgroundPicPath = null;//保存系统设置背景
	public final ZLBooleanOption selectionOption = new ZLBooleanOption("LookNFeel", "isSupportSelection", true);
	public boolean locked = false;
	public boolean shownAfterRead = false;
	public boolean autoShow = true;
	/**
	 * Fields below are filled by resolveChapterState and loadChapters and are read by openChapter
	 * to build the purchase intent.
	 */
	private static String TAG="Reader";

	String chapterId;
	String bookId;
	int packOrder;//章节包
	com.miverel.sunshinereader.logo.ChapterInfo[] chapters;
	int feeSum;
	static EditText pageInput = null;
	static EditText pageInput2 = null;
	/**
	 * Either 0 or FLAG_FULLSCREEN, taken from the status-bar option in onCreate; onStart compares
	 * it with the current option.
	 */
	private int fullscreenFlag;
	// 后台下载实例
	Downloader downloader;// 后台下载实例

	@Override
	protected final ApplicationBase createApplication(String first, String second, String third, String fourth) {
		// The LocalBooksStore is built only for its side effect, since its constructor sets itself
		// up; the reference is dropped.
		if (BooksStore.getInstance() == null) {
			new LocalBooksStore();// 构造时完成初始化
		}
		final ReaderApp fbReader = (ReaderApp) ApplicationBase.getInstance();
		// Reuses the process-wide ReaderApp if one exists, so a recreated activity keeps the same
		// application state.
		return fbReader == null ? new ReaderApp(first, second, third, fourth) : fbReader;
	}

	@Override
	protected final String getDefaultFilePath() {
		final String path = LibraryPaths.getInstance().getDefaultPath();

		return path;
	}

	/**
	 * Once locked, openChapter and showNavigation return at once; nothing in this class sets
	 * locked back to false.
	 */
	public final void lockReader() {
		menuHelper.setActive(true);
		locked = true;
	}

	/**
	 * Chooses what to do from resolveChapterState's code. 2 starts a chapter download whose
	 * results go to handler, behind a wait dialog. 3 opens PopuEndDialog with the pack data loaded
	 * by loadChapters. 1 downloads again only if the book's readable state is 0; otherwise it
	 * shows the menu.
	 */
	public final void openChapter() {//解锁
		if (!locked) {

			final ReaderApp fbReader = (ReaderApp) ApplicationBase.getInstance();
			chapterId = fbReader.getCurrentChapterId();
			bookId = ReaderApp.extractBookId(fbReader.bookModel.book.file.getPath());
			downloader = new Downloader(this, handler);
			int isnum = resolveChapterState(chapterId);
            Log.e("fromDBerror", "isnum ="+isnum);

			if (isnum == 2) {// 未下载
				downloader.download("http://z.books.example/mobile/serverx/android/5.5",
						com.miverel.sunshinereader.logo.RequestFactory.chapterRequest(
						bookId, chapterId), 40);
				com.miverel.user.WaitDialog.show(this, Resource.get("Reader").child("updateing").getValue(),
						downloader);
			} else if (isnum == 3) {// 已下载未购买
				Intent in = new Intent();

				in.putExtra("bookid", bookId);
				in.putExtra("chapterid", chapterId);
				in.putExtra("packid", packOrder);
				in.putExtra("fee_sum", feeSum);
				in.putExtra("fromname", chapters[0].name);
				// chapterCount, not chapters.length, marks the last filled slot, because
				// loadChapters may leave trailing slots empty when it skips earlier chapters.
				in.putExtra("toname", chapters[chapterCount - 1].name);
				in.putExtra("chaptersum", chapters.length);
				in.putExtra("isfromdb", true);
				in.putExtra("showwhich", 2);

				in.setClass(instance, PopuEndDialog.class);

				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 只存在一个activity
				startActivity(in);

			} else if (isnum == 1) {// 已经下载完成
				int readeStat = fbReader.bookModel.book.getReadableState();
				if (readeStat==0) {
					downloader.download("http://z.books.example/mobile/serverx/android/5.5",
							com.miverel.sunshinereader.logo.RequestFactory.chapterRequest(
							bookId, chapterId), 40);
					com.miverel.user.WaitDialog.show(this, Resource.get("Reader").child("updateing").getValue(),
							downloader);
				} else {
					showNavigation();
					ReaderMenu.getInstance().refresh();
				}
			}
		}
	}

	/**
	 * Shows the reader menu at most once while it is hidden, and only when unlocked and autoShow
	 * is on; shownAfterRead is recorded even when autoShow is off.
	 */
	public final void showNavigation() {
		if (!locked) {
			shownAfterRead = true;
			if (autoShow) {
				if (!ReaderMenu.getInstance().getDialog().isShowing()) {
					if (ZLAndroidApplication.getInstance().showStatusBarWithMenuOption.getValue())
						instance.getWindow().addFlags(
								WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					ReaderMenu.getInstance().show();
				}
			}
		}
	}


	/**
	 * Opens PopuEndDialog in mode 1 with just the current book and chapter ids, unlike the
	 * purchase mode 2 used by openChapter.
	 */
	public final void openEndDialog() {

		Intent in = new Intent();

		in.putExtra("bookid", bookId);
		in.putExtra("chapterid", chapterId);
		in.putExtra("showwhich", 1);
		in.setClass(instance, PopuEndDialog.class);

		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 只存在一个activity
		startActivity(in);
	}

	/**
	 * Built at construction, so it exists before openChapter hands it to each new Downloader.
	 */
	private final Handler handler = new ReaderHandler(this);

	/**
	 * Returns 1 for downloaded, 2 for not downloaded, 3 for downloaded but not bought. With no row
	 * for this chapter and user, or on any exception, the result is 2. If no later chapter of the
	 * book exists, the result is 1. Otherwise a pack is loaded and the result is 3, or 2 if
	 * loading fails.
	 */
	private int resolveChapterState(String chapterId) {

		String[] conds = { chapterId, UserSession.getUserId() };
		BookCityDatabase bookCityDB = BookCityDatabase.getInstance(this);
		bookCityDB.open();
		Cursor cursor = bookCityDB
				.rawQuery(
						"SELECT * FROM chapterlist WHERE chapterid=? and userid=?;",
						conds);
		int curPId = -1;
		// Reset before the lookup so that a missing row leaves -1, which both this method and
		// loadChapters depend on.
		currentOrderId = -1;
		Cursor cursorTwo = null;
		try {
			if (cursor.moveToFirst()) {
				currentOrderId = cursor.getInt(cursor.getColumnIndex("orderid"));
				curPId = cursor.getInt(cursor.getColumnIndex("packorder"));
			}
			cursor.close();
			if (currentOrderId != -1) {
				cursorTwo = bookCityDB
						.rawQuery(
								"SELECT * FROM chapterlist WHERE bookid=? and userid=? and orderid>? ORDER BY orderid;",
								new String[] { bookId, UserSession.getUserId(),
										currentOrderId + "" });
				if (cursorTwo.getCount() > 0) {
					if (cursorTwo.moveToFirst()) {
						int nextPId = cursorTwo.getInt(cursorTwo
								.getColumnIndex("packorder"));
						cursorTwo.close();
						// The database is closed here, before loadChapters reopens it. The finally
						// block then sees cursorTwo closed and does not close the database again.
						BookCityDatabase.closeDatabase();
						// Same pack: load only the chapters after the current one. Next chapter in
						// a new pack: load that whole pack.
						if (curPId == nextPId) {

							if (!loadChapters(curPId, false)) {
								return 2;

							}
						} else {
							if (!loadChapters(nextPId, true)) {
								return 2;
							}
						}
					}

					return 3;
					// 已下载未购买

				}
			} else {
				return 2;// 未下载
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;// 未下载
		} finally {
			cursor.close();
			if (cursorTwo == null || !cursorTwo.isClosed()) {
				if (cursorTwo != null) {
					cursorTwo.close();
				}
				BookCityDatabase.closeDatabase();
			}
		}

		// Reached when the current chapter is the last one listed for this book and user.
		return 1;// 已下载完成
	}

	/**
	 * Columns are read by position (2 to 8), so it depends on the chapterlist column order. With
	 * all false, only rows whose orderid is above currentOrderId are kept. For a pack with order
	 * ids 1 to 10 and currentOrderId 4, the array has 10 slots and 6 are filled. If the pack has
	 * no rows, chapters, chapterCount and feeSum keep their old values and the result is still
	 * true.
	 */
	private boolean loadChapters(int pNum, boolean all) {
		packOrder = pNum;
		boolean result = true;

		BookCityDatabase bookCityDB = BookCityDatabase.getInstance(this);
		bookCityDB.open();

		String[] conds = { bookId, UserSession.getUserId(), pNum + "" };
		Cursor cursor = bookCityDB
				.rawQuery(
						"SELECT * FROM chapterlist WHERE bookid=? and userid=? and packorder=?;",
						conds);

		// The local chapterCount shadows the field; it first holds the row count, then is reused
		// as the fill index.
		int chapterCount = 0;
		try {
			chapterCount = cursor.getCount();
			if (chapterCount > 0) {
				chapters = new com.miverel.sunshinereader.logo.ChapterInfo[chapterCount];
				chapterCount = 0;
				float temp_fee_sum = 0.0F;

				if (all) {
					while (cursor.moveToNext()) {
						chapters[chapterCount] = new com.miverel.sunshinereader.logo.ChapterInfo();
						chapters[chapterCount].col2 = cursor.getString(2);
						chapters[chapterCount].name = cursor.getString(4);
						chapters[chapterCount].col3 = cursor.getInt(3);
						chapters[chapterCount].col5 = cursor.getInt(5);
						chapters[chapterCount].col6 = cursor.getInt(6);
						chapters[chapterCount].col7 = cursor.getInt(7);
						chapters[chapterCount].fee = cursor.getFloat(8);
						temp_fee_sum += chapters[chapterCount].fee;
						++chapterCount;

					}
				} else {
					while (cursor.moveToNext()) {
						if (cursor.getInt(cursor.getColumnIndex("orderid")) > currentOrderId) {
							chapters[chapterCount] = new com.miverel.sunshinereader.logo.ChapterInfo();
							chapters[chapterCount].col2 = cursor.getString(2);
							chapters[chapterCount].name = cursor.getString(4);
							chapters[chapterCount].col3 = cursor.getInt(3);
							chapters[chapterCount].col5 = cursor.getInt(5);
							chapters[chapterCount].col6 = cursor.getInt(6);
							chapters[chapterCount].col7 = cursor.getInt(7);
							chapters[chapterCount].fee = cursor.getFloat(8);
							temp_fee_sum += chapters[chapterCount].fee;
							++chapterCount;

						}
					}
				}

				this.chapterCount = chapterCount;
				// The fee total is cut to an int, so three chapters at 0.5 give 1.5 and store 1.
				this.feeSum = (int) temp_fee_sum;

			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		cursor.close();
		BookCityDatabase.closeDatabase();
		return result;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.activity = this;
		instance = this;

		// Saved so that onStart can tell whether the status-bar option changed while this activity
		// was away.
		fullscreenFlag = ZLAndroidApplication.getInstance().showStatusBarOption.getValue() ? 0
				: WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				fullscreenFlag);

		// Static helpers are created and initialised only once per process; the actions below are
		// registered again on each onCreate.
		if (menuHelper == null) {

			menuHelper = new MenuHelper();
			menuHelper.init();

		}
		if (bookState == null) {

			bookState = new BookState();
			bookState.init();

		}
		final ReaderApp fbReader = (ReaderApp) ApplicationBase.getInstance();

		fbReader.addAction("openfile", new OpenFileAction(fbReader));
		fbReader.addAction("preferences", new PreferencesAction(this, fbReader));
		fbReader.addAction("bookInfo", new BookInfoAction(this, fbReader));
		fbReader.addAction("toc", new TocAction(this, fbReader));
		fbReader.addAction("bookmarks", new BookmarksAction(this, fbReader));
		fbReader.addAction("more", new MoreAction(fbReader));
		fbReader.addAction("morebook", new MoreBookAction(fbReader));// 更多书籍
		fbReader.addAction("comment", new CommentAction(fbReader));// 写评论
		fbReader.addAction("showmenu", new ShowMenuAction(this, fbReader));
		fbReader.addAction("recommend", new RecommendAction(fbReader));// 推荐给朋友
		fbReader.addAction("navigate", new NavigateAction(this, fbReader));
		fbReader.addAction("search", new SearchAction(this, fbReader));

		// These keys reuse the same action classes as the named actions above, under other command
		// names.
		fbReader.addAction("fun_01", new BookmarksAction(this, fbReader));
		fbReader.addAction("keepreading", new TocAction(this, fbReader));// 继续阅读
		fbReader.addAction("fun_02_1", new FunAction(this, fbReader));
		fbReader.addAction("fun_03", new NavigateAction(this, fbReader));// 定位
		fbReader.addAction("fun_13", new SearchAction(this, fbReader));// 搜索
	}

	@Override
	public final boolean onSearchRequested() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				fullscreenFlag);
		final ReaderApp fbReader = (ReaderApp) ApplicationBase.getInstance();
		boolean floating = fbReader.floatingOption.getValue();

		if (floating)
			FloatingBar.getInstance().hide();

		if (fbReader.bookModel.book.getLoadingId() != -1) {

			Toast.makeText(instance, "数据载入中，请稍后使用此功能。", Toast.LENGTH_SHORT)
					.show();

		} else {
			final LinkedList buttons = new LinkedList();
			panels.saveVisible(buttons);
			panels.hideAll();
			final SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

			manager.setOnCancelListener(new SearchCancelListener(this, buttons,
					manager));
			startSearch(fbReader.searchPatternOption.getValue(), true, null, false);
		}

		return true;
	}

	/**
	 * activity进入后台，执行
	 * 
	 */
	@Override
	public final void onPause() {
		panels.pause();
		super.onPause();
	}

	/**
	 * activity回到允许用户操作和用户将进入方向时，执行
	 * 
	 */
	@Override
	public final void onResume() {
		super.onResume();
		panels.resume();
	}

	@Override
	public final void onStart() {
		super.onStart();
		final int newFullscreenFlag = ZLAndroidApplication.getInstance().showStatusBarOption.getValue() ? 0
				: WindowManager.LayoutParams.FLAG_FULLSCREEN;

		// The fullscreen flag was fixed in onCreate, so a changed option is applied by finishing
		// and starting a fresh instance of this activity.
		if (newFullscreenFlag != fullscreenFlag) {

			finish();
			startActivity(new Intent(this, getClass()));
		}

		RelativeLayout root = (RelativeLayout) findViewById(R.id.root_view);
		// The search panel is built only once, since menuHelper is static and keeps the panel
		// across instances.
		if (!menuHelper.hasPanel()) {
			final SearchPanel searchPanel = new SearchPanel(this);

			searchPanel.addButton("findPrevious", false,
					R.drawable.text_search_previous);
			searchPanel.addButton("clearFindResults", true, R.drawable.text_search_close);
			searchPanel.addButton("findNext", false, R.drawable.text_search_next);
			searchPanel.addButton("findStart", true, R.drawable.text_search_start);

			menuHelper.createPanel(searchPanel, root);

		}

	}

	@Override
	public final void onStop() {
		panels.stop();

		((ZLAndroidLibrary) LibraryBase.getInstance()).getWidget()
				.reset();
		
		super.onStop();
	}
	
	/**
	 * Hides both the menu and the book state panel if either is showing, and returns true only
	 * then. Any exception, including one from a static that was never created, is printed and
	 * gives false.
	 */
	public static boolean dismissPanels() {
		
		boolean bool = false;

		 try {
		if (menuHelper.isShowing() || bookState.isShowing()) {
				menuHelper.hide();
				bookState.hide();
			    bool = true;
		}
			
		 } catch (Exception e) {
			 e.printStackTrace();
		 }

		return bool;

	}

	// 跳转到定位对话框中选定的位置并刷新
	static void jumpToSelectedPosition() {
		final TextPosition position = bookState.position;
		if (position != null) {
			((TextPageView) ApplicationBase.getInstance().getCurrentView()).gotoPosition(position);
			final ReaderApp fbReader = (ReaderApp) ApplicationBase.getInstance();
			fbReader.resetView();
			fbReader.repaintView();
		}
	}

	public Bitmap backgroundBitmap;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		final ReaderApp fbReader = (ReaderApp) ApplicationBase.getInstance();
		switch (requestCode) {
		// Names are lowercased first, so extension checks ignore case. Picture names only cause a
		// repaint, listed book formats are opened from fileUrl, and anything else is ignored.
		case 16:
			if (data == null) {
				break;
			}
			Bundle bundle = data.getExtras();
			String fileUrl = bundle.getString("fileurl");// 得到文件路径
			String name = bundle.getString("name");// 得到文件名

			if (fileUrl == null) {
				break;
			}
			if (name == null) {
				break;
			}
			name = name.toLowerCase();

			if (name.endsWith(".png") || name.endsWith(".jpg")
					|| name.endsWith(".jpeg")) {

				fbReader.repaintView();

			} else if (name.endsWith(".bok") || name.endsWith(".zip")
					|| name.endsWith(".text") || name.endsWith(".txt")
					|| name.endsWith(".att") || name.endsWith(".iyda")
					|| name.endsWith(".html") || name.endsWith(".htm")
					|| name.endsWith(".epub") || name.endsWith(".fb2")) {

				fbReader.openFile(new LocalFile(new File(
						fileUrl)));
			}

			break;
		// editingIndex 0 to 4 picks the target path; any other index leaves backgroundPicPath at
		// its previous value.
		case 21:// 读取本地图片
			final ChoiceOption group = fbReader.getStyleSettings().backgroundModeOption;
			if (resultCode != RESULT_OK)// resultCode -1代表成功选中图片
				break;

			switch (CustomStyle.editingIndex) {
			case 0:
				backgroundPicPath = BackgroundPaths.path0;
				break;
			case 1:
				backgroundPicPath = BackgroundPaths.path1;
				break;
			case 2:
				backgroundPicPath = BackgroundPaths.path2;
				break;
			case 3:
				backgroundPicPath = BackgroundPaths.path3;
				break;
			case 4:
				backgroundPicPath = BackgroundPaths.path4;
				break;
			}

			// On this manufacturer the picked image is located through the returned content URI
			// and copied into the target path, since the later steps read the picture only from
			// backgroundPicPath.
			if ("motorola".equals(Build.MANUFACTURER)) {
				Uri mImageCaptureUri = data.getData();
				if (null == mImageCaptureUri) {
					System.out.println("图片选择失败！");
					break;
				}
				Cursor mCursor = managedQuery(mImageCaptureUri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				int column_index = mCursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				mCursor.moveToFirst();
				String imgPath = mCursor.getString(column_index);
				copyFile(backgroundPicPath, imgPath);

			}

			// Only a file that decodes switches the background mode to PICTURE. For editingIndex 2
			// that stores isPicBg2 and isSet2 as true and sets buttonSelectedIndex to 5 + 2 = 7. A
			// file that does not decode only sets isPicBg false.
			if (new File(backgroundPicPath).exists()) {
				backgroundBitmap = BitmapFactory
						.decodeFile(backgroundPicPath);
				SharedPreferences.Editor e = Reader.instance.getSharedPreferences(
						"customstyle", Context.MODE_WORLD_READABLE).edit();

				if (backgroundBitmap != null) {
					group.setValue(BackgroundModes.PICTURE);
					e.putBoolean("isPicBg" + CustomStyle.editingIndex, true);
					e.putBoolean("isSet" + CustomStyle.editingIndex, true);
					e.putInt("buttonSelectedIndex", 5 + CustomStyle.editingIndex);

					switch (CustomStyle.editingIndex) {
					case 0:
						new ZLStringOption("ReaderStyleBgPic",
								"bgPicPath0", null)
								.setValue(backgroundPicPath);
						break;
					case 1:
						new ZLStringOption("ReaderStyleBgPic",
								"bgPicPath1", null)
								.setValue(backgroundPicPath);
						break;
					case 2:
						new ZLStringOption("ReaderStyleBgPic",
								"bgPicPath2", null)
								.setValue(backgroundPicPath);
						break;
					case 3:

						new ZLStringOption("ReaderStyleBgPic",
								"bgPicPath3", null)
								.setValue(backgroundPicPath);

						break;
					case 4:

						new ZLStringOption("ReaderStyleBgPic",
								"bgPicPath4", null)
								.setValue(backgroundPicPath);
						break;
					default:
						new ZLStringOption("ReaderStyleBgPic",
								"bgPicPath", null)
								.setValue(backgroundPicPath);

					}

				} else {
					e.putBoolean("isPicBg" + CustomStyle.editingIndex, false);

				}
				e.commit();
				if (CustomStyle.panel != null) {
					CustomStyle.panel.reloadBackground();
				}
				CustomStyle.currentIndex = CustomStyle.editingIndex;

			}

			if (CustomStyle.panel != null) {
				CustomStyle.panel.refresh();
			}
			fbReader.resetView();
			fbReader.repaintView();

			break;
		// Redraws the page and then falls through to default, which only breaks.
		case 19:// reader
			fbReader.resetView();
			fbReader.repaintView();
			
		default:
			break;
		}
	}
	
	/**
	 * The first argument is the destination and the second is the source. Nothing happens unless
	 * the source is a readable regular file. The destination's folder is created if needed and any
	 * old destination file is deleted before the copy in 1024-byte chunks. Errors are printed, not
	 * thrown.
	 */
	private static void copyFile(String oldPath, String newPath) {
		if (oldPath == null || newPath == null) {
			return;
		}
		File selected = new File(newPath);
		if (!selected.exists() || !selected.isFile()
				|| !selected.canRead())
			return;
		File file = new File(oldPath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}
		try {
			int byteread = 0;
			FileInputStream inStream = new FileInputStream(newPath); // 读入原文件
			FileOutputStream fs = new FileOutputStream(oldPath);
			byte[] buffer = new byte[1024];
			while ((byteread = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// 进度条相关
	SeekBar positionSlider = null;
	 boolean updatingInput = false;


	/**
	 * Slider values are 0-based, so page 3 of 8 gives progress 2 of max 7. The percentage 3 *
	 * 100.0 / 8 = 37.5 is formatted as "37.50" and split at the dot into "37" and "50". Page 1
	 * always shows 0.00. An empty book shows 0 instead of dividing by zero.
	 */
	private final void bindNavigateView(View root) {
		positionSlider = (SeekBar) root.findViewById(R.id.book_position_slider);
		pageInput = (EditText) root.findViewById(R.id.curpage);
		pageInput2 = (EditText) root.findViewById(R.id.curpage2);

		final TextPageView view = (TextPageView) ApplicationBase.getInstance()
				.getCurrentView();
		int page = view.getCurrentPage();
		int full = view.getPageCount();
		positionSlider.setMax(full - 1);
		positionSlider.setProgress(page - 1);

		double pos = full == 0 ? 0.0 : page * 100.0 / full;
		DecimalFormat nf = new DecimalFormat("##0.00");
		String ppx = nf.format(pos);
		ppx = page == 1 ? "0.00" : ppx + "";
		int index = ppx.indexOf(".");

		// If the formatted text has no '.' before it, both page fields keep their old text.
		if (index <= 0)
			return;

		// The flag is true only while these two setText calls run, so code that reads
		// updatingInput can tell these edits from the user's.
		updatingInput = true;
		pageInput.setText(ppx.substring(0, index));
		pageInput2.setText(ppx.substring(index + 1, ppx.length()));

		updatingInput = false;
	}

	/**
	 * Refused while the book loads. The start of the current page is stored in bookState, with
	 * changed cleared, so the jump listeners start from a clean state. The watchers and slider
	 * listener are attached before bindNavigateView fills the fields, so its setText calls reach
	 * the watchers while updatingInput is true.
	 */
	public final void showJumpDialog() {
		final ReaderApp fbReader = (ReaderApp) ApplicationBase.getInstance();

		if (fbReader.bookModel.book.getLoadingId() != -1) {
			Toast.makeText(instance, "数据载入中，请稍后使用此功能。", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		final TextPageView view = (TextPageView) ApplicationBase.getInstance().getCurrentView();
		bookState.changed = false;
		bookState.position = new FixedTextPosition(view.getStartPosition());


		View root = this.getLayoutInflater().inflate(R.layout.reader_navigate,
				(ViewGroup) findViewById(R.id.navi));

		positionSlider = (SeekBar) root.findViewById(R.id.book_position_slider);
		pageInput = (EditText) root.findViewById(R.id.curpage);
		pageInput2 = (EditText) root.findViewById(R.id.curpage2);

		PageInputWatcher watcher0 = new PageInputWatcher(this, pageInput);
		PageInputWatcher watcher = new PageInputWatcher(this, pageInput2);

		pageInput.addTextChangedListener(watcher0);
		pageInput2.addTextChangedListener(watcher);
		positionSlider.setOnSeekBarChangeListener(new SeekBarListener(this));

		bindNavigateView(root);

		new AlertDialog.Builder(this)
				.setTitle(Resource.get("Reader").child("inputLoc").getValue())
				.setIcon(R.drawable.icon)
				.setView(root)
				.setPositiveButton(
						Resource.get("public").child("ok").getValue(),
						new JumpConfirmListener(this))
				.setCancelable(false)
				.setNegativeButton(Resource.get("public").child("cancel").getValue(),
						new JumpCancelListener(this)).create().show();
	}

}
