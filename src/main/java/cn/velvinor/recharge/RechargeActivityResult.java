/*
 * Shows the outcome of a recharge payment and lets the user continue, retry or finish. onCreate
 * reads the result fields from saved state or intent extras, starts a countdown, and calls
 * updateView, which draws the status text, icon and buttons according to resultCode. The mode is
 * chosen by extendedMsg: when it is empty, status is queried through JfqNetService and MSG_QUERY
 * messages are posted to mHandler; otherwise the result is requested with a loading dialog shown.
 * A one-shot Timer runs QueryTimerTask after estimatedResultTime seconds, and deadline marks when
 * the waiting state ends. A result for request code 10664 replaces the stored result and redraws
 * the screen.
 */
package cn.velvinor.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.ui.LoadingDialog;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.user.UserManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示充值结果
 */
public class RechargeActivityResult extends IydBaseActivity {

	/**
	 * Registered in onCreate for "login_success_action" and unregistered in onDestroy.
	 */
	private LoginReceiver loginReceiver;

	/**
	 * Makes updateView post its first "正在处理中" message after 10 ms and every later one after 1000
	 * ms.
	 */
	boolean processingShown = false;
	/**
	 * In seconds. readParams overwrites it with Bundle.getInt, which returns 0 for a missing key,
	 * so the countdown then ends at once.
	 */
	int estimatedResultTime = 5;

	final int queryRequestCode = 32;
	/**
	 * Posted by sendDelayedMessage with arg1 = 1 or 0 from req, arg2 = result code and obj = the
	 * message text.
	 */
	final int MSG_QUERY = 0x80101;
	final int MSG_STATUS = 0x80102;
	final int MSG_CANCEL = 0x80103;

	/**
	 * 1 success, 0 failure, 2 pending, -2 awaiting verification; updateView finishes the activity
	 * for any other value.
	 */
	int resultCode;

	String title;
	String type;
	String desc;
	/**
	 * In onActivityResult an empty receipt means the countdown is not restarted and no query
	 * message is posted.
	 */
	String receipt;

	String message;
	String tip1;
	String tip2;
	/**
	 * An empty or null value selects normal mode. readParams may set it to null, which
	 * TextUtils.isEmpty still treats as empty.
	 */
	private String extendedMsg = "";
	String payData;
	String payId;
    
    
	TextView titleView;
	TextView userView;
	ProgressBar progressBar;
	TextView actionText;
	TextView descView;
	ImageView statusIcon;
	TextView statusText;
	Button primaryButton;
	Button secondaryButton;
	Button helpButton;
	TextView statusLabel;	
	TextView leftLabel;
	TextView hintView;	
	TextView tip2View;
	
	LoadingDialog progressDialog = null;
	LinearLayout descLayout;
	
	// 进入页面时的倒计时,用来控制等待状态的文案的变化
	long deadline;
	//加载状态的转圈视图
	LinearLayout loadingLayout;
	//进度提示
	TextView noticeView;
	//加载状态背后的按钮
	LinearLayout buttonBar;
	//帮助按钮layout
	LinearLayout extraLayout;
	Map params = null;
	JfqNetService requestService = null;

	/**
	 * Receives the messages from sendDelayedMessage and is also given to JfqNetService. onDestroy
	 * clears its queue.
	 */
	final Handler mHandler = new ResultHandler(this);
	
	private Timer queryTimer = null;
	private TimerTask queryTask = null;

	private void sendResultMessage(boolean req, int result, String message) {
		sendDelayedMessage(req, result, message, 10);
	}
	
	private void sendDelayedMessage(boolean req, int result, String message, int delay) {
		Message msg = new Message();
		msg.what = MSG_QUERY;
		msg.arg1 = req ? 1 : 0;
		msg.arg2 = result;
		msg.obj = message;
		mHandler.sendMessageDelayed(msg, delay);
	}

