/*
 * Previews a text share and forwards it to the app-picker screen. onCreate reads the subject,
 * text, optional user id and optional keyword filter from the launching intent, then shows the
 * text and a recommend button. shareContent packs the same values into a new intent for
 * ShareDialog and finishes this screen. The static queryShareTargets lists the activities able to
 * receive plain-text sends, and ShareDialog reuses it.
 */
package com.velvinor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvinor.iyd.ActivityTracker;
import com.velvinor.sunshinereader.logo.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity
{
	String subject;
	String text;
	String userId;
	/**
	 * Comma-separated keywords that ShareDialog looks for in app labels; replaced when the intent
	 * carries a "filtrate" extra.
	 */
	String filterKeywords = "微博,信息,短信,Messag,Weibo,訊息,簡訊";
	TextView titleView;
	TextView contentView;
	Button recommendButton;
	private boolean pendingFlag = false;

	/**
	 * Returns the ResolveInfo entries for ACTION_SEND with the DEFAULT category and type
	 * text/plain.
	 */
	public static List queryShareTargets(Context context)
	{
		new ArrayList();
		Intent intent = new Intent("android.intent.action.SEND", null);
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setType("text/plain");
		return context.getPackageManager().queryIntentActivities(intent, 0);
	}

	final void shareContent()
	{
		Intent intent = new Intent();
		intent.setType("text/plain");
		intent.putExtra("filtrate", filterKeywords);
		intent.putExtra("android.intent.extra.SUBJECT", subject);
		intent.putExtra("android.intent.extra.TEXT", text);
		// The UID extra is added only when set, so ShareDialog reads null for it otherwise.
		if (userId != null) {
			intent.putExtra("android.intent.extra.UID", userId);
		}
		intent.setClass(this, ShareDialog.class);
		// CLEAR_TOP is set, and finishing afterwards keeps Back from returning to this preview.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		// Settings and tracker registration run before super.onCreate; onDestroy removes the
		// tracker entry again.
		AppConfig.applySettings(this);
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shareactivity);
		subject = getIntent().getStringExtra("android.intent.extra.SUBJECT");
		text = getIntent().getStringExtra("android.intent.extra.TEXT");
		userId = getIntent().getStringExtra("android.intent.extra.UID");
		// The default keyword list is replaced only when the extra is present.
		if (getIntent().getStringExtra("filtrate") != null) {
			filterKeywords = getIntent().getStringExtra("filtrate");
		}
		titleView = (TextView)findViewById(R.id.title_text);
		contentView = (TextView)findViewById(R.id.share_hint_view);
		recommendButton = (Button)findViewById(R.id.submit_button);
		contentView.setText(text);
		recommendButton.setText("立即推荐");
		recommendButton.setOnClickListener(new RecommendNowClickListener(this));
	}

	public void onDestroy()
	{
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	public void onPause()
	{
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	public void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
