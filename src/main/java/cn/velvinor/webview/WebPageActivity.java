/*
 * Serves as the base for activities that show one web page in a pull-to-refresh web view, with a
 * back button, a side menu, a share bar and a loading spinner. onCreate inflates the layout, hands
 * the intent extras to the subclass, wires the views, then takes the start URL from getBaseUrl and
 * loads it through connect. connect relies on webViewMgr from initWebView and extraParams from
 * NetworkUtil.getCommonParams, so both must be set before it runs. The back key first walks the
 * page history. As an Observer, the activity forwards "refresh_webview" notifications to a page
 * JavaScript function.
 */
package cn.velvinor.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.iyd.AppUtil;
import cn.velvinor.pullview.PullToDisplayWebView;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.service.webapi.WebViewMgr;
import cn.velvinor.tabview.view.PullToRefreshWebView;
import cn.velvinor.ui.LoadingDialog;
import com.velvinor.bookcity.ScrollTextView;
import cn.velvinor.ui.ToastUtil;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public abstract class WebPageActivity extends IydBaseActivity implements
        GestureDetector.OnGestureListener, Observer {
	
	protected View errorView;
	public ImageView overlayImage;
	/**
	 * Static, so it is shared by every instance; onDestroy clears it only when it belongs to the
	 * activity being destroyed.
	 */
	static ImageView loadingView = null;

	boolean reloadPending = false;

	public LinearLayout backButton;

	LoadingDialog progressDialog = null;

	
	public IydWebView webView;	
	LinearLayout shareBar;
	
	RelativeLayout bottomBar = null;
	
	/** 提示文字 */
	TextView hintText;

	private TextView toastText = null;
	public PullToRefreshWebView pullRefreshWebView;

	private FrameLayout pageBackground;
	private LinearLayout titleBar;
	private ScrollTextView scrollText;

	/**
	 * Called last in onCreate, after the first load has started.
	 */
	private void initViews(){
		pageBackground = (FrameLayout) this
				.findViewById(R.id.web_frame);
		titleBar = (LinearLayout) this
				.findViewById(R.id.title_bar);
		scrollText = (ScrollTextView)findViewById(R.id.title);
		scrollText.setTextColor(getResources().getColor(R.color.webreader_title_color));
		
		int cl1 = getResources().getColor(R.color.titlebar_color);
		titleBar.setBackgroundColor(cl1);
		pageBackground.setBackgroundResource(R.drawable.main_bg);
		
	}
	
	public void onTitleChanged(String baseUrl) {
	}

	/**
	 * Android系统返回按钮处理
	 * 
	 * @return 返回是否消耗事件
	 */
	public boolean handleBackKey(WebView webView, int keyCode, KeyEvent event) {
		// Returns false for any other key or when there is no history, which lets onKeyDown fall
		// through to the default handling.
		boolean consumed = false;

		// 如果当前点击返回按钮，同时webView具备后退条件
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& webView.canGoBack()) {

			// 返回Web上一步
			webView.goBack();
			// 标识事件消耗
			consumed = true;
			
		}

		return consumed;
	}
	
	/**
	 * 页面跳转接口定义
	 */
	public abstract boolean shouldOverrideUrl(WebView webView, String url);

	private WebViewMgr webViewMgr;

	// 初始化WebView
	public void initWebView() {
		// Must run before connect, which loads through webViewMgr.
		webViewMgr = new WebViewMgr(pullRefreshWebView,
				new WebViewCallback(this));
		webView.setDownloadListener(new BrowserDownloadListener(this));
	}

	public abstract String getBaseUrl();
	
	/**	 * 参数获取接口定义	 */
	public abstract void readArguments(Bundle arg0);

	/**
	 * Query string appended by connect, built in onCreate before the first connect.
	 */
	private String extraParams;
	private String url = "";

	/**
	 * 连接网络
	 */
	public void connect() {
		
		// A missing URL ends the activity after a toast instead of loading a blank page.
		if (url == null || "".equals(url)) {
			ToastUtil.makeText(R.string.quanwen_no_content_tip,Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		String param = "";

		// 添加请求参数
		if (url.startsWith(AppConfig.getServerUrl()) || url.contains("baidu.com")) {
		} else {
			if (url.contains("?")) {
				param = "&" + extraParams;
			} else {
				param = "?" + extraParams;
			}
		}

		String dispatchUrl = NetworkUtil.buildUrl(url + param);
				
		webViewMgr.loadUrl(dispatchUrl);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// If inflating the layout runs out of memory, the activity finishes and returns before any
		// findViewById on the missing views.
		try{
		setContentView(R.layout.quanwenreader_layout);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			finish();
			return;
		}
		// getExtras() is null when the intent carries no extras, so readArguments must accept
		// null.
		readArguments(getIntent().getExtras());
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		((PullToDisplayWebView) findViewById(R.id.tabpulltodisplayview)).setVisibility(View.GONE);
		pullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pulltodisplayview);
		// Pull-to-refresh is disabled, so this view only hosts the page.
		pullRefreshWebView.setPullEnabled(false);
		errorView = findViewById(R.id.error_view);

		backButton = (LinearLayout) this
				.findViewById(R.id.quanwen_action_back);
		backButton.setBackgroundResource(R.drawable.read_choose_btn_bg1);

		backButton.setOnClickListener(new BackClickListener(this));
        webView = pullRefreshWebView.getWebView();
        webView.setWebViewClient(new PageClient());
		webView.setOnKeyListener(new KeyHandler(this));
		mGestureDetector = new GestureDetector(this, this);

		shareBar = (LinearLayout)findViewById(R.id.linearlayout_share_menu);
		
		menuPanel = (LinearLayout)findViewById(R.id.linearlayout_inner_menu);
		ViewGroup.LayoutParams layoutParams = menuPanel.getLayoutParams();
		
		AppUtil.init(this);	
		// Width falls back to 200 dp, or raw 200 px if that converts to 0; otherwise a 1080 px
		// screen gives 1080/2 + 50 = 590.
		if(AppUtil.getScreenWidth() == 0){
			if(AppUtil.dipToPx(200) == 0){
				layoutParams.width = 200;
			}else{
				layoutParams.width = AppUtil.dipToPx(200);
			}
		}else{
			layoutParams.width = AppUtil.getScreenWidth()/2  + 50;
		}
		
		menuPanel.setLayoutParams(layoutParams);
		
		hintText = (TextView) findViewById(R.id.notification_hint);
		bottomBar = (RelativeLayout)findViewById(R.id.bottom_bar);
		toastText = (TextView)findViewById(R.id.toast_text);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT
	        );
		
		// Places the toast text centred at the bottom, 90 dp above the edge.
		params.setMargins(0, 0, 0, AppUtil.dipToPx(90));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		toastText.setLayoutParams(params);
		bottomBar.setBackgroundColor(Color.WHITE);
		
		shareBar.setOnClickListener(new ShareClickListener(this));
		shareBar.setVisibility(View.GONE);
		
		overlayImage = (ImageView)findViewById(R.id.loading_img);
		overlayImage.setVisibility(View.GONE);
		
		loadingView = (ImageView)findViewById(R.id.loading_img_1);
		loadingView.setBackgroundResource(R.drawable.reader_loading_animation);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);		
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator makes the spinner turn at an even speed.
		animation.setInterpolator(lin);		
		loadingView.setAnimation(animation);
		
		// Order matters here: the URL, then webViewMgr, then extraParams, and only then connect.
		url = getBaseUrl();
		initWebView();
		String source = "";
		extraParams = NetworkUtil.getCommonParams(this, source);
		connect();
		
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Comparing contexts keeps a spinner that a newer instance has already stored.
		if (loadingView != null && loadingView.getContext() == this) {
			loadingView = null;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (handleBackKey(webView, keyCode, event)) {
			// 已处理返回按钮事件
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// 检查是否需要重载
		if(ConfigManager.getInstance().needsReload(getBaseUrl())) {
			webView.reload();
		}
	}

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

	public void onPageFinished(WebView webView, String url) {	
	}
    
	public abstract void onRefreshState(boolean isPullDown);

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// data must be a HashMap holding "appFunc", "msg" and "jsonFunc"; only "refresh_webview"
		// is acted on.
		HashMap map = (HashMap) data;
		if(((String)map.get("appFunc")).contentEquals("refresh_webview")) {
			String msg = (String)map.get("msg");
			String jsonFunc = (String)map.get("jsonFunc");
			// String.valueOf turns a null msg into "null". The call runs as jsonFunc('escaped
			// msg').
			webView.loadUrl("javascript:" + jsonFunc + "('" + escapeJsString(String.valueOf(msg)) + "')");
		}
	}

	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Width is set in onCreate from the screen width.
	 */
	LinearLayout menuPanel = null;

	/**
	 * Built with this activity as its listener; each gesture callback shown returns false.
	 */
	GestureDetector mGestureDetector;

}
