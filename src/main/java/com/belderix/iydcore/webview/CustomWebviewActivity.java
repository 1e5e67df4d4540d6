/*
 * Hosts a web page in an IydWebViewFragment and connects it to the app's event bus. onCreate and
 * onNewIntent both pass the launching intent through buildFullUrl, and an empty result closes the
 * activity at once. onCreate hands the URL and display flags to a newly added fragment. The
 * onEvent handlers react to login, account, import, download, push, recommendation, WPS and photo
 * events, and several of them do nothing unless the activity is resumed. Back presses first call
 * the page's IydgoBack script, then step back through web history when allowed, and otherwise
 * leave the activity.
 */
package com.belderix.iydcore.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cn.velvinor.webview.IydWebView;

import com.belderix.ad.log.AdLog;
import com.belderix.iydcore.R;
import com.belderix.iydcore.CmRecommend.CMRecommendFragment;
import com.belderix.iydcore.CmRecommend.RecommendBookCodec;
import com.belderix.iydcore.event.cancel.CancelDownloadEvent;
import com.belderix.iydcore.event.file.OpenFileEvent;
import com.belderix.iydcore.event.photo.SavePhotoEvent;
import com.belderix.iydcore.event.push.IydPushPopwindow;
import com.belderix.iydcore.event.push.PushMessageEvent;
import com.belderix.iydcore.event.reader.OpenBookEvent;
import com.belderix.iydcore.event.store.OpenBackWebviewEvent;
import com.belderix.iydcore.event.store.RecommendBookEvent;
import com.belderix.iydcore.permission.PermissionHelper;
import com.belderix.iydtools.IydToast;
import com.belderix.iydtools.app.DownLoadWpsDialog;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.event.CloseActivityEvent;
import com.belderix.iydtools.event.CloseScreenEvent;
import com.belderix.iydtools.event.DownloadWpsEvent;
import com.belderix.iydtools.event.OpenWpsEvent;
import com.belderix.iydtools.event.ReadTimeEvent;
import com.belderix.iydtools.event.StartActivityEvent;
import com.belderix.iydtools.utils.FileNameUtils;
import com.belderix.iydtools.utils.InstallUtils;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.KeyboardUtils;
import com.belderix.iydtools.utils.StorageUtils;
import com.belderix.iydtools.utils.UrlParamUtils;

import java.io.File;

import org.json.JSONObject;

public class CustomWebviewActivity extends IydBaseActivity {

    /**
     * Created only in onCreate and only when the URL is non-empty. The result, account and back
     * handlers reach the WebView through it.
     */
    private IydWebViewFragment webViewFragment;
    private RelativeLayout rootLayout;

    /**
     * Holds the URL after buildFullUrl has run. onNewIntent replaces it.
     */
    public String mUrl;
    private String searchKeyWord;
    /**
     * Set to -1 when the intent has no booklistId extra.
     */
    private int booklistId;
    public boolean isSearch = false;

    private boolean isReady = false;
    private IydWebView webView;

    private String[] loadURL = new String[]{"mobile/reader/bs/apply/member", "app.miverel.com/billing/services/"};

    /**
     * Read only in onCreate, so a later intent handled by onNewIntent reuses the first ref.
     * buildFullUrl replaces null with "" before appending it.
     */
    private String ref;

    /**
     * One-shot flag: the first finished page load posts OpenBackWebviewEvent and clears the flag,
     * so later loads do not post it again.
     */
    private boolean isOpenBackWebview = false;

    /**
     * The StartActivityEvent handler launches children with this request code. A result carrying
     * isRefreshParentScreen=true then reloads the page; request code 2 is handled separately as an
     * ad reward callback.
     */
    private int refreshRequestCode = 1;

