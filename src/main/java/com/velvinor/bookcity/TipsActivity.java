/*
 * Runs a full-screen walkthrough of four tip images from the tips layout, showing one at a time.
 * onCreate finds the images, makes this activity their click listener and shows the first one.
 * Each tap on the visible image moves to the next, and a tap on the last one closes the activity.
 * currentPage holds the shown index and is the only state the click handler reads.
 */
package com.velvinor.bookcity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class TipsActivity extends Activity implements View.OnClickListener
{
	ImageView[] tipImages;
	int currentPage;
	
	final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
	final AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
	
	
	/**
	 * Hides all four images before revealing the one at the given index, which must be 0 to 3 or
	 * the array access throws.
	 */
	final void showPage(int remote)
	{
		tipImages[0].setVisibility(View.INVISIBLE);
		tipImages[1].setVisibility(View.INVISIBLE);
		tipImages[2].setVisibility(View.INVISIBLE);
		tipImages[3].setVisibility(View.INVISIBLE);
		
		tipImages[remote].setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		// For example, with currentPage 2 a tap raises it to 3 and shows tip03, and the next tap
		// finishes.
		switch(currentPage)
		{
		case 0:
		case 1:
		case 2:
			currentPage++;
			showPage(currentPage);
			break;
		case 3:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView below, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);			//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);	//全屏显示
        
        setContentView(R.layout.tips);
        
        
        tipImages = new ImageView[4];
        
        tipImages[0] = (ImageView)findViewById(R.id.tip00);
        tipImages[1] = (ImageView)findViewById(R.id.tip01);
        tipImages[2] = (ImageView)findViewById(R.id.tip02);
        tipImages[3] = (ImageView)findViewById(R.id.tip03);
        
        tipImages[0].setOnClickListener(this);
        tipImages[1].setOnClickListener(this);
        tipImages[2].setOnClickListener(this);
        tipImages[3].setOnClickListener(this);
        
        tipImages[0].setVisibility(View.INVISIBLE);
        tipImages[1].setVisibility(View.INVISIBLE);
        tipImages[2].setVisibility(View.INVISIBLE);
        tipImages[3].setVisibility(View.INVISIBLE);
        
		fadeIn.setDuration(1000);
		fadeOut.setDuration(1000);
		
		fadeIn.setAnimationListener(new FadeInListener(this));
		fadeOut.setAnimationListener(new FadeOutListener(this));
        
        currentPage = 0;
        showPage(currentPage);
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
