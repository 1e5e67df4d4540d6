package cn.velvinor.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.velvinor.maintab.activity.MainTab;

/**
 * Opens a book in the main tab from a URL whose second-to-last path segment
 * is the book id.
 */
public class OpenUrlActivity extends Activity {
	private String bookId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			String ss = getIntent().getData().getPath();
			String[] sl = ss.split("/");
			// For the path "/book/12345/read" the split gives ["", "book", "12345", "read"], so
			// bookId is "12345". Missing data or a one-segment path throws here, which is caught
			// and leaves bookId null.
			bookId = sl[sl.length - 2];
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Without a book id nothing is launched; the activity just closes.
		if(bookId == null) {
			finish();
		}else {
			Intent mIntent = new Intent();
			mIntent.setClass(this, MainTab.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mIntent.putExtra("TAG_TAB", 0);
			mIntent.putExtra("bookid", bookId);
			startActivity(mIntent);
			finish();
		}
	}
	

}
