/*
 * Shows the authorization page in a full-screen WebView and watches each navigation for the
 * callback URL. The page address comes from the "url" intent extra; without it nothing loads and
 * the progress dialog stays up. When a started page begins with the callback scheme and carries a
 * numeric oauth_verifier, the client stores the verifier on the OAuth singleton, requests the
 * access token and closes the activity. isgetAccessToken keeps that exchange to a single run per
 * activity.
 */
package com.velvinor.kuaipansdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velvinor.kuaipansdk.openApi.KuaiPanOAuth;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OAuthWebView extends Activity
{
	public static final String OAUTH_ACTION = "com.example.kuaipan.getverifier";
	private WebView webview;
	KuaiPanDialog progress = null;
	/**
	 * Set once a verifier has been handled, so another matching onPageStarted before the activity
	 * closes does not request a second token.
	 */
	boolean isgetAccessToken = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Create a LinearLayout in which to add the WebView
		LinearLayout layout = new LinearLayout(this);
		setContentView(layout);
		webview = new WebView(this);

		// Set out preferred layout params to the LinearLayout
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
		layout.setLayoutParams(layoutParams);
		// Add the WebView to the LinearLayout
		layout.addView(webview);
		layout.setBackgroundColor(Color.WHITE);
		// The dialog style is looked up by name at runtime; if no such style exists, getIdentifier
		// returns 0.
		progress = new KuaiPanDialog(OAuthWebView.this, getResources()
				.getIdentifier("ContentOverlay", "style", getPackageName()));
		progress.show();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey("url"))
			{
				String url = bundle.getString("url");
				WebSettings settings = webview.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setSupportZoom(true);

				// get focus
				webview.requestFocus();

				// load content
				webview.loadUrl(url);
				webview.setWebViewClient(new OAuthWebViewClient(this));
			}
		}
	}

	public static class OAuthWebViewClient extends WebViewClient
	{
		final OAuthWebView activity;
		public OAuthWebViewClient(OAuthWebView activity)
		{
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String urlNewString)
		{
			// Every navigation, including the callback scheme, is loaded inside this WebView
			// instead of being handed to another app, so onPageStarted sees the callback URL.
			webview.loadUrl(urlNewString);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// The callback URL carries the verifier needed to fetch the access token
			Matcher matcher = Pattern.compile("^kuaipan://accountActivity.*oauth_verifier=(\\d+)").matcher(url);
			// The URL must start with the callback scheme, and group 1 takes the digits after
			// oauth_verifier=; for example, a callback ending in oauth_verifier=4821 yields 4821.
			if (matcher.find() && !activity.isgetAccessToken)
			{
				String verify = matcher.group(1);
				KuaiPanOAuth instance = KuaiPanOAuth.getInstance(activity);
				// The verifier goes onto the singleton before getAccessToken is called, so the
				// signed token request can include it as oauth_verifier.
				instance.setVerify(verify);
				instance.getAccessToken();
				activity.isgetAccessToken = true;
				activity.finish();
			}


		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Hides the dialog shown in onCreate as soon as any page finishes loading.
			activity.progress.dismiss();
		}

	}
}
