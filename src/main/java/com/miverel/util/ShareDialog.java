/*
 * Lists the installed plain-text share targets whose visible label contains one of the
 * comma-separated fragments in filter, and shows a fallback text view when none match. Subject,
 * text, uid and an optional "filtrate" override arrive as intent extras, in the form
 * ShareActivity.openShareDialog sends them. The list adapter also handles item clicks.
 */
package com.miverel.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.reader.zlibrary.core.resources.TextResource;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidApplication;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Activity {
	String subject;
	String text;
	String uid;
	private String filter = "微博,"+
								"信息,"+
								"短信,"+
								"Messag,"+
								"Weibo";
	/**
	 * Each fragment is tested as a substring: the label "我的微博" matches through "微博". split drops
	 * trailing empty entries, but an empty fragment in the middle, or an empty patterns string,
	 * matches every label, because indexOf("") is 0.
	 */
	private static boolean matchesAny(String str, String patterns) {
		if (str == null || patterns == null)
			return false;
		String[] strs = patterns.split(",");
		if (strs != null) {
			for (int i = 0; i < strs.length; i++){
				if (str.indexOf(strs[i]) != -1)
					return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.util_share_dialog);

		subject = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
		text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		uid = getIntent().getStringExtra(Intent.EXTRA_UID);
		if (getIntent().getStringExtra("filtrate") != null)
			filter = getIntent().getStringExtra("filtrate");

		TextView titleView = null;
		titleView = (TextView) findViewById(R.id.alertTitle);
		// Without a subject, the title falls back to the shareTitle resource string.
		if (subject == null) {
			titleView.setText(TextResource.root("public")
					.child("shareTitle").value());
		} else {
			titleView = (TextView) findViewById(R.id.alertTitle);
			titleView.setText(subject);
		}
		ListView list = (ListView) findViewById(R.id.list);

		Button cancelButton = (Button) findViewById(R.id.button3);
		cancelButton.setText(TextResource.root("public").child(
				"cancel").value());
		cancelButton.setOnClickListener(new ShareDialogCancelListener(this));

		ShareTargetAdapter adapter;
		List ret = new ArrayList();
		adapter = new ShareTargetAdapter(this);
		// Queried through the application context; each entry is a ResolveInfo.
		List res = ShareActivity.queryShareTargets(ZLAndroidApplication
				.getApplication());
		PackageManager pm = ZLAndroidApplication.getApplication()
				.getPackageManager();

		for (int i = 0; i < res.size(); i++) {
			ResolveInfo info = (ResolveInfo) res.get(i);
			// Holds the user-visible label, not the package name, so filter fragments must match
			// labels such as "信息".
			String pkg =
			info.loadLabel(pm).toString();

			if (matchesAny(pkg, filter)) {
				adapter.add(info);
			}
		}
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);
		// When nothing matches, the list is hidden and the R.id.text view is shown instead.
		if (adapter.getCount() == 0) {
			list.setVisibility(View.GONE);
			((TextView) findViewById(R.id.text)).setVisibility(View.VISIBLE);
		}
	}

}
