/*
 * Hosts the settings screen: a non-swiping view pager driven by SettingTabController, with a menu
 * fragment that observes the controller. onCreate builds the tab list before the layout and
 * controller, and the controller's first page comes from the "default_tab" extra. openCamera and
 * openGallery start a crop into userBgPath under request 1021, and onActivityResult uploads the
 * result while the bottom loading dialog shows progress. Request 91 hands a picked file URI to the
 * stored fileChooserCallback. onDestroy stops the timer, detaches the cloud listener and flushes
 * any pending cloud sync.
 */
package cn.velvinor.ui.softwaresetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.login.LoginManager;
import cn.velvinor.mgrcrop.MgrCrop;
import cn.velvinor.service.codec.Base64Coder;
import cn.velvinor.service.dulmgr.PhotoUploader;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.ui.ToastDialog;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.user.UserManager;

import com.velvinor.reader.BeldeRix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SoftWareSetting extends IydBaseActivity implements SettingPageHost, SettingMenuHost {
   /**
    * Fixed file under AppConfig.dataPath; the crop writes here and the upload map sends this path.
    */
   static String userBgPath = new StringBuilder(String.valueOf(AppConfig.dataPath)).append("custom_user_bg.jpg").toString();
   private TextView loadingText;
   private NoScorllViewPager viewPager;
   SettingTabController tabController;
   /**
    * Consumed once per request-91 result and then cleared, so a later result cannot call it again.
    */
   ValueCallback fileChooserCallback;
   /**
    * Filled by initTabs during onCreate and handed out by getTabs.
    */
   private ArrayList tabs;
   final int maxValue = 100;
   final int stateSuccess = 1;
   final int stateFailed = -1;
   final int stateRunning = 2;
   /**
    * Same code as the 1021 literal used by openCamera, openGallery and onActivityResult.
    */
   final int requestCrop = 1021;
   /**
    * Built with the activity at construction; postToHandler queues work on it.
    */
   Handler handler = new SettingHandler(this);
   /**
    * Created lazily by the first setLoadingMessage call with non-null text, then reused.
    */
   ToastDialog loadingDialog = null;
   private TimerTask timerTask = null;
   /**
    * Daemon timer created lazily by scheduleDelayedTask and cancelled in onDestroy.
    */
   private Timer timer = null;

   final void postToHandler(Runnable runnable) {
      if(this.handler != null) {
         this.handler.post(runnable);
      }

   }

   /**
    * Reads the whole file into a buffer sized by available() and returns it Base64-encoded with
    * flag 2; any IOException is printed and yields null.
    */
   public static String readFileText(String path) {
      String result;
      try {
         InputStream stream = new FileInputStream(path);
         byte[] bytes = new byte[stream.available()];
         stream.read(bytes);
         stream.close();
         result = Base64Coder.encode(bytes, 2);
      } catch (IOException e) {
         e.printStackTrace();
         result = null;
      }

      return result;
   }

   // A null message hides the loading dialog, otherwise it is shown with the given text.
   final void setLoadingMessage(String message) {
      if(message == null) {
         if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
         }

      } else {
         // loadingText is only looked up when the dialog is built, so the first non-null message
         // must go through this branch before setText.
         if(this.loadingDialog == null) {
            this.loadingDialog = new ToastDialog(this, R.layout.bottom_loading_dialog, R.style.IydDialog, 80);
            this.loadingText = (TextView)this.loadingDialog.findViewById(R.id.loading_text);
         }

         this.loadingText.setText(message);
         if(this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
         }

      }
   }

   /**
    * The file argument only gates the call and feeds the log; the upload map always carries
    * userBgPath, not the file's own path.
    */
   private void uploadUserBackground(File file) {
      if(file != null) {
         if(file.exists() && BeldeRixApp.iydSysService.getBoolean("showInfo", false)) {
            // Size is in whole kilobytes by integer division, e.g. 2500 bytes logs as 2kb; logged
            // only when the "showInfo" flag is on.
            Log.i("BeldeRix", "fpic size = " + file.length() / 1024L + "kb userPath=" + userBgPath);
         }

         this.setLoadingMessage(this.getResources().getString(R.string.upload_progress));
         Map map = new HashMap();
         map.put("upload", userBgPath);
         // Upload kind 12 with the built network params; the outcome is reported to UploadCallback
         // bound to this activity.
         PhotoUploader.getInstance(this)
               .upload(12, map, "http://upload.example/mobile/serverx/android/5.8", NetworkUtil.buildParams("170", ""),
               new UploadCallback(this));
      }
   }

   /**
    * Always returns true. A user with an account gets three tabs (account, personal, then an
    * icon-only one); otherwise only the icon-only tab. The -1 icon marks the text tabs.
    */
   private boolean initTabs() {
      this.tabs = new ArrayList();
      if(LoginManager.hasAccount(UserManager.getUSER())) {
         SoftwareSettingTab firstTab = new SoftwareSettingTab();
         firstTab.setTitle(this.getResources().getString(R.string.setting_tab_account));
         firstTab.setIconRes(-1);
         SoftwareSettingTab secondTab = new SoftwareSettingTab();
         secondTab.setTitle(this.getResources().getString(R.string.setting_tab_personal));
         secondTab.setIconRes(-1);
         this.tabs.add(firstTab);
         this.tabs.add(secondTab);
      }

      SoftwareSettingTab moreTab = new SoftwareSettingTab();
      moreTab.setTitle("");
      moreTab.setIconRes(R.drawable.setting_more_icon);
      this.tabs.add(moreTab);
      return true;
   }

   private void addMenuFragment() {
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      WebSoftWareMenuFragment menuFragment = new WebSoftWareMenuFragment(this, this.tabController);
      // Replaces the whole content view with the menu fragment, and commitAllowingStateLoss does
      // not throw if state is already saved.
      transaction.replace(android.R.id.content, menuFragment, "WebSoftWareMenu");
      transaction.commitAllowingStateLoss();
      // Needs tabController to exist, so this runs after the controller is built in onCreate.
      this.tabController.addObserver(menuFragment);
   }

   /**
    * Reuses one timer and cancels any pending task first, so at most one SettingTimerTask waits,
    * firing 1000 ms after the latest call on the timer thread.
    */
   final void scheduleDelayedTask() {
      if(this.timer == null) {
         this.timer = new Timer(true);
      }

      if(this.timerTask != null) {
         this.timerTask.cancel();
      }

      this.timerTask = new SettingTimerTask(this);
      this.timer.schedule(this.timerTask, 1000L);
   }

   @Override
   public void finish() {
      super.finish();
      // Set right after finish so the back-slide animation replaces the default one.
      this.overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
   }

   @Override
   public Activity getActivity() {
      return this;
   }

   @Override
   public Bundle getBundle() {
      // May be null when the launching intent carried no extras.
      return this.getIntent().getExtras();
   }

   @Override
   public Context getContext() {
      return this;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // -1 is RESULT_OK; request 1 toasts the "msg" extra, and the switch below still runs for the
      // same result.
      if(resultCode == -1 && requestCode == 1 && data != null) {
         ToastUtil.makeText("" + data.getExtras().getString("msg"), Toast.LENGTH_SHORT).show();
      }

      switch(requestCode) {
      case 91:
         if(this.fileChooserCallback != null) {
            // A cancelled or empty result delivers null, so the callback gets a value either way.
            Uri uri = data != null && resultCode == -1 ? data.getData() : null;
            this.fileChooserCallback.onReceiveValue(uri);
            this.fileChooserCallback = null;
         }
         break;
      case 1021:
         if(-1 == resultCode) {
            // A successful crop result names the output file under "outPath".
            String mOutPath = data.getExtras().getString("outPath");
            this.uploadUserBackground(new File(mOutPath));
         }
         break;
      default:
         break;
      }
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Tabs are built first, so getTabs already returns them when the controller is constructed
      // with this activity as host.
      if(this.initTabs()) {
         this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
         this.setContentView(R.layout.software_setting);
         this.viewPager = (NoScorllViewPager)this.findViewById(R.id.web_pager);
         this.viewPager.setOnTouchListener(new ViewPagerTouchListener(this));
         this.tabController = new SettingTabController(this, this);
         // Missing extra selects tab 0.
         int defaultTab = this.getIntent().getIntExtra("default_tab", 0);
         this.tabController.selectTab(defaultTab);
         this.addMenuFragment();
      }

   }

   @Override
   protected void onDestroy() {
      if(this.timer != null) {
         this.timer.cancel();
         this.timer = null;
      }
      // Clears the cloud listener so the manager keeps no callback to this finished activity.
      CloudManager.getInstance().setListener(null);
      Map map = CloudManager.getInstance().getSyncCache().getPending();
      // Syncs right away only when the pending map is non-empty.
      if(map != null && map.size() != 0) {
         CloudManager.getInstance().syncNow();
      }

      super.onDestroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Guarded because tabController is only set inside the onCreate branch.
      if(this.tabController != null) {
         this.tabController.getCurrentPage().onResume();
      }

   }

   @Override
   public ArrayList getTabs() {
      return this.tabs;
   }

   @Override
   public NoScorllViewPager getViewPager() {
      return this.viewPager;
   }

   @Override
   public void hideKeyboardAndFinish() {
      if(this.getCurrentFocus() != null) {
         ((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
      }

      this.finish();
   }

   @Override
   public void openCamera() {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // With inJustDecodeBounds only the dimensions of setting_bg_size are read into options, no
      // bitmap is built, and those options go to the crop.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(this.getResources(), R.drawable.setting_bg_size, options);
      MgrCrop.startCameraCrop(this, 1021, userBgPath, options);
   }

   @Override
   public void openGallery() {
      // Same setup as openCamera but from the gallery; both results come back as request 1021 and
      // are uploaded.
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(this.getResources(), R.drawable.setting_bg_size, options);
      MgrCrop.startCrop(this, 1021, userBgPath, options);
   }

   @Override
   public int getDefaultTab() {
      // The key reads as 0 when absent, with or without extras.
      return this.getIntent().getIntExtra("default_tab", 0);
   }
}
