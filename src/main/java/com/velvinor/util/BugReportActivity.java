/*
 * Shows a crash report screen. It reads a stack trace passed in the launching intent, then prints
 * an apology header with the app version followed by that trace in a scrollable, non-clickable
 * text view. It wires a commit button and an exit button to listener objects. exitApp shuts down
 * app configuration, closes this screen and then stops background work. The lifecycle methods keep
 * the activity registered with ActivityTracker and report pause and resume to the Umeng analytics
 * agent.
 */
package com.velvinor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.velvinor.cloud.CloudSync;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.notificationmanager.NotificationHelper;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.umeng.analytics.MobclickAgent;

public class BugReportActivity extends Activity
{
	/**
	 * Returns the installed versionName, or an empty string if the package lookup throws, so
	 * building the header never fails on it.
	 */
	private String getVersionName()
	{  
		String ver = "";  
		try {  
			ver = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;  
		} 
		catch (Exception e) {
		}  
		return ver;  
	}

	/**
	 * Order matters: AppConfig is shut down before the activity finishes and background work
	 * stops. If any step throws, the remaining steps are skipped and the error is only printed.
	 */
	final void exitApp()
	{
		try
		{
			AppConfig.shutdown();
			finish();
			exitReader();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public void exitReader()
	{
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		am.killBackgroundProcesses("com.velvinor.reader.BeldeRix");
		NotificationHelper.getInstance(this).cancel(101);
		CloudSync.stop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		AppConfig.init(this);
		// Registered here and removed in onDestroy, so each creation is matched by a removal when
		// the activity is destroyed.
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bugreport);

		// get the stack trace
		Intent intent = getIntent();
		// May be null when the launcher sent no trace; the header is still shown, and the commit
		// listener receives null.
		String stackTrace = intent.getStringExtra("reader.stacktrace");
		final TextView tv = (TextView)findViewById(R.id.bugreport);
		try{
			//make it scrollable
			tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		}
		catch(Exception x){
		}

		// make the TextView non-selectable 
		tv.setClickable(false);
		tv.setLongClickable(false);


		final String reader_version = getVersionName();
		tv.append("i悦读 " + reader_version + " 发生了错误！我们对此引起您的不便表示歉意。我们希望您选择此错误报告给我们，以帮助我们改善产品的质量。\n" +
				"请重新进入程序！\n\n错误信息：\n");

		if (stackTrace != null) {
			tv.append(stackTrace);
			System.out.println("stackTrace = " + stackTrace);
		}

		// Bug提交按钮
		findViewById(R.id.bugreport_commit).setOnClickListener(new BugReportCommitListener(this, stackTrace, reader_version));

		findViewById(R.id.bugreport_exit).setOnClickListener(new BugReportExitListener(this));

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		// Paired with MobclickAgent.onResume below so the analytics session for this screen is
		// timed from resume to pause.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
