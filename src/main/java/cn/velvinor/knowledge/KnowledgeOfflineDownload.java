/*
 * A started service that downloads knowledge items for offline reading. onStartCommand branches on
 * the intent action: "cancel" aborts everything, "get_download_press" re-broadcasts current
 * progress, and any other intent starts a run unless one is already active. A run shows
 * notification 369 and sends the first list request (code 5458); replies to requests 5458, 5459
 * and 5460 go to handler. Parsed items are queued with addItems, and downloadNext fetches the head
 * item's three files while ItemPollTask polls them. pendingItems, totalCount, downloadedCount, the
 * three skip flags and the download ids are state shared across these steps and the helper
 * classes.
 */
package cn.velvinor.knowledge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.velvinor.app.AppConfig;
import cn.velvinor.provider.data.KnowledgeStore;
import cn.velvinor.provider.knowledge.model.KnowledgeItem;
import cn.velvinor.service.net.HttpRequester;
import cn.velvinor.service.net.RequestParams;
import cn.velvinor.service.util.Md5Util;
import cn.velvinor.tabview.download.DownloadRequestBuilder;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.user.UserManager;
import com.velvinor.reader.BeldeRix.R;
import com.belderix.downloadmanager.client.DownloadManager;

/**
 * Service that works through pendingItems one at a time, fetching each item's image, user logo and
 * epub into AppConfig.CACHE_DIR. Progress goes out as broadcasts on
 * "com.velvinor.reader.BeldeRix.offlinedownload" and in notification 369.
 */
public class KnowledgeOfflineDownload extends Service {
	
	private Timer idleTimer;
	private Timer downloadTimer;
	/**
	 * Mirrored into UserManager.setOfflineDownloading whenever it changes; while true, a new start
	 * intent only shows a toast.
	 */
	public boolean downloading=false;
	Handler handler;
	private HttpRequester requestHelper;
	DownloadRequestBuilder downloadUtil ;
	DownloadManager mDownloadManager;
	/**
	 * A raw list of KnowledgeItem whose head is the item being fetched; progress everywhere is
	 * computed as totalCount minus its size.
	 */
	ArrayList pendingItems;
	final private int retryLimit = 3;
	/**
	 * Set by each enqueue; abortAll removes an id only when its skip flag is false and the id is
	 * not negative.
	 */
	long imageDownloadId,logoDownloadId,epubDownloadId;
	private boolean stopped;
	private TimerTask progressTask;
	/**
	 * A flag becomes true when its slot needs no transfer, because the input is empty or the file
	 * is already cached; allDone needs all three.
	 */
	boolean logoSkipped = false, imageSkipped = false, epubSkipped = false;
	/**应该下载列表总数*/
	int totalCount = 0;
	Notification notification = null;
	NotificationManager notificationManager = null;
	String bookTitle = "";
	/**
	 * While true, downloadNext does nothing; each onStartCommand clears it.
	 */
	boolean resultPending = false;
	private boolean showTip = false;
	/**已下载完成总数*/
	int downloadedCount = 0;
	
	public KnowledgeOfflineDownload() {
		// 构造方法
		handler = new ListReplyHandler(this);
	}

	/**
	 * The cache name is the MD5 of the URL with no extension, so an existing file skips the
	 * transfer; an empty URL or id also skips.
	 */
	private void downloadImage(String url,String rId) {
		if(TextUtils.isEmpty(rId)||TextUtils.isEmpty(url)){
			imageSkipped = true;
			return;
		}
		String localPath = AppConfig.CACHE_DIR+Md5Util.getMD5String(url);
		File f = new File(localPath);
		if(!f.exists()){
			imageDownloadId = downloadUtil.url(url).directory(AppConfig.CACHE_DIR)
					.filePath(AppConfig.CACHE_DIR+Md5Util.getMD5String(url))
					.enqueue("downloadImage",true);
		} else {
			imageSkipped = true;
		}
	}

