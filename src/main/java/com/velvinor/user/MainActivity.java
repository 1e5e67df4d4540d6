/*
 * Shows the reader's account screen: ID, nickname, level, reading progress, points and balance,
 * plus entry points to payment, settings, feedback, community, account pages and user switching.
 * onCreate binds the views and draws whatever UserAccount already holds through refreshView. It
 * then starts a server request through NetRequest, which is given the MainHandler. While a request
 * runs, setLoading swaps the value texts for progress bars, and refreshView writes values only
 * into texts that are visible. Unregistered users get a quick-register button that either opens
 * the SMS composer or sends the registration SMS from the app, depending on registerMode, and the
 * static instance field holds the most recently constructed activity.
 */
package com.velvinor.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvinor.bookcity.shujia_new;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.iyd.login.LoginNotifier;
import com.velvinor.iyd.menu.MenuDialog;
import com.velvinor.sms.SmsSender;
import com.velvinor.util.net.NetRequest;
import com.velvinor.webview.ClientToWeb;
import com.umeng.analytics.MobclickAgent;

public class MainActivity		extends Activity implements OnClickListener
{
	
	ImageButton helpButton;//帮助按钮
	private ImageView refreshButton;//刷新按钮
	private TextView nicknameText;//用户名称
	private TextView idText;//id号码
	private TextView pointsText;//点数
	private TextView balanceText;//余额
	private TextView levelText,progressText,registerHintText;//用户级别
	private ImageButton statusIcon;//用户当期状态
	private ImageButton smsIcon;//是否有短信
	/**
	 * loadingBar1 to 3 take the place of the points, level and balance texts while a request runs
	 * (see setLoading); readProgressBar shows reading progress.
	 */
	private ProgressBar loadingBar1,loadingBar2,loadingBar3,readProgressBar;
	private LinearLayout simHintLayout;//没有sim卡时的提示
	
	/**
	 * Ad and banner containers, filled by AppConfig.setupLayouts on each resume and when settings
	 * return RESULT_OK.
	 */
	private FrameLayout adContainer,bannerContainer;
	
	private LinearLayout accountLayout,registerLayout;//帐户信息   //注册按钮等内容  
	
	private Button registerButton,switchUserButton;//快速注册按钮
	
	private Button quickPayButton;//快速充值按钮
	private Button communityButton;//i悦读社区按钮
	Button feedbackButton;//意见反馈按钮
	private Button submitButton;
	/**
	 * Hidden in onCreate; nothing in this class shows it again.
	 */
	LinearLayout hiddenLayout;
	private Button settingsButton;//软件设置按钮
	
	/**
	 * refreshView shows these as they stand, so it prints 0 points, 0 balance and an empty level
	 * name until something assigns them.
	 */
	String pointsValue="0",balanceValue="0",levelName="";	//点数，余额，等级
	/**
	 * refreshView uses readCount as the progress and readCount plus totalCount as the bar maximum.
	 */
	int level=0,totalCount=0,readCount=0;
	
	String cachedPhone = null;
	