	/**
	 * Every call in this class passes first = false, so the posted message always has arg1 = 1. In
	 * extended mode no query is sent, and the server request runs only when start is true.
	 */
	final void checkStatus(boolean start, boolean first) {
		statusLabel.setVisibility(View.GONE);
		//只有正常模式下才显示progressbar
		if (isNormalMode()) {
			progressBar.setVisibility(View.VISIBLE);
			getRequestService().query(NetworkUtil.getQueryParams(), queryRequestCode);
		}else {
			progressBar.setVisibility(View.GONE);
		}
		if (start) {
			if (isNormalMode()) {
				sendResultMessage(!first, 1, "正在查询中");	
			}else {
				fetchResult();
			}
		}
	}

	/**
	 * Reads the static rechargeData of RechargeActivity or RechargeActivityMember according to the
	 * mode, and returns false while that data is still null.
	 */
	final boolean checkChannel(String channelId) {
		ChannelData rd;
		if (isNormalMode()) {
			rd = RechargeActivity.rechargeData;
		}else {
			rd = RechargeActivityMember.rechargeData;
		}
		return (rd == null) ? false : rd.hasChannel(channelId);
	}

	/**
	 * Passes channel type and id, extendedMsg and payData to the mode's static paymentManager
	 * together with payId. If that manager is null, nothing happens.
	 */
	final void submitPayment(String type) {
		Map params = new HashMap();
		params.put("channel_type", UserManager.getChannelType());
		params.put("channel_id", UserManager.getChannelId());
		params.put("extendedMsg", extendedMsg);
		//传入payData
		params.put("payData", payData);
		if (isNormalMode()) {
			if (RechargeActivity.paymentManager != null){
				RechargeActivity.paymentManager.pay(RechargeActivityResult.this, payId, params);
			}			
		}else {
			if (RechargeActivityMember.paymentManager != null) {
				RechargeActivityMember.paymentManager.pay(RechargeActivityResult.this, payId, params);
			}
		}
	}

	/**
	 * Matches type case-insensitively in the order iap, unicom, telecom, and the first match wins.
	 * The key combines the package name and the current user. If nothing matches, the stored value
	 * is left unchanged.
	 */
	private void saveCarrierId() {
		if(!TextUtils.isEmpty(type)) {
			if(type.toLowerCase().indexOf("iap")>=0) {
				BeldeRixApp.iydSysService.putString(getPackageName()+UserManager.getUSER()+"carrierId", "2899bdf5-807f-e6ba-a9b4-19e191632064");
			}else if(type.toLowerCase().indexOf("unicom")>=0) {
				BeldeRixApp.iydSysService.putString(getPackageName()+UserManager.getUSER()+"carrierId", "adfa794d-beac-9a4b-b16b-848a2111442a");
			}else if(type.toLowerCase().indexOf("telecom")>=0) {
				BeldeRixApp.iydSysService.putString(getPackageName()+UserManager.getUSER()+"carrierId", "6f559c94-34ec-1f80-f1f1-29dd83dc0abf");
			}
		}
	}

	/**
	 * Cancels any pending task first, so at most one query waits on the timer. The task runs once
	 * and does not repeat.
	 */
	private void scheduleQuery(long delay) {
		if (queryTimer == null) {
			queryTimer = new Timer();
		}
	
		if (queryTimer != null) {
			//防止开多个定时器
			if (queryTask != null) {
				queryTask.cancel();
			}
			queryTask = new QueryTimerTask(this);
			//设置第一次执行的时间是delay毫秒后执行
			queryTimer.schedule(queryTask, delay);
			//debug
			System.out.println("tester queryTask :" +delay + "ms");
		}		
	}
	
	/**
	 * Both fields are set to null because a cancelled java.util.Timer cannot schedule again, so
	 * the next scheduleQuery has to build a new Timer.
	 */
	final void cancelQuery() {
		if (queryTimer != null) {
			if (queryTask != null) {
				queryTask.cancel();
				queryTask = null;
			}
			queryTimer.cancel();
			queryTimer = null;
		}
	}
	
	/**
	 * With estimatedResultTime = 5, the query runs at +5000 ms, and the deadline falls at the same
	 * moment.
	 */
	private void startCountdown() {
		
		scheduleQuery(estimatedResultTime * 1000);
		deadline = System.currentTimeMillis() + estimatedResultTime * 1000;		
	}
	
