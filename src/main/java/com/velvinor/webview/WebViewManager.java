/*
 * Configures a WebView and loads a single URL. Builder-style setters return this and only take
 * effect if called before load(). load enables JavaScript, registers the "iydbridge" bridge,
 * prunes expired cache files and sets the cache mode. It then installs chrome and view clients
 * that forward progress, page-finished and error events to the onWebViewManagerListener. Link
 * clicks are intercepted: mail and phone links are swallowed, wtai dial links open the dialer, and
 * other links go to the listener or are HEAD-checked and loaded in place. callJs passes a string
 * to the page's iyd.callreturn function.
 */
package com.velvinor.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CacheManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velvinor.sunshinereader.logo.AppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebViewManager {

	private WebView webView;
	Context context;
	/**
	 * Bound to the thread that builds the manager; JavaScriptInterface posts bridge calls through
	 * it, so they run on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Callbacks installed by load() call this without a null check, so setListener must come
	 * first.
	 */
	onWebViewManagerListener listener;
	
	/**
	 * Both flags are read on every intercepted link in shouldOverrideUrlLoading.
	 */
	boolean loadEnabled = true;
	boolean forceExternal = false;

	/**
	 * 以下都是可选项
	 */
	private String url;
	private boolean cacheEnabled = true; // 默认使用缓存策略
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms; a cache file modified 25 hours ago is deleted, one
	 * modified 23 hours ago is kept.
	 */
	private long cacheMaxAge = 24 * 60 * 60 * 1000;  // 默认缓存时长 1天
	
	/**
	 * webView为必选项
	 * 
	 * @param context
	 * @param webView
	 */
	public WebViewManager(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
		this.listener = null;
	}

	/**
	 * 删除过期的缓存数据，返回删除的文件数
	 * 
	 * @param dir
	 * @param curTime
	 */
	private int deleteExpiredCache(File dir, long curTime) {
		int result = 0;
		if (null != dir && dir.isDirectory()) {
			try {
				File[] files = dir.listFiles();
				for (File file : files) {
					if (file.isDirectory()) {
						result += deleteExpiredCache(file, curTime);
					}
					if (curTime - file.lastModified() > cacheMaxAge) {
						if (file.delete()) {
							result++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Sends a synchronous HEAD request on the calling thread and returns its status code, or -1
	 * after any exception such as an unreachable host or a malformed URL.
	 */
	final int checkUrlStatus(String url) {
		int ret = -1;
		try {
			final HttpHead request = new HttpHead(url);
			final HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			ret = response.getStatusLine().getStatusCode();
		} catch (Exception e) {

		}
		return ret;
	}

	public WebViewManager setListener(onWebViewManagerListener lis) {
		this.listener = lis;
		return this;
	}

	public WebViewManager setUrl(String param) {
		this.url = param;
		return this;
	}
	
	public WebViewManager setCacheEnabled(boolean enabled) {
		this.cacheEnabled = enabled;
		return this;
	}

	/**
	 * @param loadEnabled
	 *            是否启用shouldUrlOverrideLoading的加载功能
	 * @param forceExternal
	 *            超链接是否强制交给外部处理
	 * @return
	 */
	public WebViewManager setLoadFlags(boolean loadEnabled, boolean forceExternal){
		this.loadEnabled = loadEnabled;
		this.forceExternal = forceExternal;
		return this;
	}
	/**
	 * 加载URL
	 */
	public void load() {
		if (null != webView) {
			WebSettings ws = this.webView.getSettings();
			
			// The user-agent string is captured under the key "UserAgent" before the user agent is
			// changed below; it is sent as a header with in-place link loads.
			final Map headers = new HashMap();
			headers.put("UserAgent", ws.getUserAgentString());
			// Parsed once per load; the link handler uses it to send the header map only on API 8
			// or higher.
			final int ver = Integer.parseInt(Build.VERSION.SDK);
			
			ws.setUserAgent(0);
			// 启用支持javascript
			ws.setJavaScriptEnabled(true);

			JavaScriptInterface javaSctipt = new JavaScriptInterface(this, this.webView, this.handler, this.listener);
			
			// Page scripts call iydbridge.getjscall(s). The bridge forwards the call to the
			// listener only while the current page is a file:, content: or app URL.
			webView.addJavascriptInterface(javaSctipt, "iydbridge");
			// With caching on, files older than a day are pruned on each load, and pages are then
			// served from the cache whenever a copy exists.
			if (this.cacheEnabled) { // 优先使用缓存
				deleteExpiredCache(CacheManager.getCacheFileBaseDir(), System.currentTimeMillis());
				ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			} else {
			    ws.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存失效
			}
			
			if (AppConfig.DebugFlag.isEnabled()) {
				System.out.println("WebView URL: " + this.url);
			}
			webView.loadUrl(this.url);
			webView.setWebChromeClient(new WebChromeClientE() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// newProgress的取值范围是0-100即：0%至100%
					listener.onProgressChanged(view, newProgress);
					super.onProgressChanged(view, newProgress);
				}

				// 获取网页title标签内容
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}
			});

			webView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					return true;
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				public void onPageFinished(final WebView view, String url) {

					listener.onPageFinished(view, url);
					super.onPageFinished(view, url);
				}

				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				public void onReceivedError(WebView view, int errorCode, String description,
						String failingUrl) {
					if (AppConfig.DebugFlag.isEnabled()) {
						System.out.println("页面加载出错");
						System.out.println("errorCode: " + errorCode);
						System.out.println("description: " + description);
						System.out.println("failingUrl: " + failingUrl);
					}
					listener.onReceivedError(view, errorCode, description, failingUrl);
				}
				
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				    super.onReceivedSslError(view, handler, error);
				    if (AppConfig.DebugFlag.isEnabled()) {
				    	System.out.println("处理https请求出错");
				    }
				}
				
				// 重载为本次WebView加载
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 邮件和电话链接直接拦截
					boolean retval;
					// Returning true consumes these links, so nothing opens for them.
					if (url.startsWith("mailto:") || url.startsWith("tel:")) {
						retval = true;
					}
					else if(url.startsWith("wtai://wp/mc;")) { //处理拨号
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + url.substring(13)));
						context.startActivity(intent);
						retval = true;
					}
					else if (loadEnabled) {
						// 判断连接是否可用，否则Toast
						if (forceExternal) {
							listener.returnURL(view, url);
						} else {
							// Only 400 and above stop the load; for example, 404 shows the toast,
							// while 301 or a failed HEAD (-1) loads the link anyway.
							int status = checkUrlStatus(url);
							if (status >= 400) {
								view.stopLoading();
								Toast.makeText(context, "网络出错，请稍后再试", Toast.LENGTH_LONG).show();
							} else {
								if (ver >= 8) {
									view.loadUrl(url, headers);
								} else {
									view.loadUrl(url);
								}
							}
						}
						// Every link is consumed while loadEnabled is true; when it is false, the
						// WebView follows the link itself.
						retval = true;
					} else {
						retval = false;
					}
					return retval;
				}
				
			});
		}
	}

	/**
	 * 调用js方法
	 * 
	 * @param param
	 */
	public WebViewManager callJs(String param) {
		if (null != this.webView) {
			// The value is placed between single quotes without escaping, so callJs("ok") runs
			// iyd.callreturn('ok'). It reaches the page intact only if it has no quote or
			// backslash.
			if (param == null) {
				param = "";
			}
			this.webView.loadUrl("javascript:iyd.callreturn('" + param + "')");
		}
		return this;
	}
	
}
