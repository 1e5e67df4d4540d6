/*
 * Collects a card number and password for a top-up screen, showing the title passed in by the
 * starting intent above a fixed list of notice lines. onCreate reads the "pid", "title" and
 * "IsQuickPay" extras and builds a NetRequest bound to a handler that holds this activity. It
 * hands all click and key handling to separate listener objects, each constructed with this
 * activity. finishWithResult is the shared exit: it cancels the request and, in quick-pay mode,
 * reports the outcome to the caller.
 */
package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.util.net.NetRequest;
import com.umeng.analytics.MobclickAgent;

public class Pay_easyown_confirm extends Activity {

	private FrameLayout topAdLayout, bottomAdLayout;
	/**
	 * Built during field initialisation, so it already exists when onCreate passes it to the
	 * NetRequest constructor.
	 */
	private final Handler myHandler = new PayUiHandler(this);
	private LinearLayout backgroundLayout;
	ImageButton backButton;
	TextView titleView, noticeView;
	EditText cardNumberInput, cardPasswordInput;
	/**
	 * Starts false; only a true value makes finishWithResult report RESULT_OK instead of
	 * RESULT_CANCELED.
	 */
	boolean succeeded;
	Button submitButton;
	NetRequest networkHelper;
	Intent extractedIntent;
	int productId;
	final int limit = 3;
	String title;
	/**
	 * False when the starting intent has no "IsQuickPay" extra, so by default finishWithResult
	 * sets no result at all.
	 */
	boolean isQuickPay;

	/**
	 * Always cancels the pending network request and closes the screen. A result is set only in
	 * quick-pay mode: RESULT_OK once succeeded is set, otherwise RESULT_CANCELED, with the starting
	 * intent passed back.
	 */
	final void finishWithResult() {
		// Both branches cancel before finish(), and setResult runs before finish() because a
		// result set afterwards is not delivered to the caller.
		if (isQuickPay) {
			networkHelper.cancel();
			if (succeeded) {
				// The starting intent is handed back, so the caller gets the same extras it sent,
				// such as "pid" and "title".
				setResult(RESULT_OK, extractedIntent);
			} else {
				setResult(RESULT_CANCELED, extractedIntent);
			}
		} else {
			networkHelper.cancel();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_easyown_confirm);

		// Created before any listener is attached, so finishWithResult can call cancel on it
		// whenever the user leaves the screen.
		networkHelper = new NetRequest(this, myHandler);

		extractedIntent = getIntent();
		// Falls back to 0 when the extra is missing.
		productId = extractedIntent.getIntExtra("pid", 0);
		title = extractedIntent.getStringExtra("title");
		isQuickPay = extractedIntent.getBooleanExtra("IsQuickPay", false);

		backButton = (ImageButton) findViewById(R.id.bookcontenttitlebackbtn);
		titleView = (TextView) findViewById(R.id.phonebookcontent);
		cardNumberInput = (EditText) findViewById(R.id.cardNumber);
		cardPasswordInput = (EditText) findViewById(R.id.cardPassword);
		noticeView = (TextView) findViewById(R.id.speminfo);
		submitButton = (Button) findViewById(R.id.sure);
		cardNumberInput.setOnKeyListener(new CardNumberKeyListener(this));
		cardPasswordInput.setOnKeyListener(new CardPasswordKeyListener(this));

		topAdLayout = (FrameLayout) findViewById(R.id.insertad);
		bottomAdLayout = (FrameLayout) findViewById(R.id.insertadbottom);
		backgroundLayout = (LinearLayout) findViewById(R.id.accountListLayout);
		// An alpha of 170 out of 255 makes the background about two thirds opaque. The layout must
		// give this view a background drawable, because getBackground() is dereferenced directly.
		backgroundLayout.getBackground().setAlpha(170);


		noticeView.setText(
			"1.阅读1000字消耗2~5点书城点数。\n" +
			"2.您所获得的阅读权限只限在本站使用。\n" +
			"3.手机话费卡充值支持移动，联通，电信充值卡支付。\n" +
			"4.请确认充值卡面值与您所选的充值金额一致，充值卡不支持分次充值，如果选择错误， 我们无法给您退还差额部分。\n" +
			"5.请您保留充值卡，确认充值到账后再丢弃充值卡。\n" +
			"6.已经使用过的充值卡不能重复使用。\n" +
			"7.处理充值过程需要一些时间，请您耐心等候。\n" +
			"8.书城优惠赠点有效期：从订购之日起到下一个自然月月底。\n" +
			"9.如果您在充值过程中遇到了问题，请致电客服：00000000。客服电话按市话费标准收取，无长途费。"
		);

		titleView.setText(title);

		backButton.setOnClickListener(new PayBackClickListener(this));

		submitButton.setOnClickListener(new PaySubmitClickListener(this));

		Button button0 = (Button) findViewById(R.id.duanxin0);
		Button button1 = (Button) findViewById(R.id.duanxin1);
		Button button2 = (Button) findViewById(R.id.duanxin2);
		Button button3 = (Button) findViewById(R.id.duanxin3);
		Button button4 = (Button) findViewById(R.id.duanxin4);
		// The fifth button starts in the selected state, and its listener is attached along with
		// the other four below.
		button4.setSelected(true);
		button0.setOnClickListener(new PayTypeFirstClickListener(this));
		button1.setOnClickListener(new PayTypeSecondClickListener(this));
		button2.setOnClickListener(new PayTypeThirdClickListener(this));
		button3.setOnClickListener(new PayTypeFourthClickListener(this));
		button4.setOnClickListener(new PayTypeFifthClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The ad layouts are set up again on every resume rather than once in onCreate.
		AppConfig.setupLayouts(this, topAdLayout,
				bottomAdLayout);
	}

}