	/**
	 * In normal mode, before the deadline and with resultCode 2, the loading view stays up and
	 * only a MSG_QUERY message is posted. Every other case draws the final result.
	 */
	final void updateView() {
		
		titleView.setText(title + "充值结果");
		userView.setText(UserManager.getUSER());
		//等待结果期间显示处理中
		if (isNormalMode() && !isDeadlinePassed() && 2 == resultCode) {
			if (!processingShown) {
				processingShown = true;
				sendResultMessage(true, 1, "正在处理中");
			}else {
				sendDelayedMessage(true, 1, "正在处理中", 1000);
			}			
		}else {
			if (isDeadlinePassed()) {
				// Once the deadline has passed, the pending query is cancelled so the timer does
				// not fire after the result is shown.
				cancelQuery();
			} 			

			loadingLayout.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			buttonBar.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(desc)) {
				descLayout.setVisibility(View.VISIBLE);
				String text = desc.replace("\r\n", "\n");							
				//"话费支付可能失败"字段染色
				try {
					if (text.contains("话费支付可能失败")) {
						SpannableStringBuilder style = new SpannableStringBuilder(text);
						// The red span covers index 0 up to the end of "方式。". For example, if that
						// phrase starts at index 10, the span is 0..13.
						style.setSpan(new ForegroundColorSpan(getResources().getColor(
								R.color.red)), 0, text.indexOf("方式。")+3,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
						descView.setText(style);						
					}else {
						descView.setText(text);
					}
				} catch (Exception e) {
					descView.setText(text);
				}				
			}else {
				descLayout.setVisibility(View.GONE);
			}
			
			//tip1和message替换使用（没有tip1，使用message），tip2保留使用，无值就不出现
			if (!TextUtils.isEmpty(tip1)) {
				statusText.setText(tip1);
				if (!TextUtils.isEmpty(tip2)) {
					tip2View.setVisibility(View.VISIBLE);
					tip2View.setText(tip2);
				}else {
					tip2View.setVisibility(View.GONE);							
				}
			}else {
				tip2View.setVisibility(View.GONE);
				statusText.setText(message);		
			}
			
			//如果是出错模式:出错和待验证都走错误模式
			if (!isNormalMode()) {
				hintView.setText(R.string.wrong_hint);
				actionText.setText(R.string.confirm);
				actionText.setOnClickListener(new CheckClickListener(this));	
			}else {
				actionText.setText(R.string.details);
				actionText.setOnClickListener(new ActionClickListener(this));			
			}
			
			switch (resultCode) {
			case 1:	//办理成功
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.wait_right);
				statusText.setTextColor(0xFF64BB00);
				if (isNormalMode()) {
					primaryButton.setText("继续充值");
					secondaryButton.setText("充值完成");					
				}else {
					//办理成功：底部按钮不显示
					primaryButton.setVisibility(View.GONE);
					secondaryButton.setVisibility(View.GONE);							
					statusLabel.setText("已办理");
					statusLabel.setVisibility(View.VISIBLE);
				}

				primaryButton.setOnClickListener(new ContinuePaySuccessListener(this));
				secondaryButton.setOnClickListener(new FinishPaySuccessListener(this));
				break;
			case 0:	//办理失败
				//底部按钮显示，重试+其他
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.wait_wrong);
				statusText.setTextColor(0xFFFF6A00);
				primaryButton.setText("重试");
				secondaryButton.setText("其他充值方式");
				if (!isNormalMode()) {
					//办理失败:左上角显示
					statusLabel.setText("办理失败");
					statusLabel.setVisibility(View.VISIBLE);
				}
				primaryButton.setOnClickListener(new RetryPayListener(this));
				secondaryButton.setOnClickListener(new OtherPayMethodListener(this));
				break;
			case 2:	//待处理
				statusIcon.setVisibility(View.GONE);
				primaryButton.setText("继续充值");
				secondaryButton.setText("充值完成");
				if (!isNormalMode()) {
					statusLabel.setText("待验证");
					statusLabel.setVisibility(View.VISIBLE);
				}
				primaryButton.setOnClickListener(new ContinuePayHandledListener(this));
				secondaryButton.setOnClickListener(new FinishPayHandledListener(this));
				break;
			// Both modes show the same two buttons. Extended mode also replaces the status text
			// and shows the "待验证" label.
			case -2:
				tip2View.setVisibility(View.GONE);
				statusText.setText("若您已支付完成，请选择“充值完成”");
				actionText.setVisibility(View.VISIBLE);
				if (isNormalMode()) {
					statusIcon.setVisibility(View.GONE);
					primaryButton.setText("继续充值");
					secondaryButton.setText("充值完成");
				}else {
					statusText.setText("待验证");
					//底部按钮显示，继续充值+充值完成
					statusIcon.setVisibility(View.GONE);
					primaryButton.setText("继续充值");
					secondaryButton.setText("充值完成");
					statusLabel.setText("待验证");
					statusLabel.setVisibility(View.VISIBLE);
				}

				primaryButton.setOnClickListener(new ContinuePayVerifyListener(this));
				secondaryButton.setOnClickListener(new FinishPayVerifyListener(this));
				break;
			// For an unknown code, the toast appears only if message is non-empty. The activity
			// then returns 4098 with RESULT_CANCELED.
			default:
				if(message!=null && !"".equals(message)) {
					ToastUtil.makeText(message,Toast.LENGTH_SHORT).show();
				}
				finishWithResult(4098, RESULT_CANCELED);
				break;
			}
		}
	}

	public RechargeActivityResult() {
		super();
	}

	/**
	 * deadline is 0 until startCountdown runs, so this returns true before then.
	 */
	boolean isDeadlinePassed() {
		return System.currentTimeMillis() > deadline;
	}

	final boolean isNormalMode() {
		return TextUtils.isEmpty(extendedMsg);
	}

	/**
	 * The dialog is created once and reused, and cancelling it does nothing. Request id 653
	 * carries parameters built from extendedMsg.
	 */
	final void fetchResult() {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(RechargeActivityResult.this, getResources().getString(R.string.dialog_message),
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							
						}
					});
		}
		progressDialog.show();
		
		getRequestService().request("http://s.bookstore.example/mobile/serverx/android/5.8", 
				NetworkUtil.buildParams(extendedMsg),
				653);
	}

	/**
	 * Saved state takes priority over intent extras. Missing strings fall back through get, and a
	 * missing "resultcode" reads as 0, which draws the failure case.
	 */
	private void readParams(Bundle bundle) {
		if (bundle != null) {
			// 程序销毁恢复Activity
			extendedMsg = bundle.getString("extendedMsg");
			payData = bundle.getString("payData");
			type = get(bundle.getString("type"), "");
			desc = get(bundle.getString("desc"), null);
			title = get(bundle.getString("title"), "");
			resultCode = bundle.getInt("resultcode");
			receipt = get(bundle.getString("receipt"), "");
			message = get(bundle.getString("message"), "");
			tip1 = get(bundle.getString("tip1"), null);
			tip2 = get(bundle.getString("tip2"), null);
			payId = get(bundle.getString("payid"),"");
			estimatedResultTime = bundle.getInt("estimated_result_time");
		}else {
		    final Bundle b = this.getIntent().getExtras();
		    if (b != null) {
		        extendedMsg = b.getString("extendedMsg");
				payData = b.getString("payData");
		        type = get(b.getString("type"), "");
		        desc = get(b.getString("desc"), null);
		        title = get(b.getString("title"), "");
		        resultCode = b.getInt("resultcode");
		        receipt = get(b.getString("receipt"), "");
		        message = get(b.getString("message"), "");
		        tip1 = get(b.getString("tip1"), null);
		        tip2 = get(b.getString("tip2"), null);
		        payId = get(b.getString("payid"),"");
		        estimatedResultTime = b.getInt("estimated_result_time");
		    }
        }
	}
	
	/**
	 * The caller receives "go" = viewId and "editclear" = true in the result extras.
	 */
	final void finishWithResult(int viewId, int result) {
		Intent intent = new Intent();
		Bundle ib = new Bundle();
		ib.putInt("go", viewId);
        ib.putBoolean("editclear", true);
		intent.putExtras(ib);
		setResult(result, intent);
		finish();
	}
	
	/**
	 * Returns def only when origin is null. An empty string is kept as it is.
	 */
	String get(String origin, String def) {
		return (origin == null) ? def : origin;
	}

	/**
	 * Created lazily so that every call shares one service bound to mHandler.
	 */
	JfqNetService getRequestService() {
		if (requestService == null) {
			requestService = new JfqNetService(this, mHandler);
		}
		return requestService;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10664:
			this.resultCode = resultCode;
			String message = "";
			String tip1 = "";
			String tip2 = "";
			String receipt = "";
			if (data != null) { // 容错
				receipt = data.getStringExtra("receipt");
				message = data.getStringExtra("message");
				tip1 = data.getStringExtra("tip1");
				tip2 = data.getStringExtra("tip2");
				this.receipt = receipt;
				this.message = message;
				this.tip1 = tip1;
				this.tip2 = tip2;						
			}
			// An empty receipt refreshes status once without polling. A non-empty one sets a new
			// deadline, posts a query message and redraws the screen.
			if (TextUtils.isEmpty(this.receipt)) {
				checkStatus(false, false);
				updateView();
			} else {
				startCountdown();
				checkStatus(true, false);
				updateView();
			}
			break;
		}
	}	
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.confirm_buy);
		
		loginReceiver = new LoginReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("login_success_action");
		registerReceiver(loginReceiver, filter);
		
		readParams(bundle);

		titleView = (TextView) findViewById(R.id.title);
		userView = (TextView) findViewById(R.id.user);
		statusLabel = (TextView) findViewById(R.id.status_label);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		actionText = (TextView) findViewById(R.id.action);
		primaryButton = (Button) findViewById(R.id.primary_button);
		secondaryButton = (Button) findViewById(R.id.secondary_button);
		
		descView = (TextView) findViewById(R.id.desc);
		statusText = (TextView) findViewById(R.id.status_text);
		tip2View = (TextView) findViewById(R.id.status_text2);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		loadingLayout = (LinearLayout) findViewById(R.id.status_layout);
		noticeView = (TextView) findViewById(R.id.confirm_notice_text);

		buttonBar = (LinearLayout) findViewById(R.id.button_bar);
		descLayout = (LinearLayout) findViewById(R.id.desc_layout);
        
		//其他layout
        leftLabel = (TextView) findViewById(R.id.left_label);
        hintView = (TextView) findViewById(R.id.hint);
        
        //帮助按钮区域
        extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
        helpButton = (Button) findViewById(R.id.help_button);
        helpButton.setOnClickListener(new HelpClickListener(this));
        
        startCountdown();
        checkStatus(false, false);
        // In extended mode, the success, pending and verification codes also fetch the result from
        // the server.
        if ((resultCode == 1 || resultCode == 2 || resultCode == -2) && !isNormalMode()) {
        	fetchResult();
        }	
		updateView();
		new RechargeLoader(this).load(new LoadCallback(this));
		saveCarrierId();
		
	}
	
	@Override
	protected void onDestroy() {
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
		cancelQuery();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);

		if (bundle != null) {
			// 程序销毁恢复Activity
			extendedMsg = bundle.getString("extendedMsg");
			payData = bundle.getString("payData");
			type = get(bundle.getString("type"), "");
			desc = get(bundle.getString("desc"), null);
			title = get(bundle.getString("title"), "");
			resultCode = bundle.getInt("resultcode");
			receipt = get(bundle.getString("receipt"), "");
			message = get(bundle.getString("message"), "");
			tip1 = get(bundle.getString("tip1"), null);
			tip2 = get(bundle.getString("tip2"), null);
			payId = get(bundle.getString("payid"),"");
			estimatedResultTime = bundle.getInt("estimated_result_time");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		bundle.putString("extendedMsg", extendedMsg);
		bundle.putString("payData", payData);
		bundle.putString("type", type);
		bundle.putString("desc", desc);
		bundle.putString("title", title);
		bundle.putInt("resultcode", resultCode);
		bundle.putString("receipt", receipt);
		bundle.putString("message", message);
		bundle.putString("tip1", tip1);
		bundle.putString("tip2", tip2);
		bundle.putString("payid", payId);
		bundle.putInt("estimated_result_time", estimatedResultTime);
		super.onSaveInstanceState(bundle);
	}
}
