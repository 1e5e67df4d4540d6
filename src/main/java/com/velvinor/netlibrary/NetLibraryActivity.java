/*
 * Opens the network library screen without a title bar, goes full screen when the app's
 * full-screen setting is on, and reports pause and resume to the analytics agent.
 */
package com.velvinor.netlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.velvinor.sunshinereader.logo.AppConfig;
import com.umeng.analytics.MobclickAgent;

public class NetLibraryActivity extends Activity {
	private void setupViews(){
		
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag follows the app setting, which is read again each time the activity
        // is created.
        if(AppConfig.getInstance().fullScreenSetting.getValue()){
    		this.getWindow()
    		.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}
    	// Requesting the window feature has to come before setContentView.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_net_library);
        setupViews();
    }

    @Override   
    public void onPause() {   
    	super.onPause();
    	MobclickAgent.onPause(this);   
    }   
    @Override   
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);   
    }
}
