/*
 * Shows a screen for sending a shared file to a friend's phone number. onCreate sets the texts and
 * hands the contact, send and cancel buttons to listener classes, and their results come back
 * through onActivityResult. Request code 20 brings back a phone number that fills the input and
 * can enable Send, and request code 2 reports a send as a success dialog or an error. One static
 * dialog is shared by all instances and cleared in onDestroy only when this activity owns it.
 */
package com.velvinor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvinor.user.DialogUtil;

public class Share extends Activity {
	/**
	 * Static, so the static helper can show a dialog without an instance; each helper overwrites
	 * it, and only the last dialog shown is kept here.
	 */
	public static Dialog dialog;
	public static String emptyText = "";
	public static String shareTitle = "分享";
	public static String shareHint = "您想分享的文件：\n文件名：Xxxx.jpg\n文件大小：****K\n请输入朋友的手机号码，或点击通讯录选择联系人\n";
	public static String shareSuccessMsg = "转发成功！您可以在我的收藏中查看。";
	TextView titleView;
	Button sendButton;
	Button contactButton;
	int sdkVersion = 0;
	EditText phoneInput = null;

	public static void showMessageDialog(Context context, String positiveText,
			String content) {
		// No owner activity is set here, so onDestroy's owner check never matches this dialog and
		// leaves it alone.
		dialog = new AlertDialog.Builder(context)
				.setMessage(content + "\n")
				.setPositiveButton(positiveText, new ShareMessageCloseListener()).create();
		dialog.show();
	}

	public void showMessageDialogWithCallback(Context context,
			String positiveText, String content) {
		dialog = new AlertDialog.Builder(context)
				.setMessage(content + "\n")
				.setPositiveButton(positiveText,
						new ShareSentReturnListener(Share.this)).create();
		// Setting the owner lets onDestroy dismiss and release this dialog when this activity goes
		// away.
		dialog.setOwnerActivity(Share.this);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 20 is read; a missing extras bundle throws and is caught
		// below, leaving the input unchanged.
		if (requestCode == 20 && resultCode == RESULT_OK) {
			try {
				String phonenum = data.getExtras().getString("phonenum");
				if (phonenum != null) {
					phoneInput.setText(phonenum);
					// Send is enabled only for 11 or 14 characters; any other length fills the
					// input but leaves Send as it was.
					if (phonenum != null
							&& (phonenum.length() == 11 || phonenum.length() == 14)) {
						sendButton.setEnabled(true);
					}
				} else {
					phoneInput.setText("");
				}
			} catch (Exception e) {
				Log.e("abcd", e.getMessage());
			}
			// Runs even when reading the number failed, so the contact button is usable again
			// after any OK return from request 20.
			contactButton.setEnabled(true);
		} else if (requestCode == 2) {
			// A failed or cancelled send shows an error and re-enables Send so the user can retry.
			if (resultCode == RESULT_OK) {
				showMessageDialogWithCallback(this, "返回", shareSuccessMsg);
			} else {
				DialogUtil.showDialog(Share.this, "", "发送失败，请返回。");
				sendButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.share_layout);
		// Build.VERSION.SDK is the API level as a string, parsed to an int here.
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		Display defDisplay = getWindowManager().getDefaultDisplay();
		int dispWidth = defDisplay.getWidth();
		defDisplay.getHeight();
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(shareTitle);
		TextView hintView = (TextView) findViewById(R.id.share_hint_view);
		hintView.setText(shareHint);
		contactButton = (Button) findViewById(R.id.contact_button);
		contactButton.setText("通讯录");
		phoneInput = (EditText) findViewById(R.id.email_edit);
		// Integer division runs first: a 480-pixel display gives 480 / 5 = 96, times 4 = 384
		// pixels.
		phoneInput.setWidth(dispWidth / 5 * 4);
		phoneInput.setHint("请输入手机号码");
		contactButton
				.setOnClickListener(new ShareContactsClickListener(Share.this));
		sendButton = (Button) findViewById(R.id.submit_button);
		sendButton.setText("发送");
		sendButton
				.setOnClickListener(new ShareSendClickListener(Share.this));
		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setText("取消");
		cancelButton
				.setOnClickListener(new ShareCancelClickListener(Share.this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than Back keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Intent intendToShelf = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_ok", false);
		intendToShelf.putExtras(bundle);
		// The caller receives RESULT_FIRST_USER with is_ok set to false, marking the share as not
		// done.
		setResult(RESULT_FIRST_USER, intendToShelf);
		finish();
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Re-enabled on every resume, so the button works again even when the contact screen
		// returned no result.
		contactButton.setEnabled(true);
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Only a dialog owned by this instance is dismissed and cleared; one shown by the static
		// helper stays.
		if (dialog != null && dialog.getOwnerActivity() == this) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		super.onDestroy();
	}

}
