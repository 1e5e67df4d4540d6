/*
 * Shows the text passed in EXTRA_TEXT with a recommend button. It keeps the subject, uid and an
 * optional "filtrate" list so that openShareDialog can forward them to ShareDialog before
 * finishing. queryShareTargets asks the PackageManager for every activity that accepts a
 * plain-text ACTION_SEND, and ShareDialog then narrows that list by label.
 */
package com.miverel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博推荐 信息
 *
 */
public class ShareActivity extends Activity {
	Button confirmButton;
	/**
	 * Comma-separated label fragments; a "filtrate" extra replaces the whole list rather than
	 * adding to it.
	 */
	String filter=
			"微博,"+
			"信息,"+
			"短信";
	TextView titleView;
	TextView messageView;
	String subject;
	String text;
	String uid;
	private boolean done = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.util_show_dialog);

		subject = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
		text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		uid = getIntent().getStringExtra(Intent.EXTRA_UID);
		if(getIntent().getStringExtra("filtrate") != null)
			filter=getIntent().getStringExtra("filtrate");
		titleView = (TextView) findViewById(R.id.alertTitle);
		messageView = (TextView) findViewById(R.id.message);
		confirmButton = (Button) findViewById(R.id.button3);
	    messageView.setText(text);
		confirmButton.setText("立即推荐");
		confirmButton.setOnClickListener(new RecommendListener(this));
	}

	/**
	 * 打开分享目标选择对话框，并关闭当前界面
	 */
	static void openShareDialog(ShareActivity activity) {
		Intent intent = new Intent();
		intent.setType("text/plain");
		intent.putExtra("filtrate", activity.filter);
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.subject);
		intent.putExtra(Intent.EXTRA_TEXT, activity.text);
		// uid is forwarded only when present; ShareDialog reads null in either case.
		if (activity.uid != null) {
			intent.putExtra(Intent.EXTRA_UID, activity.uid);
		}
		intent.setClass(activity, ShareDialog.class);
		// setFlags replaces any other flags; CLEAR_TOP removes the activities above an existing
		// ShareDialog in the task instead of stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
	
	/**
	 * 现有的程式发送功能
	 */
	public static List queryShareTargets(Context context){

		List<ResolveInfo> shareTargets = new ArrayList();

		Intent intent = new Intent(android.content.Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager pm = context.getPackageManager();

		// Flags 0 adds no extra match filtering; the result is returned as a raw List of
		// ResolveInfo, which callers cast.
		List<ResolveInfo> infoList = pm.queryIntentActivities(
				intent, 0);
		return infoList;
	}
}