	/**
	 * registerMode picks the register button's path in onClick: "hand" opens the SMS composer, and
	 * any other value sends the SMS from the app. quickRegisterLabel fills both the button and the
	 * hint for unregistered users.
	 */
	public String registerMode="hand",//该用户的注册模式
	      quickRegisterLabel="一键快速注册";// 快速注册按钮显示的文字

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// AppConfig has to be initialised before the getInstance call below. The tracker
		// registration made here is undone in onDestroy.
		com.velvinor.sunshinereader.logo.AppConfig.init(this);
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		//set full screen
		if(com.velvinor.sunshinereader.logo.AppConfig.getInstance().fullScreenSetting.isEnabled()){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		setContentView(R.layout.usercenter);

		refreshButton = (ImageView)findViewById(R.id.refreshbutton);
		nicknameText = (TextView) findViewById(R.id.nicknametext);
		idText = (TextView) findViewById(R.id.idtext);
		pointsText = (TextView) findViewById(R.id.pointstext);
		balanceText = (TextView) findViewById(R.id.balancetext);
		registerHintText = (TextView) findViewById(R.id.registerhint);
		quickPayButton = (Button) findViewById(R.id.quickpay);
		communityButton = (Button) findViewById(R.id.community);
		settingsButton = (Button) findViewById(R.id.settings);
		loadingBar1 = (ProgressBar) findViewById(R.id.loadingbar1);
		readProgressBar=(ProgressBar)findViewById(R.id.read_progress);
		loadingBar2 = (ProgressBar) findViewById(R.id.loadingbar2);
		loadingBar3 = (ProgressBar) findViewById(R.id.loadingbar3);
		levelText = (TextView) findViewById(R.id.leveltext);
		progressText=(TextView)findViewById(R.id.progresstext);
		accountLayout = (LinearLayout) findViewById(R.id.account_info);
		helpButton = (ImageButton) findViewById(R.id.helpbutton);
		hiddenLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		hiddenLayout.setVisibility(View.GONE);
		statusIcon = (ImageButton) findViewById(R.id.statusicon);
		smsIcon = (ImageButton) findViewById(R.id.smsicon);
		simHintLayout = (LinearLayout) findViewById(R.id.sim_hint_layout);
		registerLayout = (LinearLayout)findViewById(R.id.layout_btn_register);
		registerButton = (Button)this.findViewById(R.id.btn_register);
		switchUserButton = (Button)this.findViewById(R.id.btn_switch_user);
		
		feedbackButton = (Button)this.findViewById(R.id.btn_feedback);
		submitButton =(Button)this.findViewById(R.id.btn_submit);
		// The submit button gets its own listener. The other buttons share this activity's
		// onClick, which tells them apart by identity.
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		adContainer=(FrameLayout)findViewById(R.id.adcontainer);
		bannerContainer=(FrameLayout)findViewById(R.id.bannercontainer);
		refreshButton.setOnClickListener(this);
		quickPayButton.setOnClickListener(this);
		communityButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		switchUserButton.setOnClickListener(this);
		
		feedbackButton.setOnClickListener(this);
		// The hint is made visible only here, when hasSimCard finds no ready SIM, and nothing in
		// this class hides it again.
		if(!this.hasSimCard()){
			simHintLayout.setVisibility(View.VISIBLE);
		}

		// Draws the cached account data at once, then starts the network refresh, so the screen
		// has content while it loads.
		refreshView();
		requestUserInfo();
	
		// Clears a refresh flag that may have been set through instance between construction and
		// onCreate, since a request has just been started anyway.
		this.setPendingRefresh(false);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//横屏
		{
		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
		}

		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{
		} 
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{
		}
	}

	/**
	 * true shows the three loading bars and hides the point, level and balance texts; false does
	 * the opposite. refreshView skips hidden texts, so it has to run after setLoading(false) to
	 * fill them.
	 */
	final void setLoading(boolean b){
		loadingBar1.setVisibility(b?View.VISIBLE:View.GONE);
		loadingBar2.setVisibility(b?View.VISIBLE:View.GONE);
		loadingBar3.setVisibility(b?View.VISIBLE:View.GONE);
		pointsText.setVisibility(b?View.GONE:View.VISIBLE);
		levelText.setVisibility(b?View.GONE:View.VISIBLE);
		balanceText.setVisibility(b?View.GONE:View.VISIBLE);
	}

	//处理消息
	private final Handler handler = new MainHandler(this);
	/**
	 * Field initialisers run in order, so handler must stay declared above netClient, which
	 * receives it. The value 32 goes both into the parameters and into the request tag.
	 */
	NetRequest netClient=new NetRequest(this, handler);
	final int requestCode=32;
	/**
	 * Shows the loading bars and posts the user-info request. It returns at once, and the bars
	 * stay until setLoading(false) is called.
	 */
	private void requestUserInfo(){
        setLoading(true);
		netClient.request("http://z.bookapp.example/mobile/serverx/android/5.6", RequestParams.build(requestCode,null), requestCode);
	}

