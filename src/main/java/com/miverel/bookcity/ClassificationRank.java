/*
 * Shows one bookstore list screen (rank, recommended, latest, or the new/hot lists) for either the
 * "net" or the "tradition" store, chosen by the "bookStore" and "type" intent extras. onCreate
 * builds the views, then either applies static cached category bytes or requests the category
 * list; applyGalleryData fills the gallery and, for rank lists, the sub-rank button strip. Picking
 * a category or sub-rank clears the list and calls loadPage, whose bytes go through handleBookData
 * into bookList and bookAdapter in the same order. Static fields keep the last first page so a
 * matching category reopens without a request. A separate download path starts or resumes a
 * BookDownloader and lets the back key ask to cancel it.
 */
package com.miverel.bookcity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.reader.android.fbreader.Reader;
import com.miverel.reader.zlibrary.core.options.ConfigValue;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.miverel.sunshinereader.logo.AppEnvironment;
import com.miverel.sunshinereader.logo.BookCityProtocol;
import com.miverel.sunshinereader.logo.BookInfo;
import com.miverel.sunshinereader.logo.CategoryInfo;
import com.miverel.sunshinereader.logo.ListResult;
import com.miverel.sunshinereader.logo.PageResult;
import com.miverel.user.ToastUtil;
import com.miverel.user.UserSession;
import com.miverel.util.net.HttpRequester;

import java.util.List;
import java.util.Vector;

public class ClassificationRank extends Activity{
	private static final String SERVER_URL = "http://z.bookstore.example/mobile/serverx/android/5.5";
	
	/**
	 * The static saved* fields live across activity instances; selectCategory reuses
	 * savedFirstPage only when store, category index and list kind all match what was saved, and
	 * then restores savedRankChild as the sub-rank.
	 */
	static byte[] savedFirstPage;
	static String savedListType; // 之前的排行页面的种类（net或tradition）
	static int savedRankIndex; // 之前选中的种类
	static int savedRankChild; // 之前选中的排行
	static int savedListKind; // 之前保存的第一页所属的列表类型
	
