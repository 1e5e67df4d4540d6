/*
 * A dialog-style activity that downloads one book, given the type, url, path and bookname extras.
 * If the finished book file already exists, it adds that file to the book database and closes. For
 * type 2 it first removes a leftover .temp file in the book folder. Otherwise it shows only the
 * progress panel, wires up pause and cancel, and starts a DownloadRequest whose listener reports
 * back to this activity. It joins ActivityTracker when created and leaves it when destroyed.
 */
package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.util.net.NetRequest;

import java.io.File;

public class DownLoadData extends Activity {
	
	ProgressBar progressBar;
	TextView statusText;
	Button pauseButton;
	private Button cancelButton;
	String url;
	String path;
	String bookName;
	int type;
	
	NetRequest downloadTask=null;
	/**
	 * Resets the bar to zero and disables pause while connecting, then builds the request. The
	 * NetRequest returned by create() is kept in downloadTask, which code in this package can
	 * reach.
	 */
	final void startDownload(String url,String path,int type){

		progressBar.setProgress(0);

		pauseButton.setEnabled(false);	
		statusText.setText("联网中...");
		
		DownloadRequest request= new DownloadRequest(this, url, path,type);
		request.setListener(new DownloadListener(this, type,path));
		downloadTask=request.create();
	}
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	    	super.onConfigurationChanged(newConfig);
	        Display diplay = this.getWindowManager().getDefaultDisplay();
	        WindowManager.LayoutParams param = this.getWindow().getAttributes();
	        param.width=(int) (diplay.getWidth()*0.9);
	        this.getWindow().setAttributes(param);
	        this.getWindow().setGravity(Gravity.CENTER);
	    }
	    
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 
		 AppConfig.init(this);
		 ActivityTracker.add(this);
	        super.onCreate(savedInstanceState);
	        // Must come before setContentView, or Android throws AndroidRuntimeException.
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     
	        Intent it=this.getIntent();

	        // The launching intent is expected to carry all four extras.
	        Bundle bundle=it.getExtras();
	        type=bundle.getInt("type");
	        url=bundle.getString("url");
	        path=bundle.getString("path");
	        bookName=bundle.getString("bookname");
	        
	        // path is joined without a separator, so it must end with one. Example:
	        // "/sdcard/books/" and "Foo" give "/sdcard/books/Foo/Foo".
	        String temp=path+bookName+"/"+bookName;
	        File file=new File(temp);	        
	        if(file.exists()){
	        	Toast.makeText(this, "该图书已存在", Toast.LENGTH_LONG).show();
	        	BookDatabase.getInstance(this).addBook(temp);
	        	finish();
	        	return;
	        }
	        
	        if(type==2){
	        	// Same example gives "/sdcard/books/Foo/.temp".
	        	temp=path+bookName+"/.temp";//删除临时文件
	        	File fileT=new File(temp);
	        	if(fileT.exists()){
	        		fileT.delete();
	        	}
	        }
	        this.setContentView(R.layout.download_data);
	        Display diplay = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams param = this.getWindow().getAttributes();
            param.width=(int) (diplay.getWidth()*0.9);
            this.getWindow().setAttributes(param);
            this.getWindow().setGravity(Gravity.CENTER);
            
            CheckBox cb=(CheckBox)this.findViewById(R.id.in_wifi);
            cb.setVisibility(View.GONE);
            
            LinearLayout nonDownLayout=(LinearLayout)this.findViewById(R.id.data_non_layout);
            LinearLayout preLayout=(LinearLayout)this.findViewById(R.id.common_loading_layout);
            LinearLayout failedLayout=(LinearLayout)this.findViewById(R.id.data_fail_layout);
            LinearLayout proceedLayout=(LinearLayout)this.findViewById(R.id.progress_layout);
            LinearLayout deleteLayout=(LinearLayout)this.findViewById(R.id.delete_book_layout);
            LinearLayout postLayout=(LinearLayout)this.findViewById(R.id.download_post_layout);
            // Of the six panels, only the progress panel stays visible.
            nonDownLayout.setVisibility(View.GONE);
            preLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            postLayout.setVisibility(View.GONE);
            proceedLayout.setVisibility(View.VISIBLE);
            
            progressBar=(ProgressBar)this.findViewById(R.id.progress_percentage);
            statusText=(TextView)this.findViewById(R.id.progress_status);
            pauseButton=(Button)this.findViewById(R.id.pause_button);
            cancelButton=(Button)this.findViewById(R.id.cancel_button);
           
            // With a maximum of 100, progress values act as percentages.
            progressBar.setMax(100);
            
            pauseButton.setOnClickListener(new PauseClickListener(this));
            cancelButton.setOnClickListener(new CancelClickListener(this));           
        
	        // Receives the book's folder, for example "/sdcard/books/Foo/", not the file path
	        // checked above.
	        startDownload(url, path+bookName+"/",type);		    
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
	    
	    

		@Override
		public void onDestroy() {
			super.onDestroy();
			ActivityTracker.remove(this);
		}
}
