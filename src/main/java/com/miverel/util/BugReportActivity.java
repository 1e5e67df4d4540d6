package com.miverel.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.notificationmanager.NotificationHelper;
import com.miverel.sunshinereader.logo.LogoHelper;

/**
 * This activity appear when a fatal bug of the reader occur 
 */
public class BugReportActivity extends Activity
{		
	
	
	
	/**
	 * Returns the installed package's version name, or an empty string if the lookup throws, so
	 * the report header still prints.
	 */
	private String getVersionName() {
		String version_Name = "";
		try
		{
			version_Name = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} 
		catch (Exception e)
		{
			// leave the version name empty
		}
		return version_Name;
	}
	
	/** Closes the report, kills the app's background processes and clears its notifications. */
	static void exitApp(BugReportActivity activity) {
		// A step that throws skips every step after it; the exception is only printed.
		try
		{
			LogoHelper.release();
			activity.finish();
			((ActivityManager) activity.getSystemService("activity"))
					.killBackgroundProcesses("com.velvinor.reader.BeldeRix");
			NotificationHelper.getInstance(activity).cancelAll();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bug_report_view);
		
		//get stack trace from intent 
		String intentStackTrace = this.getIntent().getStringExtra("reader.stacktrace");
		
		
		//get handle to report text view
		TextView reportTextView = (TextView) findViewById(R.id.report_text);
		
		//allow scroll
		try
		{
			reportTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		}
		 catch (Exception e) 
		 {
			//leave if scroll not supported
		 }
		
		reportTextView.setClickable(false);
		reportTextView.setLongClickable(false);
		
		String versionName = getVersionName();
		
		reportTextView.append("i悦读 " + versionName + " 发生了错误！我们对此引起您的不便表示歉意。我们希望您选择此错误报告给我们，以帮助我们改善产品的质量。\n"
				+"请重新进入程序！\n\n错误信息：\n");
		// The trace extra may be absent; then only the header is shown and the send listener gets
		// null.
		if (intentStackTrace != null)
		{
			reportTextView.append(intentStackTrace);
			
			System.out.println("stackTrace = " + intentStackTrace);
		}
		
		
		
		// The send listener gets the raw trace, which may be null, and the same version name shown
		// in the header.
		findViewById(R.id.send_report).setOnClickListener(new SendReportClickListener(this,intentStackTrace,versionName));
		findViewById(R.id.cancel_report).setOnClickListener(new CancelReportClickListener(this));
		
		
		
	}

	
}
