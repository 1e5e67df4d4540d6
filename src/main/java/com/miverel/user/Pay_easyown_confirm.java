/*
 * Confirm screen for a phone-card top-up. onCreate reads the product id, the title and the
 * quick-pay flag from the launching intent, shows the title and fixed notes, and binds two text
 * inputs and a confirm button. Clicks are handled by separate listener classes that each get this
 * activity, and netRequester is built around ConfirmResultHandler. setPayResult closes the
 * progress view and, in quick-pay mode, reports payResult back to the caller.
 */
package com.miverel.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.shujia;
import com.miverel.util.net.HttpRequester;

public class Pay_easyown_confirm extends Activity
{

	ImageButton backButton;
	TextView titleView;
	TextView tipView;
	EditText cardInput;
	EditText passwordInput;
	Button confirmButton;
	String title;
	Intent intent;
	boolean quickPay;
	boolean payResult;

	HttpRequester netRequester;
	/**
	 * From the "pid" extra; 0 when the extra is missing.
	 */
	int productId;

	private FrameLayout rootFrame;
	private FrameLayout contentFrame;
	final int payType = 3;
	private LinearLayout bgLayout;

	/**
	 * Built as a field initializer, so it exists before onCreate passes it to HttpRequester.
	 */
	private final android.os.Handler resultHandler = new ConfirmResultHandler(Pay_easyown_confirm.this);

	/**
	 * 关闭进度条，快速充值时设置充值结果
	 */
	void setPayResult()
	{
		// payResult is read as it stands at call time, so it must be set before this runs; outside
		// quick pay no result is set at all.
		if (quickPay)
		{
			netRequester.dismissProgress();
			if (payResult)
			{
				this.setResult(-1, intent);
			}
			else
			{
				// 0 equals Activity.RESULT_CANCELED; in both cases the caller gets back the intent
				// it launched this screen with.
				this.setResult(0, intent);
			}
		}
		else
		{
			netRequester.dismissProgress();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pay_easyown_confirm);
		netRequester = new HttpRequester(Pay_easyown_confirm.this, resultHandler);

		intent = this.getIntent();
		productId = intent.getIntExtra("pid", 0);
		title = intent.getStringExtra("title");
		quickPay = intent.getBooleanExtra("IsQuickPay", false);

		backButton = (ImageButton) findViewById(R.id.imageButton_return);
		titleView = (TextView) findViewById(R.id.TextView1);
		cardInput = (EditText) findViewById(R.id.editText1);
		passwordInput = (EditText) findViewById(R.id.editText2);
		tipView = (TextView) findViewById(R.id.textView_tishi);
		confirmButton = (Button) findViewById(R.id.button1);

		rootFrame = (FrameLayout) findViewById(R.id.FrameLayout01);
		rootFrame.setBackgroundResource(shujia.shelfBgRes);

		contentFrame = (FrameLayout) findViewById(R.id.layout_bg);
		shujia.setLayoutBackground(this, contentFrame);

		bgLayout = (LinearLayout) findViewById(R.id.layout_bg2);
		Drawable draw = bgLayout.getBackground();
		// On the 0 to 255 alpha scale, 170 is about two-thirds opaque.
		draw.setAlpha(170);// 半透明
		tipView.setText("1.阅读1000字消耗2~5点书城点数。\n2.您所获得的阅读权限只限在本站使用。\n3.手机话费卡充值支持移动，联通，电信充值卡支付。\n4.请确认充值卡面值与您所选的充值金额一致，充值卡不支持分次充值，如果选择错误， 我们无法给您退还差额部分。\n"
				+ "5.请您保留充值卡，确认充值到账后再丢弃充值卡。\n6.已经使用过的充值卡不能重复使用。\n7.处理充值过程需要一些时间，请您耐心等候。\n8.书城优惠赠点有效期：从订购之日起到下一个自然月月底。\n"
				+ "9.如果您在充值过程中遇到了问题，请致电客服：12345678。客服电话按市话费标准收取，无长途费。");
		// A missing "title" extra gives null, which TextView shows as empty text.
		titleView.setText(title);

		backButton.setOnClickListener(new ConfirmBackClick(Pay_easyown_confirm.this));
		confirmButton.setOnClickListener(new ConfirmButtonClick(Pay_easyown_confirm.this));

		Button BookShelf = (Button) findViewById(R.id.tab_btn_1); // 书架
		Button BookCity = (Button) findViewById(R.id.tab_btn_2); // 书城
		Button RankList = (Button) findViewById(R.id.tab_btn_3); // 排行
		Button UserSetting = (Button) findViewById(R.id.tab_btn_4); // 用户

		UserSetting.setSelected(true);// 选中用户tab

		BookShelf.setOnClickListener(new ConfirmTab1Click(Pay_easyown_confirm.this));
		BookCity.setOnClickListener(new ConfirmTab2Click(Pay_easyown_confirm.this));
		RankList.setOnClickListener(new ConfirmTab3Click(Pay_easyown_confirm.this));
		UserSetting.setOnClickListener(new ConfirmTab4Click(Pay_easyown_confirm.this));
	}
}
