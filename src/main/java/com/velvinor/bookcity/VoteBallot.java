/*
 * Shows a centered vote dialog for one book and talks to the server through NetRequest, which is
 * built with responseHandler to receive replies. onCreate sizes the window, wires the buttons,
 * reads the book id from the intent and at once posts a request tagged voteRequestCode.
 * submitBookVote posts a second kind of request, tagged resourceRequestCode, that also carries the
 * book id. Both posts show the progress bar and hide the vote button while the request is out.
 */
package com.velvinor.bookcity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.util.net.NetRequest;

public class VoteBallot extends Activity
{
	Button voteButton;
	Button closeButton;
	TextView statusText;
	ProgressBar progressBar;
	NetRequest requestClient;
	
	int spareCount;
	
	final int voteRequestCode = 1;
	final int resourceRequestCode = 2;
	/**
	 * Passed to BookCityApi.buildRequestParams: bookCode by submitBookVote, voteCode by
	 * submitVote.
	 */
	int bookCode = 42;
	int voteCode = 43;
	
	String bookId;
	
	private final Handler responseHandler = new VoteResponseHandler(this);
    
	private void submitVote()
	{
		String body = BookCityApi.buildRequestParams(voteCode);
		
		requestClient.postRequest("http://api.reader.example/mobile/serverx/android/5.6", body.getBytes(), voteRequestCode);
		
		progressBar.setVisibility(View.VISIBLE);
		statusText.setText("联网中,请稍候……");
		voteButton.setVisibility(View.INVISIBLE);
	}
	
	
	final void submitBookVote()
	{
		String body = BookCityApi.buildRequestParams(bookCode);
		// Appends the book id taken from the bookid intent extra in onCreate.
		body = body + "&resourceID="+bookId;
		
		requestClient.postRequest("http://api.reader.example/mobile/serverx/android/5.6", body.getBytes(), resourceRequestCode);
		progressBar.setVisibility(View.VISIBLE);
		statusText.setText("联网中,请稍候……");
		voteButton.setVisibility(View.INVISIBLE);
	}
    
    /**
     * 参数过滤函数
     * */

    public String stripCarriageReturns(String param){
        // Copies every character except carriage return; an empty string yields an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < param.length();i++) {
            if (param.charAt(i) != '\r')
                sb.append(param.charAt(i));
        }
        return sb.toString();

    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);			//隐藏标题

        setContentView(R.layout.votedialog);
        
        //设置宽度(屏宽的90%)
        
        Display d = getWindowManager().getDefaultDisplay();
    
        WindowManager.LayoutParams lp = getWindow().getAttributes();
    
        // Width is 90% of the display, truncated; a 720-pixel display gives 648.
        lp.width = (int)(d.getWidth() * 0.90);
        
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);
                    
        requestClient = new NetRequest(this,responseHandler);
        

        voteButton = (Button)findViewById(R.id.submitvote);
        closeButton = (Button)findViewById(R.id.closevote);
        statusText = (TextView)findViewById(R.id.bookmessage);
        progressBar = (ProgressBar)findViewById(R.id.progressBarV);

        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookid");
        voteButton.setOnClickListener(new VoteButtonListener(this));
        closeButton.setOnClickListener(new ResourceButtonListener(this));
        
        // Runs last so that requestClient, the progress bar, the status text and the vote button
        // it uses are already set.
        submitVote();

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
