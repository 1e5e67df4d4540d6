/*
 * Shows a recharge screen for either phone-card or Alipay/bank payment, chosen by the payway
 * extra. onCreate copies the names and amounts of the matching PayList items into parallel arrays
 * for PayListAdapter and sets the matching item listener. A chosen PayOrder goes through
 * requestOrder, which sends the order request through NetRequest with PayHandler. Any result from
 * a child activity ends the screen through finishWithResult.
 */
package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.bookcity.ListUtil;
import com.velvinor.sunshinereader.logo.PayList;
import com.velvinor.sunshinereader.logo.PayOrder;
import com.velvinor.user.RequestParams;
import com.velvinor.util.net.NetRequest;
import com.umeng.analytics.MobclickAgent;

public class Pay_easyown extends Activity {
	ImageButton backButton;
	TextView titleText,hintText,descriptionText;
	ListView payListView;
	PayList payList;
	PayListAdapter payAdapter;
	String[] payNames;
	int[] payAmounts;
	NetRequest netClient;
	Intent intent;
	String payWay;
	boolean isQuickPay;//是否是快速充值页面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_easyown);

		// handler is set by field initialisation before onCreate runs, so NetRequest gets a live
		// handler.
		netClient=new NetRequest(this, handler);
		intent = this.getIntent();
		// The launching intent has to carry payway and a serialised PayList; IsQuickPay defaults
		// to false.
		payWay = intent.getStringExtra("payway");
		payList = (PayList)intent.getSerializableExtra("paylist");
		isQuickPay = intent.getBooleanExtra("IsQuickPay", false);
		backButton=(ImageButton)findViewById(R.id.backbutton);
		titleText=(TextView)findViewById(R.id.helptip);
		hintText=(TextView)findViewById(R.id.helpbuytip);
		descriptionText = (TextView)findViewById(R.id.buydescription);
		payListView=(ListView)findViewById(R.id.buy_detail_list);
		topContainer=(FrameLayout)findViewById(R.id.adcontainer);
		bottomContainer=(FrameLayout)findViewById(R.id.bannercontainer);
		dialogLayout=(LinearLayout)findViewById(R.id.alertdialog);
		
		// Sets the overlay background to alpha 170 of 255, about two-thirds opaque.
		dialogLayout.getBackground().setAlpha(170);
		backButton.setOnClickListener(new BackClickListener(this));
		Button bt_10=(Button)findViewById(R.id.button_10);
		Button bt_30=(Button)findViewById(R.id.button_30);
		Button bt_50=(Button)findViewById(R.id.button_50);
		Button bt_100=(Button)findViewById(R.id.button_100);
		
		Button bt_self=(Button)findViewById(R.id.button_self);
		// The custom-amount button starts out selected, and each amount button has its own
		// listener class.
		bt_self.setSelected(true);
		
		bt_10.setOnClickListener(new PayButton1Listener(this));
		bt_30.setOnClickListener(new PayButton2Listener(this));
		bt_50.setOnClickListener(new PayButton3Listener(this));
		bt_100.setOnClickListener(new PayButton4Listener(this));
		bt_self.setOnClickListener(new PayButton5Listener(this));
		
