/*
 * Shows updates for the books the local database lists as needing an update. onCreate builds the
 * list over updateItems with UpdateAdapter and shows a waiting message. It then empties the items,
 * refreshes, and posts one request built by BookCityApi from that update list. The NetRequest
 * delivers its reply to the UpdateHandler created with this activity.
 */
package com.velvinor.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.util.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

public class BookUpdateInfo extends Activity{
	

	LinearLayout loadingLayout;
	TextView statusText;
	ListView updateList;
	
	 final int requestCode=72;  
	 List updateItems=new ArrayList();	   
	 NetRequest netRequest;
	 UpdateAdapter updateAdapter;
	 /**
	  * Static, so its value is shared by every instance and outlives any one activity.
	  */
	 public static boolean autoRefresh=true;
	 void refreshAdapter(){
		 updateAdapter.notifyDataSetChanged();
	 }
	 void requestUpdateInfo(){	
		 // Created once and reused for later requests from this activity.
		 if(netRequest==null){
			 netRequest=new NetRequest(this, handler);
		 }			
		netRequest.send("http://z.bookapp.example/mobile/serverx/android/5.6", BookCityApi.buildRequest(BookDatabase.getInstance(this).getUpdateList()), 0);
	 }
	/**
	 * Initialized at construction, before onCreate, so it exists by the time requestUpdateInfo
	 * hands it to NetRequest.
	 */
	private final Handler handler=new UpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		

		
		this.setContentView(R.layout.book_update_info);		
		
		updateList=(ListView)findViewById(R.id.updated_book_list);
		updateAdapter=new UpdateAdapter(this ,updateItems,true);
		updateList.setAdapter(updateAdapter);
		updateList.setClickable(false);
		
		
		statusText=(TextView)this.findViewById(R.id.data_status);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("正在更新请稍候...");
		
		updateList.setVisibility(View.GONE);
		
		loadingLayout=(LinearLayout)this.findViewById(R.id.common_loading_layout);
		loadingLayout.setVisibility(View.GONE);
		
		
		updateList=(ListView)findViewById(R.id.updated_book_list);
		updateList.setVisibility(View.VISIBLE);

		// Emptying the items before the refresh makes the list show nothing until the reply
		// arrives.
		if(updateItems!=null){
			updateItems.clear();
		}
		
		refreshAdapter();
		requestUpdateInfo();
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