	/**
	 * Uses the same naming as downloadImage, so a logo and an image with the same URL share one
	 * cached file.
	 */
	private void downloadUserLogo(String url,String rId) {
		if(TextUtils.isEmpty(rId)||TextUtils.isEmpty(url)){
			logoSkipped = true;
			return;
		}
		String localPath = AppConfig.CACHE_DIR+Md5Util.getMD5String(url);
		File f = new File(localPath);
		if(!f.exists()){
			logoDownloadId = downloadUtil.url(url).directory(AppConfig.CACHE_DIR)
					.filePath(AppConfig.CACHE_DIR+Md5Util.getMD5String(url))
					.enqueue("downloadUserLogo",true);
		} else {
			logoSkipped = true;
		}
	}

	/**
	 * Unlike the image and logo, an epub already on disk adds to downloadedCount.
	 */
	private void downloadEpub(String url,String rId) {
		if(TextUtils.isEmpty(rId)||TextUtils.isEmpty(url)){
			epubSkipped = true;
			return;
		}
		// The epub keeps the URL's text from the last "." onward when that dot follows the last
		// "/", otherwise no suffix. For example, ".../a.epub" is stored as MD5 + ".epub".
		int dot = url.lastIndexOf(".");
		// When the last dot lies inside a directory, as in a URL ending in v1.2/book,
		// lastIndexOf("/") is larger and the suffix is empty.
		String sub = dot > url.lastIndexOf("/") ? url.substring(dot) : "";
		String localPath = AppConfig.CACHE_DIR+Md5Util.getMD5String(url)+sub;
		File f = new File(localPath);
		if(!f.exists()){
			epubDownloadId = downloadUtil.url(url).directory(AppConfig.CACHE_DIR)
					.filePath(localPath)
					.enqueue("downloadEpubUrl",true);
		} else {
			epubSkipped = true;
			downloadedCount++;
		}
	}
	
	/**
	 * Returns null for null or empty input; otherwise it joins the common parameters with "&" if a
	 * query exists, else with "?".
	 */
	private String appendCommonParams(String url) {
		if (url == null || url.contentEquals("")) {
			return null;
		}
		String params = RequestParams.getCommonParams(KnowledgeOfflineDownload.this,
				null);
		if (url.contains("?")) {
			url += "&" + params;
		} else {
			url += "?" + params;
		}
		return url;
	}
	
