/*
 * Shows the top-up tiers for one pay way and starts an order for a chosen tier. onCreate reads the
 * pay way, the tier list and the quick-pay flag from the launching intent. It fills two parallel
 * arrays of tier names and amounts from either the "easyown" or the "alipay" items and hands them
 * to a PayAdapter for the list. requestOrder shows a loading dialog and sends an order request
 * through netRequester, which onCreate built around resultHandler. onActivityResult turns the
 * outcome of request 15 into payResult, closes the progress view and, in quick-pay mode, passes
 * the result back to the caller.
 */
package com.miverel.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.ListViewUtil;
import com.miverel.bookcity.shujia;
import com.miverel.sunshinereader.logo.PayItem;
import com.miverel.sunshinereader.logo.PayList;
import com.miverel.sunshinereader.logo.RequestBuilder;
import com.miverel.util.net.HttpRequester;

public class Pay_easyown extends Activity
{

	ImageButton backButton; // 后退按钮
	TextView titleView; // 标题文字
	TextView hintView;
	TextView tipView; // 提示信息文字
	ListView payListView;
	PayAdapter adapter;
	/**
	 * Read from the "payway" extra; only the values "easyown" and "alipay" fill the tier arrays in
	 * onCreate.
	 */
	String payWay; // 支付方式，易手充还是支付宝
	/**
	 * payNames and payAmounts are parallel: index j of each comes from the same PayItem, so both
	 * have the same length.
	 */
	String[] payNames;// 充值档次
	int[] payAmounts;// 充值档次对应的金额
	/**
	 * When true, onActivityResult reports the payment outcome back through setResult.
	 */
	boolean quickPay; // 是否是快速充值过来的。
	/**
	 * The launching intent, kept so it can be handed back as the result data in quick-pay mode.
	 */
	Intent payIntent;
	boolean payResult;
	PayList payList; // 充值档次
	HttpRequester netRequester;

	private FrameLayout rootFrame;
	private FrameLayout contentFrame;
	final int payTabIndex = 1;
	private LinearLayout bgLayout;

	/**
	 * 根据选中的充值档次请求订单
	 */
	void requestOrder(PayItem item)
	{
		// A null item is ignored, so no dialog appears and nothing is sent.
		if (item != null)
		{
			// The numeric id is turned into a string for RequestBuilder.buildOrderRequest.
			String id = "" + item.id;
			// The dialog is shown before the request is sent, and netRequester must already exist,
			// which onCreate ensures.
			LoadingDialog.show(this, "获取订单中……", netRequester);
			netRequester.request("http://pay.example/mobile/serverx/android/5.5", RequestBuilder.buildOrderRequest(id), 1);
		}
	}

