/*
 * Runs a small share screen where the user types or picks a phone number and sends, then reports
 * success or failure in a dialog. onCreate binds the layout and attaches contacts, send and cancel
 * listeners. Results come back through onActivityResult: request code 20 fills the phone field,
 * and request code 2 reports how the send went. The static dialog field is shared by every
 * instance and by showDialog, and onDestroy clears it only when this activity owns the dialog.
 */
package com.miverel.util;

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

import com.velvinor.reader.BeldeRix.R;
import com.miverel.user.DialogUtil;

/**
 * 说明: 分享到手机话框
 */
public class Share extends Activity {
	/**
	 * Static, so one reference is shared by all instances and by the static showDialog; each new
	 * dialog overwrites the previous reference without dismissing it.
	 */
	public static Dialog dialog ;
	public static String text = "";
	/**
	 * Title and message are static and read only in onCreate, so a change shows up on the next
	 * launch; the message text is displayed verbatim.
	 */
	public static String title = "分享";
	public static String message="您想分享的文件：\n"+"文件名："
					+ "Xxxx.jpg\n"+"文件大小：****K"
					+"\n请输入朋友的手机号码，或点击通讯录选择联系人\n";
	public static String sentMessage = "转发成功！您可以在我的收藏中查看。";
	int sdkVersion = 0;
	EditText phoneEdit = null;
	Button contactsButton , sendButton ;
	TextView titleView ;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 20 carries a phonenum extra. If data or its extras are null, the call throws
		// inside the try, is logged, and the contacts button is still re-enabled below.
		if (requestCode == 20) {
			if (resultCode == RESULT_OK) {
				try {
					String phonenum = data.getExtras().getString("phonenum");
					if(phonenum != null){
						
						phoneEdit.setText(phonenum);
						// Only 11 or 14 characters enable sending; for example, a 10-digit number
						// fills the field but leaves the send button in its current state.
						if(phonenum != null && (phonenum.length() == 11 || phonenum.length() == 14)){
							sendButton.setEnabled(true);
						}
					}else{
						phoneEdit.setText("");
					}
				} catch (Exception e) {
					Log.e("abcd" , String.valueOf(e.getMessage()));
				}
				contactsButton.setEnabled(true);
			}
		}else if(requestCode == 2){
			if (resultCode == RESULT_OK){
				String string = sentMessage + "\n";
				dialog = new AlertDialog.Builder(Share.this)
				.setMessage(string).setPositiveButton("返回", new ShareSentListener(this)).create();
				// Setting the owner lets onDestroy recognise this dialog as its own and dismiss
				// it.
				dialog.setOwnerActivity(Share.this);
				dialog.show();
			}else{
				DialogUtil.showMessage(Share.this, "", "发送失败，请返回。");
				sendButton.setEnabled(true);
			}
		}
	}
	public static void showDialog(Context context, final String buttonText, final String message) {
		String string = message + "\n";
		dialog = new AlertDialog.Builder(context)
		.setMessage(string).setPositiveButton(buttonText, new ShareDialogButtonListener()).create();
		dialog.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		setContentView(R.layout.util_share_dialog);

		this.sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		WindowManager wm = getWindowManager(); // 取得窗口属性
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth(); // 窗口的宽度
		int height = display.getHeight(); // 窗口高度

		titleView = (TextView) findViewById(R.id.alertTitle);
		titleView.setText(title);
		TextView msg = (TextView) findViewById(R.id.message);
		msg.setText(message);

		contactsButton = (Button) findViewById(R.id.button1);
		contactsButton.setText("通讯录");
		
		phoneEdit = (EditText)findViewById(R.id.EditText01);
		
		// Division happens before multiplication: a 723-pixel width gives 723/5 = 144, and 144*4 =
		// 576.
		phoneEdit.setWidth(width/5*4);
		phoneEdit.setHint("请输入手机号码");

		contactsButton.setOnClickListener(new ShareContactsListener(this));
			
		sendButton = (Button) findViewById(R.id.button3);
		sendButton.setText("发送");
		sendButton.setOnClickListener(new ShareSendListener(this));
		Button cancelButton = (Button) findViewById(R.id.button2);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new ShareCancelListener(this));

	}
	/**
	 * Back finishes with result code 1 and is_ok set to false; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("is_ok" , false);
		intent.putExtras(mBundle);
		Share.this.setResult(1, intent);							
		Share.this.finish();
		// Returning false reports the key as unhandled even though the activity has already
		// finished.
		return false;
	}
	@Override
	protected void onResume() {
		// Re-enabled each time the screen returns to the foreground, whether or not a request-20
		// result arrived.
		contactsButton.setEnabled(true);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// The owner check keeps one instance from dismissing a dialog that another instance or
		// showDialog placed in the shared field.
		if (dialog != null && dialog.getOwnerActivity() == this) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		super.onDestroy();
	}
}
