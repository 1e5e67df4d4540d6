/*
 * Runs as a centred dialog-style activity that lets the reader get the chapters after the current
 * one, either by buying the book or by downloading the next chapter pack. onCreate reads the book
 * and chapter from the intent and picks one of two views. For paid books or showWhich 1 it asks
 * the server for pay info through httpRequester, which is given requestHandler. For showWhich 2 it
 * shows the chapter range and fee passed in the intent. parsePayInfo and showChapterList turn
 * responses into ChapterItem rows and switch which layouts are visible. A download runs
 * ChapterDownloader behind a mask overlay, then extraction runs on ExtractThread, and
 * downloadState records which phase is active for the back key.
 */
package com.miverel.reader.android.fbreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.miverel.reader.zlibrary.core.resources.Resource;
import com.miverel.sunshinereader.logo.AppConfig;
import com.miverel.sunshinereader.logo.AppEnvironment;
import com.miverel.sunshinereader.logo.BookInfo;
import com.miverel.sunshinereader.logo.ChapterInfo;
import com.miverel.user.ToastUtil;
import com.miverel.user.UserInfo;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PopuEndDialog extends Activity{
	final FBReaderApp fbReaderApp = (FBReaderApp)ZLApp.getInstance();
	final Resource logger = Resource.getResource("PopuEndPage");
	String fromName,toName, bookId, chapterId;
	boolean fromDb;
	// Read from the "showwhich" extra, but onCreate also requests pay info for any paid book,
	// whatever this value is.
	int showWhich; //1 --显示“支付点数”对话框，2--显示选择下载章节对话框
	// True only when TOCActivity.getFeeType returns 1; it makes showChapterList show the
	// whole-book price panel instead of the chapter list.
	boolean paidBook = false;
	// When true, showChapterList parses no chapters at all but still switches the layouts.
	boolean orderFailed; //支付信息请求返回失败时为true
	TextView titleView;
	TextView fromView;
	TextView toView;
	TextView gongView;
	TextView messageView; //联网失败
	TextView allBookView; //显示全本对话框提示
	Button okButton;
	Button cancelButton;
	Button centerButton;
	Button feeButton;
	LinearLayout loadingLayout;
	LinearLayout fromDbLayout; //从数据库取到的
	LinearLayout contentLayout; 
	LinearLayout bottomLayout; 
	boolean updating = false;

	ListView chapterListView;
	// Backing list handed to the adapter in onCreate, where it is seeded with one placeholder row.
	LinkedList chapterItems = new LinkedList();
	ChapterAdapter adapter;
	private final Handler requestHandler = new DialogHandler(this);
	com.miverel.util.net.HttpRequester httpRequester;
	
	// feeSum and chapterSum come from intent extras and are only displayed in the showWhich 2
	// view.
	int feeSum;
	int chapterSum;
	int packId;
	// Last price taken from the pay-info response; showChapterList displays 0 as free and any
	// other value as points.
	int priceValue;
	int feeType;
	Bundle pendingBundle = null; //需要通知时保留bundle中的数据
	/**书籍存放路径*/
	static final String BOOKS_DIR = 
				AppEnvironment.getSdcardPath()+"/BeldeRix/.books/";
			
	// Sent to buildChaptersJson and put into the download bundle as a string.
	int packOrder;

	private LinearLayout maskMainLayout = null;
	private LinearLayout maskLayout = null;
	ProgressBar maskProgress = null;
	TextView maskText = null;
	// onKeyDown reads this value: in state 2 the back key shows a toast instead of the cancel
	// dialog.
	int downloadState = 0;  //0 -- 空   1 -- 下载   2 -- 解压
	com.miverel.bookcity.ChapterDownloader downloader = null;
	int downloadCount;
	List chapterInfos;
	String chaptersJson;
	int progressValue;
	// Checked by onActivityResult for request code 12 to choose between startDownload and
	// startExtract.
	boolean needReload = false; //为true时重新下载，否则直接解压
	boolean cancelled;	 //手动取消标志
	// Handed to the downloader in startDownload so that it can report progress.
	Handler progressHandler = new ProgressHandler(this);
	
	private AlertDialog alertDialog = null;
	
	/**解析支付信息*/
	static void parsePayInfo(PopuEndDialog dialog, String json) throws JSONException {
		// A malformed body or a missing key throws JSONException before any row is added; the list
		// is cleared right after parsing succeeds.
		JSONObject object = new JSONObject(json);
		dialog.chapterItems.clear();
		// A flag of 0 adds a row only for a paid book with a non-empty priceStr, storing orderId
		// in extra and clearing orderFailed. Any other flag adds a failure row for paid books,
		// with price 0 and the response url in extra, and sets orderFailed. For a free book
		// neither branch adds a row, so the list stays empty.
		if (object.getInt("flag") == 0) {
			String priceStr = object.getString("priceStr");
			int price = object.getInt("price");
			String orderId = object.getString("orderId");
			String msg = object.getString("msg");
			if (!priceStr.equals("") && dialog.paidBook) {
				ChapterItem item = new ChapterItem(dialog, (byte) 0);
				item.type = -4;
				item.title = priceStr;
				item.price = price;
				item.extra = orderId;
				item.message = msg;
				dialog.adapter.addItem(item);
				dialog.orderFailed = false;
				dialog.priceValue = price;
			}
		} else if (dialog.paidBook) {
			dialog.orderFailed = true;
			ChapterItem item = new ChapterItem(dialog, (byte) 0);
			item.type = -4;
			String msg = object.getString("msg");
			String priceStr = object.getString("priceStr");
			String url = object.getString("url");
			int price = object.getInt("price");
			item.title = priceStr;
			item.message = msg;
			item.price = 0.0;
			item.extra = url;
			dialog.adapter.addItem(item);
			dialog.priceValue = price;
		}
		// Both notifications are sent after the list changes so that the ListView rebuilds its
		// rows.
		dialog.adapter.notifyDataSetInvalidated();
		dialog.adapter.notifyDataSetChanged();
	}
	
	/**解析章节列表并显示*/
	static void showChapterList(PopuEndDialog dialog, String json, String currentChapterId) throws JSONException {
		if (!dialog.orderFailed) {
			System.out.println("msg = " + json);
			JSONArray chapters = new JSONObject(json).getJSONArray("chapter");
			ChapterItem item = new ChapterItem(dialog, (byte) 0);
			// A lone row of type -1 is dropped before any pack row is added.
			if (dialog.adapter.getCount() == 1 && ((ChapterItem) dialog.adapter.getItem(0)).type == -1) {
				dialog.chapterItems.clear();
			}
			boolean found = false;
			boolean newPack = false;
			int lastPackOrder = -1;
			int addedCount = 0;
			// Only the first pack after the current chapter becomes a row. For example, if the
			// current id is 5, chapters 6 and 7 have packOrder 2 and chapter 8 has packOrder 3,
			// then one row runs from 6 to 7 with chapterCount 2 and the two prices summed. It is
			// added when 8 changes the pack. Later chapters go into a new item that is never
			// added, because addedCount is already 1. Chapters before the current one are skipped.
			for (int index = 0; index < chapters.length(); index++) {
				String cId = ((JSONObject) chapters.get(index)).getString("cId");
				String cName = ((JSONObject) chapters.get(index)).getString("cName");
				((JSONObject) chapters.get(index)).getInt("isFree");
				int packOrder = ((JSONObject) chapters.get(index)).getInt("packOrder");
				double price = ((JSONObject) chapters.get(index)).getDouble("price");
				if (cId.equals(currentChapterId)) {
					found = true;
					newPack = true;
				} else if (found) {
					//进入新的章节包
					if (lastPackOrder != -1 && lastPackOrder != packOrder) {
						newPack = true;
						if (addedCount <= 0) {
							dialog.adapter.addItem(item);
							addedCount++;
						}
						item = new ChapterItem(dialog, (byte) 0);
					}
					item.packOrder = packOrder;
					if (newPack) {
						item.startId = cId;
						item.title = cName;
						item.type = 0;
						newPack = false;
					}
					item.endId = cId;
					item.extra = cName;
					item.price += price;
					item.chapterCount++;
					lastPackOrder = packOrder;
				}
			}
			// Adds the row when the list ended inside the first pack, provided its packOrder is
			// not -1 and nothing was added in the loop.
			if (item.packOrder != -1 && addedCount <= 0) {
				dialog.adapter.addItem(item);
			}
		}
		dialog.titleView.setText("章节已读完，请下载新章节");
		dialog.loadingLayout.setVisibility(View.GONE);
		dialog.fromDbLayout.setVisibility(View.GONE);
		dialog.messageView.setVisibility(View.GONE);
		// Paid books show priceValue, which parsePayInfo set earlier, in the content panel; other
		// books show the chapter list.
		if (dialog.paidBook) {
			dialog.contentLayout.setVisibility(View.VISIBLE);
			dialog.chapterListView.setVisibility(View.GONE);
			if (dialog.priceValue == 0)
				dialog.allBookView.setText("免费");
			else
				dialog.allBookView.setText(dialog.priceValue + "点");
		} else {
			dialog.chapterListView.setVisibility(View.VISIBLE);
			dialog.contentLayout.setVisibility(View.GONE);
		}
		dialog.bottomLayout.setVisibility(View.VISIBLE);
		dialog.centerButton.setVisibility(View.GONE);
		if (dialog.chapterListView != null) {
			dialog.chapterListView.invalidateViews();
			dialog.chapterListView.requestLayout();
		}
	}
	
	/**打开阅读界面，并更新书架中的阅读时间*/
	static void openReader(PopuEndDialog dialog, String uri, String bookName, String tocTitle) {
		Intent intent = new Intent();
		// CLEAR_TOP brings an existing Reader forward and finishes the activities stacked above
		// it, including this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(dialog, Reader.class);
		// With a null uri, Reader is started with no action, data or extras, and the shelf date is
		// left unchanged.
		if (uri != null) {
			// The order matches the placeholders: date is the current time in milliseconds, then
			// the book id, then the user id.
			String[] args = {"" + System.currentTimeMillis(), dialog.bookId, UserInfo.getUserId()};
			com.miverel.bookcity.BookDatabase db = com.miverel.bookcity.BookDatabase.getInstance(dialog);
			db.open();
			db.execSQL("UPDATE mybooks SET date=? where bookid=? and userid=?;", (Object[]) args);
			com.miverel.bookcity.BookDatabase.close();
			intent.setAction(Intent.ACTION_VIEW);
			Bundle bundle = new Bundle();
			bundle.putString("bookname", bookName);
			if (tocTitle != null) {
				bundle.putString("tocTitle", tocTitle);
			}
			intent.putExtras(bundle);
			intent.setData(Uri.parse(uri));
		}
		dialog.startActivity(intent);
	}
	
	// The alert is built on the first show and reused afterwards; hiding does nothing if it was
	// never built.
	final void showDownloadDialog(boolean show){
		if (show){
			if (alertDialog == null){
				Builder builder = new Builder(this);
				builder.setIcon(R.drawable.icon);
				builder.setTitle("提示");
				builder.setMessage("下载任务正在进行！");
				builder.setNegativeButton("继续下载", new ContinueDownloadListener(this));
				
				builder.setPositiveButton("取消下载", new CancelDownloadListener(this));
				alertDialog = builder.create();
			}
			alertDialog.show();
		} else {
			if (alertDialog != null){
				alertDialog.dismiss();
			}
		}
	}
	
	// Matches the delimiter one character at a time and keeps empty fields, including a trailing
	// one. For example, "a,,b" with "," gives ["a","","b"] and "a," gives ["a",""]. A mismatch
	// resets the match without retesting the current character.
	public static String[] splitString(String src, String regx) {
		 Vector vect = new Vector();
		 int s = 0;
		 int index = 0;
		 int len = src.length();
		 for (int i = 0; i < len; i++) {
		  if (src.charAt(i) == regx.charAt(index)) {
		   index++;
		   if (index == regx.length()) {
		    vect.addElement(src.substring(s, i - regx.length() + 1));
		    s = i + 1;
		    index = 0;
		   }
		  } else {
		   index = 0;
		  }
		 }
		 vect.addElement(src.substring(s)); // 把最后一个删除符号后的字段，也加到vect中!!!
		 String strArray[] = new String[vect.size()];
		 int l = strArray.length;
		 for (int i = 0; i < l; i++) {
		  strArray[i] = (String) vect.elementAt(i);
		 }
		 return strArray;
		}
	
	// The mask views are null until startDownload looks them up, so calling this earlier does
	// nothing.
	final void setMaskVisible(boolean visible){
		if ( maskMainLayout != null )
			maskMainLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**在通知栏显示消息*/
	final void showNotification(){
		// Uses Reader.instance as the context and shows the data kept in pendingBundle; it runs
		// when request 11 returns OK.
		com.miverel.notificationmanager.DownloadNotification m = new com.miverel.notificationmanager.DownloadNotification(Reader.instance);
		m.show(pendingBundle);
	}
	
	/**开始下载*/
	final void startDownload(){
		// The mask views are looked up here rather than in onCreate, so setMaskVisible and the
		// back-key check rely on this having run.
		maskMainLayout = (LinearLayout) findViewById(R.id.layout_mask_main);
		maskLayout = (LinearLayout) findViewById(R.id.layout_mask);
		maskProgress = (ProgressBar) findViewById(R.id.mask_progress);
		maskText = (TextView) findViewById(R.id.mask_textview);
		// Drawable alpha runs from 0 to 255, so 150 leaves the background partly see-through.
		maskLayout.getBackground().setAlpha(150);
		maskMainLayout.setOnClickListener(new MaskClickListener(this));
		maskMainLayout.setOnTouchListener(new MaskTouchListener(this));
		maskMainLayout.setOnLongClickListener(new MaskLongClickListener(this));
		//开始下载
		chapterInfos = com.miverel.bookcity.ChapterDownloader.loadChapterInfos(this, bookId);
		chaptersJson = com.miverel.bookcity.ChapterDownloader.buildChaptersJson(bookId, chapterInfos, packOrder);
		downloadCount = com.miverel.bookcity.ChapterDownloader.getDownloadCount();
		
		Bundle bundle = new Bundle();
		bundle.putString("bookid", bookId);
		bundle.putString("packorder", "" + packOrder);
		bundle.putString("chapters", chaptersJson);
		bundle.putBoolean("update", updating);
		setMaskVisible(true);
		// Setting state 1 before the thread starts means a back press from now on offers the
		// cancel dialog rather than the extract toast.
		downloadState = 1;
		
		progressValue = 0;
		maskProgress.setProgress(0);
		maskText.setText("下载中，请稍候...");
		
		downloader = new com.miverel.bookcity.ChapterDownloader(this, bundle);
		downloader.setHandler(progressHandler);
		downloader.start();
	}
	
	/**开始解压*/
	final void startExtract(){
		// The state becomes 2 only after the thread has been started.
		new ExtractThread(this).start();
		downloadState = 2;
	}
	
	static void resetDownloadState(PopuEndDialog dialog) {
		dialog.downloadState = 0;
	}
	
	static void hideDownloadDialog(PopuEndDialog dialog) {
		dialog.showDownloadDialog(false);
	}
	
	static void markCancelled(PopuEndDialog dialog) {
		dialog.cancelled = true;
	}
	
	/**余额不足时提示充值*/
	static void showRechargeDialog(PopuEndDialog dialog) {
		Builder builder = new Builder(dialog);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("提示");
		builder.setMessage("余额不足,是否充值?");
		builder.setNegativeButton("否", new RechargeCancelListener(dialog));
		builder.setPositiveButton("是", new RechargeConfirmListener(dialog));
		builder.create();
		builder.show();
	}
	
	static String getBookName(PopuEndDialog dialog) {
		BookInfo info = com.miverel.bookcity.ChapterDownloader.findBookInfo(dialog, dialog.bookId);
		return info != null ? info.name : null;
	}
	
	/**查找当前章节的下一章*/
	static String getNextChapterTitle(PopuEndDialog dialog) {
		dialog.chapterInfos = com.miverel.bookcity.ChapterDownloader.loadChapterInfos(dialog, dialog.bookId);
		// Integer.valueOf throws NumberFormatException if chapterId is not numeric. The next
		// chapter is the one whose id equals current+1 written in decimal, so "41" looks for "42".
		int current = Integer.valueOf(dialog.chapterId);
		if (dialog.chapterInfos != null) {
			// Lists shorter than 1000 are searched from the start and longer ones from the end.
			// Each search returns the first match in its own direction and null if none is found.
			if (dialog.chapterInfos.size() < 1000) {
				for (int i = 0; i < dialog.chapterInfos.size(); i++) {
					if (((ChapterInfo) dialog.chapterInfos.get(i)).id.equals("" + (current + 1))) {
						return ((ChapterInfo) dialog.chapterInfos.get(i)).title;
					}
				}
				return null;
			}
			for (int i = dialog.chapterInfos.size() - 1; i >= 0; i--) {
				if (((ChapterInfo) dialog.chapterInfos.get(i)).id.equals("" + (current + 1))) {
					return ((ChapterInfo) dialog.chapterInfos.get(i)).title;
				}
			}
		}
		return null;
	}
	
	/**开始请求支付信息*/
	public final void requestPayInfo() {
		// The dialog enters its loading state, hiding the list and bottom buttons and turning the
		// centre button into a cancel button until the response arrives.
		titleView.setText("请稍候...");
		loadingLayout.setVisibility(View.VISIBLE);
		fromDbLayout.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		chapterListView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		centerButton.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		centerButton.setText("取消");
		httpRequester.request("http://z.reader.example/mobile/serverx/android/5.5",
				AppConfig.getDownloadUrl(bookId), 5);
	}
	
	
	/**显示请求失败*/
	public final void showNetworkError() {
		// The centre button is relabelled "retry" and stays as the only visible control.
		titleView.setText("温馨提示");
		loadingLayout.setVisibility(View.GONE);
		fromDbLayout.setVisibility(View.GONE);
		chapterListView.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
		messageView.setText("联网失败，请重试！");
		bottomLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		centerButton.setVisibility(View.VISIBLE);		
		centerButton.setText("重试");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. Code 11 posts the notification, and code 12
		// resumes by downloading again or by extracting, depending on needReload.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 11){
			showNotification();
		} else if (requestCode == 12){
			if (needReload)
				startDownload();
			else 
				startExtract();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reader_endpage_download);
		
		// The window is made 90% of the screen width, so a 720-pixel-wide display gives 648.
		Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        this.getWindow().setAttributes(p); //设置生效
        this.getWindow().setGravity(Gravity.CENTER);
		
		bookId = this.getIntent().getStringExtra("bookid");
		chapterId = this.getIntent().getStringExtra("chapterid");
		packId = this.getIntent().getIntExtra("packid", 0);
		feeSum = this.getIntent().getIntExtra("fee_sum", 0);
		
		fromName = this.getIntent().getStringExtra("fromname");
		toName = this.getIntent().getStringExtra("toname");
		fromDb = this.getIntent().getBooleanExtra("isfromdb", false);
		showWhich = this.getIntent().getIntExtra("showwhich", 0);
		chapterSum = this.getIntent().getIntExtra("chaptersum", 0);
		
		feeType = TOCActivity.getFeeType(bookId);
		// Only fee type 1 counts as a paid book.
		paidBook = (feeType == 1) ? true : false;
		
		titleView =  (TextView) findViewById(R.id.alertTitle); // 标题
		fromView = (TextView) findViewById(R.id.toc_tree_item_text_from); //起始章节
		toView = (TextView) findViewById(R.id.toc_tree_item_text_to); //结束章节
		gongView = (TextView) findViewById(R.id.toc_tree_item_text_gong); //共多少章
		messageView = (TextView) findViewById(R.id.tv_message); //提示联网失败
		allBookView = (TextView) findViewById(R.id.tv_quanben); //全本信息
		okButton = (Button) findViewById(R.id.button_ok); //确定按键(支付)
		cancelButton = (Button) findViewById(R.id.button_cancel); //取消按键
		centerButton = (Button) findViewById(R.id.button_center);
		feeButton = (Button) findViewById(R.id.button1);
		loadingLayout = (LinearLayout) findViewById(R.id.linearLayout1); //中间区域
		fromDbLayout = (LinearLayout) findViewById(R.id.layout_fromdb);
		contentLayout = (LinearLayout) findViewById(R.id.linearLayout2); //中间区域
		bottomLayout = (LinearLayout) findViewById(R.id.LinearLayout06); 
		chapterListView = (ListView) findViewById(R.id.listView); //章节
		
		// The list starts with one placeholder row so the adapter has an item before any response
		// arrives.
		chapterItems = new LinkedList();
		ChapterItem item = new ChapterItem(this, (byte) 0);
		chapterItems.add(item);
		adapter = new ChapterAdapter(this, chapterItems);
		chapterListView.setAdapter(adapter);
		chapterListView.setOnItemClickListener(adapter);
		
		fromDbLayout.setOnClickListener(new FromDbClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		okButton.setOnClickListener(new OkClickListener(this));
		centerButton.setOnClickListener(new CenterClickListener(this));
		contentLayout.setOnClickListener(new ContentClickListener(this));
		
		httpRequester = new com.miverel.util.net.HttpRequester(this, requestHandler);
		
		// A paid book takes this branch even when showWhich is 2; any other showWhich value leaves
		// the layout as inflated.
		if (showWhich == 1 || paidBook) {
			requestPayInfo();
		}  else if (showWhich == 2){
			titleView.setText("章节已读完，请下载新章节");
			loadingLayout.setVisibility(View.GONE);
			fromDbLayout.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			chapterListView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			centerButton.setVisibility(View.GONE);		
			
			fromView.setText(fromName);
			toView.setText(toName);
			// A fee of 0 is shown as free; any other value is shown as points.
			if (feeSum == 0)
				feeButton.setText("免费");
			else
				feeButton.setText(feeSum + "点");
			gongView.setText("共 " + chapterSum + " 章");
		}
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The mask is visible only while a download or extraction is running. During a
        	// download, the back key hides the mask and asks whether to cancel, and the key press
        	// is consumed.
        	if (maskMainLayout != null && maskMainLayout.getVisibility() == View.VISIBLE){
        		if (downloadState == 2) //解压时不弹窗
        			ToastUtil.show(this, "正在解压中，请稍后");
        		else {
        			setMaskVisible(false);
        			showDownloadDialog(true);
        		}
        		return true;
        	} else {
        		// The activity finishes, and the key event still goes on to the superclass.
        		finish();
        	}
        }
        return super.onKeyDown(keyCode, event);
    }
}