    public PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        permissionHelper = new PermissionHelper(this);
        // Locks the screen to portrait on every API level except 26 (Android 8.0,
        // VERSION_CODES.O).
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_custom_webview);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        String srcUrl = "";
        String postData = "";
        // On the "HaiWai" channel the showSearch and showHome extras are ignored, and
        // IS_SHOW_SEARCH and IS_SHOW_HOME are never put into the fragment arguments, so the
        // fragment's own defaults apply.
        boolean isShowSearch = true;
        Intent intent = getIntent();
        if (intent != null) {
            ref = intent.getStringExtra("ref");
            booklistId = intent.getIntExtra("booklistId", -1);
            searchKeyWord = intent.getStringExtra("searchKeyWord");
            isSearch = intent.getBooleanExtra("isSearch", false);
            if (!"HaiWai".equals(IydLog.getChannel())) {
                isShowSearch = intent.getBooleanExtra("showSearch", true);
            }
            isOpenBackWebview = intent.getBooleanExtra("isOpenBackWebview", false);
            postData = intent.getStringExtra("postData");
            srcUrl = intent.getStringExtra("url");
        }

        // Defaults to true. Both back paths read it through getGoBackEnabled before stepping back
        // in web history.
        goBackEnabled = intent.getBooleanExtra("isGoBack", true);
        // Returns "" when the intent or its url extra is missing, which ends in finish().
        mUrl = buildFullUrl(intent);
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        } else {
            // Loading either of these two page paths first posts a ReadTimeEvent.
            if (mUrl.contains("/mobile/reader/bs/read/time")) {
                mEvent.post(new ReadTimeEvent());
            } else if (mUrl.contains("/activity/webview/makestudent/userRewardContent")) {
                mEvent.post(new ReadTimeEvent());
            }
            // The fragment receives both the completed URL and the raw srcUrl extra.
            Bundle args = new Bundle();
            args.putString("url", mUrl);
            args.putString("ref", ref);
            args.putString("searchKeyWord", searchKeyWord);
            args.putBoolean("isSearch", isSearch);
            args.putInt("booklistId", booklistId);
            args.putBoolean(IydWebViewFragment.IS_SHOW_BACK, true);
            args.putBoolean(IydWebViewFragment.IS_SHOW_TITLE, true);
            args.putString("srcUrl", srcUrl);
            if (!"HaiWai".equals(IydLog.getChannel())) {
                boolean isShowHome = intent.getBooleanExtra("showHome", true);
                args.putBoolean(IydWebViewFragment.IS_SHOW_HOME, isShowHome);
                args.putBoolean(IydWebViewFragment.IS_SHOW_SEARCH, isShowSearch);
            }
            args.putString("postData", postData);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            webViewFragment = new IydWebViewFragment();
            webViewFragment.setOnLoadFinishListener(new OnLoadFinishListener() {
                @Override
                public void onFinish() {
                    if (isOpenBackWebview) {
                        isOpenBackWebview = false;
                        OpenBackWebviewEvent e = new OpenBackWebviewEvent();
                        mEvent.post(e);
                    }
                }
            });

            webViewFragment.setArguments(args);

            // The class-name tag is what getFragment looks up in dispatchKeyEvent and
            // onBackPressed.
            ft.add(R.id.root_layout, webViewFragment, IydWebViewFragment.class.getName());
            try {
                // commitAllowingStateLoss does not throw if the state has already been saved. Any
                // Throwable raised here is only logged.
                ft.commitAllowingStateLoss();
            } catch (Throwable e) {
                IydLog.i("ttttttttttttttttttttttttttttThrowable");
                e.printStackTrace();
            }
            if (intent != null) {
                // The LoginResultEvent handler reads this flag and closes the activity after a
                // successful login.
                isLoginScreen = intent.getBooleanExtra("is_login_screen", false);
            }
        }
        setAutoRef(false);
    }

    /**
     * Loads the new URL into the existing WebView instead of adding a new fragment. If the
     * fragment or its WebView is not ready, the URL is only stored in mUrl.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mUrl = buildFullUrl(intent);
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        if (webViewFragment != null && webViewFragment.webView != null) {
            webViewFragment.webView.loadUrl(mUrl);
        }
    }

    /**
     * Unless isFullUrl is true, appends ref and the common parameters, choosing "&" or "?" by
     * whether a query already exists. Example with ref "x": "page?a=1" becomes "page?a=1&ref=x&"
     * plus the common params, and "page" becomes "page?ref=x&" plus the common params. This method
     * also writes "" into the ref field when it was null.
     */
    private String buildFullUrl(Intent intent) {
        if (intent == null) {
            return "";
        }
        String url = intent.getStringExtra("url");
        boolean isFullUrl = intent.getBooleanExtra("isFullUrl", false);
        if (!TextUtils.isEmpty(url)) {
            if (!isFullUrl) {

                if (ref == null) {
                    ref = "";
                }
                if (url.contains("?")) {
                    url += "&ref=" + ref + "&" + UrlParamUtils.getCommonParams(getApplicationContext(), "");
                } else {
                    url += "?ref=" + ref + "&" + UrlParamUtils.getCommonParams(getApplicationContext(), "");
                }

            }
        } else {
            url = "";
        }

        IydLog.d("xxll", "fullUrl=" + url);
        return url;
    }

    /**
     * Passes the event's alpha to the inherited backgroundAlpha.
     */
    public void onEventMainThread(com.belderix.iydcore.event.user.BackgroundAlphaEvent event) {
        backgroundAlpha(event.alpha);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Exceptions from either branch are printed and swallowed, and super.onActivityResult runs in
     * every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == refreshRequestCode) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    boolean isRefresh = bundle.getBoolean("isRefreshParentScreen");
                    if (isRefresh) {
                        webViewFragment.webView.reload();
                    }
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String javascript = bundle.getString("callBackJs");
                    String adName = bundle.getString("adName", "");
                    // When the key is absent, adId becomes the literal string "null". That string
                    // is not empty, so the JSON always gets an adId entry.
                    String adId = bundle.getString("adId", "null");
                    String playId = bundle.getString("playId", "");
                    String rewardName = bundle.getString("rewardName", "");
                    int rewardAmount = bundle.getInt("rewardAmount", 0);
                    String adPositionId = bundle.getString("adPositionId", "");
                    String adType = bundle.getString("adType", "");
                    String handlerId = bundle.getString("handlerId", "");
                    JSONObject jsonObject = new JSONObject();
                    if (!TextUtils.isEmpty(adName)) {
                        jsonObject.put("adName", adName);
                    }
                    if (!TextUtils.isEmpty(adId)) {
                        jsonObject.put("adId", adId);
                    }
                    if (!TextUtils.isEmpty(playId)) {
                        jsonObject.put("playId", playId);
                    }
                    if (!TextUtils.isEmpty(rewardName)) {
                        jsonObject.put("rewardName", rewardName);
                    }
                    // rewardAmount is always written, and is 0 when the extra is absent. The other
                    // fields are written only when non-empty.
                    jsonObject.put("rewardAmount", rewardAmount);
                    if (!TextUtils.isEmpty(adPositionId)) {
                        jsonObject.put("adPositionId", adPositionId);
                    }
                    if (!TextUtils.isEmpty(adType)) {
                        jsonObject.put("adType", adType);
                    }
                    AdLog.log("CusotmWebviewActivity onActivityResult javascript:" + javascript + "('" + jsonObject.toString() + "')");
                    // Calls the page function named by callBackJs with the JSON as a single-quoted
                    // string. Example: callBackJs "onReward" with only rewardAmount 5 runs
                    // javascript:onReward('{"adId":"null","rewardAmount":5}').
                    webViewFragment.webView.loadUrl("javascript:" + javascript + "('" + jsonObject.toString() + "')");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops any load on the webView field when it is set. The exit animation is applied after
     * super.finish and mirrors the enter animation set in onCreate.
     */
    @Override
    public void finish() {
        if (webView != null) {
            webView.stopLoading();
            webView = null;
        }
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Ignores the start phase and dismisses the loading dialog. It closes the activity only when
     * it was opened as a login screen and the login succeeded.
     */
    public void onEventMainThread(final com.belderix.iydcore.event.user.LoginResultEvent event) {
        if (event.isStart()) {
            return;
        }
        dismissLoadingDialog();
        if (isLoginScreen) {
            if (event.isSuccess()) {
                finish();
            }
        }
    }

    /**
     * Cuts the URL from the first "?user=" or "&user=" onward and then appends fresh common
     * params. Example: "page?a=1&user=2" becomes "page?a=1&" plus params, and "page?user=1&t=2"
     * becomes "page?" plus params. When neither marker is present, the return leaves the whole
     * method, so no reload happens and no history clear is scheduled.
     */
    public void onEventMainThread(final com.belderix.iydcore.event.user.AccountChangeEvent event) {
        if (event.isStart()) {
            return;
        }
        if (event.isSuccess()) {
            // Reload the current page without its old user parameters
            String url = webViewFragment.webView.getUrl();
            try {
                if (url.contains("?user=")) {
                    url = url.substring(0, url.indexOf("?user="));
                } else if (url.contains("&user=")) {
                    url = url.substring(0, url.indexOf("&user="));
                } else {
                    return;
                }
                if (url.contains("?")) {
                    url += "&" + UrlParamUtils.getCommonParams(this, "");
                } else {
                    url += "?" + UrlParamUtils.getCommonParams(this, "");
                }
                webViewFragment.webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Drop the history so going back does not return to the old page
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (webViewFragment != null && webViewFragment.webView != null) {
                            webViewFragment.webView.clearHistory();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    public void onEventMainThread(com.belderix.iydcore.event.close.CloseWebviewEvent event) {
        finish();
    }

    /**
     * Tag 0 shows a processing dialog, tag 8 updates its progress, and tags 1 and 2 open the
     * imported book by object or by id. Other tags are ignored, and this handler never dismisses
     * the dialog itself.
     */
    public void onEventMainThread(com.belderix.iydcore.event.importbook.ImportBookEvent event) {
        if (!isHasResume()) {
            return;
        }

        switch (event.tag) {
            case 0:
                showLoadingDialog("\u6570\u636e\u5904\u7406\u4e2d\u2026\u2026", false);
                break;
            case 1:
                mEvent.post(new OpenBookEvent(getThisClass(), event.book));
                break;
            case 2:
                mEvent.post(new OpenBookEvent(getThisClass(), event.bookId));
                break;
            case 8:
                showLoadingDialog("\u6570\u636e\u5904\u7406\u4e2d\u2026\u2026", event.progress, "", "", null);
                break;
            default:
                break;
        }

    }

    /**
     * Tags: 0 opens a loading dialog whose cancel posts CancelDownloadEvent for this id, 5 updates
     * progress, and 1 finishes by opening the book (index 0) or a file. 2 reports failure, 6
     * dismisses the dialog, and 7 dismisses it and shows a background-download toast.
     */
    public void onEventMainThread(final com.belderix.iydcore.event.download.DownloadEvent event) {
        if (!isHasResume()) {
            return;
        }

        switch (event.tag) {
            case 0:
                showLoadingDialog(this.getResources().getString(R.string.str_common_loading_wait), 0, "", "", new CancelDownloadEvent(null, event.id));
                break;
            case 1:
                dismissLoadingDialog();
                if (event.index == 0) {
                    mEvent.post(new OpenBookEvent(getThisClass(), event.id, event.data, null));
                } else {
                    mEvent.post(new OpenFileEvent(event.id));
                }
                break;
            case 5:
                if (event.index == 0) {
                    showLoadingDialog(this.getResources().getString(R.string.str_common_loading_wait), event.progress, "", "", new CancelDownloadEvent(null, event.id));
                }
                break;
            case 2:
                if (event.index == 0) {
                    String error = event.error;
                    // Falls back to a fixed message when the event carries no error text.
                    if (TextUtils.isEmpty(error)) {
                        error = "\u4e0b\u8f7d\u5931\u8d25";
                    }
                    IydToast.show(getApplication(), error);
                }
                dismissLoadingDialog();
                break;
            case 6:
                dismissLoadingDialog();
                break;
            case 7:
                dismissLoadingDialog();
                IydToast.show(getApplication(), "\u6b63\u5728\u540e\u53f0\u4e0b\u8f7d");
                break;
            default:
                break;
        }
    }

    /**
     * Handles only BACK key releases, and only when a hardware keyboard is present; all other keys
     * and devices fall through to super. The exit path calls super.onBackPressed directly, so it
     * skips this class's onBackPressed and its getBackUrl and isSearch handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        IydLog.i("KeyCode", "CustomWebviewActivity dispatchKeyEvent keyCode:" + event.getKeyCode() + "  action:" + event.getAction());

        if (KeyboardUtils.hasHardwareKeyboard(this)) {
            IydLog.e("KeyBoard", "webview dispatchKeyEvent keyCode---->1");

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                IydLog.e("KeyBoard", "webview dispatchKeyEvent keyCode---->2");
                IydWebViewFragment iydWebViewFragment = (IydWebViewFragment) getFragment(IydWebViewFragment.class.getName());
                if (iydWebViewFragment == null) {
                    IydLog.e("KeyBoard", "webview dispatchKeyEvent keyCode---->3");
                    return super.dispatchKeyEvent(event);
                }

                IydWebView webview = iydWebViewFragment.webView;

                if (webview != null) {
                    IydLog.e("KeyBoard", "webview dispatchKeyEvent keyCode---->4");
                    // The script runs before the history check, so the page sees every back press
                    // even when the activity then leaves.
                    webview.loadUrl("javascript:IydgoBack()");
                }
                IydLog.e("KeyBoard", "webview.canGoBack():" + webview.canGoBack());
                if (webview != null && webview.canGoBack() && getGoBackEnabled()) {
                    IydLog.e("KeyBoard", "webview dispatchKeyEvent keyCode---->5");
                    webview.goBack();
                    return true;
                } else {
                    super.onBackPressed();
                    return true;
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void doNothing() {

    }

    private boolean goBackEnabled;

    /**
     * Order: read the fragment's back URL, finish first if this is a search page, pass any back
     * URL to mApp.handleBackUrl, run IydgoBack, then go back in history or fall through to super.
     */
    @Override
    public void onBackPressed() {
        String url = null;
        if (webViewFragment != null) {
            url = webViewFragment.getBackUrl();
        }
        if (isSearch) {
            finish();
        }
        if (!TextUtils.isEmpty(url)) {
            mApp.handleBackUrl(url);
        }
        IydWebViewFragment iydWebViewFragment = (IydWebViewFragment) getFragment(IydWebViewFragment.class.getName());
        if (iydWebViewFragment == null) {
            super.onBackPressed();
            return;
        }
        IydWebView webview = iydWebViewFragment.webView;

        if (webview != null) {
            webview.loadUrl("javascript:IydgoBack()");
        }
        if (webview != null && webview.canGoBack() && getGoBackEnabled()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns RESULT_OK with isCloseCurrentActivity set to the string "true" so the caller can
     * react, then closes. CloseActivityEvent below does the same.
     */
    public void onEventBackgroundThread(CloseScreenEvent event) {
        Intent intent = new Intent();
        intent.putExtra("isCloseCurrentActivity", "true");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onEventBackgroundThread(CloseActivityEvent event) {
        Intent intent = new Intent();
        intent.putExtra("isCloseCurrentActivity", "true");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Handles only start-phase events aimed at this exact class. It launches with
     * refreshRequestCode so the child's result can trigger a reload, and launches only while
     * resumed, though the dialog is dismissed either way.
     */
    @Override
    public void onEventMainThread(StartActivityEvent event) {
        if (!event.isStart()) {
            return;
        }

        if (getClass() == event.activityClass) {
            dismissLoadingDialog();
            if (isHasResume()) {
                startActivityForResult(event.intent, refreshRequestCode);
            }
        }

    }

    public boolean getGoBackEnabled() {
        return goBackEnabled;
    }

    /**
     * When the helper does not consume the result, it is passed to super. If permissionHelper is
     * null, nothing is forwarded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHelper != null) {
            boolean result = permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (!result) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Shows the push popup centred on the window, only while resumed.
     */
    public void onEventMainThread(PushMessageEvent event) {
        if (!isHasResume()) {
            return;
        }
        IydPushPopwindow pushPopwindow = new IydPushPopwindow(this, event.pushItem);
        pushPopwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Reacts only to results requested from this class. On success it shows CMRecommendFragment
     * with a fade, flagging whether any books came back; on failure it shows a network-error
     * toast. The dialog is dismissed in both cases.
     */
    public void onEventMainThread(RecommendBookEvent event) {
        if (event.isStart()) {
            return;
        }
        Class c = getThisClass();
        if (c == event.fromClass) {
            if (event.isSuccess()) {
                Bundle bundle = new Bundle();
                if (event.recommendBooks != null) {
                    bundle.putString("RecommentBookStr", RecommendBookCodec.toJson(event.recommendBooks));
                    bundle.putBoolean("IsHaveRecommentBook", true);
                } else {
                    bundle.putBoolean("IsHaveRecommentBook", false);
                }
                showIydFragment(CMRecommendFragment.class, CMRecommendFragment.class.getName(), true, bundle, android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                IydToast.show(mApp, getString(R.string.str_neterror));
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Acts only on start events sent from this class. The checks run in order: a finished APK is
     * installed directly; an entry in the download queue or a leftover .apk.iydCache file posts
     * DownloadWpsEvent; otherwise the download dialog is shown.
     */
    public void onEventMainThread(OpenWpsEvent event) {
        if (event.isFail()) {
            return;
        }
        if (event.isStart() && (getThisClass().equals(event.mClsFrom))) {
            IydLog.i("searchbook","custom webview activity download wps");
            String filePath = StorageUtils.getDownloadDir() + FileNameUtils.fromUrl("http://hoplink.ksosoft.com/tt32w3") + ".apk";
            File file = new File(filePath);
            if (file.exists()) {
                startActivity(InstallUtils.getInstallIntent(file, this));
            } else {
                if (mApp.getDownloadQueue().contains("DownLoadWpsPlugin_id")) {
                    mEvent.post(new DownloadWpsEvent(getThisClass()));
                } else {
                    String cachePath = StorageUtils.getDownloadDir() + FileNameUtils.fromUrl("http://hoplink.ksosoft.com/tt32w3") + ".apk.iydCache";
                    File cacheFile = new File(cachePath);
                    if (cacheFile.exists()) {
                        mEvent.post(new DownloadWpsEvent(getThisClass()));
                    } else {
                        DownLoadWpsDialog dialog = new DownLoadWpsDialog(this);
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Shows the saving dialog on start and dismisses it on any other phase, only while resumed.
     */
    public void onEventMainThread(SavePhotoEvent event) {
        if (!isHasResume()) {
            return;
        }
        if (event.isStart()) {
            showLoadingDialog(getString(R.string.str_saveing_photo), true);
        } else {
            dismissLoadingDialog();
        }
    }

}
