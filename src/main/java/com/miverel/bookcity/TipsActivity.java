/*
 * Shows four full-screen tip images one at a time. Each tap moves to the next image, and a tap on
 * the fourth closes the activity. currentIndex is the only navigation state, and showPage shows
 * the image at that index.
 */
package com.miverel.bookcity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import com.velvinor.reader.BeldeRix.R;

public class TipsActivity extends Activity implements View.OnClickListener {
	
	ImageView[] tipImages;
	int currentIndex;
	
	final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
	final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
	
	/**
	 * Hides all four images and then shows the one at page. page must be 0–3.
	 */
	final void showPage(int page) {
		tipImages[0].setVisibility(View.INVISIBLE);
		tipImages[1].setVisibility(View.INVISIBLE);
		tipImages[2].setVisibility(View.INVISIBLE);
		tipImages[3].setVisibility(View.INVISIBLE);

		tipImages[page].setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// Indexes 0–2 advance: a tap at 2 sets 3 and shows the last tip, and the next tap
		// finishes. Any other index is ignored.
		switch (currentIndex) {
		case 0:
		case 1:
		case 2:
			currentIndex++;
			showPage(currentIndex);
			break;
			
		case 3:
			finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bookcity_tips);
		
		// The array size of 4 matches the fixed indexes used in showPage and onClick.
		tipImages = new ImageView[4];
		tipImages[0] = (ImageView) findViewById(R.id.imageView1);
		tipImages[1] = (ImageView) findViewById(R.id.imageView2);
		tipImages[2] = (ImageView) findViewById(R.id.imageView3);
		tipImages[3] = (ImageView) findViewById(R.id.imageView4);
		
		// All images share this listener, so tapping whichever one is visible advances the tips.
		tipImages[0].setOnClickListener(this);
		tipImages[1].setOnClickListener(this);
		tipImages[2].setOnClickListener(this);
		tipImages[3].setOnClickListener(this);
		
		tipImages[0].setVisibility(View.INVISIBLE);
		tipImages[1].setVisibility(View.INVISIBLE);
		tipImages[2].setVisibility(View.INVISIBLE);
		tipImages[3].setVisibility(View.INVISIBLE);
		
		// Both fades last 1000 ms.
		fadeIn.setDuration(1000);
		fadeOut.setDuration(1000);
		fadeIn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		
		fadeOut.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
	
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		});
		
		// The tips start at the first image.
		currentIndex = 0;
		showPage(currentIndex);
	}
	
}