	/**
	 * 得到支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Success needs both request code 15 and RESULT_OK (-1); for example, code 15 with
		// RESULT_CANCELED (0), or any other request code, gives payResult false.
		if (requestCode == 15 && resultCode == -1)// 成功
		{
			payResult = true;
		}
		else
		{
			payResult = false;
		}

		// Both branches close the progress view; only quick pay also sets a result, returning the
		// launching intent as its data.
		if (quickPay)// 快速充值
		{
			netRequester.dismissProgress(); // 关闭进度条
			if (payResult)
			{
				// -1 equals Activity.RESULT_OK.
				this.setResult(-1, payIntent);
			}
			else
			{
				this.setResult(Activity.RESULT_CANCELED, payIntent);
			}
		}
		else
		{
			// 这里不提示信息
			netRequester.dismissProgress(); // 关闭进度条
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pay_easyown);
		// resultHandler is a field initializer, so it is already built when onCreate runs and can
		// be passed here.
		netRequester = new HttpRequester(Pay_easyown.this, resultHandler);

		payIntent = this.getIntent();
		payWay = payIntent.getStringExtra("payway");
		// The tier arrays below are read from this Serializable extra.
		payList = (PayList) payIntent.getSerializableExtra("paylist");
		quickPay = payIntent.getBooleanExtra("IsQuickPay", false);

		backButton = (ImageButton) findViewById(R.id.imageButton_return);
		titleView = (TextView) findViewById(R.id.textview_title);
		hintView = (TextView) findViewById(R.id.TextView01);
		tipView = (TextView) findViewById(R.id.textView_tishi);
		payListView = (ListView) findViewById(R.id.paylist);

		rootFrame = (FrameLayout) findViewById(R.id.FrameLayout01);
		// Uses the static shujia.shelfBgRes, so the frame matches whatever value shujia holds when
		// this screen opens.
		rootFrame.setBackgroundResource(shujia.shelfBgRes);

		contentFrame = (FrameLayout) findViewById(R.id.layout_bg);
		shujia.setLayoutBackground(this, contentFrame);

		bgLayout = (LinearLayout) findViewById(R.id.layout_bg1);
		Drawable draw = bgLayout.getBackground();
		// Drawable alpha runs from 0 to 255, so 170 leaves the panel about two-thirds opaque.
		draw.setAlpha(170);// 半透明
		backButton.setOnClickListener(new EasyownBackClick(Pay_easyown.this));

		Button BookShelf = (Button) findViewById(R.id.tab_btn_1); // 书架
		Button BookCity = (Button) findViewById(R.id.tab_btn_2); // 书城
		Button RankList = (Button) findViewById(R.id.tab_btn_3); // 排行
		Button UserSetting = (Button) findViewById(R.id.tab_btn_4); // 用户

		UserSetting.setSelected(true);// 选中用户tab

		BookShelf.setOnClickListener(new EasyownTab1Click(Pay_easyown.this));
		BookCity.setOnClickListener(new EasyownTab2Click(Pay_easyown.this));
		RankList.setOnClickListener(new EasyownTab3Click(Pay_easyown.this));
		UserSetting.setOnClickListener(new EasyownTab4Click(Pay_easyown.this));

		// The extra must be present because equals is called on it; a value other than "easyown"
		// or "alipay" leaves both arrays null.
		if (payWay.equals("easyown"))// 易手充
		{
			// 提示信息
			tipView.setText("1.阅读1000字消耗2~5点书城点数。\n2.您所获得的阅读权限只限在本站使用。\n3.手机话费卡充值支持移动，联通，电信充值卡支付。\n4.请您保留充值卡，确认充值到账后再丢弃充值卡。\n5.已经使用过的充值卡不能重复使用。\n"
					+ "6.处理充值过程需要一些时间，请您耐心等候。\n7.书城优惠赠点有效期：从订购之日起到下一个自然月月底。\n"
					+ "8.如果您在充值过程中遇到了问题，请致电客服：12345678。客服电话按市话费标准收取，无长途费。");

			payNames = new String[payList.easyownItems.length];
			payAmounts = new int[payList.easyownItems.length];

			for (int j = 0; j < payList.easyownItems.length; j++)
			{
				payNames[j] = payList.easyownItems[j].name;
			}
			for (int j = 0; j < payList.easyownItems.length; j++)
			{
				payAmounts[j] = payList.easyownItems[j].amount;
			}
			titleView.setText("手机话费卡充值");
			hintView.setText("请选择充值金额");
			// Item clicks go to a listener class bound to this activity; the alipay branch wires a
			// different one.
			payListView.setOnItemClickListener(new EasyownItemClick(Pay_easyown.this));
		}
		else if (payWay.equals("alipay"))
		{
			tipView.setText("1.阅读1000字消耗2~5点书城点数。\n2.您所获得的阅读权限只限在本站使用。\n3.处理充值过程需要一些时间，请您耐心等候。\n4.书城优惠赠点有效期：从订购之日起到下一个自然月月底。\n5.如果您在充值过程中遇到了问题，请致电客服：12345678。客服电话按市话费标准收取，无长途费。");
			payNames = new String[payList.alipayItems.length];
			payAmounts = new int[payList.alipayItems.length];

			for (int j = 0; j < payList.alipayItems.length; j++)
			{
				payNames[j] = payList.alipayItems[j].name;
			}
			for (int j = 0; j < payList.alipayItems.length; j++)
			{
				payAmounts[j] = payList.alipayItems[j].amount;
			}
			titleView.setText("支付宝/网银充值");
			hintView.setText("请选择充值金额");
			payListView.setOnItemClickListener(new AlipayItemClick(Pay_easyown.this));

		}

		// The adapter receives both arrays built in whichever branch ran above.
		adapter = new PayAdapter(payNames, payAmounts);
		payListView.setAdapter(adapter);

		// Called after setAdapter, so the list already holds its rows when its height is set.
		ListViewUtil.setListViewHeightBasedOnChildren(payListView);

	}
	// 网络请求回调
	private final Handler resultHandler = new ResultHandler(Pay_easyown.this);

}
