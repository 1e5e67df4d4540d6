/*
 * Builds the bookshelf's add-book screen. It loads a remote page carrying the user's session
 * values into a WebView, shows the shared bookshelf's book count as a badge and wires up search. A
 * two-row list offers local-file import or the MainActivity import screen. Tapping the search area
 * switches the shared bookshelf pager back to its first page. The screen reads the static
 * shujia.bookshelf fields, so those must be set before this activity is created.
 */
package com.miverel.bookcity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.netlibrary.MainActivity;
import com.miverel.reader.zlibrary.core.options.ConfigValue;
import com.miverel.sunshinereader.logo.AppEnvironment;
import com.miverel.user.UserSession;
import com.miverel.user.WebViewManager;
import com.miverel.util.FileSelectedExplorer;

public class AddNewBook extends Activity 
{
	private WebViewManager webViewManager;
	/**
	 * The key includes the current user, so each user keeps a separate last-used folder. The
	 * default is the app's default directory. Its value becomes the file explorer's starting path.
	 */
	ConfigValue lastPathStore = new ConfigValue(
			"bookcity_"+UserSession.getUser(), "lastpath", AppEnvironment.getInstance().getDefaultDirectory().toString());
	ListView bookList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen applies only when the app-wide option is on, and it is set before the layout
		// is inflated.
		if(AppEnvironment.getInstance().fullScreenOption.getValue() == true)
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getIntent().getIntExtra("tab", 0);
		setContentView(R.layout.user_main);
		LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_search);
		mLinearLayout.setVisibility(View.VISIBLE);
		AutoCompleteTextView searchText = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView_searchtext);
		ImageButton searchButton = (ImageButton) findViewById(R.id.imageButton_search);
		findViewById(R.id.imageButton_switchlist);
		RelativeLayout searchbookLayout=(RelativeLayout) findViewById(R.id.RelativeLayout1);
  
		Button bookCount = (Button) findViewById(R.id.button_num);
		// The page gets the session user, cookie and version plus the display width in pixels as
		// query parameters.
		StringBuilder url = new StringBuilder("http://s.bookcity.example/opds/index");
		url.append("?").append("user=")
			.append(UserSession.getUser())
			.append("&").append("cookie=")
			.append(UserSession.getCookie())
			.append("&version=").append(UserSession.getVersion())
			.append("&screenW=").append(getWindowManager().getDefaultDisplay().getWidth());
		WebView webView = (WebView) findViewById(R.id.webView1);
		webViewManager = new WebViewManager(this, webView)
				.setUrl(url.toString());
		webViewManager.setReturnUrlMode(true);
		// Every callback in this listener is empty or returns false, so this screen adds no
		// handling of its own to load or URL events.
		webViewManager.setListener(new WebViewListener()
								{

									@Override
									public boolean onResponseUrl(WebView view,
											String url) 
									{
										return false;
									}

									@Override
									public void onLocalUrl(String url) {
									}

									@Override
									public void onStartLoad() {
									}

									@Override
									public void onStopLoad(WebView view) {
									}

									@Override
									public boolean shouldOverrideUrlLoading(
											WebView view, String url) {
										return false;
									}
								}).load();
		// Tapping the search area does not search. It returns the bookshelf pager to page 0.
		searchbookLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showWebView();
			}
	    	
	    });
		
		// The badge is hidden when the stored count is "" or "0". A value such as "3" shows a
		// white, bold, non-clickable badge reading 3.
		if (shujia.bookshelf.bookCount.getValue().equals("") || shujia.bookshelf.bookCount.getValue().equals("0")) 
		{
			bookCount.setVisibility(View.GONE);
		} 
		else 
		{
			bookCount.setVisibility(View.VISIBLE);
			bookCount.setTextColor(Color.WHITE);
			bookCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			bookCount.setClickable(false);
			bookCount.setText(shujia.bookshelf.bookCount.getValue());

		}
		
		// With a threshold of 1, completion suggestions appear after the first typed character.
		searchText.setThreshold(1);
		searchText.clearFocus();
		searchButton.setOnClickListener(new SearchClickListener(this, searchText));
		// These arrays run in parallel, and a row's position is the case number handled in
		// onOperationSelected.
		final String bookOperation[] = { "从本地导入图书", "通过邮件/网站导入图书" };
		final int bookOperation_drawable[] = { R.drawable.arrow_43, R.drawable.arrow_43 };
		OperationListAdapter adapter = new OperationListAdapter(this, bookOperation,bookOperation_drawable);
		bookList= ((ListView) findViewById(R.id.ListView01));
		bookList.setAdapter(adapter);
		bookList.setOnItemClickListener(new ListView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onOperationSelected(position);
			}});
     
		//返回	
		ImageButton returnButton = (ImageButton) findViewById(R.id.imageButton_return);
		returnButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
					AddNewBook.this.finish();
			}
    	});

	}
	
	/**
	 * Position 0 opens the file explorer for a result, and position 1 opens MainActivity with
	 * list=0. Any other position does nothing. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance
	 * of the target and removes the activities above it.
	 */
	private void onOperationSelected(int position) {
		switch (position) {
		case 0: {
			// 从本地导入图书
			Intent intent = new Intent();
			intent.setClass(this, FileSelectedExplorer.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			// The filter is a comma-separated list of file endings, including the two-part
			// ".fb2.zip".
			bundle.putString("filter", ".txt,.text,.epub,.fb2,.fb2.zip,.prc,.mobi,.iyda,.att");
			bundle.putString("pathRoot", lastPathStore.getValue());
			bundle.putString("search", "true");
			intent.putExtras(bundle);
			// Request code 2 identifies this request when the explorer returns its result.
			startActivityForResult(intent, 2);
			break;
		}
		case 1: {
			//邮件/网站导入图书
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.putExtra("list", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
	
	private void showWebView() 
	{
		// The true argument makes the pager scroll smoothly to page 0 instead of jumping.
		shujia.bookshelf.mPager.setCurrentItem(0, true);
	} 
}
