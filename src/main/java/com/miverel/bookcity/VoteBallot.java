/*
 * Runs a one-vote-per-day ballot for the book passed in the "bookid" extra. onCreate posts a
 * status query, and the reply's flag decides whether the OK button casts a vote or only closes. A
 * vote posts again, and the reply text or flag is shown. Each post carries a request code, and the
 * handler matches the low 24 bits of arg1 against it to pick the branch. Buttons close the screen
 * until a "yes" status reply turns OK into the vote button.
 */
package com.miverel.bookcity;

import java.io.UnsupportedEncodingException;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.miverel.sunshinereader.logo.AppConfig;
import com.miverel.user.UserInfo;
import com.miverel.user.UserSession;
import com.miverel.util.net.HttpRequester;

public class VoteBallot extends Activity {

	Button okButton, cancelButton;
	TextView messageView;
	ProgressBar progressBar;
	HttpRequester netRequest;	
	int spareCount;
	String bookId;
	/**
	 * loadTag and submitTag are request codes matched in the handler. voteTag and initialTag are
	 * sent as the tag= parameter that names the server action.
	 */
	final int loadTag=1, submitTag=2;
	int voteTag=42, initialTag=43;
	
	/**
	 * Builds the form body with the tag, session identity and device fields. Values are appended
	 * as they are, and "other=" is sent empty. Example: tag 43 produces a body that begins
	 * "tag=43&version=".
	 */
	private static String buildParams(int tag)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("tag=").append(tag);
		sb.append("&").append("version=").append(UserSession.getVersion());
		sb.append("&").append("user=").append(UserSession.getUser());
		sb.append("&").append("channel_type=").append(UserSession.getChannelType());
		sb.append("&").append("channel_id=").append(UserSession.getChannelId());
		sb.append("&").append("appid=").append(UserSession.getAppId());
		sb.append("&").append("model_name=").append(android.os.Build.PRODUCT);
		sb.append("&").append("brand=").append(Build.MANUFACTURER);
		sb.append("&").append("model=").append(Build.MODEL);
		sb.append("&os=android");
		// Build.VERSION.SDK is the API level as a string.
		sb.append("&").append("os_version=").append(Build.VERSION.SDK);
		sb.append("&").append("screenW=").append(AppConfig.getScreenWidth());
		sb.append("&").append("screenH=").append(AppConfig.getScreenHeight());
		sb.append("&").append("picType=jpg");
		sb.append("&").append("other=");
		sb.append("&").append("clientVersion="+UserInfo.getClientVersion(ZLAndroidApplication.getInstance()));	//客户端版本号
		
