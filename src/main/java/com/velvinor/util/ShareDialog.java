/*
 * Lists the installed apps that can take a plain-text share and keeps only those whose label
 * contains one of a set of comma-separated keywords. The keywords come from a built-in default, or
 * from the "filtrate" extra when it is given. The title shows the subject, or the "shareTitle"
 * string from the "public" resource when there is none. ShareTargetAdapter serves both as the
 * list's adapter and as its item-click handler, and an empty result hides the list and shows an
 * empty-state text.
 */
package com.velvinor.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.reader.zlibrary.core.resources.ZLResource;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Activity
{
	String text;
	String subject;
	String userId;
	/**
	 * Matching is case-sensitive, so "Weibo" and "weibo" are both listed to catch either spelling.
	 */
	private String filterKeywords = "微博,信息,短信,Messag,Weibo,訊息,簡訊,weibo";

	/**
	 * Returns true when any keyword is a substring of toMatch; for example, the label "Messaging"
	 * contains "Messag" and matches. A null label or filter gives false.
	 */
	private boolean matchesFilter(String toMatch, String filter)
	{
		if ((toMatch == null) || (filter == null))
			return false;
		String[] keywords = filter.split(",");
		if (keywords == null)
			return false;
		
		for (int i = 0; i < keywords.length; i++)
		{
			if (toMatch.indexOf(keywords[i]) != -1)
				return true;
		}
		
		return false;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_layout);
		subject = getIntent().getStringExtra("android.intent.extra.SUBJECT");
		text = getIntent().getStringExtra("android.intent.extra.TEXT");
		userId = getIntent().getStringExtra("android.intent.extra.UID");
		// The default keywords stay unless the intent supplies its own list.
		if (getIntent().getStringExtra("filtrate") != null) {
			filterKeywords = getIntent().getStringExtra("filtrate");
		}
		TextView titleView = (TextView)findViewById(R.id.title_text);
		// With no subject, the title falls back to the localized resource string.
		if (subject == null) {
			((TextView)findViewById(R.id.title_text)).setText(ZLResource.resource("public").getResource("shareTitle").getValue());
		} else {
			((TextView)findViewById(R.id.title_text)).setText(subject);
		}
		ListView targetListView = (ListView)findViewById(R.id.lv_recommend);
		Button cancelButton = (Button)findViewById(R.id.submit_button);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new ShareDialogCancelClickListener(this));
		new ArrayList();
		ShareTargetAdapter targetAdapter = new ShareTargetAdapter(this);
		// The query and the label loading both run on the application context rather than on this
		// activity.
		List targets = ShareActivity.queryShareTargets(
				ZLAndroidApplication.getInstance());
		PackageManager packageManager = ZLAndroidApplication
				.getInstance().getPackageManager();
		for (int i = 0; i < targets.size(); i++){
			ResolveInfo resolveInfo = (ResolveInfo)targets.get(i);
			// Each target's label is loaded through the PackageManager and checked against the
			// keywords; only matching entries are added.
			if (matchesFilter(resolveInfo.loadLabel(packageManager).toString(), filterKeywords)) {
				targetAdapter.addItem(resolveInfo);
			}
		}
		targetListView.setAdapter(targetAdapter);
		// The adapter also handles item clicks, so the chosen target is handled by its own code.
		targetListView.setOnItemClickListener(targetAdapter);
		// When no label matched, the list is hidden and the empty text shown instead.
		if (targetAdapter.getCount() == 0)
		{
			targetListView.setVisibility(View.GONE);
			((TextView)findViewById(R.id.empty_text))
					.setVisibility(View.VISIBLE);
		}
	}
}
