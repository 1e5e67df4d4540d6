/*
 * Activity that hosts tabbed web pages and answers their WebClientCallback calls: pages set
 * JavaScript callback names, pick an upload type, open the chat input bar or close the screen.
 * onCreate reads jsonInfo from the launching intent to choose the focused tab, builds the tab view
 * through TabManager and TabViewBuilder, and registers three broadcast receivers that onDestroy
 * unregisters. Cropped images come back in onActivityResult, where the uploadType and
 * uploadChatMode set earlier decide which endpoint gets the file or whether it goes back to the
 * page as a content URI. handleIntent fills an OrderInfo from extras and posts it through a hidden
 * SDK web view.
 */
package cn.velvinor.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.cmreadbookdownload.cmreadbookpayer.OrderInfo;
import cn.velvinor.cmreadbookdownload.cmreadbookpayer.UrlBuilder;
import cn.velvinor.mgrcrop.MgrCrop;
import cn.velvinor.pullview.DensityUtil;
import cn.velvinor.service.codec.Base64Coder;
import cn.velvinor.service.comment.CommentSender;
import cn.velvinor.service.book.BookInfo;
import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.service.dulmgr.PhotoUploader;
import cn.velvinor.tabview.view.MyViewPager;
import cn.velvinor.ui.LoadingDialog;
import cn.velvinor.ui.ToastDialog;
import cn.velvinor.user.UserManager;

