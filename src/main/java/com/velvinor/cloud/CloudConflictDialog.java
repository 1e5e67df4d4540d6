/*
 * Shows a cloud-sync conflict message in a title-less window that is 90% of the display width and
 * centered, with three buttons whose click listeners each receive this activity. onCreate reads
 * the "msg" extra before calling bindViews, so the text view gets the message. bindViews also
 * fetches the shared CloudSync instance that onKeyDown reports to. The activity registers with
 * ActivityTracker on create, removes itself on destroy, and reports pause and resume to an
 * analytics agent.
 */
package com.velvinor.cloud;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvinor.iyd.ActivityTracker;
import com.velvinor.reader.BeldeRix.R;

public class CloudConflictDialog extends Activity {
	private TextView tv_cmf_msg;
	private Button first_choice;
	private Button second_choice;
	private Button third_choice;
	private String msg = null;
	CloudSync conflcit_deal;

	private void bindViews() {
		tv_cmf_msg = (TextView) findViewById(R.id.tv_cmf_msg);
		first_choice = (Button) findViewById(R.id.first_choice);
		second_choice = (Button) findViewById(R.id.second_choice);
		third_choice = (Button) findViewById(R.id.third_choice);
		// Concatenating with "" makes a missing "msg" extra show as the text "null" rather than
		// passing null to setText.
		tv_cmf_msg.setText("" + msg);
		conflcit_deal = CloudSync.getInstance(CloudConflictDialog.this);
		first_choice.setOnClickListener(new KeepCloudListener(this));
		second_choice.setOnClickListener(new KeepLocalListener(this));
		third_choice.setOnClickListener(new AskLaterListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The display width changes on rotation, so the window width is recomputed; a
		// 1080-pixel-wide display gives (int)(1080 * 0.9) = 972 pixels.
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int) (d.getWidth() * 0.9);
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		com.velvinor.sunshinereader.logo.AppConfig.init(this);
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cloud_conflict_dialog);

		msg = getIntent().getStringExtra("msg");

		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int) (d.getWidth() * 0.9);
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);

		// Runs last so that msg is already read and the layout is inflated when the views are
		// looked up.
		bindViews();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press is reported to the CloudSync instance first. Default handling still
		// runs afterwards.
		conflcit_deal.handleKeyDown();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
