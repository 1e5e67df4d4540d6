/*
 * Shows a login form and posts the trimmed, encoded account and password, plus the push token,
 * through NetRequest. It reports the outcome to its caller as a boolean "status" extra with
 * RESULT_OK. Replies arrive on resultHandler, which accepts only finished requests tagged with
 * requestCode and parses the body with isSuccess before finishing. The activity registers with
 * ActivityTracker in onCreate and unregisters in onDestroy. A measure listener on the root layout
 * positions the left and right panels, which AppConfig.setupLayouts also receives on each resume.
 */
package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.velvinor.pushservice.client.PushConfig;
import com.velvinor.cloud.CloudSync;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.util.net.NetRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * 登录界面，关闭时通过"status"返回是否登录成功。
 * </p>
 */
public class UserLogin extends Activity {

	EditText accountInput;
	EditText passwordInput;
	LinearLayout loginPanel;
	private Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AppConfig is initialized before super.onCreate and before its fullScreenSetting is read;
		// the full-screen flag is set before setContentView.
		AppConfig.init(this);
		ActivityTracker.add(this);

		super.onCreate(savedInstanceState);

		if (AppConfig.getInstance().fullScreenSetting.getValue()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.userlogin);

		backButton = (ImageButton) findViewById(R.id.btn_back);
		accountInput = (EditText) findViewById(R.id.loginname);
		passwordInput = (EditText) findViewById(R.id.loginpwd);
		loginButton = (Button) findViewById(R.id.login);

		// 输入账号时，回车跳到输入密码的步骤。
		accountInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter on the account field moves focus on key-down, while both down and up are
				// consumed, so no newline is typed.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if( event.getAction() == KeyEvent.ACTION_DOWN) {
						passwordInput.requestFocus();
					}
					return true;
				}
				return false;
			}
		});
		
		passwordInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter in the password field is swallowed without submitting; only loginButton
				// calls submitLogin.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		rootLayout = (MyLinearLayout) findViewById(R.id.round_frame);
		loginPanel = (LinearLayout) findViewById(R.id.login_panel);
		// The listener installed here reads leftPanel and rightPanel only when it fires during
		// layout, after they are assigned below.
		initLayout(rootLayout);

		leftPanel = (FrameLayout) findViewById(R.id.frame_left);
		rightPanel = (FrameLayout) findViewById(R.id.frame_right);

		Button sologan = (Button) findViewById(R.id.sologan);
		Button poweredBy = (Button) findViewById(R.id.power_by);
		Button clearCache = (Button) findViewById(R.id.clear_cache);
		Button indexPage = (Button) findViewById(R.id.index_page);
		Button back = (Button) findViewById(R.id.back);
		back.setSelected(true);

		sologan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		poweredBy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips tabIndex between 0 and 1 and reinstalls the measure listener.
				if (tabIndex == 0) {
					tabIndex = 1;
				} else {
					tabIndex = 0;
				}
				initLayout(rootLayout);
			}
		});
		clearCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		indexPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This back button finishes without setting a result, unlike backButton and the
				// back key, which both report status false.
				finish();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithStatus(false);
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitLogin();
			}
		});
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();

		ActivityTracker.remove(this);
	}

	private MyLinearLayout rootLayout;
	private FrameLayout leftPanel;
	private FrameLayout rightPanel;
	private ImageButton backButton;
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Intermediate NetRequest messages are ignored; only SUCCEED or FAILED closes the
			// progress dialog. A FAILED message with no body falls to the error branch.
			if (msg.what != NetRequest.SUCCEED && msg.what != NetRequest.FAILED) {
				return;
			}
			DialogUtil.dismissProgress();
			// 登录请求返回: only a reply that says so ("flag":1) is a login
			if (msg.arg1 == requestCode && msg.obj != null && isSuccess((byte[]) msg.obj)) {
				finishWithStatus(true);
			} else {
				MessageUtils.showMessage(UserLogin.this,
						getString(R.string.account_pwd_error));
			}
		}
	};

	/**
	 * Tags this activity's login request; submitLogin passes it to NetRequest, and the handler
	 * compares it with msg.arg1.
	 */
	final int requestCode = 113;

	/** The login reply {"flag": 1 | 0, "msg"}: true only for flag 1. */
	static boolean isSuccess(byte[] reply) {
		// optInt yields 0 when "flag" is absent, so {"msg":"x"} counts as a failure, and a body
		// that is not a JSON object also gives false. UTF-8 support is mandatory in Java, so the
		// encoding exception is rethrown as unexpected.
		try {
			return new org.json.JSONObject(new String(reply, "UTF-8")).optInt("flag") == 1;
		} catch (org.json.JSONException e) {
			return false;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Declared after resultHandler because field initializers run in text order; moved above it,
	 * NetRequest would receive a null handler.
	 */
	NetRequest netRequest = new NetRequest(this, resultHandler);

	int screenWidth = 0;
	int screenHeight = 0;
	int tabIndex = 0;

	private void initLayout(MyLinearLayout layout) {
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		layout.setMeasureListener(new MyMeasureListener() {
			@Override
			public void onMeasure(int left, int top, int right, int bottom) {
				// Each panel is inset by a quarter of the screen width on one side: with a width
				// of 480 and bounds 0..480, the left panel spans 0..360 and the right panel
				// 120..480.
				leftPanel.layout(left, top, right - screenWidth / 4, bottom);
				rightPanel.layout(left + screenWidth / 4, top, right, bottom);
			}
		});
	}

	/**
	 * 隐藏输入法，关闭登录界面并返回登录结果。
	 * 
	 * @param status
	 *            是否登录成功
	 */
	private void finishWithStatus(boolean status) {
		// Hides the soft keyboard from the focused view's window before finishing.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		if (status) {
			// Only a successful login triggers a CloudSync refresh.
			CloudSync.getInstance(UserLogin.this).refresh();
		}

		Intent intent = new Intent();
		intent.putExtra("status", status);
		// RESULT_OK is used for both outcomes, so callers must read the "status" extra.
		setResult(RESULT_OK, intent);
		
		// 本设置界面退出到主界面
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports a failed login and is consumed.
			finishWithStatus(false);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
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

		// The panels are found in onCreate, which always runs before onResume.
		AppConfig.setupLayouts(this, leftPanel, rightPanel);
	}

	void submitLogin() {
        // The push token is appended as is, while the account and password are trimmed and passed
        // through RequestParams.encode.
        final String token = PushConfig.getInstance().getToken(this);

		DialogUtil.showProgressDialog(this, null,
				"联网中,请稍候……", netRequest);

		// The same requestCode goes into the parameters and into the request call, and the handler
		// matches replies against it.
		netRequest.request("https://z.example/mobile/serverx/android/5.6", RequestParams.build(
				requestCode, "&identify=" + RequestParams.encode(accountInput.getText().toString().trim()) + "&password="
						+ RequestParams.encode(passwordInput.getText().toString().trim()) + "&token=" + token),
				requestCode);
	}
}
