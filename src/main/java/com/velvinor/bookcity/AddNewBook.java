/*
 * Book import screen. It loads the OPDS catalogue page, with the user's id, cookie, version and
 * screen width as query parameters, into a managed WebView, and it wires the search bar and the
 * unread message badge. A two-row option list imports books from local files through
 * FileSelectedExplorer or opens the network library screen. Search reloads the same WebView with a
 * search URL.
 */
package com.velvinor.bookcity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velvinor.iyd.ActivityTracker;
import com.velvinor.netlibrary.MainActivity;
import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.user.UserInfo;
import com.velvinor.util.FileSelectedExplorer;
import com.velvinor.webview.WebViewManager;
import com.umeng.analytics.MobclickAgent;

public class AddNewBook extends Activity {

	/**
	 * Holds the folder the file explorer opens in, stored per user under the "bookcity_<userId>"
	 * group and defaulting to AppConfig's default path.
	 */
	StringPreference lastPathStore;

    /**
     * The preference group is fixed from the user id at construction time, so a user switch
     * affects only instances created afterwards.
     */
    public AddNewBook() {
        String ydString = "bookcity_" + UserInfo.getUserId();
        String defaultCPath = AppConfig.getInstance().getDefaultPath().toString();
        this.lastPathStore = new StringPreference(ydString, "lastpath",defaultCPath);
    }

	private WebViewManager webViewManager;

    /**
     * The explorer gets a comma-separated extension filter, the last used folder as its root, and
     * search turned on, and it is started with request code 2.
     */
    private void openFileExplorer (){
    	Intent fileExplorerIntent = new Intent();
		fileExplorerIntent.setClass(AddNewBook.this,FileSelectedExplorer.class);
		fileExplorerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle filterBundle= new Bundle();
		filterBundle.putString("filter",".pdf,.txt,.epub");
		filterBundle.putString("pathRoot", this.lastPathStore.getValue());
		filterBundle.putString("search","true");
		fileExplorerIntent.putExtras(filterBundle);
		startActivityForResult(fileExplorerIntent, 2);
    }

    /**
     * Positions match the order of optionItemTitles: 0 imports from local files and 1 opens
     * MainActivity with list 0. Any other position is ignored.
     */
    final void onOptionSelected(final int position) {

        Intent localIntent;

        switch (position) {
            case 0:
                openFileExplorer();
			break;
        case 1:
			localIntent = new Intent();
			localIntent.setClass(this, MainActivity.class);
			localIntent.putExtra("list", 0);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(localIntent);
			break;
		default:
			break;
        
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // AppConfig must be initialised before onCreate reads fullScreenSetting and messageCount
        // from it.
        AppConfig.init(this);
        ActivityTracker.addActivity(this);
        super.onCreate(savedInstanceState);
        if (AppConfig.getInstance().fullScreenSetting.getValue()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getIntent().getIntExtra("tab", 0);
        setContentView(R.layout.user_main);
        LinearLayout searchBarLayout = (LinearLayout) findViewById(R.integer.linearLayout_search);
        searchBarLayout.setVisibility(View.VISIBLE);
        AutoCompleteTextView  searchBar = (AutoCompleteTextView) findViewById(R.integer.autoCompleteTextView_searchtext);
        ImageButton searchButton = (ImageButton) findViewById(R.integer.imageButton_search);
        
        ImageButton searchBackButton = (ImageButton) findViewById(R.integer.imageButton_switchlist);
		RelativeLayout searchfricon = (RelativeLayout) findViewById(R.integer.RelativeLayout1);
		Button messageCountButton = (Button) findViewById(R.integer.button_num);

        
        WebView optionsWebview = (WebView) this.findViewById(R.integer.webView1);
        // For example, user 7 on a 720-pixel-wide screen gives
        // "?user=7&cookie=...&version=...&screenW=720", which is appended to the catalogue index
        // URL.
        String userInfo = "?user=" +  UserInfo.getUserId()+ "&cookie=" + UserInfo.getCookie()+ "&version=" + UserInfo.getVersion() 
                +"&screenW=" + this.getWindowManager().getDefaultDisplay().getWidth(); 

        String url =  "https://books.example/opds/index"  + userInfo
                ;
        
		webViewManager = new WebViewManager(this,
				optionsWebview).setUrl(url);
		webViewManager.setLoadFlags(true, true);
		webViewManager.setListener(new WebViewCallback(this)).load();
		
		searchfricon.setOnClickListener(new LayoutClickListener(this));
		
		// The badge stays hidden when the stored count is "" or "0". Otherwise it shows the count
		// as bold white text that cannot be clicked.
		if (AppConfig.getInstance().messageCount.getValue().equals("")
				|| AppConfig.getInstance().messageCount.getValue().equals("0")) {
			messageCountButton.setVisibility(View.GONE);
		} else {
			messageCountButton.setVisibility(View.VISIBLE);
			messageCountButton.setTextColor(Color.WHITE);
			messageCountButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			messageCountButton.setClickable(false);
			messageCountButton.setText(AppConfig.getInstance().messageCount.getValue());
		}
        
        // A threshold of 1 lets the search field offer suggestions after the first character
        // typed.
        searchBar.setThreshold(1);
        searchBar.clearFocus();

        
        searchButton.setOnClickListener(new SearchClickListener(this, searchBar));

        // Titles and icons are matched by index, so both arrays need the same length and the same
        // order as the cases in onOptionSelected.
        String[] optionItemTitles = {
                "从本地导入图书",
                "通过邮件/网站导入图书",
        };
        int[] optionIconsResource = {R.drawable.maintab_shortcut_icon, 
                R.drawable.maintab_shortcut_icon,
                };
        OptionsAdapter optionsAdapter = new OptionsAdapter(this, optionItemTitles, optionIconsResource);
        optionsList = (ListView) this.findViewById(R.integer.ListView01);


        optionsList.setAdapter(optionsAdapter);
        optionsList.setOnItemClickListener(new OptionItemClickListener(this));

        ImageButton backButton = (ImageButton) this.findViewById(R.integer.imageButton_return);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    ListView optionsList;

    /** Shows the OPDS catalogue's search results for words. */
    final void search(String words) {
        // The query is URL-encoded as UTF-8, so "war peace" becomes q=war+peace. Every JVM
        // supports UTF-8, so the exception is not expected and is rethrown unchecked.
        try {
            webViewManager.setUrl("https://books.example/opds/search?user=" + UserInfo.getUserId()
                    + "&q=" + java.net.URLEncoder.encode(words, "UTF-8")).load();
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The back button closes the screen. */
    static class BackClickListener implements View.OnClickListener {
        private final Activity activity;

        BackClickListener(Activity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            activity.finish();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so the tracker drops this screen once it is
        // destroyed.
        ActivityTracker.removeActivity(this);
    }

    public void onPause() {
        super.onPause();
        // The onPause and onResume calls are paired so that the analytics session covers only the
        // time this screen is in the foreground.
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
