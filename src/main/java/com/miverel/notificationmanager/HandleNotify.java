/*
 * Activity opened from the download notification, which picks its behaviour from the intent's
 * "tag" extra. Tag 0 closes it at once. Tag 1 shows the download manager list built on the running
 * DownLoadService's task list and listens for DOWNLOAD_RECEIVER broadcasts. Tag 2, or any other
 * value, returns to the bookshelf. The receiver registered for tag 1 is unregistered in onDestroy.
 */
package com.miverel.notificationmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.shujia;
import com.miverel.bookcity.shujia_new;
import com.miverel.sunshinereader.logo.logo;

import java.util.List;

/**
 * 下载进度
 */
public class HandleNotify extends Activity
{
	private FrameLayout rootLayout;
	private FrameLayout contentLayout;	
	private TextView titleView;
	private ImageButton backButton;
	private ListView listView;
	TaskAdapter adapter;
	List taskList=null;

	private DownloadReceiver receiver=null;
	
	/**
	 * 返回书架，应用未运行时重新启动
	 */
	final void returnToShelf()
    {
        // If the shelf activity is gone or finishing, the app is started again from logo.
        // Otherwise shujia_new is brought forward with CLEAR_TOP, no transition animation and page
        // 0. Either way, this activity then finishes.
        if(shujia.activity==null||shujia.activity.isFinishing())
        {
            System.out.println("app is down");
            Intent intent = new Intent();
            intent.setClass(HandleNotify.this, logo.class);
            startActivity(intent);                 
        }            
        else 
        {
            Intent intent = new Intent();  
            intent.setClass(HandleNotify.this, shujia_new.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);       
            startActivity(intent); 
            this.overridePendingTransition(0, 0);
            shujia_new.setCurrentPage(0);
        }
		finish();
    }	
	
//================================================================================================	
//API
//================================================================================================	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(this.getIntent()==null)
		{
			this.finish();
		}	
		else
		{
			switch(this.getIntent().getIntExtra("tag", -1))
			{				
				case 0:
					this.finish();
					break;
				case 1:{
					setContentView(R.layout.handlenotify);
					rootLayout=(FrameLayout)findViewById(R.id.FrameLayout01);
					rootLayout.setBackgroundResource(shujia.backgroundRes);
					
					contentLayout=(FrameLayout)findViewById(R.id.layout_bg);
					shujia.applyBackground(this, contentLayout);
					
					titleView=(TextView)findViewById(R.id.TextView01);
					titleView.setText("下载管理");
					backButton=(ImageButton)findViewById(R.id.imageButton_return);
					backButton.setOnClickListener(new BackClickListener(HandleNotify.this));
					backButton.setVisibility(View.INVISIBLE);
					
					// Takes the service's own list object, not a copy; with no list, the activity
					// closes.
					taskList=DownLoadService.getInstance().getTaskList();
					if(taskList==null)
					{
						HandleNotify.this.finish();
					}
					else
					{
						listView=(ListView)findViewById(R.id.listview00);
						adapter=new TaskAdapter(HandleNotify.this,HandleNotify.this);
						listView.setAdapter(adapter);
						// The list is made non-interactive: its rows can't be clicked, focused or
						// enabled.
						listView.setClickable(false);
						listView.setFocusable(false);
						listView.setEnabled(false);
						
						// Registered at most once, for the action that DownLoadService broadcasts
						// its status on.
						if(receiver==null)
						{
							receiver=new DownloadReceiver(HandleNotify.this,(byte)0);
							IntentFilter filter=new IntentFilter();
							filter.addAction("android.intent.action.DOWNLOAD_RECEIVER");
							registerReceiver(receiver, filter);
						}
					}
				}
				break;
				// Tag 2 is what the service's completion notification sends.
				case 2:
					returnToShelf();
					break;
				// A missing tag arrives as -1 and also returns to the shelf.
				default:
					returnToShelf();
					break;
			}
		}
	}

	
	@Override
	protected void onDestroy()
	{
		// Only the tag 1 path registers a receiver, so the null check skips unregistering for the
		// other tags.
		if(receiver!=null)unregisterReceiver(receiver);
		super.onDestroy();
	}

}
