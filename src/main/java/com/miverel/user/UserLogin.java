/*
 * Shows a login form with a four-button bottom tab bar and sends the trimmed, URL-encoded account
 * and password to the server through HttpRequester. Button presses go to small listener classes
 * that receive this activity and can reach its package-private members, such as login and
 * finishWithStatus. HttpRequester is built with a UserLoginHandler, and the login call gets
 * request code 113. Leaving by the back key reports status false to the caller in the "status"
 * extra.
 */
package com.miverel.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.shujia;
import com.miverel.sunshinereader.logo.AppEnvironment;
import com.miverel.util.net.HttpRequester;

public class UserLogin extends Activity{

	private ImageButton returnButton;
	EditText accountEdit;
	EditText passwordEdit;
	private Button loginButton;
	private FrameLayout contentFrame;
	private FrameLayout bgLayout;
	
	/**
	 * Field initialisers run in declaration order, so handler exists before netClient below is
	 * built with it.
	 */
	private Handler handler = new UserLoginHandler(this);
	HttpRequester netClient = new HttpRequester(this, handler);
	
	private MyLinearLayout rootLayout;
	
	/**
	 * Display size, filled in onCreate and zero until then.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	
	int pendingState = 0;
	
	LinearLayout bottomTab;
	
	/**
	 * Passed both to RequestParamsBuilder and as the request's code in login.
	 */
	final int loginRequestCode = 113;
	
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag has to be set before setContentView.
		if(AppEnvironment.getInstance().fullScreen.get()){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.user_login);
		
		returnButton = (ImageButton)findViewById(R.id.imageButton_return);
		accountEdit = (EditText)findViewById(R.id.edittext01);
		passwordEdit = (EditText)findViewById(R.id.edittext02);
		loginButton = (Button)findViewById(R.id.button01);
		rootLayout = (MyLinearLayout)findViewById(R.id.layout01);
		bottomTab = (LinearLayout)findViewById(R.id.bottom_tab);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		rootLayout.setMeasureListener(new LayoutTouchListener(this));
		
		this.contentFrame = (FrameLayout)this.findViewById(R.id.FrameLayout01);
		contentFrame.setBackgroundResource(shujia.bgResource);
		
		bgLayout = (FrameLayout)findViewById(R.id.layout_bg);
		shujia.applyBackground(this, bgLayout);
		
		final Button tab1 = (Button)findViewById(R.id.tab_btn_1);
		final Button tab2 = (Button)findViewById(R.id.tab_btn_2);
		final Button tab3 = (Button)findViewById(R.id.tab_btn_3);
		final Button tab4 = (Button)findViewById(R.id.tab_btn_4);
		
		// Only tab 4 starts in the selected state.
		tab4.setSelected(true);
		
		tab1.setOnClickListener(new UserLoginTab1Listener(this));
		tab2.setOnClickListener(new UserLoginTab2Listener(this));
		tab3.setOnClickListener(new UserLoginTab3Listener(this));
		tab4.setOnClickListener(new UserLoginTab4Listener(this));
		
		returnButton.setOnClickListener(new ReturnClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
	};
	
	final void finishWithStatus(boolean status){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		// Hides the soft keyboard using the focused view's window token, so some view must hold
		// focus when this runs.
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		
		Intent i = new Intent();
		i.putExtra("status", status);
		 
		// -1 is RESULT_OK; success or failure travels in "status".
		setResult(-1, i);
		this.finish();
	}
	
	final void login(){
		// A progress dialog tied to netClient is shown before the request is sent.
		DialogUtil.showProgress(this, "联网中,请稍候……", netClient);
		
		String url = "https://z.velvinor.cn/mobile/serverx/android/5.5";
	    // For example, account "a b" and password "x&y" give
	    // "&identify=a+b&password=x%26y&token=", with the token left empty.
	    String params = "&identify="+encodeParam(accountEdit.getText().toString().trim())+"&password="+encodeParam(passwordEdit.getText().toString().trim())+"&token=";
	    netClient.request(url, RequestParamsBuilder.build(loginRequestCode , params), loginRequestCode);
	}
	
	private static String encodeParam(String value){
		try {
			// Java always supports UTF-8, so the fallback that returns the raw value is not
			// reached in practice.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;

		flag = true;
		
		// Back finishes with status false and returns true; search is consumed; any other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finishWithStatus(false);
		}else if (keyCode == KeyEvent.KEYCODE_SEARCH){
			//搜索键
			flag = true;		
		}else {
			return super.onKeyDown(keyCode, event);
		}

		return flag;
	}
}
