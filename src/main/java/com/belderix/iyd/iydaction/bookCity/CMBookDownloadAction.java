/*
 * Handles CmBookEvent messages on the event background thread, but only while the login type
 * preference is 1. A request builds a BookDownloadTask. The task registers a user when no user id
 * is stored. It then takes the book from the local book table, or fetches and parses its info from
 * the server. Finally it starts a whole-book, next-chapters or single-chapter download through
 * ObleTec or the server. Handlers on the main looper and request callbacks receive the results,
 * and each holds the task. A result event posts the finished-download event and then the end
 * event. The statistics methods send counter requests to the statistics URL.
 */
package com.belderix.iyd.iydaction.bookCity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obletec.sdk.ObleTec;
import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.IydCMBaseActivity;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.BookDao;
import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydcore.event.download.BookDownloadEvent;
import com.belderix.iyddata.data.DataType;
import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.app.BaseAction;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.app.NetEvent;
import com.belderix.iydtools.app.TaskEvent;
import com.belderix.iydtools.event.BookDownloadEndEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request events start a ObleTec download for a book; result events post the finished-download and
 * end events.
 */
public class CMBookDownloadAction extends BaseAction {

	public CMBookDownloadAction(Context mIydApp) {
		super(mIydApp);
	}

	@SuppressWarnings("unchecked")
	public void onEventBackgroundThread(CmBookEvent event) {
		// A missing preference reads as 0, so nothing runs until the login type has been stored as
		// 1.
		if (1 != PrefUtils.getInt(SPKey.CM_LOGIN_TYPE, 0))
			return;

		printLog("onEventBackgroundThread CMBookDownloadEvent event=" + event);
		if (event.isRequest()) {

			final String bookId = event.bookId;
			// When offline, no task is created. The optional NetEvent gets tag 2 and a
			// not-connected message. BookDownloadEndEvent is still posted for the book.
			if (!com.belderix.iydtools.net.NetworkUtils.isConnected(this.mIydApp)) { // 网络不可用

				final NetEvent evt = getNetEvent(event);
				if (evt != null) {
					evt.tag = 2;
					evt.error = "网络未连接，建议检查网络设置后重新连接";
					this.mEventBus.post(evt);
				}
				mIydApp.getEventBus().post(new BookDownloadEndEvent(bookId));
				return;
			}

			String cmBookId = event.cmBookId;
			String cmChapterId = event.cmChapterId;
			// The file goes in the book's own directory and is named after the book id. For
			// example, bookId "123" gives getBookDir("123") + "123.iydt".
			final String savePath = com.belderix.iydcore.utils.FileUtils
					.getBookDir(bookId) + bookId + ".iydt";
			printLog("onEventBackgroundThread CMBookDownloadEvent savePath="
					+ savePath);

			BookDownloadTask task = new BookDownloadTask(mIydApp, bookId,
					cmBookId, event.chapterId, cmChapterId);
			task.setSavePath(savePath);
			task.setActivityClass(event.activityClass);
			task.setAllBookDownLoad(event.isAllBookDownLoad);
			task.setNextDownLoad(event.isNextDownLoad);
			task.setInBackground(event.inBackground);
			task.setEventName(event.eventName);
			task.setBookPay(event.isBookPay);
			// The handler built from this event is what BookInfoCallback reports failures to.
			task.setNetCallback(this.getCMHandler(event));
			// startDownload only starts asynchronous requests. The tag 0 NetEvent below is
			// therefore posted once the download has started, not when it finishes.
			task.startDownload();

			final NetEvent evt = getNetEvent(event);
			if (evt != null) {
				evt.tag = 0;
				this.mEventBus.post(evt);
			}

		} else if (event.isResult()) {
			// On the result path, tag 2 marks the download as finished. BookDownloadEndEvent is
			// posted after it, as on the offline path.
			final BookDownloadEvent downloadEvent = new BookDownloadEvent();
			downloadEvent.activityClass = event.activityClass;
			downloadEvent.id = event.bookId;
			downloadEvent.tag = 2;
			this.mEventBus.post(downloadEvent);

			mEventBus.post(new BookDownloadEndEvent(event.bookId));
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public com.belderix.iydtools.net.CMHandler getCMHandler(CmBookEvent event) {
		return new CMBookDownloadHandler(this, event);
	}

	/**
	 * Reflectively creates the event class named by eventName, which needs a public no-argument
	 * constructor. It returns null when the name is empty, when the class is not a NetEvent, or
	 * when loading or creating it throws (the exception is only printed).
	 */
	final NetEvent getNetEvent(CmBookEvent evt) {
		NetEvent netEvent = null;
		if (!TextUtils.isEmpty(evt.eventName)) {
			try {
				Class<?> c = Class.forName(evt.eventName);
				Object o = c.newInstance();
				if (o instanceof NetEvent) {
					netEvent = (NetEvent) o;
					netEvent.activityClass = evt.activityClass;
					netEvent.id = evt.bookId;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return netEvent;
	}

	final void printLog(String s) {
		Log.e("CmBookDownloadAction", s == null ? "" : s);
	}

	/**
	 * Reports a full-book download under a fixed counter id. The reply goes to
	 * DownloadAllStatisticsCallback.
	 */
	final void statisticsdownloadall(final String bookId) {
		final String url = com.belderix.iydtools.net.ServerUrl.STATISTICS_URL;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("counter_id", "com.belderix.reader.book.download.full");
		params.put("book_id", bookId);
		Log.e("devlog", "statisticsdownloadall map=" + params);
		this.mIydApp.getNetManager().request(url, CMBookDownloadAction.class,
				CMBookDownloadAction.class.getName(), params,
				new DownloadAllStatisticsCallback(this));
	}

	/**
	 * Reports a downloaded chapter with a caller-chosen counter id and price. The reply goes to
	 * DownloadDoneStatisticsCallback.
	 */
	final void statisticsdownloaddone(final String bookId,
			final String chapterId, String counterid, String price) {
		final String url = com.belderix.iydtools.net.ServerUrl.STATISTICS_URL;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("counter_id", counterid);
		params.put("book_id", bookId);
		params.put("chapter_id", chapterId);
		params.put("price", price);

		Log.e("devlog", "statisticsdownloaddone map = " + params);
		this.mIydApp.getNetManager().request(url, CMBookDownloadAction.class,
				CMBookDownloadAction.class.getName(), params,
				new DownloadDoneStatisticsCallback(this));
	}

	/**
	 * An inner class, so its methods use the action's printLog and the helpers from action(). The
	 * setters must all be called before startDownload, because downloadByMode reads the mode
	 * flags, and callbacks use netCallback and activityClass.
	 */
	public class BookDownloadTask {
		String bookId;
		String cmBookId;
		String chapterId;
		String cmChapterId;

		IydBaseApplication mIydApp;
		com.belderix.iydreader.helper.ReaderHelper readerHelper;

		/**
		 * Set either from the local book table or from the server's book info before any chapter
		 * download is chosen.
		 */
		Book book;
		String savePath;

		boolean isAllBookDownLoad = false;
		boolean isNextDownLoad = false;
		boolean inBackground = false;
		boolean isBookPay = false;

		@SuppressWarnings({ "rawtypes", "unchecked" })
		com.belderix.iydtools.net.CMHandler netCallback;

		String eventName;

		Class<? extends Activity> activityClass;

		CMBookDownloadAction action() {
			return CMBookDownloadAction.this;
		}

		public BookDownloadTask(IydBaseApplication venusApp, String bookId,
				String cmBookId, String chapterId, String cmChapterId) {
			mIydApp = venusApp;
			this.cmBookId = cmBookId;
			this.bookId = bookId;
			this.cmChapterId = cmChapterId;
			this.chapterId = chapterId;
			readerHelper = new com.belderix.iydreader.helper.ReaderHelper(venusApp);
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void setNetCallback(
				com.belderix.iydtools.net.CMHandler netCallback) {
			this.netCallback = netCallback;
		}

		public void setAllBookDownLoad(boolean isAllBookDownLoad) {
			this.isAllBookDownLoad = isAllBookDownLoad;
		}

		public void setNextDownLoad(boolean isNextDownLoad) {
			this.isNextDownLoad = isNextDownLoad;
		}

		public void setBookPay(boolean isBookPay) {
			this.isBookPay = isBookPay;
		}

		public void setInBackground(boolean inBackground) {
			this.inBackground = inBackground;
		}

		public void setActivityClass(
				Class<? extends Activity> activityClass) {
			this.activityClass = activityClass;
		}

		public void setEventName(String eventName) {
			this.eventName = eventName;
		}

		public void setSavePath(String savePath) {
			this.savePath = savePath;
		}

		/**
		 * With no stored user id, only the registration request is sent here. What follows depends
		 * on UserRegisterCallback.
		 */
		private void startDownload() {

			String strUserID = PrefUtils.getString(SPKey.USER_ID,
					null);
			if (strUserID == null) {
				registerUser();
			} else {
				loadBookAndDownload();
			}

		}

		final void loadBookAndDownload() {
			((IydVenusApp)mIydApp).initDataManager(null);
			Book localBook = (Book) ((IydVenusApp)mIydApp).getDataManager()
					.getData(DataType.BOOK)
					.querySingleData(BookDao.Properties.BookId.eq(bookId));
			// A local book skips the info request. Otherwise the book info request returns through
			// BookInfoCallback, which parses the body and then calls downloadByMode.
			if (localBook != null) {
				book = localBook;
				downloadByMode();
			} else {
				Map<String, String> params = cn.velvinor.params.BookParams
						.getBookInfoParams(bookId);
				mIydApp.getNetManager().request(
						com.belderix.iydtools.net.ServerUrl.URL, activityClass, bookId,
						params, createBookCallback());
			}
		}

		private void registerUser() {
			// A millisecond timestamp is added so each registration request gets its own tag.
			final String tag = "TAG_USER_REGISTER"
					+ System.currentTimeMillis();
			String strDeviceid = com.belderix.iydtools.device.DeviceUtils
					.getInstallId(this.mIydApp);
			Map<String, String> params = com.belderix.iydtools.device.DeviceUtils
					.getBaseParams(this.mIydApp, 8);
			params.put("installId", strDeviceid);

			final Map<String, String> param = params;

			this.mIydApp.getNetManager().request(
					com.belderix.iydtools.net.ServerUrl.USER_REGISTER_URL,
					com.belderix.iydcore.event.user.UserRegisterEvent.class, tag,
					param, new UserRegisterCallback(
							this));
		}

		private com.belderix.iydtools.net.RequestCallback createBookCallback() {

			return new BookInfoCallback(this);
		}

		/**
		 * The whole-book flag wins over the next-chapters flag. For example, both true leads to
		 * downloadAllChapters, and both false to downloadSingleChapter.
		 */
		final void downloadByMode() {
			printLog("downLoadCMBook  isAllBookDownLoad=" + isAllBookDownLoad
					+ " isNextDownLoad=" + isNextDownLoad + " inBackground="
					+ inBackground);
			if (isAllBookDownLoad) {
				downloadAllChapters();
			} else {
				if (isNextDownLoad) {
					downloadNextChapters();
				} else {
					downloadSingleChapter();
				}
			}
		}

		/** 单章下载 */
		@SuppressWarnings("unchecked")
		final void downloadSingleChapter() {
			printLog("startDownLoadSingleChapter cmBookId=" + cmBookId
					+ " cmChapterId=" + cmChapterId);
			// Only the ObleTec book and chapter ids are passed. The three nulls leave the optional
			// arguments unset.
			ObleTec.getInstance().fetchPageContent(cmBookId, cmChapterId, null,
					null, null, singleChapterHandler);
		}

		/**
		 * These handlers are built when the task is constructed, so they exist before any download
		 * call. They deliver ObleTec results on the main thread, not the event background thread.
		 */
		Handler singleChapterHandler = new SingleChapterHandler(this,
				Looper.getMainLooper());

		/** 下载全书 */
		@SuppressWarnings("unchecked")
		private void downloadAllChapters() {
			ObleTec.getInstance().downloadBook(cmBookId, allChaptersHandler);
		}

		private Handler allChaptersHandler = new AllChaptersHandler(this,
				Looper.getMainLooper());

		Handler nextChapterHandler = new NextChapterHandler(this,
				Looper.getMainLooper());

		Handler chapterBatchHandler = new ChapterBatchHandler(this,
				Looper.getMainLooper());

		private void downloadNextChapters() {

			// Unlike the other modes, this asks the app's server which chapters come next. The
			// reply is handled by NextChaptersCallback.
			Map<String, String> params = cn.velvinor.bookdownload.DownloadParams
					.getNextChapterParams(bookId);
			mIydApp.getNetManager()
					.request(com.belderix.iydtools.net.ServerUrl.URL,
							IydCMBaseActivity.class, bookId,
							params,
							createNextBookCallback());

		}

		@SuppressWarnings("unchecked")
		public com.belderix.iydtools.net.RequestCallback createNextBookCallback() {
			return new NextChaptersCallback(this);
		}

		final void downloadComplete() {
			// The finishing work is wrapped in a TaskEvent on the event bus, not run here.
			mIydApp.getEventBus().post(new TaskEvent(new DownloadCompleteTask(this)));
		}

		/**
		 * Builds a new shelf entry from the server's JSON. The parameter bookId hides the field;
		 * cmBookId comes from the task. The "book" object must have book_name, author_name,
		 * book_summary and book_pic_url, otherwise getString throws and null is returned. The
		 * custom cover reuses book_pic_url. The finished flag becomes 1 only when book_is_finish
		 * is exactly "1", so "0" or a missing key gives 0.
		 */
		final Book parseBook(String bookId, String result) {
			Book c = new Book();
			String bookName = null;
			String authorName = "";
			String introduction = "";
			int isFinish = 0;
			try {
				JSONObject object = new JSONObject(result);

				JSONObject book = object.getJSONObject("book");
				bookName = book.getString("book_name");
				authorName = book.getString("author_name");
				introduction = book.getString("book_summary");
				String coverUri = book.getString("book_pic_url");
				String coverSmallUri = book.optString("book_pic_url");
				String strIsFinish = book.optString("book_is_finish");
				if("1".equals(strIsFinish)){
					isFinish = 1;
				}

				c.setBookId(bookId);
				c.setAuthor(authorName);
				c.setDetail(introduction);
				// One timestamp is used for both the added date and the last-read date, so a new
				// book sorts as just read.
				Date nowTime = new Date(System.currentTimeMillis());

				c.setAddedDate(nowTime);
				c.setLastReadDate(nowTime);
				c.setDownloaded(false);

				c.setCoverUri(coverUri);
				c.setCustomCoverUri(coverSmallUri);
				c.setFirstLetter("a");
				c.setBookStars(5.0F);
				c.setMyStars(0.0F);
				c.setBookName(bookName);

				c.setCustomName(bookName);
				c.setExtIntA(isFinish);

				c.setCmBookId(cmBookId);
				c.setAddedFrom((byte) 4);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			return c;
		}

	}


	/**
	 * Book info fetched for a task whose book is not in the book table yet: the parsed book is
	 * downloaded the way the task asks.
	 */
	static class BookInfoCallback extends com.belderix.iydtools.net.RequestCallback {

		/**
		 * The task that requested the info. Both callback outcomes continue or fail through it.
		 */
		private final BookDownloadTask task;

		BookInfoCallback(BookDownloadTask task) {
			this.task = task;
		}

		@Override
		public void onSuccess(int statusCode, okhttp3.Headers headers, String body) {
			// A body that does not parse counts as a failure. The same message goes to the event's
			// handler as for a network failure.
			Book book = task.parseBook(task.bookId, body);
			if (book == null) {
				task.netCallback.onFailure("获取书籍信息失败");
			} else {
				task.book = book;
				task.downloadByMode();
			}
		}

		@Override
		public void onFailure(int statusCode, String error, Throwable t) {
			task.netCallback.onFailure("获取书籍信息失败");
		}
	}

}