	/**
	 * Does the same send as sendSms, but any exception is printed and swallowed so a failed send
	 * doesn't escape the click handler.
	 */
	private void sendSmsSafely()
	{
		try {
			sendSms(UserAccount.getSmsNumber(),UserAccount.getSmsContent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when SmsSender reports SIM_STATE_READY; an absent, locked or unknown SIM all count
	 * as no SIM.
	 */
	private boolean hasSimCard() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		SmsSender smsSender = new SmsSender(this);
		if ((telephonyManager != null) && (smsSender.getSimState() == TelephonyManager.SIM_STATE_READY))
			return true;
		else
			return false;
	}
	
    /**
     * Returns at once if number or content is null. Otherwise it builds sent and delivered
     * broadcasts, registers an SmsSentReceiver for the sent action, sends through SmsSender and
     * shows a one-button notice.
     */
    public void sendSms(String number, String content){
    	if (number == null ||content == null){
    		return;
    	}
        String SENT_SMS_ACTION = "SMS_SENT";
        String DELIVERED_SMS_ACTION = "SMS_DELIVERED";

        // Request code 0 with flags 0 means a later call with the same action gets back the
        // existing matching PendingIntent.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
                SENT_SMS_ACTION), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED_SMS_ACTION), 0);
        
        //---when the SMS has been sent---  
        registerReceiver(new SmsSentReceiver(MainActivity.this), new IntentFilter(SENT_SMS_ACTION));//注册发送消息的广播

        SmsManager sms = SmsManager.getDefault();
        System.out.println("Temp.log.sendTextMessage.to1="+number+"\t  msg="+content);
        
        SmsSender sender = new SmsSender(this);
        sender.sendTextMessage(number, null, content, sentPI, deliveredPI);
		// The notice is shown right after sending, before any sent broadcast can arrive, so it
		// only says that the request was submitted.
		MenuDialog dialog = new MenuDialog(this, R.layout.custom_dialog, R.style.custom_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.custom_title);
		title.setText("温馨提示");
		TextView message = (TextView) dialog.findViewById(R.id.custom_msg);
		String msg = "注册申请已提交，正在处理，请稍后刷新用户中心查看，请确保您已正确插入有效的SIM卡，否则无法关联成功。";
		message.setText(msg);
		
