/*
 * Turns a link opened from a web page into an in-app screen: it reads the "action" query parameter
 * from the launching intent's data URI, builds one intent with the URI's parameters as extras,
 * starts it and finishes itself. The actions open_book, open_brief, open_bookcatalogue and
 * open_downloadbook target MainTab with "request_action" set to the action name. open_software, an
 * unknown action or a missing URI start logo instead. Source "jidi" adds extra cm-prefixed ids.
 */
package cn.velvinor.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.maintab.activity.MainTab;

import com.miverel.sunshinereader.logo.logo;

public class WebUseActivity extends IydBaseActivity {
	
	private void log(String s)
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		log("收到h5调用");
		// Started unchanged when there is no data or the action matches no branch: it opens the app.
		// Each branch replaces this intent, so these flags apply only in that fallback case.
		Intent startIntent = new Intent(this, logo.class);  
	    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP 
	     | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// Without a data URI none of the parsing runs, and the fallback intent built above is
		// started.
		if(uri != null)
		{
			// A missing parameter comes back as null, and the constant-first equals checks below
			// then all fail without throwing, so the fallback is kept.
			String action = uri.getQueryParameter("action");
			log("action=" + action);
			String dataString = intent.getDataString();
			log("dataString=" + dataString);
			if("open_software".equals(action))
			{
				startIntent = new Intent(this, logo.class);
			}else if("open_book".equals(action)){
				log("打开图书");
				String source = uri.getQueryParameter("source");
				String bookid = uri.getQueryParameter("bookid");
				String chapterid = uri.getQueryParameter("chapterid");
				startIntent = new Intent(this, MainTab.class);
				// Parameters absent from the URI are passed on as null extras.
				startIntent.putExtra("request_action", action);
				startIntent.putExtra("source", source);
				startIntent.putExtra("bookid", bookid);
				startIntent.putExtra("chapterid", chapterid);
				// Only source "jidi" forwards cmbookid and cmchapterid; any other source sends
				// just bookid and chapterid.
				if("jidi".equals(source))
				{
					String cmbookid = uri.getQueryParameter("cmbookid");
					String cmchapterid = uri.getQueryParameter("cmchapterid");
					startIntent.putExtra("cmbookid", cmbookid);
					startIntent.putExtra("cmchapterid", cmchapterid);
					
		
				}
			}else if("open_brief".equals(action) || "open_bookcatalogue".equals(action)){
				log("打开精选页");
				String source = uri.getQueryParameter("source");
				String bookid = uri.getQueryParameter("bookid");
				log("bookid=" + bookid);
				
				// These stay empty when source is neither "iyd" nor "jidi", and MainTab then
				// receives empty url and catalogueUrl extras.
				String url = "";
				String catalogueUrl = "";

				
				if("iyd".equals(source))
				{
					// The bookid is appended as is, so bookid 123 gives a query of book_id=123,
					// and the catalogue URL adds is_split=false.
					url = "http://s.bookstore.example/mobile/reader/bs/book/bookInfo" + "?book_id=" + bookid;
					catalogueUrl = "http://s.bookstore.example/mobile/reader/bs/book/chapterList" + "?book_id=" + bookid + "&is_split=false";
					
				}
				// The two source checks compare against different strings, so at most one of them
				// sets the URLs.
				if("jidi".equals(source))
				{
					url = "http://s.bookstore.example/mobile/reader/bs/jidi/bookInfo" + "?book_id=" + bookid;
					catalogueUrl = "http://s.bookstore.example/mobile/reader/bs/jidi/book/chapterList" + "?book_id=" + bookid + "&is_split=false";
				}

								
				startIntent = new Intent(this, MainTab.class);
				startIntent.putExtra("request_action", action);
				startIntent.putExtra("source", source);
				startIntent.putExtra("bookid", bookid);
				startIntent.putExtra("url", url);
				// The title extra is a fixed string and is not taken from the URI.
				startIntent.putExtra("bookname", "书籍详情");
				startIntent.putExtra("catalogueUrl",catalogueUrl);
			}else if("open_downloadbook".equals(action)){
				log("离线全本");
				String source = uri.getQueryParameter("source");
				String bookid = uri.getQueryParameter("bookid");
				startIntent = new Intent(this, MainTab.class);
				startIntent.putExtra("request_action", action);
				startIntent.putExtra("source", source);
				startIntent.putExtra("bookid", bookid);
				// For downloads only cmbookid is forwarded; no chapter ids are read.
				if("jidi".equals(source))
				{
					String cmbookid = uri.getQueryParameter("cmbookid");
					startIntent.putExtra("cmbookid", cmbookid);
				}
			}
		}
		startActivity(startIntent);
		finish();
	}
	

}