		return sb.toString();
	}
	
	/**
	 * Drops every '\r' and keeps '\n'. For example, "flag=yes;\r\n" becomes "flag=yes;\n", whose
	 * first item is still "flag=yes". A null argument throws on length().
	 */
	public static String stripCarriageReturns(String content) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < content.length(); ++i) {
			if (content.charAt(i) != '\r') {
				sb.append(content.charAt(i));
			}
		}

		return sb.toString();
	}
	
	private void submitVote() {
		// String concatenation writes "null" as the resourceID when the intent had no "bookid".
		String params = buildParams(voteTag)+"&"+"resourceID="+bookId;
		netRequest.post("http://z.bookcity.example/mobile/serverx/android/5.5",params.getBytes(),submitTag);
		progressBar.setVisibility(View.VISIBLE);
		messageView.setText("联网中,请稍候……");
		// OK stays hidden until the reply reaches the handler.
		okButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage runs on the UI thread and can update views.
	 */
	private final Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				case HttpRequester.FETCH_WEB_SUCCEED:
				{					
		            // Only the low 24 bits are compared. For example, an arg1 of 0x01000002 masks
		            // to 2 and takes the submit branch.
		            if ((msg.arg1 & 0xffffff) == loadTag)
		            {
		            	progressBar.setVisibility(View.GONE);
		            	byte[] data = (byte[]) msg.obj;
						try {
							String voteinfo = new String(data,"utf-8");
							voteinfo = stripCarriageReturns(voteinfo);
							// Each ';' item is split on every '='. A "flag" item without '=' would
							// throw when subs[1] is read.
							String[] items = voteinfo.split(";");
							for(int i=0;i<items.length;i++){
								String[] subs = items[i].split("=");
								if(subs[0].equals("flag")){
									// With "yes", OK becomes the vote button and Cancel closes.
									// With "no", the already-voted text is shown and OK closes.
									// Any other value leaves the message unchanged, with the
									// progress bar already hidden.
									if(subs[1].equals("yes")){
										messageView.setVisibility(View.VISIBLE);
										messageView.setText("每人每天只能投一次票");
										okButton.setText("投票");
										okButton.setVisibility(View.VISIBLE);
										okButton.setOnClickListener(new OnClickListener(){
											@Override
											public void onClick(View arg0) {
												submitVote();
											}
										});
										cancelButton.setText("取消");
										cancelButton.setOnClickListener(new OnClickListener(){
											@Override
											public void onClick(View arg0) {
												finish();
											}});
									}else if(subs[1].equals("no")){
										progressBar.setVisibility(View.GONE);
										okButton.setVisibility(View.VISIBLE);
										messageView.setVisibility(View.VISIBLE);
										messageView.setText("您今天已经投过一票了,一次性公共投票每人每天只能投一次");
										okButton.setText("确定");
										okButton.setOnClickListener(new OnClickListener(){
											@Override
											public void onClick(View arg0) {
												finish();
											}});
									}
								}
							}
						} catch (UnsupportedEncodingException e) {
							
						}
				    	// This break leaves the whole switch, so the submit branch does not run
				    	// for the same message.
				    	break;
		            }
		            else if ((msg.arg1 & 0xffffff) == submitTag)
		            {
		            	progressBar.setVisibility(View.GONE);
		            	byte[] data = (byte[]) msg.obj;
		            	try {
		            		// The reply is "flag=yes|no;msg=...;": its msg is shown, else the flag as success or failure.
		            		String[] items = stripCarriageReturns(new String(data,"utf-8")).split(";");
		            		String flag = null, reply = null;
		            		for(int i=0;i<items.length;i++){
		            			// Limit 2 keeps any '=' inside the message, so "msg=a=b" yields
		            			// "a=b".
		            			String[] subs = items[i].split("=", 2);
		            			if(subs.length == 2 && subs[0].equals("flag")) flag = subs[1];
		            			if(subs.length == 2 && subs[0].equals("msg")) reply = subs[1];
		            		}
		            		// A msg value takes priority. Otherwise "yes" shows the success text,
		            		// and anything else, including a missing flag, shows the failure text.
		            		messageView.setText(reply != null ? reply : "yes".equals(flag) ? "投票成功" : "投票失败");
		            	} catch (UnsupportedEncodingException e) {
		            		
		            	}
		            	// This runs even when decoding fails, so OK still becomes a close button.
		            	messageView.setVisibility(View.VISIBLE);
		            	okButton.setText("确定");
		            	okButton.setOnClickListener(new OnClickListener(){
		            		@Override
		            		public void onClick(View arg0) {
		            			finish();
		            		}});
		            	okButton.setVisibility(View.VISIBLE);
		            }
				}
	            break;					
	            														
				// Both buttons keep their current listeners. Before a "yes" reply they close the
				// screen, and after one OK submits the vote again.
				case HttpRequester.FETCH_WEB_FAILED:
					
					okButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					messageView.setText("加载数据失败");
		            break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookcity_voteballot);
		// HttpRequester sends its results to this handler as messages.
		netRequest=new HttpRequester(this, handler);
		okButton = (Button) findViewById(R.id.button1);
		cancelButton = (Button) findViewById(R.id.button2);		
		messageView = (TextView) findViewById(R.id.message);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		bookId = getIntent().getStringExtra("bookid");
		// These default listeners let either button close the screen until the status reply
		// arrives.
		okButton.setText("确定");
		okButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}});
		String params = buildParams(initialTag);
		// The literal 1 equals loadTag, so this reply is handled by the status branch.
		netRequest.post("http://z.bookcity.example/mobile/serverx/android/5.5",params.getBytes(),1);
		progressBar.setVisibility(View.VISIBLE);
		messageView.setText("联网中,请稍候……");
		okButton.setVisibility(View.INVISIBLE);
	} 
	
}