		Button bt = (Button) dialog.findViewById(R.id.custom_bt);
		Button cancelbt = (Button)dialog.findViewById(R.id.custom_bt_cancel);
		// Hiding cancel leaves one confirm button, handled by SmsConfirmListener.
		cancelbt.setVisibility(View.GONE);
		bt.setOnClickListener(new SmsConfirmListener(this,dialog));
		dialog.show();
    }
    
	/**
	 * Set from outside through setPendingRefresh to ask for a full reload on the next onResume.
	 */
	private boolean pendingRefresh;
	public void setPendingRefresh(boolean b){
		pendingRefresh=b;
	}

	/**
	 * The ID block runs only for a non-empty user ID. For example, ID "123" with an empty
	 * nickname, or with nickname "123", shows "书友123". With readCount 3 and totalCount 7 the bar
	 * gets max 10 and progress 3, and the text reads "3/10".
	 */
	public void refreshView(){
		String s=UserAccount.getUserId();
        if (s.length() > 0) {
            idText.setText("ID：" + s); 
            String name=UserAccount.nickname.getValue();
            // The nickname was read before this reload, so the name shown comes from the state
            // before it.
            UserAccount.reload();
            if(name.equals("") || name.equals(s))
            	nicknameText.setText("书友" + s); //顶部界面
            else
            	nicknameText.setText(name);
            if(levelText.getVisibility()==View.VISIBLE)
                levelText.setText(levelName + "(LV" + level + ")"); //等级(LV1)
            int total=readCount+totalCount;
            readProgressBar.setMax(total);
            readProgressBar.setProgress(readCount); 
            progressText.setText(readCount+"/"+total); 
        }
       
        // Registered users see their ID and a tappable account row; others see the register
        // layout, a greyed account row and no ID.
        if (UserAccount.isRegistered()) { //true 显示余额
            statusIcon.setBackgroundResource(R.drawable.user_online_green);
            registerLayout.setVisibility(View.GONE);
            accountLayout.setBackgroundResource(R.drawable.user_list_btn_selector);
            idText.setVisibility(View.VISIBLE);//显示用户ID
        } else {//否则 显示注册按钮   
            statusIcon.setBackgroundResource(R.drawable.user_online_red);
            registerLayout.setVisibility(View.VISIBLE);  //显示注册按钮布局
            registerButton.setText(this.quickRegisterLabel);//填充按钮文字内容
            registerHintText.setText(
            	this.quickRegisterLabel+
            	"仅限中国大陆地区用户，需要发送一条短信完成注册，不会收取额外费用"
            );
            accountLayout.setBackgroundResource(R.drawable.user_list_btn_unavailable);
            idText.setVisibility(View.GONE);
        }
     
         //信息
        if (UserAccount.hasNewMessage()) {
            smsIcon.setBackgroundResource(R.drawable.user_msg_sel); 
        } else {
            smsIcon.setBackgroundResource(R.drawable.user_msg);
        }
        // Points and balance are written only when visible, that is, when not loading. Each value
        // is wrapped in a green font tag and parsed by Html.fromHtml.
        if(pointsText.getVisibility()==View.VISIBLE)
        	pointsText.setText(Html.fromHtml("<font color=\"#4d8016\">" + pointsValue + "</font>"));//点数
        if(balanceText.getVisibility()==View.VISIBLE)
        	balanceText.setText(Html.fromHtml("<font color=\"#4d8016\">" + balanceValue + "</font>"));//余额
	}

	/**
	 * Set by the constructor, so it always points at the most recently created activity.
	 */
	public static MainActivity instance;

	public MainActivity() {
		instance = this;
	}
	
	/**
	 * Clears the progress, hides the ID and register layout and marks the account row as
	 * available, then sends a new request.
	 */
	public void resetAndReload(){
        readProgressBar.setProgress(0);
        progressText.setText("0/0");
        idText.setVisibility(View.GONE);
        accountLayout.setBackgroundResource(R.drawable.user_list_btn_selector);
        registerLayout.setVisibility(View.GONE);
        requestUserInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 // Only RESULT_OK is handled. Code 2 is the switch-user login, 3 the settings screen and 4 an
	 // SMS result. Code 1 from the account page has no case, so its result is ignored.
	 if (resultCode == Activity.RESULT_OK) {
		switch(requestCode){
			case 2:				//登录返回
	    		// Needs an extras bundle with a boolean status. true redraws, refetches and tells
	    		// LoginNotifier that the login changed.
	    		if (data.getExtras().getBoolean("status")) { //状态
	    			refreshView();
	    			requestUserInfo();
	    			LoginNotifier.getInstance().notifyLoginChanged();
	    		}
	    		break;
			case 3:
				// Settings may have changed, so the ad and banner containers are laid out again.
				com.velvinor.sunshinereader.logo.AppConfig.setupLayouts(this, adContainer, bannerContainer);
				
				break;
	    	case 4:
	    		if (data.getExtras().getBoolean("status")) { //状态
	    			// Shows the msg extra in a dialog whose only button goes to Listener.
	    			final AlertDialog alertDialog = new SmsResultDialog(this, this);
	    			alertDialog.setIcon(R.drawable.icon);
	    			alertDialog.setTitle("短信发送成功");
	    			alertDialog.setMessage(data.getStringExtra("msg"));
	    			
	    			Listener l = new Listener(this);
	    			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", l);
	    			alertDialog.show();
	    		}
	    		break;
	     }
	   }
	}

	@Override
	public void onClick(View v) {
		// Each branch records an event through MobclickAgent.onEvent before acting on the tapped view.
		if (v.equals(refreshButton))
		{
			MobclickAgent.onEvent(this,"UserCenter","刷新");
			resetAndReload();
		}
		else if(v.equals(feedbackButton))
		{
			MobclickAgent.onEvent(this,"UserCenter","意见反馈");
			Intent intent = new Intent();
			intent.putExtra("type", "feedback");
			intent.putExtra("wherecome", "usercenter");
			intent.setClass(this, ClientToWeb.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if (v.equals(accountLayout))
		{
			MobclickAgent.onEvent(this,"UserCenter","帐户信息");
			Intent intent = new Intent();
			intent.putExtra("type", "account");
			intent.putExtra("wherecome", "usercenter");
			intent.setClass(this, ClientToWeb.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Code 1 has no case in onActivityResult.
			startActivityForResult(intent, 1);
		}
		else if (v.equals(quickPayButton))
		{
			MobclickAgent.onEvent(this,"UserCenter","快速充值");
			Intent intent = new Intent();
			intent.setClass(this, Pay.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
		}
		else if (v.equals(communityButton))
		{
			MobclickAgent.onEvent(this,"UserCenter","i悦读社区");
			Intent intent = new Intent();
			intent.putExtra("type", "community");
			intent.putExtra("wherecome", "usercenter");
			intent.setClass(this, ClientToWeb.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if (v.equals(settingsButton))
		{
			MobclickAgent.onEvent(this,"UserCenter","软件设置");
			Intent intent= new Intent();
			intent.setClass(this, user_setting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Code 3 makes onActivityResult lay out the ad containers again when settings return
			// OK.
			startActivityForResult(intent,3);
		}
		else if (v.equals(switchUserButton)) //带返回值
		{
			MobclickAgent.onEvent(this,"UserCenter","用户切换");
			Intent intent = new Intent();
			intent.setClass(this, UserLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Code 2 leads to the login handling in onActivityResult.
			startActivityForResult(intent, 2);
		}
		else if (v.equals(registerButton)){
			// For a registered user the register layout is just hidden; with an empty user ID
			// nothing happens.
			if(UserAccount.isRegistered())
				registerLayout.setVisibility(View.GONE);
			else if(UserAccount.getUserId().length()>0){
				if(registerMode.equals("hand")){
		    		// Hand mode opens the system SMS composer with number and body filled in, and
		    		// the user sends it.
		    		Intent i=new Intent("android.intent.action.SENDTO",Uri.parse("smsto:"+UserAccount.getSmsNumber()));
		    		i.putExtra("sms_body",UserAccount.getSmsContent());
		    		startActivity(i);
				}else{
					// When UserAccount allows it the SMS is sent straight away, otherwise through
					// sendSmsSafely.
					if(UserAccount.canSendSmsDirectly())
						sendSms(UserAccount.getSmsNumber(),UserAccount.getSmsContent());
					else
						sendSmsSafely();
				}
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so this activity doesn't consume the key and
		// skips Activity's default back handling. Menu is passed to shujia_new.instance when set,
		// then still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			if (shujia_new.instance != null) {
				shujia_new.instance.onMenuKey();
			}
		}
		return super.onKeyDown(keyCode, event);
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

		// The flag is cleared before reloading, so each request causes one reload.
		if(pendingRefresh){
			pendingRefresh=false;
			resetAndReload();
		}
		
		// The ads are set up again on every resume.
		com.velvinor.sunshinereader.logo.AppConfig.setupLayouts(this, adContainer, bannerContainer);
		
		
	}
	
	@Override
	public void onDestroy() { 
		super.onDestroy();
		ActivityTracker.remove(this);
	}
}
