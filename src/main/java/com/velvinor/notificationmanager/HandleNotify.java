/*
 * Routes a tap on a download notification by the intent's int "tag" extra. Tag 1 shows the
 * download service's task list and registers a receiver for download broadcasts. Tags 2, 102, 103
 * and unknown or missing tags open the book-city screen, or the startup screen when the shujia
 * activity is gone. Tag 101 opens the startup screen only in that case, and tag 104 just closes.
 * Every path except tag 1 with a task list finishes inside onCreate, and onDestroy unregisters the
 * receiver only if it was registered.
 */
package com.velvinor.notificationmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.bookcity.shujia;
import com.velvinor.bookcity.shujia_new;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.miverel.sunshinereader.logo.logo;

import java.util.List;

public class HandleNotify extends Activity{

	private FrameLayout topContainer;
	private FrameLayout bottomContainer;
	private TextView titleView;
	private ImageButton backButton;
	
	/**
	 * Runs only for tag 1. If the service has no instance or no task list, the activity finishes
	 * before the list and receiver are set up, so downloadReceiver stays null.
	 */
	private void initViews(){
		super.setContentView(R.layout.topview);
		topContainer = (FrameLayout)this.findViewById(R.id.top_layout);
		bottomContainer = (FrameLayout)this.findViewById(R.id.title_bg_layout);
		titleView = (TextView)this.findViewById(R.id.top_title);
		titleView.setText("下载管理");
		
		backButton = (ImageButton)this.findViewById(R.id.top_left_btn);
		backButton.setOnClickListener(new BackClickListener(this));
		// The click listener stays attached, but an invisible button receives no clicks.
		backButton.setVisibility(View.INVISIBLE);
		
		downloadList=DownLoadService.getInstance()==null?null:DownLoadService.getInstance().getTasks();
		
		if(downloadList==null){
			finish();
			return;
		}
		
		listView=(ListView)this.findViewById(R.id.download_progress_list);
		adapter=new DownloadAdapter(this,this);
		listView.setAdapter(adapter);
		// The list only displays progress, so its rows take no clicks or focus.
		listView.setClickable(false);
		listView.setFocusable(false);
		listView.setEnabled(false);
		
		this.registerDownloadReceiver();
	}
	
	 /**
	  * Opens shujia_new only while the static shujia instance exists and is not finishing.
	  * FLAG_ACTIVITY_CLEAR_TOP lets an existing instance in the task come forward with the
	  * activities above it cleared. Otherwise it launches the startup screen, and either way this
	  * activity finishes.
	  */
	 final void jumpToBookCity(){	 	       
	        if(shujia.instance!=null&&!shujia.instance.isFinishing()){
	        	Intent it=new Intent();
	           	
	           	it.setClass(HandleNotify.this, shujia_new.class);
	           	it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	           	this.startActivity(it);
	           	
	            // Zero animation ids switch screens with no transition.
	            this.overridePendingTransition(0, 0);      	     
	        	shujia_new.setTab(0);          
	        }	       	
	        else{
	        	System.out.println("app is down");
	        	Intent it=new Intent();
	        	it.setClass(HandleNotify.this, logo.class);		       		
	        	startActivity(it);
	        }					
			this.finish();
	    }
	
	 
	 /**
	  * Stays null until registered, so the check below prevents a double registration and
	  * onDestroy knows whether to unregister.
	  */
	 private DownloadReceiver downloadReceiver=null;
	 private void registerDownloadReceiver(){
		 
		 if(downloadReceiver==null){
			 downloadReceiver=new DownloadReceiver(this);
			 IntentFilter intentFilter=new IntentFilter();
			 intentFilter.addAction("android.intent.action.DOWNLOAD_RECEIVER");
			 this.registerReceiver(downloadReceiver, intentFilter);
		 }
	 }
	 
	/**
	 * Package-private wrapper so other classes in this package can close the screen.
	 */
	final void finishActivity(){
		finish();
	}

	private ListView listView;
	DownloadAdapter adapter;
	List downloadList=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		AppConfig.init(this);
		ActivityTracker.register(this);
		super.onCreate(savedInstanceState);
		
		if(this.getIntent()==null){
			finish();			
		}
		else{
			// A missing extra yields -1, which falls to the default branch and opens the book
			// city.
			int tag=this.getIntent().getIntExtra("tag", -1);
			switch(tag){
			case 1:{
				initViews();
			}break;	
			case 2:
			case 102:
			case 103:{
				jumpToBookCity();
			}break;
			case 101:{
		        // When the app's main screen is still alive, this only finishes and uncovers
		        // whatever lies beneath.
		        if(shujia.instance==null||shujia.instance.isFinishing()){
		        	Intent it=new Intent();
		        	it.setClass(HandleNotify.this, logo.class);
		        	startActivity(it);
		        }							
				this.finish();
			}break;
			case 104:{
				this.finish();
			}break;
			default:{
				jumpToBookCity();
			}break;
			}
			
		}
	}
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, hence the null check.
		if(downloadReceiver!=null){
			this.unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
		ActivityTracker.unregister(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// Only the tag-1 path reaches onResume, because an activity that finishes inside onCreate
		// goes straight to onDestroy, so both containers are set by then.
		AppConfig.setupLayouts(this, topContainer, bottomContainer);
	}
	
}