		if (payWay.equals("easyown")){
			String descriptionStr = "1.阅读1000字消耗2~5点书城点数。\n" +
					"2.您所获得的阅读权限只限在本站使用。\n" +
					"3.手机话费卡充值支持移动，联通，电信充值卡支付。\n" +
					"4.请您保留充值卡，确认充值到账后再丢弃充值卡。\n" +
					"5.已经使用过的充值卡不能重复使用。\n" +
					"6.处理充值过程需要一些时间，请您耐心等候。\n" +
					"7.书城优惠赠点有效期：从订购之日起到下一个自然月月底。\n" +
					"8.如果您在充值过程中遇到了问题，请致电客服：95100000。客服电话按市话费标准收取，无长途费。";
			descriptionText.setText(descriptionStr);
			// The arrays are parallel: cardItems[2], for example, fills both payNames[2] and
			// payAmounts[2].
			payNames = new String[payList.cardItems.length];
			payAmounts = new int[payList.cardItems.length];
			for (int i = 0; i < payList.cardItems.length; i++){
				payNames[i] = payList.cardItems[i].name;
			}
			for (int i = 0; i < payList.cardItems.length;i++){
				payAmounts[i] = payList.cardItems[i].amount;
			}
			titleText.setText("手机话费卡充值");
			hintText.setText("请选择充值金额");
			// Phone-card and Alipay lists get different item listeners, so a tapped row follows
			// the chosen payment way.
			payListView.setOnItemClickListener(new EasyownItemClickListener(this));
		} else if(payWay.equals("alipay")){
			String descriptionStr = "1.阅读1000字消耗2~5点书城点数。\n" +
					"2.您所获得的阅读权限只限在本站使用。\n" +
					"3.处理充值过程需要一些时间，请您耐心等候。\n" +
					"4.书城优惠赠点有效期：从订购之日起到下一个自然月月底。\n" +
					"5.如果您在充值过程中遇到了问题，请致电客服：95100000。客服电话按市话费标准收取，无长途费。";
			descriptionText.setText(descriptionStr);
			payNames = new String[payList.alipayItems.length];
			payAmounts = new int[payList.alipayItems.length];
			for (int i = 0; i < payList.alipayItems.length; i++){
				payNames[i] = payList.alipayItems[i].name;
			}
			for (int i = 0; i < payList.alipayItems.length; i++){
				payAmounts[i] = payList.alipayItems[i].amount;
			}
			titleText.setText("支付宝/网银充值");
			hintText.setText("请选择充值金额");
			payListView.setOnItemClickListener(new AlipayItemClickListener(this));
		}
		
		// The adapter gets whichever arrays the branch filled, and ListUtil.adjustHeight then
		// resizes the list.
		payAdapter=new PayListAdapter(payNames, payAmounts);
		payListView.setAdapter(payAdapter);
		ListUtil.adjustHeight(payListView);
		
	}
	private FrameLayout topContainer,bottomContainer;
	private LinearLayout dialogLayout;
	
	/**
	 * A null order is ignored. Otherwise a progress dialog holding netClient is shown and the
	 * order ID is sent.
	 */
	final void requestOrder(PayOrder order){
		if(order!=null){
			String id=""+order.id;

			DialogUtil.showProgressDialog(this,null,"获取订单中……",netClient);

			netClient.request("http://z.bookapp.example/mobile/serverx/android/5.6",RequestParams.buildOrder(id),requestCode);//网络请求读取订单
		}
	}
	
	

	/**
	 * Tag for order requests, separate from the 15 checked in onActivityResult.
	 */
	final int requestCode=1;
	final Handler handler = new PayHandler(this);

	boolean paySuccess;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 15 returning RESULT_OK counts as paid. Any other result counts as a
		// failure, and the screen closes either way.
		if ((requestCode == 15)&& (resultCode == Activity.RESULT_OK))
			paySuccess = true; // 付款成功
		else
			paySuccess = false; // 付款失败
		finishWithResult();
	}

	/**
	 * Cancels any pending request in both cases and closes the screen. Only the quick-pay entry sets a
	 * result, and it returns the launching intent.
	 */
	void finishWithResult() {
		if (isQuickPay) {
			netClient.cancel();
			if (paySuccess)
				setResult(Activity.RESULT_OK, intent);
			else
				setResult(Activity.RESULT_CANCELED, intent);
		} else
			netClient.cancel();
		finish();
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

		// The ad and banner containers are laid out again on every resume.
		com.velvinor.sunshinereader.logo.AppConfig.setupLayouts(this, topContainer,
				bottomContainer);
	}
}
