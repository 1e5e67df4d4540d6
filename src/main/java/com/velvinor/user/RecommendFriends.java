/*
 * Shows the invite-friends screen and builds a share message that ends with the user's nickname,
 * or with the account name when the nickname is null or empty. It wires the back button, two
 * action buttons and a row of five tab buttons to listener objects, each given this activity.
 * openBookshelf is the shared exit for the tabs: it brings the bookshelf activity forward, tells
 * it which tab to select and closes this screen. The activity registers with ActivityTracker in
 * onCreate and removes itself in onDestroy.
 */
package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.velvinor.bookcity.shujia_new;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.sunshinereader.logo.AppConfig;

public class RecommendFriends extends Activity {

	private Button shelfButton, inviteButton;
	String shareText;

	private void setupButtons() {
		Button button0 = (Button) findViewById(R.id.duanxin0);
		Button button1 = (Button) findViewById(R.id.duanxin1);
		Button button2 = (Button) findViewById(R.id.duanxin2);
		Button button3 = (Button) findViewById(R.id.duanxin3);
		Button button4 = (Button) findViewById(R.id.duanxin4);
		button0.setOnClickListener(new InviteTabClickListener(this, 0));
		button1.setOnClickListener(new InviteTabClickListener(this, 1));
		button2.setOnClickListener(new InviteTabClickListener(this, 2));
		button3.setOnClickListener(new InviteTabClickListener(this, 3));
		// The fifth button passes 5, not 4, so tab codes do not follow button order; this button
		// is also the one shown as selected.
		button4.setOnClickListener(new InviteTabClickListener(this, 5));
		button4.setSelected(true);
	}

	final void openBookshelf(int type) {
		Intent bookshelfIntent = new Intent();
		bookshelfIntent.setClass(this, shujia_new.class);
		// With CLEAR_TOP, if the bookshelf activity is already in the task, the activities above
		// it are finished and it is reused instead of a second instance being stacked.
		bookshelfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(bookshelfIntent);
		// Passing 0 for both animations makes the switch happen with no transition.
		overridePendingTransition(0, 0);
		// The tab is chosen through a static call on the class, made after startActivity and
		// before this screen finishes.
		shujia_new.selectTab(type);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppConfig.init(this);
		ActivityTracker.add(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_friend);

		String userName = UserInfo.currentUser.getNickname();
		// The sender name falls back to the account name when getNickname() returns null or an
		// empty string.
		shareText = "示例书屋，您的个人云图书馆，海量图书，任你下载 " + "http://share.example/app"
				+ "\n来自书友"
				+ ((userName == null || userName.equals("")) ? UserInfo.getAccountName()
						: userName);

		ImageButton backButton = (ImageButton) findViewById(R.id.bookcontenttitlebackbtn);
		backButton.setOnClickListener(new RecommendBackClickListener(this));

		FrameLayout bottomAdLayout = (FrameLayout) findViewById(R.id.insertadbottom);
		AppConfig
				.setupLayouts(
						this,
						(FrameLayout) findViewById(R.id.insertad),
						bottomAdLayout);

		shelfButton = (Button) findViewById(R.id.setselect);
		inviteButton = (Button) findViewById(R.id.bqinvitation);

		shelfButton.setOnClickListener(new RecommendInviteClickListener(this));
		inviteButton.setOnClickListener(new RecommendCloseClickListener(this));

		setupButtons();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The switch has only a default branch, so every key goes straight to the inherited
		// handling.
		switch (keyCode) {
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}
}