	// 缓存上次取得的数据
	static byte[] traditionCache; // 存储传统书城页面数据
	/**
	 * When the matching cache is non-null, onCreate applies it with applyGalleryData instead of
	 * requesting the category list.
	 */
	static byte[] netCache; // 存储网络书城页面数据
	/**
	 * Set by handleBookData from each parsed page, and reset to null when the page is missing or
	 * carries no webview URL.
	 */
	static String webviewUrl;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 12 with RESULT_OK acts: pendingDownload chooses between a fresh
		// startDownload and resuming the existing task; every other result is ignored.
		if (requestCode == 12) {
			if (resultCode == Activity.RESULT_OK) {
				if (pendingDownload) {
					startDownload();
					return;
				}
				resumeDownload();
			}
		}
	}

	// 请求数据使用
	HttpRequester requester;

	/**
	 * dataLoader is created before super.onCreate; cacheLoader is the one loadPage asks for cached
	 * pages of list types 1 and 2.
	 */
	DataLoader dataLoader;
	DataLoader cacheLoader;


	/** 书籍列表 */
	Vector bookList;
	/** 是否请求书籍列表中 */
	boolean loading;
	View footerView;
	
	LinearLayout loadingLayout;
	LinearLayout failedLayout;
	Button retryButton;
	ProgressBar progressBar;
	TextView footerText;
	ListView listView;
	
	/**
	 * One hour in milliseconds (1000*60*60 = 3,600,000); onResume reloads the list once the last
	 * load is older than this.
	 */
	final long cacheTtl = 1000*60*60;
	/**
	 * Zero means no category has been selected yet, so onResume skips the staleness check.
	 */
	long lastLoadTime = 0;
	List downloadFiles;

	BookInfo selectedBook;
	String bookStore;

	/**
	 * categoryIndex indexes categories (the gallery) and subIndex indexes subCategories (the rank
	 * buttons); loadPage and addBook read both for rank lists.
	 */
	int categoryIndex;
	int subIndex;
	FrameLayout backgroundLayout;
	/**
	 * totalPages of 0 means the page count is not known yet, so loadPage does not bound the index
	 * until a page has been parsed.
	 */
	int totalPages = 0;
	int pageIndex = 0;
	int screenWidth;
	int packOrder;
	String chapterList;
	int totalCount;
	int previousSelectedIndex;
	boolean downloadCancelled;
	String bookToDownloadName;
	/**
	 * Written by startPositionThread before its PositionThread starts.
	 */
	int pendingPosition;


	/**
	 * Shared by the HttpRequester and the BookAdapter, both constructed with it in onCreate.
	 */
	final Handler uiHandler = new UiHandler(this);
	/**
	 * Every preference sits in a group named "bookcity_" plus the current user id, so each user
	 * keeps separate values; the position entries are stored as strings and parsed with
	 * Integer.parseInt.
	 */
	ConfigValue bookNamePref = new ConfigValue(
			"bookcity_" + UserSession.getUserId(), "bookname", "");
	ConfigValue bookIdPref = new ConfigValue(
			"bookcity_" + UserSession.getUserId(), "bookid", "");
	ConfigValue newBookNamePref = new ConfigValue(
			"bookcity_" + UserSession.getUserId(), "new_bookname", "");
	ConfigValue newBookIdPref = new ConfigValue(
			"bookcity_" + UserSession.getUserId(), "new_bookid", "");
	/**
	 * onCreate reads gallery_position_1 for the "net" store and gallery_position_2 otherwise.
	 */
	ConfigValue galleryPos1Pref = new ConfigValue(
			"bookcity_" + UserSession.getUserId(), "gallery_position_1", "0");
	ConfigValue galleryPos2Pref = new ConfigValue(
			"bookcity_" + UserSession.getUserId(), "gallery_position_2", "0");
	/**
	 * selectCategory reads rank_position_2 for the "net" store and rank_position_1 otherwise, the
	 * reverse pairing of the gallery positions.
	 */
	ConfigValue rankPos1Pref = new ConfigValue(
			"bookcity_" + UserSession.getUserId(), "rank_position_1", "0");
	ConfigValue rankPos2Pref = new ConfigValue(
			"bookcity_" + UserSession.getUserId(), "rank_position_2", "0");
	/**
	 * 0 - 排行榜
	 * 3 - 推荐
	 * 4 - 最新上架
	 */
	int listType = 0;
	/**
	 * categories is filled by applyGalleryData; subCategories is filled by buildRankButtons and
	 * only exists for rank lists.
	 */
	CategoryInfo[] categories;
	CategoryInfo[] subCategories;
	String currentTitle;

	LinearLayout menuLayout;
	Button[] rankButtons;
	GalleryAdapter galleryAdapter;
	Gallery gallery;
	LinearLayout mainLayout;

	BookAdapter bookAdapter;

	FrameLayout galleryLayout;

	/**
	 * Switches the footer to its failed state with the retry button; the footer uses the plain
	 * background when no books are shown and bg3 below existing rows, so it matches its
	 * neighbours.
	 */
	final void showFailed() {
		if(BookCityProtocol.bookStore.equals("tradition")){
			// 传统风格
			this.retryButton.setBackgroundResource(R.drawable.bookcity_list_bg);
		}
		else{
			this.retryButton.setBackgroundResource(R.drawable.bookcity_list_bg);
		}


		if (bookList.size() == 0) this.footerView.setBackgroundResource(R.drawable.bookcity_list_bg);
		else this.footerView.setBackgroundResource(R.drawable.bookcity_list_bg3);

		this.footerView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		failedLayout.setVisibility(View.VISIBLE);
		listView.invalidate();
	}

	/** 下载任务的初始状态 */
	private final static int DOWNLOAD_IDLE = 0;

	/** 下载中 */
	private final static int DOWNLOAD_PRE_WAIT = 1;
	/**
	 * States move IDLE to PRE_WAIT in startDownload, to PRE_WAIT_CANCEL in resumeDownload, and
	 * back to IDLE in resetDownloadState; onKeyDown offers cancelling only in PRE_WAIT.
	 */
	private final static int DOWNLOAD_PRE_WAIT_CANCEL = 2;
	/** 当前下载任务的状态 */
	int downloadState = DOWNLOAD_IDLE;

	/** 当前正在进行的下载任务 */
	BookDownloader downloadTask = null;

	/**
	 * Built lazily on the first cancelable showDownloadDialog call and reused after that.
	 */
	private AlertDialog dialog = null;

	Handler downloadHandler = new DownloadHandler(this);

	final int maxRankButtons = 4;

	/**
	 * Does nothing without a current task; otherwise it starts a ReloadThread and marks the
	 * cancel-wait state.
	 */
	final void resumeDownload() {
		if (downloadTask != null) {
			ReloadThread reloadThread = new ReloadThread(this);
			reloadThread.start();
			downloadState = DOWNLOAD_PRE_WAIT_CANCEL;
		}
	}

	/** 当前请求为"自动下载" */
	boolean pendingDownload = false;

	/**
	 * Skipped when no book is selected; otherwise the pack order, file list and chapter list are
	 * gathered for the book and passed in the Bundle, with packorder as a string, and the download
	 * manager is shown before the task starts reporting to downloadHandler.
	 */
	final void startDownload() {
		if (selectedBook != null) {
			packOrder = BookDownloader
					.getPackOrder(this, selectedBook.id);
			downloadFiles = BookDownloader.getFileList(this, selectedBook.id);
			chapterList = BookDownloader
			.buildChapterList(selectedBook.id, downloadFiles,
					packOrder);
			totalCount = BookDownloader.getTotalCount();

			Bundle arg = new Bundle();
			arg.putString("bookid", selectedBook.id);
			arg.putString("packorder", packOrder + "");
			arg.putString("chapters", chapterList);

			arg.putSerializable("bookinfo", selectedBook);
			downloadState = DOWNLOAD_PRE_WAIT;
			shujia_new.downloadManager.setShowing(true);
			shujia_new.downloadManager.setMessage("下载中，请稍候...", 0);
			// 启动下载
			downloadTask = new BookDownloader(this, arg);
			downloadTask.setHandler(downloadHandler);
			downloadTask.startTask();
		}
	}

	/**
	 * 显示下载确认对话框
	 */
	private void showDownloadDialog(boolean isCancelable) {
		// true shows the shared dialog; false only dismisses it when it has already been built.
		if (isCancelable) {
			if (dialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon);
				builder.setTitle("提示");
				builder.setMessage("");
				builder.setMessage("下载任务正在进行！");
				builder.setNegativeButton("继续下载", new DownloadTask(this));
				builder.setPositiveButton("取消下载", new CancelListener(this));

				dialog = builder.create();
			}

			dialog.show();
		} else {
			// 只是隐藏对话框，可能会从取消状态转为不可取消状态
			if (dialog != null) dialog.dismiss();
		}
	}

	int galleryPosition;

	/**
	 * 请求排行页面（排行榜或推荐）
	 *
	 * @param index 页数
	 */
	private void loadPage(final int index) {
		// Example: with totalPages 5, index 5 returns at once while index 4 goes ahead; with
		// totalPages 0 any index goes ahead.
		if ((totalPages > 0) && (index > totalPages - 1)) return;
		if (loading) {
			requester.cancel();
			loading = false;
		}
		pageIndex = index;
		loading = true;
		if(bookList.size()==0){
				this.footerView.setBackgroundResource(R.drawable.bookcity_list_bg);
		}
		else{
			this.footerView.setBackgroundResource(R.drawable.bookcity_list_bg3);
			}
		
		this.progressBar.setVisibility(View.VISIBLE);
		this.footerText.setText("正在载入…");
		this.footerView.setVisibility(View.VISIBLE);

		this.loadingLayout.setVisibility(View.VISIBLE);
		this.failedLayout.setVisibility(View.GONE);
		this.listView.invalidate();
		// 检查本地缓存是否由存储
		byte[] bookListData = null;
		// Only list types 1 and 2 consult cacheLoader; the other types always go to the server.
		switch (listType) {
		case 1:
			bookListData = cacheLoader.getCachedData(BookCityProtocol.newBooksId, index);
			break;
		case 2:
			bookListData = cacheLoader.getCachedData(47, index);
			break;
		default:
			break;
		}
		// A cache hit is parsed right away and loading is cleared, because no response will come
		// back for it.
		if (bookListData != null) {
			this.handleBookData(bookListData);
			loading = false;
			return;
		}
		String reName;
		try {
			switch (listType) {
			case 0: // 排行榜
				requester.request(SERVER_URL,
						BookCityProtocol.rankRequest(index, this.categories[this.categoryIndex].id, this.subCategories[this.subIndex].id), 2);
				// When there are more than four sub-ranks, the ones from index 3 share the fourth
				// button. Example with 6 sub-ranks and subIndex 5: i 0 to 2 are handled normally,
				// i 3 and 4 leave button 3 unselected, i 5 puts the first two characters of its
				// name on button 3, selects it and stops.
				if (rankButtons != null) {
					for (int i = 0; i < rankButtons.length; i++) {
						if (i >= 3 && rankButtons.length > 4) {
							if (i == subIndex) {
								String s = subCategories[i].name;
								if (s != null && s.length() <= 2) {
									reName = subCategories[i].name;
								} else {
									reName = subCategories[i].name.substring(0, 2);
								}
								rankButtons[3].setText(reName);
								rankButtons[3].setSelected(true);
								rankButtons[3].setEnabled(true);
								break;
							}
							rankButtons[3].setEnabled(true);
							rankButtons[3].setSelected(false);
							continue;
						}

						// The button of the current sub-rank is disabled so it cannot be pressed
						// again; the others are enabled and unselected.
						if (i == subIndex) {
							rankButtons[i].setEnabled(false);
						} else {


							rankButtons[i].setEnabled(true);
							rankButtons[i].setSelected(false);
						}
					}
				}
				break;
			case 1:
				requester.request(SERVER_URL, BookCityProtocol.listRequest(index, BookCityProtocol.newBooksId), 2);
				break;
			case 2:
				requester.request(SERVER_URL, BookCityProtocol.listRequest(index, BookCityProtocol.hotBooksId), 2);
				break;
			case 3: // 推荐列表
				// Recommended and latest lists ask for 10 items per page within the selected
				// gallery category.
				requester.request(SERVER_URL, BookCityProtocol.recommendRequest(index, 10, categories[categoryIndex].id), 2);
				break;
			case 4: // 最新上架
				requester.request(SERVER_URL, BookCityProtocol.latestRequest(index, 10, categories[categoryIndex].id), 2);
				break;
			default:
				break;
			}
		} catch (Exception exceptionHandler) {
			exceptionHandler.printStackTrace();
			loading = false;
			showFailed();
		}
	}

	/**
	 * 切换GALLERY中选中的种类
	 *
	 * @param index 种类下标
	 */
	void selectCategory(int index) {
		// The load time is stamped before the bounds check, so even an index that is rejected
		// delays the onResume refresh.
		lastLoadTime = System.currentTimeMillis();
		if (categories == null || index < 0 || index >= categories.length) return;
		categoryIndex = index;
		if (BookCityProtocol.bookStore.equals("net")) {
			// The sub-rank starts from the stored per-store preference and is replaced by
			// savedRankChild when the saved first page is reused.
			subIndex = Integer.parseInt(rankPos2Pref.getValue());
		} else {
			subIndex = Integer.parseInt(rankPos1Pref.getValue());
		}
		gallery.setBackgroundResource(shujia.backgroundRes);
		currentTitle = categories[categoryIndex].name;
		bookList.removeAllElements();
		bookAdapter.clear();
		bookAdapter.notifyDataSetChanged();
		this.listView.setAdapter(bookAdapter);
		totalPages = 0;
		// 与之前的第一页相同时直接使用保存的数据
		if (index == savedRankIndex && savedFirstPage != null && savedListType.equals(BookCityProtocol.bookStore) && savedListKind == listType) {
			// Applies the same button rules as loadPage, keyed on savedRankChild and showing the
			// full name on the shared fourth button.
			if (rankButtons != null) {
				for (int i = 0; i < rankButtons.length; i++) {
					if (i >= 3 && rankButtons.length > 4) {
						if (i == savedRankChild) {
							rankButtons[3].setText(subCategories[i].name);
							rankButtons[3].setSelected(true);
							rankButtons[3].setEnabled(true);
							break;
						}
						rankButtons[3].setEnabled(true);
						rankButtons[3].setSelected(false);
					} else if (i == savedRankChild) {
						rankButtons[i].setEnabled(false);
					} else {
						rankButtons[i].setEnabled(true);
						rankButtons[i].setSelected(false);
					}
				}
			}
			subIndex = savedRankChild;
			handleBookData(savedFirstPage);
			return;
		}
		this.loadPage(0);
	}

	/**
	 * 打开书架中已有的书籍
	 *
	 * @param bookId 书籍ID
	 */
	void openBook(String bookId) {
		String[] queryArgs = {bookId, UserSession.getUserId()};
		BookDatabase database = BookDatabase.getInstance(this);
		database.open();
		Cursor cursor = database.rawQuery("SELECT * FROM mybooks WHERE bookid=? and userid=?;", queryArgs);
		if (cursor.moveToFirst()) {
			String bookName = cursor.getString(cursor.getColumnIndex("bookname"));
			String url = cursor.getString(cursor.getColumnIndex("url"));
			cursor.getString(cursor.getColumnIndex("bookauthor"));
			cursor.close();
			BookDatabase.release();
			Intent intent = new Intent();
			intent.setClass(this, Reader.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// When the stored url is null the Reader intent is still started, but without data,
			// action or book name.
			if (url != null) {
				String[] dateArgs = {"" + System.currentTimeMillis(), bookId, UserSession.getUserId()};
				BookDatabase dateDatabase = BookDatabase.getInstance(this);
				dateDatabase.open();
				dateDatabase.execSQL("UPDATE mybooks SET date=? where bookid=? and userid=?;", dateArgs);
				BookDatabase.release();
				String[] readArgs = {"1", bookId, UserSession.getUserId()};
				BookDatabase readDatabase = BookDatabase.getInstance(this);
				readDatabase.open();
				readDatabase.execSQL("UPDATE mybooks SET isread=? where bookid=? and userid=?;", readArgs);
				BookDatabase.release();
				intent.setAction(Intent.ACTION_VIEW);
				Bundle bundle = new Bundle();
				bundle.putString("bookname", bookName);
				intent.putExtras(bundle);
				intent.setData(Uri.parse(url));
			}
			startActivity(intent);
		} else {
			cursor.close();
			BookDatabase.release();
		}
	}

	/**
	 * These package-level wrappers let the companion classes built with this activity reach its
	 * private methods and fields.
	 */
	void onBookDataLoaded(byte[] data) {
		handleBookData(data);
	}

	boolean onGalleryDataLoaded(byte[] data) {
		return applyGalleryData(data);
	}

	void startPositionThread(int position) {
		pendingPosition = position;
		new PositionThread(this).start();
	}

	void requestPage(int index) {
		loadPage(index);
	}

	/**
	 * 打开书籍详情页面
	 *
	 * @param position 列表中的位置
	 */
	void showBookInfo(int position) {
		// Positions past the end of bookList, such as the footer row, are ignored.
		if (position < bookList.size()) {
			Intent intent = new Intent();
			intent.setClass(this, bookinfo.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bookinfo", (BookInfo) bookList.elementAt(position));
			// The wheretobookinfo extra is "bookcity_net" or "bookcity" and is left out when no
			// store was passed in.
			if (bookStore != null) {
				if (bookStore.equals("net")) {
					bundle.putString("wheretobookinfo", "bookcity_net");
				} else {
					bundle.putString("wheretobookinfo", "bookcity");
				}
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	void resetDownloadState() {
		downloadState = DOWNLOAD_IDLE;
	}

	void reloadRank(int index) {
		switchCategory(index);
	}

	void hideDownloadDialog() {
		showDownloadDialog(false);
	}

	void markDownloadCancelled() {
		downloadCancelled = true;
	}

	/**
	 * 显示余额不足的充值提示
	 */
	void showRechargeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("提示");
		builder.setMessage("余额不足,是否充值?");
		builder.setNegativeButton("否", new RechargeCancelListener(this));
		builder.setPositiveButton("是", new RechargeListener(this));
		builder.create();
		builder.show();
	}

	/**
	 * 滚动到列表末尾时请求下一页
	 */
	void loadNextPageIfAtEnd() {
		// getCount includes the footer row, so the next page is requested once the footer becomes
		// the last visible row; loadPage then refuses indexes past the last page.
		if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
			loadPage(pageIndex + 1);
		}
	}

	/**
	 * 创建“更多”排行的弹出窗口
	 */
	PopupWindow createRankPopup() {
		// The popup is as wide as the first rank button, and the background drawable lets a touch
		// outside close it.
		View popupView = getLayoutInflater().inflate(R.layout.bookcity_rank_popupwindow, null, false);
		PopupWindow window = new PopupWindow(popupView, rankButtons[0].getWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new BitmapDrawable());
		ListView popupList = (ListView) popupView.findViewById(R.id.listView1);
		popupList.setOnItemClickListener(new PopupClickListener(this, window));
		// Collects the sub-ranks from index 3 onward, subCategories.length - 3 names; with 6
		// sub-ranks these are indices 3, 4 and 5.
		String[] names = new String[subCategories.length - 4 + 1];
		for (int i = 0; i < names.length; i++) {
			names[i] = subCategories[i + 3].name;
		}
		popupList.setAdapter(new PopupAdapter(this, names));
		popupList.setOnItemClickListener(new PopupItemClickListener(this, window));
		return window;
	}
	
	/**
	 * Builds at most four buttons even though the array is sized to every sub-rank; the slots from
	 * index 4 stay null and only index 3 is read for them. The first button takes the left
	 * background, the last or fourth the right one, and the rest the middle one.
	 */
	private void buildRankButtons(CategoryInfo[] _subCategories) {
		subCategories = _subCategories;
		rankButtons = new Button[subCategories.length];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		this.menuLayout.removeAllViews();
        for (int i = 0; i < subCategories.length && i<= 3; i++) {
                rankButtons[i] = new Button(this);
                rankButtons[i].setLayoutParams(params);
                if(!BookCityProtocol.bookStore.equals("net")){
                	if (i==0) rankButtons[i].setBackgroundResource(R.drawable.bookcity_rank_left);
            		else if (i == _subCategories.length-1||i==3) rankButtons[i].setBackgroundResource(R.drawable.bookcity_rank_right);
            		else rankButtons[i].setBackgroundResource(R.drawable.bookcity_rank_mid);
                }
                else{
            		if (i==0) rankButtons[i].setBackgroundResource(R.drawable.bookcity_rank_left);
            		else if (i == _subCategories.length-1||i==3) rankButtons[i].setBackgroundResource(R.drawable.bookcity_rank_right);
            		else rankButtons[i].setBackgroundResource(R.drawable.bookcity_rank_mid);
                }
                // With more than four sub-ranks, the fourth button becomes "更多" with an arrow and
                // opens the popup through MoreListener instead of selecting one rank.
                if (i==3 && subCategories.length > 4) {
                        rankButtons[i].setText("更多");
                        rankButtons[i].setPadding(0, 0, 10, 0);
                        rankButtons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bookcity_rank_arrow, 0);
                        rankButtons[i].setOnClickListener(new MoreListener(this, i));
                } else {
                        rankButtons[i].setText(subCategories[i].name);
                        rankButtons[i].setOnClickListener(new RankListener(this, i));
                }
                // Example: screenWidth 480 gives 160 px each for 3 sub-ranks and 120 px each for
                // 6, since the divisor is capped at 4.
                rankButtons[i].setWidth(this.screenWidth
                		/ Math.min(subCategories.length, 4));
                rankButtons[i].setTextSize(16);
                rankButtons[i].setTextColor(Color.BLACK);
                menuLayout.addView(rankButtons[i]);
        }
    }

	/**
	 * 向书架添加一本书
	 *
	 * @param book
	 *            BookInfo
	 */
	private void addBook(BookInfo book) {
		// Null books are skipped; each book goes into bookList and, as a BookItem, into
		// bookAdapter in the same order, so list positions index bookList directly.
		if (book == null) return;
		bookList.add(book);
		BookItem bookItem = new BookItem();
		bookItem.name = book.name;
		bookItem.id = book.id;
		bookItem.coverUrl = book.coverUrl;
		bookItem.author = book.author;
		bookItem.summary = book.summary;
		bookItem.category = book.category;
		bookItem.wordCount = book.wordCount;
		bookItem.status = book.status;
		bookItem.updateTime = book.updateTime;
		bookItem.defaultCover = R.drawable.bookcity_bookoff;
		bookItem.price = book.price;
		bookItem.score = book.score;
		bookAdapter.addItem(bookItem);
		// Rank lists give the adapter the current sub-rank and category ids.
		if (listType == 0) {
			bookAdapter.setCategoryIds(this.subCategories[subIndex].id,
					this.categories[this.categoryIndex].id);
		}
		// For rank lists the first book of the list is stored in the per-user preferences; for
		// latest lists this happens only when the current title contains "新书".
		switch (listType) {
		case 0:
			if (bookList.size() > 0) {
				bookNamePref.setValue(((BookInfo) bookList.elementAt(0)).name);
				bookIdPref.setValue(((BookInfo) bookList.elementAt(0)).id);
			}
			break;
		case 4:
			if (bookList.size() > 0) {
				if (this.currentTitle.indexOf("新书") >= 0) {
					newBookNamePref.setValue(((BookInfo) bookList.elementAt(0)).name);
					newBookIdPref.setValue(((BookInfo) bookList.elementAt(0)).id);
					break;
				}
			}
			break;
		}
	}

	/**
	 * Keeps the current category and always requests page 0 from the server, never the saved first
	 * page; reloadRank and the onResume refresh use it.
	 */
	private void switchCategory(int _subIndex) {
		lastLoadTime = System.currentTimeMillis();
		subIndex = _subIndex;
		bookList.removeAllElements();
		bookAdapter.clear();
		bookAdapter.notifyDataSetChanged();
		this.listView.setAdapter(bookAdapter);
		this.footerView.setBackgroundResource(R.drawable.bookcity_list_bg);
		totalPages = 0;
		this.loadPage(0);
	}

	/**
	 * 应用GALLERY的数据
	 *
	 * @param data byte[]
	 * @return
	 */
	private boolean applyGalleryData(byte[] data) {
		ListResult result = null;
		if (listType == 3) {
			result = BookCityProtocol.parseRecommendCategories(new String(data));
		} else if (listType == 4) {
			result = BookCityProtocol.parseLatestCategories(new String(data));
		} else if (listType == 0) {
			result = BookCityProtocol.parseRankCategories(new String(data));
		}
		if (result == null || result.categories == null) {
			if (result == null) {
				showFailed();
			}
			return false;
		}
		categories = result.categories;
		String[] gallerys = new String[categories.length];
		for (int i = 0; i < gallerys.length; i++) {
			gallerys[i] = categories[i].name;
		}
		galleryAdapter = new GalleryAdapter(this);
		galleryAdapter.setItems(gallerys);
		gallery.setAdapter(galleryAdapter);
		// A stored gallery position of 0 counts as none saved, so the adapter's default position
		// is used instead.
		if (galleryPosition != 0) {
			gallery.setSelection(galleryPosition);
		} else {
			gallery.setSelection(galleryAdapter.getDefaultPosition());
		}
		// Only rank lists whose result carries sub-categories get the sub-rank button strip.
		if (listType == 0 && result.rankCategories != null) {
			buildRankButtons(result.rankCategories);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 请求数据管理器
		this.dataLoader = new DataLoader(this);

		// requestWindowFeature further down has to run before setContentView, as Android requires.
		super.onCreate(savedInstanceState);

		this.cacheLoader = new DataLoader(this);

		// 键盘弹出方式
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 键盘弹出方式
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// 标题栏全屏模式
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (AppEnvironment.getInstance().fullScreen.getValue()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.setContentView(R.layout.bookcity_rank);

		bookStore = this.getIntent().getStringExtra("bookStore");

		backgroundLayout = (FrameLayout) findViewById(R.id.layout_bg);
		shujia.applyBackground(this, backgroundLayout);
		mainLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		if (bookStore != null) {
			// The extra is copied into the static BookCityProtocol.bookStore, which the other
			// methods compare with "net" and "tradition"; onResume copies it back.
			BookCityProtocol.bookStore = bookStore;
			galleryLayout = (FrameLayout) findViewById(R.id.FrameLayout08);	
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		listType = this.getIntent().getIntExtra("type", 0);

		// Only rank, recommended and latest lists use the gallery; this branch calls
		// bookStore.equals, so it expects the bookStore extra to be present.
		if (listType == 3 || listType == 4 || listType == 0) {
			galleryLayout = (FrameLayout) findViewById(R.id.FrameLayout08);	
			gallery  = (Gallery) findViewById(R.id.Gallery01);
			if (gallery != null) {
				if(bookStore.equals("net")){
					galleryPosition = Integer.parseInt(galleryPos1Pref.getValue());
				}
				else{
					galleryPosition = Integer.parseInt(galleryPos2Pref.getValue());
				}
				galleryLayout.setVisibility(View.VISIBLE);
				gallery.setOnItemSelectedListener(new MeasureListener(this));
			}
		}

		// 获取排行榜种类按钮坐标系
		menuLayout = (LinearLayout) findViewById(R.id.linearLayout_menu);
		menuLayout.setPadding(0, 0, 0, 10);
		if(listType==0 && menuLayout!=null){
			menuLayout.setGravity(Gravity.CENTER);
		}
		// 初始化页末信息包体
		this.footerView = LayoutInflater.from(this).inflate(R.layout.bookcity_listloading_new, null);
		this.loadingLayout = (LinearLayout) footerView.findViewById(R.id.linearLayout_loading);
		this.failedLayout = (LinearLayout) footerView.findViewById(R.id.linearLayout_failed);
		this.retryButton = (Button) footerView.findViewById(R.id.Button01);
		this.retryButton.setOnClickListener(new RetryListener(this));
		this.progressBar = (ProgressBar) footerView.findViewById(R.id.ProgressBar01);
		this.footerText = (TextView) footerView.findViewById(R.id.TextView01);
		this.footerText.setOnClickListener(new FooterClickListener(this));

		// 初始化ListView视图
		listView = (ListView) this.findViewById(R.id.paihanglist);
		listView.setScrollbarFadingEnabled(true);
		this.listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setLongClickable(true);
		listView.setScrollbarFadingEnabled(true);

		// 初始化HttpRequester
		this.requester = new HttpRequester(this, uiHandler);

		this.bookList = new Vector();
		/** 是否正在读取数据 */
		this.loading = false;
		this.listView.setOnScrollListener(new ScrollListener(this));

		// 测量列表项高度
		View viewForMeasure = LayoutInflater.from(this).inflate(R.layout.bookcity_booklist_item1, null);
		// measure(0, 0) measures with unspecified bounds to get the item's natural height. The
		// width is the display width minus 20 dp, rounded: at density 1.5 that is 30.5, which
		// becomes 30 px.
		viewForMeasure.measure(0, 0);
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
        float density =
                ZLAndroidApplication.getInstance().getResources().getDisplayMetrics().density;
		int width = defaultDisplay.getWidth() - ((int) ((20 * density) + 0.5f));
		int height = viewForMeasure.getMeasuredHeight();
		// 测量结束
		this.bookAdapter = new BookAdapter(this, this.uiHandler, width, height);
		this.footerView.setBackgroundResource(R.drawable.bookcity_list_bg);
		this.footerView.setVisibility(View.INVISIBLE);
		
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers.
		this.listView.addFooterView(footerView);
		this.listView.setAdapter(bookAdapter);

		this.pageIndex = 0;
		// Cached category bytes for the current store skip the network; otherwise the category
		// request tagged 3 matching listType is sent, and list types 1 and 2 send nothing.
		if (traditionCache != null && bookStore != null && bookStore.equals("tradition")) {
			applyGalleryData(traditionCache);
		}
		else if (netCache != null && bookStore != null && bookStore.equals("net")){
			applyGalleryData(netCache);
		}else {
			switch (listType) {
			case 0: // 排行榜
				requester.request(SERVER_URL,
						BookCityProtocol.rankCategoryRequest(), 3);
				break;
			case 3: // 推荐
				requester.request(SERVER_URL,
						BookCityProtocol.recommendCategoryRequest(), 3);
				break;
			case 4: // 最新上架
				requester.request(SERVER_URL,
						BookCityProtocol.latestCategoryRequest(), 3);
				break;
			}
		}
	}

	/**
	 * Parses one page and appends its books. A non-empty page 0 is saved into the static fields
	 * for later reuse, and totalPages takes the page count; a webview URL on the first fill adds a
	 * placeholder book with id "-1-1" ahead of the real ones.
	 */
	private void handleBookData(byte[] data) {
		/** 书籍信息 */
		PageResult bookInfo = BookCityProtocol
				.parseBookPage(new String(data));
		if (bookInfo == null || bookInfo.webviewUrl == null)
			webviewUrl = null;
		else {
			webviewUrl = bookInfo.webviewUrl;
			bookAdapter.setWebviewUrl(webviewUrl);
		}

		if (bookInfo == null || bookInfo.books == null || bookInfo.books.length <= 0) {}
		else{
				
			if(bookInfo.pageIndex ==0 ){// 如果是第一页数据！
				savedListType = BookCityProtocol.bookStore;
				savedListKind = listType;
				savedRankIndex = categoryIndex;
				savedRankChild = subIndex;
				savedFirstPage = data;
			}
			// 当前已有的总页数
			this.totalPages = bookInfo.pageCount;

			// 添加默认-1-1书籍
			if (bookInfo.webviewUrl != null && bookList.size() == 0) {
				BookInfo webViewBook = new BookInfo();
				webViewBook.name = "webview";
				webViewBook.id = "-1-1";
				webViewBook.author = "webview";
				addBook(webViewBook);
			}
			BookInfo[] bookInfos2 = bookInfo.books;
			for (int index = 0; index < bookInfos2.length; index++) {
				addBook(bookInfos2[index]);
			}
			
			this.footerView.setBackgroundResource(R.drawable.bookcity_list_bg3);
			this.footerView.setVisibility(View.VISIBLE);
			this.footerText.setText("更多内容");
			this.progressBar.setVisibility(View.GONE);
			this.listView.invalidate();
		}
		// A parse failure shows the failed footer; reaching the last page shows either the empty
		// message or "以上为全部内容". Example: pageCount 3 and pageIndex 2 ends the list, while
		// pageIndex 1 leaves "更多内容".
		if (bookInfo == null) {
			showFailed();
		}
		else if(bookInfo.pageIndex >= bookInfo.pageCount-1){
			if(bookList.size()==0){
				this.footerView.setBackgroundResource(R.drawable.bookcity_list_bg);
				this.progressBar.setVisibility(View.GONE);
				this.footerText.setText("精彩图书即将上架，敬请期待。");
				this.footerView.setVisibility(View.VISIBLE);
				this.loadingLayout.setVisibility(View.VISIBLE);
				this.failedLayout.setVisibility(View.GONE);
				this.listView.invalidate();
			}
			else{
				this.footerView.setBackgroundResource(R.drawable.bookcity_list_bg3);
				this.footerView.setVisibility(View.VISIBLE);
				this.footerText.setText("以上为全部内容");
				this.progressBar.setVisibility(View.GONE);
				this.listView.invalidate();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// The back key is consumed only while the download manager is showing: in PRE_WAIT the
		// manager is hidden and the cancel dialog opens, otherwise a toast says extraction is
		// running. Every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 下载任务正在进行中，询问是否取消任务
			if (shujia_new.downloadManager.isShowing()) {
				if (downloadState == DOWNLOAD_PRE_WAIT) {
					shujia_new.downloadManager.setShowing(false);
					showDownloadDialog(true);
				} else {
					ToastUtil.show(this, "解压中，请稍后");
				}
				processed = true;
			}
		}
		return processed;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.bookAdapter != null)
			this.bookAdapter.notifyDataSetInvalidated();
		// Puts this instance's store back into the static protocol field, which another bookstore
		// screen may have changed while this one was in the background.
		if(bookStore != null){
			BookCityProtocol.bookStore = bookStore;
		}
		// 设置背景
		gallery.setBackgroundResource(shujia.backgroundRes);
		shujia.applyBackground(this, backgroundLayout);
		
		if (this.lastLoadTime != 0) {

			// 用户已经进入了其他页面，之后打开时刷新书城的数据内容
			if (System.currentTimeMillis() - this.lastLoadTime > cacheTtl) {
				switchCategory(this.subIndex);
			}
		}
	}
}