import com.obletec.sdk.Action;
import com.obletec.sdk.ObleTec;
import com.obletec.sdk.ObleTecSDKWebView;
import com.obletec.sdk.exception.ParamsErrorException;
import com.obletec.sdk.exception.PermissionErrorException;
import com.obletec.sdk.presenter.model.SDKProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomClientToWeb extends IydBaseActivity implements WebClientCallback {

   /**
    * Fixed crop output paths chosen by getUploadPath; the group-logo endpoint here is also the
    * target of uploadChatBackground.
    */
   private final String groupLogoPath = AppConfig.imageDir + "custom_group_logo.jpg",
         uploadLogoUrl = "http://api.bookapp.example/mobile/reader/bs/group/uploadLogo";

   private final String userBgPath = AppConfig.imageDir + "custom_user_bg.jpg", chatImagePath = AppConfig.chatDir + "chat.jpg",
         bookshelfPath = AppConfig.imageDir + "bookshelf.jpg";

   /**
    * Built with the activity so registerBackgroundReceiver can register it directly;
    * unregisterBackgroundReceiver nulls it so a later unregister is skipped.
    */
   private BroadcastReceiver backgroundReceiver = new SubscribeReceiver(this);

   /**
    * jsCallback names the page function callWebWithFileUri calls; commonParams is computed once in
    * onCreate and appended to the chat publish URL.
    */
   String jsCallback, commonParams, secondJsCallback;

   Handler handler = new CallbackHandler(this);

   EditText inputEditText;

   private TextView progressText;

   JfqNetService serviceHelper;

   LoadingDialog loadingDialog;

   ToastDialog toastDialog;

   final int maxTextLength = 100, noSelection = -1, singleSelect = 1, multiSelect = 2;

   private FrameLayout tabContainer;

   FrameLayout inputContainer;

   private MyViewPager viewPager;

   /**
    * -1 means nothing chosen; pages set 0 to 3 through setUploadType, and any other value makes
    * onActivityResult publish to the group chat and getUploadPath fall back to the chat image
    * path.
    */
   private int uploadType = -1;

   InputMethodManager inputMethodManager;

   /**
    * While true, the back key only hides the picker container instead of closing the screen.
    */
   boolean containerShown = false;

   private ArrayList pageList;

   OrderInfo orderInfo;

   WindowManager.LayoutParams windowParams;

   private LinearLayout inputLayout;

   /**
    * Consulted only for uploadType 2: false hands the file URI to the page, true uploads it as a
    * chat background.
    */
   private boolean uploadChatMode = false;

   /**
    * Set from jsonInfo for button screens; finish sends a comment only when this and commentReady
    * are both true.
    */
   private boolean firstComment = false;

   private boolean commentReady = false;

   /**
    * scheduleTimer reuses one daemon Timer and keeps at most one pending task by cancelling the
    * previous one.
    */
   private TimerTask scheduleTask = null;

   private Timer timer = null;

   TabManager tabManager;

   Handler uiHandler = new ContainerHandler(this);

   /**
    * Same value as the literal 1021 passed to the crop requests and matched in onActivityResult.
    */
   final int requestCode = 1021;

   private CustomClientToWeb$UploadReceiver uploadReceiver;

   private CustomClientToWeb$ReloadWebviewReceiver reloadReceiver;

   private void registerUploadReceiver() {
      uploadReceiver = new CustomClientToWeb$UploadReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.upload_success");
      this.registerReceiver(this.uploadReceiver, filter);
   }

   /**
    * The null check and reset let this run twice, and skip it when onCreate returned before
    * registering.
    */
   private void unregisterUploadReceiver() {
      if (this.uploadReceiver != null) {
         this.unregisterReceiver(this.uploadReceiver);
         this.uploadReceiver = null;
      }

   }

   private void registerReloadReceiver() {
      this.reloadReceiver = new CustomClientToWeb$ReloadWebviewReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.velvinor.belderix.reload_webview");
      this.registerReceiver(this.reloadReceiver, filter);
   }

   private void unregisterReloadReceiver() {
      if (this.reloadReceiver != null) {
         this.unregisterReceiver(this.reloadReceiver);
         this.reloadReceiver = null;
      }

   }

   private void unregisterBackgroundReceiver() {
      if (this.backgroundReceiver != null) {
         this.unregisterReceiver(this.backgroundReceiver);
         this.backgroundReceiver = null;
      }

   }

   /**
    * Posts through the ContainerHandler created with the activity; nothing is posted if the
    * handler is null.
    */
   final void postToUiThread(Runnable runnable) {
      if (this.uiHandler != null) {
         this.uiHandler.post(runnable);
      }

   }

   /**
    * Starts from NetworkUtil.newParams with an empty argument and adds tag and fileName;
    * uploadBookshelfBackground calls it with tag "195" and the name cut from the file path.
    */
   public static Map buildFileParams(String tag, String fileName) {
      Map params = NetworkUtil.newParams("");
      params.put("tag", tag);
      params.put("fileName", fileName);
      return params;
   }

   /**
    * uid and nickname are the current user string and account is that string plus a fixed
    * mail-style suffix; the request runs on a RequestTokenThread that reports to the given
    * handler.
    */
   void loginUser(Handler handler) {
      HashMap params = new HashMap();
      String user = UserManager.getUSER();
      String account = user + "@obletec.com";
      params.put("uid", user);
      params.put("account", account);
      params.put("nickname", user);
      this.requestToken(params, Action.access_token, handler);
   }

   /**
    * A null message dismisses the bottom dialog if it is showing, and does nothing if none exists
    * yet. A non-null message creates the dialog once, caches its text view, sets the text and
    * shows the dialog if hidden.
    */
   final void showProgress(String message) {
      if (message == null) {
         if (this.toastDialog != null && this.toastDialog.isShowing()) {
            this.toastDialog.dismiss();
         }
      } else {
         if (this.toastDialog == null) {
            this.toastDialog = new ToastDialog(this, R.layout.bottom_loading_dialog, R.style.IydDialog, 80);
            this.progressText = (TextView)this.toastDialog.findViewById(R.id.loading_text);
         }

         this.progressText.setText(message);
         if (!this.toastDialog.isShowing()) {
            this.toastDialog.show();
         }
      }

   }

   /**
    * True only for the four listed codes; a null code throws because equals is called on it.
    */
   public boolean isRetryErrorCode(String code) {
      return code.equals("9008") || code.equals("9009") || code.equals("9001") || code.equals("9003");
   }

   /**
    * 0 is user background, 1 group logo, 2 chat image, 3 bookshelf; any other value, such as the
    * initial -1, also gives the chat image path.
    */
   private String getUploadPath(int type) {
      String path = null;
      switch(type) {
         case 0:
            path = this.userBgPath;
            break;
         case 1:
            path = this.groupLogoPath;
            break;
         case 2:
            path = this.chatImagePath;
            break;
         case 3:
            path = this.bookshelfPath;
            break;
         default:
            path = this.chatImagePath;
            break;
      }

      return path;
   }

   /**
    * Sizes the buffer from available() and encodes the bytes with Base64Coder; any IOException,
    * such as a missing file, returns null, and that null is what the upload callbacks then
    * receive.
    */
   public String encodeFileBase64(String path) {
      String encoded;
      try {
         InputStream stream = new FileInputStream(path);
         byte[] bytes = new byte[stream.available()];
         stream.read(bytes);
         stream.close();
         encoded = Base64Coder.encode(bytes, 2);
      } catch (IOException e) {
         e.printStackTrace();
         encoded = null;
      }

      return encoded;
   }

   /**
    * Needs orderInfo from handleIntent, otherwise the first putExtra dereferences null. The
    * broadcast is limited to this app's package and carries the order ids, BookInfo and the
    * downloadAll flag.
    */
   final void sendDownloadBroadcast(String action, boolean downloadAll) {
      Intent intent = new Intent();
      intent.setPackage(BeldeRixApp.iydApp.getPackageName());
      intent.putExtra("bookId", this.orderInfo.bookId);
      intent.putExtra("chapterId", this.orderInfo.chapterId);
      intent.putExtra("cmBookId", this.orderInfo.cmBookId);
      intent.putExtra("cmChapterId", this.orderInfo.cmChapterId);
      intent.putExtra("bookInfo", this.orderInfo.bookInfo);
      intent.putExtra("isDownloadAllChapter", downloadAll);
      intent.setAction(action);
      this.sendBroadcast(intent);
   }

   /**
    * Every exception from SDK initialization is printed and swallowed, so callers get no signal of
    * failure.
    */
   final void initObleTecSdk() {
      SDKProperties properties = new SDKProperties("YOUR_APP_ID", "YOUR_APP_PASSWORD", "YOUR_CHANNEL_ID", "http://api.bookapp.example");

      try {
         ObleTec.getInstance().initialize(BeldeRixApp.iydApp, properties);
      } catch (ParamsErrorException e) {
         e.printStackTrace();
      } catch (PermissionErrorException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Without extras nothing changes. Otherwise orderInfo is replaced with the content, chapter and
    * book ids and BookInfo from the extras, with absent keys giving null fields, and the order is
    * submitted at once.
    */
   public void handleIntent(Intent intent) {
      Bundle extras = intent.getExtras();
      if (extras != null) {
         this.orderInfo = new OrderInfo();
         this.orderInfo.cmBookId = extras.getString("content_Id");
         this.orderInfo.cmChapterId = extras.getString("chapter_Id");
         this.orderInfo.bookId = extras.getString("bookId");
         this.orderInfo.chapterId = extras.getString("chapterId");
         this.orderInfo.bookInfo = (BookInfo)extras.getSerializable("bookInfo");

         try {
            this.submitOrder();
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Registers the receiver created at construction for the background-subscribe action.
    */
   private void registerBackgroundReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("action.cn.iyd.cmBackgroundSubscribeInWeb");
      this.registerReceiver(this.backgroundReceiver, filter);
   }

   /**
    * The common parameters are joined with '&' when the endpoint already has a query and with '?'
    * otherwise. The file path goes in the upload map, and its Base64 text is handed to
    * GroupLogoUploadCallback.
    */
   private void uploadGroupLogo(String path) {
      BeldeRixApp.iydSysService.getBoolean("showInfo", false);
      this.showProgress(this.getResources().getString(R.string.upload_progress));
      if (this.uploadLogoUrl != null && !this.uploadLogoUrl.contentEquals("")) {
         String url;
         if (this.uploadLogoUrl.contains("?")) {
            url = this.uploadLogoUrl + "&" + NetworkUtil.getCommonParams(this, null);
         } else {
            url = this.uploadLogoUrl + "?" + NetworkUtil.getCommonParams(this, null);
         }

         HashMap params = new HashMap();
         params.put("upload", path);
         String encoded = this.encodeFileBase64(path);
         PhotoUploader.getInstance(this).upload(12, params, url, new HashMap(), new GroupLogoUploadCallback(this, encoded));
      }

   }

   /**
    * Only runs when the current page has a group id. The URL carries type=2, that id and the
    * commonParams from onCreate, and loadingDialog is shown before the upload starts.
    */
   private void publishChatImage(String path) {
      HashMap params = new HashMap();
      params.put("upload", path);
      String groupId = this.tabManager.getCurrentPage().getGroupId();
      if (!TextUtils.isEmpty(groupId)) {
         String url = "http://api.bookapp.example/mobile/reader/bs/group/publishChat?type=2&group_id=" + groupId + "&" + this.commonParams;
         this.loadingDialog.show();
         PhotoUploader.getInstance(this).uploadAsync(12, params, url, new HashMap(), new ChatPictureUploadListener(this));
      }

   }

   /**
    * JSONObject.quote escapes the provider prefix plus path into a JavaScript string literal. For
    * a path of /a/b.jpg the callback receives the provider URI ending in /a/b.jpg on the active
    * tab.
    */
   private void callWebWithFileUri(String path) {
      this.callJs("javascript:" + this.jsCallback + "(" + JSONObject.quote("content://com.velvinor.reader.BeldeRix.fileProvider" + path) + ")");
   }

   /**
    * Uses NetworkUtil.buildParams("170", "") as request parameters and UploadCallback for the
    * reply; no Base64 copy is made here.
    */
   private void uploadUserBackground(String path) {
      BeldeRixApp.iydSysService.getBoolean("showInfo", false);
      this.showProgress(this.getResources().getString(R.string.upload_progress));
      HashMap params = new HashMap();
      params.put("upload", path);
      PhotoUploader.getInstance(this).upload(12, params, "http://api.bookapp.example/mobile/serverx/android/5.8", NetworkUtil.buildParams("170", ""), new UploadCallback(this));
   }

   /**
    * Same URL building and Base64 step as uploadGroupLogo against the same endpoint, with
    * ChatUploadCallback handling the reply.
    */
   private void uploadChatBackground(String path) {
      this.showProgress(this.getResources().getString(R.string.upload_progress));
      if (this.uploadLogoUrl != null && !this.uploadLogoUrl.contentEquals("")) {
         String url;
         if (this.uploadLogoUrl.contains("?")) {
            url = this.uploadLogoUrl + "&" + NetworkUtil.getCommonParams(this, null);
         } else {
            url = this.uploadLogoUrl + "?" + NetworkUtil.getCommonParams(this, null);
         }

         HashMap params = new HashMap();
         params.put("upload", path);
         String encoded = this.encodeFileBase64(path);
         PhotoUploader.getInstance(this).upload(12, params, url, new HashMap(), new ChatUploadCallback(this, encoded));
      }

   }

   /**
    * The file name is the text after the last '/': /a/b/shelf.jpg gives shelf.jpg, and a path with
    * no slash is used whole because lastIndexOf returns -1.
    */
   public void uploadBookshelfBackground(String path) {
      this.showProgress(this.getResources().getString(R.string.upload_progress));
      Map params = new HashMap();
      params.put("upload", path);
      String fileName = path.substring(path.lastIndexOf("/") + 1);
      PhotoUploader.getInstance(this).uploadAsync(12, params, "http://api.bookapp.example/mobile/serverx", buildFileParams("195", fileName), new UploadBookshelfCallback(this));
   }

   /**
    * The SDK web view is invisible and zero-sized but must be added to the activity to load. It is
    * bound to WebJsBridge and SdkJsCallback before the UTF-8 order body, built from the content
    * and chapter ids, is posted. Each call adds another such view.
    */
   public void submitOrder() throws UnsupportedEncodingException {
      ObleTecSDKWebView webView = new ObleTecSDKWebView(this);
      webView.setVisibility(View.INVISIBLE);
      ObleTec.getInstance().bindWebView(webView, new WebJsBridge(this), new SdkJsCallback(this, this));
      this.addContentView(webView, new LinearLayout.LayoutParams(0, 0));
      byte[] body = UrlBuilder.buildOrderBody("", this.orderInfo.cmBookId, this.orderInfo.cmChapterId).getBytes("UTF-8");
      webView.postUrl(ObleTec.URL_ORDER_321, body);
   }

   /**
    * Switches the keyboard to resize mode, clears uploadType, shows the input bar and hides the
    * picker. A group id wires the picker and group publish listener. A chat tag adds a 10dp left
    * margin, hides the picker and replaces the send listener, so with both set the tag listener
    * wins.
    */
   private void showChatInput() {
      this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      String groupId = this.tabManager.getCurrentPage().getGroupId();
      String chatTag = this.tabManager.getCurrentPage().getChatTag();
      // Reset to -1 so an image picked from this bar goes to publishChatImage in onActivityResult.
      this.setUploadType(-1);
      this.inputLayout.setVisibility(View.VISIBLE);
      this.inputContainer.setVisibility(View.GONE);
      ImageButton pickerButton = (ImageButton)this.findViewById(R.id.chat_picker_button);
      pickerButton.setBackgroundResource(R.drawable.chat_picker);
      Button sendButton = (Button)this.findViewById(R.id.chat_send_button);
      this.inputEditText = (EditText)this.findViewById(R.id.chat_input_text);
      GridView gridView = (GridView)this.findViewById(R.id.chat_picker_grid);
      sendButton.setTextColor(this.getResources().getColor(R.color.chat_send_text));
      this.inputEditText.setOnTouchListener(new ChatInputTouchListener(this));
      this.inputEditText.addTextChangedListener(new InputTextWatcher(this, sendButton));
      if (!TextUtils.isEmpty(groupId)) {
         pickerButton.setVisibility(View.VISIBLE);
         gridView.setOnItemClickListener(new PicturePickerItemClickListener(this));
         pickerButton.setOnClickListener(new ShowPickerClickListener(this));
         sendButton.setOnClickListener(new PublishClickListener(this, groupId));
      }

      if (!TextUtils.isEmpty(chatTag)) {
         ((LinearLayout.LayoutParams)this.inputEditText.getLayoutParams()).leftMargin = DensityUtil.dipToPx(this, 10.0F);
         pickerButton.setVisibility(View.GONE);
         sendButton.setOnClickListener(new PublishWithMarginClickListener(this, chatTag));
      }

      // Every page is told ENTRY through its GetInfoByTimer script.
      if (this.tabManager != null && this.tabManager.getPages() != null) {
         for(int i = 0; i < this.tabManager.getPages().size(); ++i) {
            if (this.tabManager.getPages().get(i) != null) {
               this.tabManager.getPages().get(i).loadUrl("javascript:GetInfoByTimer('ENTRY')");
            }
         }
      }

   }

   /**
    * Each call cancels the pending task and schedules a new ScheduleTimerTask for one second
    * later. Calls at 0 ms and 600 ms give one run at 1600 ms.
    */
   final void scheduleTimer() {
      if (this.timer == null) {
         this.timer = new Timer(true);
      }

      if (this.scheduleTask != null) {
         this.scheduleTask.cancel();
      }

      this.scheduleTask = new ScheduleTimerTask(this);
      this.timer.schedule(this.scheduleTask, 1000L);
   }

   /**
    * Hands the builder the tab manager and this activity as callback; it must run after tabManager
    * is created and focused.
    */
   private void initTabView() {
      TabViewBuilder builder = new TabViewBuilder(this, null);
      builder.setTabManager(this.tabManager);
      builder.setCallback(this);
      builder.init();
      this.tabContainer.addView(builder.getView());
   }

   /**
    * Assumes the launching intent has extras; a missing key returns null.
    */
   @Override
   public String getJsonInfo() {
      return this.getIntent().getExtras().getString("jsonInfo");
   }

   /**
    * Hides the keyboard from the focused window, tells each page OUT, then finishes, which may
    * send the first comment.
    */
   @Override
   public void closeWebView() {
      if (this.getCurrentFocus() != null) {
         ((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
      }

      if (this.tabManager != null && this.tabManager.getPages() != null) {
         for(int i = 0; i < this.tabManager.getPages().size(); ++i) {
            if (this.tabManager.getPages().get(i) != null) {
               this.tabManager.getPages().get(i).loadUrl("javascript:GetInfoByTimer('OUT')");
            }
         }
      }

      this.finish();
   }

   /**
    * Scripts reach only the active tab through TabManager.
    */
   @Override
   public void callJs(String script) {
      this.tabManager.runScript(this.tabManager.getActivePage(), script);
   }

   @Override
   public void setJsCallback(String jsCallback) {
      this.jsCallback = jsCallback;
   }

   @Override
   public void setSecondJsCallback(String secondJsCallback) {
      this.secondJsCallback = secondJsCallback;
   }

   @Override
   public void setUploadType(int uploadType) {
      this.uploadType = uploadType;
   }

   @Override
   public void setUploadChatMode(boolean uploadChatMode) {
      this.uploadChatMode = uploadChatMode;
   }

   @Override
   public void setCommentReady(boolean commentReady) {
      this.commentReady = commentReady;
   }

   @Override
   public ViewPager getViewPager() {
      return this.viewPager;
   }

   @Override
   public Activity getActivity() {
      return this;
   }

   /**
    * A screenType of tab returns tabFocus. A button screen returns 0 and records firstComment,
    * false if absent. Any other type or parse error returns 0, so
    * {"screenType":"tab","tabFocus":2} gives 2. onCreate calls it, which is how firstComment is
    * set before finish reads it.
    */
   @Override
   public int getTabFocus() {
      int focus = 0;

      try {
         JSONObject json = new JSONObject(this.getJsonInfo());
         String screenType = json.getString("screenType");
         if (screenType.contentEquals("tab")) {
            focus = json.getInt("tabFocus");
         } else if (screenType.contentEquals("button")) {
            try {
               this.firstComment = json.getBoolean("firstComment");
            } catch (Exception e) {
               this.firstComment = false;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return focus;
   }

   /**
    * Restores pan mode, tells pages OUT and hides both input views. The null checks cover the
    * first call in onCreate, before tabManager exists, and an onCreate that stopped early.
    */
   @Override
   public void hideInputViews() {
      this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      if (this.tabManager != null && this.tabManager.getPages() != null) {
         for(int i = 0; i < this.tabManager.getPages().size(); ++i) {
            if (this.tabManager.getPages().get(i) != null) {
               this.tabManager.getPages().get(i).loadUrl("javascript:GetInfoByTimer('OUT')");
            }
         }
      }

      if (this.inputLayout != null) {
         this.inputLayout.setVisibility(View.GONE);
      }

      if (this.inputContainer != null) {
         this.inputContainer.setVisibility(View.GONE);
      }

   }

   @Override
   public void showChatInputPanel() {
      this.showChatInput();
   }

   /**
    * Crop output goes to the path for the current uploadType, and the result returns to
    * onActivityResult under request 1021.
    */
   @Override
   public void openImagePicker() {
      MgrCrop.startCrop(this, 1021, this.getUploadPath(this.uploadType), (String)null);
   }

   @Override
   public void openCamera() {
      MgrCrop.startCameraCrop(this, 1021, this.getUploadPath(this.uploadType), (String)null);
   }

   void requestToken(HashMap params, Action action, Handler handler) {
      (new RequestTokenThread(this, action, params, handler)).start();
   }

   /**
    * Handles only request 1021 with RESULT_OK (-1) and an existing outPath file. Type 0 uploads a
    * user background, 1 a group logo, and 2 returns the URI or uploads a chat background by
    * uploadChatMode. Type 3 uploads a bookshelf image, and anything else publishes to the group
    * chat. A missing file returns before the superclass call.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      switch(requestCode) {
         case 1021:
            if (-1 == resultCode) {
               String outPath = data.getStringExtra("outPath");
               if (!(new File(outPath)).exists()) {
                  return;
               }

               if (this.uploadType == 0) {
                  this.uploadUserBackground(outPath);
               } else if (this.uploadType == 1) {
                  this.uploadGroupLogo(outPath);
               } else if (this.uploadType == 2 && !this.uploadChatMode) {
                  this.callWebWithFileUri(outPath);
               } else if (this.uploadType == 2 && this.uploadChatMode) {
                  this.uploadChatBackground(outPath);
               } else if (this.uploadType == 3) {
                  this.uploadBookshelfBackground(outPath);
               } else {
                  this.publishChatImage(outPath);
               }
            }
            break;
         default:
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void startActivityForResult(Intent intent, int requestCode) {
      super.startActivityForResult(intent, requestCode);
   }

   /**
    * If inflating the layout runs out of memory, the method returns with no views, tab manager or
    * receivers. The views are found before hideInputViews and getTabFocus parses jsonInfo before
    * setFocusTab; initTabView needs the tab manager already built.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.pageList = new ArrayList();

      try {
         this.setContentView(R.layout.custom_client_to_web);
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
         return;
      }

      this.viewPager = (MyViewPager)this.findViewById(R.id.web_pager);
      this.inputLayout = (LinearLayout)this.findViewById(R.id.chat_input_layout);
      this.inputContainer = (FrameLayout)this.findViewById(R.id.chat_picker_container);
      this.tabContainer = (FrameLayout)this.findViewById(R.id.web_tab_container);
      this.inputMethodManager = (InputMethodManager)this.getSystemService("input_method");
      this.serviceHelper = new JfqNetService(this, this.uiHandler);
      this.windowParams = this.getWindow().getAttributes();
      this.commonParams = NetworkUtil.getCommonParams(this, "");
      this.hideInputViews();
      this.loadingDialog = LoadingDialog.create(this, this.getResources().getString(R.string.web_loading));
      this.tabManager = new TabManager(this);
      int focus = this.getTabFocus();
      this.tabManager.setFocusTab(focus);
      this.initTabView();
      this.registerUploadReceiver();
      this.registerReloadReceiver();
      this.registerBackgroundReceiver();
   }

   /**
    * Tells pages OUT, unregisters the three receivers and cancels the timer, which also drops any
    * pending task, before the superclass call.
    */
   @Override
   protected void onDestroy() {
      if (this.tabManager != null && this.tabManager.getPages() != null) {
         for(int i = 0; i < this.tabManager.getPages().size(); ++i) {
            if (this.tabManager.getPages().get(i) != null) {
               this.tabManager.getPages().get(i).loadUrl("javascript:GetInfoByTimer('OUT')");
            }
         }
      }

      this.unregisterUploadReceiver();
      this.unregisterReloadReceiver();
      this.unregisterBackgroundReceiver();
      if (this.timer != null) {
         this.timer.cancel();
         this.timer = null;
      }

      super.onDestroy();
      this.hideInputViews();
   }

   /**
    * Returning true consumes back, so the first press closes an open picker and the next closes
    * the screen through closeWebView. Other keys go to the superclass.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (this.containerShown) {
            this.containerShown = false;
            this.inputContainer.setVisibility(View.GONE);
         } else {
            this.closeWebView();
         }
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   /**
    * Reads bookID from jsonInfo only when both flags are true; a JSON error skips the comment but
    * the activity still finishes.
    */
   @Override
   public void finish() {
      if (this.firstComment && this.commentReady) {
         try {
            String bookId = (new JSONObject(this.getJsonInfo())).getString("bookID");
            new CommentSender(this, 0).comment(bookId);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      super.finish();
   }

   /**
    * Resumes the current page only when pages exist, refreshes the loading dialog and posts
    * RestoreWindowRunnable to run after this resume pass.
    */
   @Override
   protected void onResume() {
      super.onResume();
      if (this.tabManager.getPages().size() != 0) {
         this.tabManager.getCurrentPage().onResume();
      }

      if (this.loadingDialog != null) {
         this.loadingDialog.refresh(this.loadingDialog);
      }

      this.uiHandler.post(new RestoreWindowRunnable(this));
   }

   /**
    * The scroll() script is queued right after the reload call on the same current-page web view.
    */
   @Override
   public void reload() {
      this.tabManager.getCurrentPage().getWebView().reload();
      this.tabManager.getCurrentPage().getWebView().loadUrl("javascript:scroll()");
   }

   /**
    * Empty titles and pages without a title view leave the title unchanged.
    */
   @Override
   public void setTitle(String title) {
      TextView titleView = this.tabManager.getCurrentPage().getTitleView();
      if (!TextUtils.isEmpty(title) && titleView != null) {
         titleView.setText(title);
      }

   }
}
