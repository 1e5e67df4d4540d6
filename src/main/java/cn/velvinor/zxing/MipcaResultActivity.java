/*
 * Shows a web page for a scanned ISBN. readArguments picks the page URL from the "type" and "isbn"
 * arguments, and getBaseUrl hands that URL to WebPageActivity. onCreate then shows the back
 * button, the container and a fixed title.
 */
package cn.velvinor.zxing;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.velvinor.bookcity.ScrollTextView;
import cn.velvinor.webview.WebPageActivity;

import com.miverel.sunshinereader.R;

public class MipcaResultActivity extends WebPageActivity {
	
	private FrameLayout container;
	private ScrollTextView titleText;
	private String url;
	private int type;
	
	@Override
	public boolean shouldOverrideUrl(WebView view, String url) {
		return false;
	}

	@Override
	public void onRefreshState(boolean bClickFailEnable) {
		
	}

	/**
	 * The ISBN is appended unencoded, so isbn 9787 gives a query of isbn=9787, and a null isbn
	 * becomes the text "null".
	 */
	private String buildIsbnUrl(String isbn) {
		StringBuffer sb = new StringBuffer("http://s.bookstore.example/mobile/reader/bs/isbn/book");
		sb.append("?isbn=" + isbn);
		return sb.toString();
	}

	@Override
	public String getBaseUrl() {
		Log.e("scanner", "url : " + url);
		return url;
	}

	public String getTitleText() {
		return "扫描结果";
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Stops before looking up views when the base class has already chosen to finish.
		if (isFinishing()) {
			return;
		}
		backButton.setVisibility(View.VISIBLE);
		container = (FrameLayout) this.findViewById(R.id.layout);
		container.setVisibility(View.VISIBLE);
		titleText = (ScrollTextView) this.findViewById(R.id.scroll_textview);
		titleText.setText(getTitleText());

	}

	@Override
	public void readArguments(Bundle bundle) {

		if (bundle != null) {
			String isbn = bundle.getString("isbn");
			// getInt yields 0 for a missing "type", so the ISBN page is still built; any other
			// type leaves url null.
			type = bundle.getInt("type");
			switch (type) {
			case 0:
				url = buildIsbnUrl(isbn);
				break;

			default:
				break;
			}
		}
	}
}