	/**
	 * Expects an object with a "list" array. Any exception, such as a missing key that makes
	 * getString throw, ends parsing and returns the items built up to that point.
	 */
	final ArrayList parseItems(String jsonString) {
		ArrayList arr = new ArrayList<>();
		if (jsonString != null && !jsonString.contentEquals("")) {
			try {
				JSONObject obj = new JSONObject(jsonString);
				JSONArray items = obj.getJSONArray("list");
				for (int i = 0; i < items.length(); i++) {
					KnowledgeItem item = new KnowledgeItem();
					JSONObject it = items.getJSONObject(i);
					item.id = it.getString("id");
					item.content = it.getString("content");
					item.userId = it.getString("userId");
					item.imgUrl = it.getString("imgUrl");
					item.epubUrl = it.getString("epubUrl");
					item.sourceUrl = it.getString("sourceUrl");
					item.publish = it.getInt("publish");
					item.open = it.getInt("open");
					item.userLogo = it.getString("userLogo");
					item.nickName = it.getString("nickName");
					item.createDate = it.getString("cdate");
					item.title = it.getString("title");
					item.richText = it.getString("richText");
					item.packageSize = it.getString("packageSize");
					item.id = item.id != null ? item.id : "";
					item.content = item.content != null ? item.content : "";
					item.userId = item.userId != null ? item.userId : "";
					item.imgUrl = item.imgUrl != null ? item.imgUrl : "";
					item.epubUrl = item.epubUrl != null ? item.epubUrl : "";
					item.sourceUrl = item.sourceUrl != null ? item.sourceUrl : "";
					item.userLogo = item.userLogo != null ? item.userLogo : "";
					item.nickName = item.nickName != null ? item.nickName : "";
					item.createDate = item.createDate != null ? item.createDate : "";
					item.title = item.title != null ? item.title : "";
					item.richText = item.richText != null ? item.richText : "";
					item.packageSize = item.packageSize != null ? item.packageSize : "";
					JSONArray sortArr = it.getJSONArray("sortList");
					for (int j = 0; j < sortArr.length(); j++) {
						JSONObject sortObj = sortArr.getJSONObject(j);
						String sortName = sortObj.getString("name");
						// Names are appended with no separator, so sort names A and B add AB to
						// whatever sortNames already held.
						item.sortNames += sortName;
					}
					item.sortNames = item.sortNames != null ? item.sortNames : "";
					arr.add(item);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return arr;
	}
	
	/**
	 * Must run before downloadNext, since the three download methods enqueue through downloadUtil;
	 * the listener receives this service's download events.
	 */
	final void downloadInit() {
		mDownloadManager = new DownloadManager(getContentResolver(), getPackageName());
		downloadUtil = new DownloadRequestBuilder(mDownloadManager);
		mDownloadManager.registerListener(this, new ItemFileDownloadListener(this));
	}
	
	/**
	 * The first call keeps the given list object itself, and later calls append to it; totalCount
	 * is left unchanged.
	 */
	final void addItems(ArrayList arr) {
		if (pendingItems == null) {
			pendingItems = arr;
		} else {
			for (int i = 0; i < arr.size(); i++) {
				KnowledgeItem item = (KnowledgeItem) arr.get(i);
				pendingItems.add(item);
			}
		}
	}

	/**
	 * Cancels transfers, the poll timer, notification 369 and the three list requests, then
	 * broadcasts "cancel" and stops the service.
	 */
	private void abortAll() {
			if (mDownloadManager != null){
				if (!imageSkipped && imageDownloadId >= 0) {
					mDownloadManager.remove(imageDownloadId);
				}
				if (!logoSkipped && logoDownloadId >= 0) {
					mDownloadManager.remove(logoDownloadId);
				}
				if (!epubSkipped && epubDownloadId >= 0) {
					mDownloadManager.remove(epubDownloadId);
				}
			}
			if (downloadTimer != null) {
				downloadTimer.cancel();
				downloadTimer = null;
			}
			if (notification !=null && notificationManager != null){
				notificationManager.cancel(369);
			}
			if (requestHelper != null) {
				requestHelper.cancel(5458);
				requestHelper.cancel(5459);
				requestHelper.cancel(5460);
			}
			Intent intent = new Intent();
			intent.putExtra("status", "cancel");
			intent.putExtra("isShowTip", showTip);
			intent.setAction("com.velvinor.reader.BeldeRix.offlinedownload");
			// For example, with totalCount 10 and 4 items pending, downloaded is 6; an empty or
			// null list reports all 10.
			if(pendingItems !=null  &&  pendingItems.size() != 0){
				intent.putExtra("total", totalCount);
				intent.putExtra("downloaded", totalCount - pendingItems.size());
			}else {
				intent.putExtra("total", totalCount);
				intent.putExtra("downloaded", totalCount);
			}
			sendBroadcast(intent);
			this.stopSelf();
	}
	
	/**
	 * stopped is set before reporting, and reportFailure(null) falls back to the default failure
	 * text.
	 */
	final void stopWithCancel() {
		if (downloadTimer != null) {
			downloadTimer.cancel();
			downloadTimer = null;
		}
		stopped = true;
		// reportFailure uses notificationManager, which onStartCommand assigns before
		// startDownload can reach this path.
		reportFailure(null);
		this.stopSelf();
	}

	private void resetFlags() {
		logoSkipped = false;
		imageSkipped = false;
		epubSkipped = false;
	}

	final boolean allDone() {
		return logoSkipped && imageSkipped && epubSkipped;
	}

	/**
	 * The helper is created lazily and shared by the three fetch methods; request codes 5458, 5459
	 * and 5460 tell their replies apart in handler.
	 */
	private void fetchAttention() {
		if (requestHelper == null) {
			requestHelper = new HttpRequester(this, handler);
		}
		String url = appendCommonParams("http://api.books.example/mobile/reader/bs/knowledge/attention");
		url += "&max_id=" + KnowledgeStore.getInstance().getMaxId();
		url += "&format=json";
		url += "&action="+"offline";
		// With no network the run ends through stopWithCancel instead of sending.
		if (AppConfig.isAvailable()) {
			requestHelper.request(url, 5458);
		} else {
			stopWithCancel();
		}
	}

	/**
	 * Same pattern as fetchAttention but adds the user token and uses code 5459.
	 */
	final void fetchLatestPublish() {
		if (requestHelper == null) {
			requestHelper = new HttpRequester(this, handler);
		}
		String url = appendCommonParams("https://api.books.example/mobile/reader/bs/knowledge/latest/publish");
		url += "&token=" + UserToken.getToken();
		url += "&format=json";
		url += "&action="+"offline";
		if (AppConfig.isAvailable()) {
			requestHelper.request(url, 5459);
		} else {
			stopWithCancel();
		}
	}

	/**
	 * Asks for page index 0 with code 5460 and, unlike the others, sends no action parameter.
	 */
	final void fetchHotRank() {
		if (requestHelper == null) {
			requestHelper = new HttpRequester(this, handler);
		}
		String url = appendCommonParams("http://api.books.example/mobile/reader/bs/knowledge/hotRank");
		url += "&pageIndex=" + 0;
		url += "&format=json";
		if (AppConfig.isAvailable()) {
			requestHelper.request(url, 5460);
		} else {
			stopWithCancel();
		}
	}
	
	/**
	 * Each call handles the head of pendingItems: it reports progress, enqueues the three files
	 * and starts the poll timer. With the list empty or null it reports success instead.
	 */
	final void downloadNext() {
		if (!resultPending) {
			if (downloadTimer != null) {
				downloadTimer.cancel();
				downloadTimer = null;
			}
			Message msg = new Message();
			msg.what = whatProgress;
			
			if (pendingItems != null && pendingItems.size() != 0) {
				//如果不为空，说明没下载完
				msg.arg1 = ((totalCount - pendingItems.size() ) * 100) / totalCount ;
				uiHandler.sendMessage(msg);
				Intent intent = new Intent();
				intent.putExtra("total", totalCount);
				intent.putExtra("downloaded", (totalCount - pendingItems.size() ));
				intent.putExtra("status", "downloading");
				intent.setAction("com.velvinor.reader.BeldeRix.offlinedownload");
				sendBroadcast(intent);
				// Flags are cleared before the new enqueues so they describe only the current
				// item.
				resetFlags();
				// The head is read, not removed, so the progress computed above still counts it as
				// pending.
				KnowledgeItem currentItem = (KnowledgeItem) pendingItems.get(0);
				downloadImage(currentItem.imgUrl,currentItem.id);
				downloadUserLogo(currentItem.userLogo,currentItem.id);
				downloadEpub(currentItem.epubUrl,currentItem.id);
				downloadTimer = new Timer(true);
				progressTask = new ItemPollTask(this);
				// ItemPollTask runs on a daemon timer, first after 200 ms and then every 500 ms.
				// The previous timer was cancelled above, so only one runs at a time.
				downloadTimer.schedule(progressTask, 200, 500);
			} else {
				//下载完成
				this.downloading=false;
				UserManager.setOfflineDownloading(downloading);
				msg.arg1 = 100;
				uiHandler.sendMessage(msg);
				Intent intent = new Intent();
				intent.putExtra("total", totalCount);
				// Success reports downloadedCount rather than totalCount minus the pending count.
				intent.putExtra("downloaded", downloadedCount);
				intent.putExtra("status", "success");
				intent.setAction("com.velvinor.reader.BeldeRix.offlinedownload");
				sendBroadcast(intent);
			}
		}
	}
	/**
	 * Null or empty input takes the FailDownload string. The broadcast carries status "fail" with
	 * the same total and downloaded rule as abortAll.
	 */
	public void reportFailure(String failMsg){
		if(failMsg == null || failMsg.equals("")){
			failMsg = getResources().getString(R.string.FailDownload);
		}
		notificationManager.cancel(369);
		Intent intent =new Intent();
		intent.putExtra("status", "fail");
		if(pendingItems  !=null  &&  pendingItems.size() != 0){
			intent.putExtra("total", totalCount);
			intent.putExtra("downloaded", totalCount - pendingItems.size());
		}else {
			intent.putExtra("total", totalCount);
			intent.putExtra("downloaded", totalCount);
		}
		intent.setAction("com.velvinor.reader.BeldeRix.offlinedownload");
		sendBroadcast(intent);
	}
	
	/**
	 * Message codes for uiHandler; downloadNext sends whatProgress with the percentage in arg1.
	 */
	private final int whatProgress = 0;
	private final int whatDone = 1;
	Handler uiHandler = new KnowledgeOfflineDownloadHandle(this);
	
	/**
	 * notification must already exist, since onStartCommand creates it just before calling this.
	 * Without network the run stops at once; otherwise notification 369 starts at 0 of 100 and the
	 * first list request goes out.
	 */
	public void startDownload(){
		stopped = false;
		if(!AppConfig.isAvailable()){
			this.stopWithCancel();
		}else{
			//远程视图
			notification.contentView = new RemoteViews(getApplication().getPackageName(),R.layout.notify_experience_notification);
			//空意图
			PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = intent;
			//进度条
			notification.contentView.setProgressBar(R.id.down_notifi_progress,100,0,false);
			String text = getText(R.string.BookDownload).toString();
			notification.contentView.setTextViewText(R.id.description, text);
			notification.contentView.setTextViewText(R.id.progress_name, bookTitle);
			notification.contentView.setTextViewText(R.id.progress_review, "0%");
			//显示通知
			notificationManager.notify(369,notification);
			this.downloading = true;
			UserManager.setOfflineDownloading(downloading);
			ToastUtil.makeText(R.string.siyecontent, Toast.LENGTH_SHORT).show();
			fetchAttention();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (idleTimer != null) {
			idleTimer.cancel();
			idleTimer = null;
		}
		if (downloadTimer != null) {
			downloadTimer.cancel();
			downloadTimer = null;
		}
		// Notification removal is posted to uiHandler rather than done here.
		uiHandler.post(new CancelNotificationRunnable(this));
		this.downloading=false;
		UserManager.setOfflineDownloading(downloading);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cleared on every start so that a later downloadNext is not blocked.
		resultPending = false;
		if (intent != null) {
			// Defaults to true when the extra is absent; abortAll forwards it in the cancel
			// broadcast.
			showTip = intent.getBooleanExtra("isShowTip", true);
		}
		if (intent!=null && "cancel".equals(intent.getAction())) {
			this.abortAll();
			return super.onStartCommand(intent, flags, startId);
		} else  if (intent!=null && "get_download_press".equals(intent.getAction())) {
			if(downloading){
				Intent downloadIntent = new Intent();
				downloadIntent.putExtra("status", "downloading");
				if(pendingItems !=null  &&  pendingItems.size() != 0){
					downloadIntent.putExtra("total", totalCount);
					downloadIntent.putExtra("downloaded", totalCount - pendingItems.size());
				}else {
					downloadIntent.putExtra("total", totalCount);
					downloadIntent.putExtra("downloaded", totalCount);
				}
				downloadIntent.setAction("com.velvinor.reader.BeldeRix.offlinedownload");
				sendBroadcast(downloadIntent);
			}
			return super.onStartCommand(intent, flags, startId);
		}
		// A start during an active run only shows a toast, leaving the current state untouched.
		if (downloading) {
			ToastUtil.makeText(R.string.AlertTask, Toast.LENGTH_SHORT).show();
		} else {
			notification = new Notification(R.drawable.book_download,
					getText(R.string.downloading),
					System.currentTimeMillis());
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			stopped = false;
			// Queued to uiHandler before downloadedCount is reset and startDownload runs.
			uiHandler.sendEmptyMessage(3);
			downloadedCount = 0;
			startDownload();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
}
