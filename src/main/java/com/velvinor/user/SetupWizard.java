/*
 * Runs a two-step first-launch wizard inside one activity. Step 1 (setupLayout) offers a nickname
 * field, step 2 (secondLayout) offers the background choices and the network-mode buttons, and the
 * steps are swapped only by toggling the two layouts' visibility. The chosen background lives in
 * selectedOption, and every selection path funnels into refreshOptionSelection to repaint the
 * highlight; the choice is written to SettingsManager only when the finish button is pressed.
 * Picking a custom background starts SetupWizardCustomBG with request code 1, and its result is
 * read back from SettingsManager and LogoSettings in onActivityResult before the custom bitmap is
 * decoded and shown. Network mode, by contrast, is saved on every button press.
 */
package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinor.cloud.CloudManager;
import com.velvinor.cloud.CloudSync;
import com.velvinor.cloud.SettingsManager;
import com.velvinor.sunshinereader.logo.settings.LogoSettings;
import com.umeng.analytics.MobclickAgent;

/*
 * 初始设置向导
 */
public class SetupWizard extends Activity implements View.OnClickListener {

	// 页面定义
	LinearLayout mainLayout;
	LinearLayout loadingLayout;
	LinearLayout setupLayout;			// 第1步：输入昵称
	
	LinearLayout secondLayout;	// 第2步：背景图样
	
	Button skipButton;		// 跳过Button
	Button backButton;		// "返回"按钮
	Button doneButton;
	Button finishButton;	// 完成背景图片设置
	Button laterButton;
	Button bgToggleButton;	// 切换封面显示方式
	Button autoButton;		// 自动
	Button wifiButton;		// wifi
	Button manualButton;	// 手动
	EditText inputField;	// 昵称输入框
	
	private RelativeLayout bgRow1;
	private RelativeLayout bgRow2;
	private RelativeLayout bgRow3;
	private RelativeLayout bgRow4;
	private RelativeLayout bgRow5;
	private RelativeLayout bgRowExtra;
	private TextView bgLabel1;
	private TextView bgLabel2;
	private TextView bgLabel3;
	private TextView bgLabel4;
	private TextView bgLabel5;
	private TextView bgLabel6;
	private TextView bgLabel7;
	private Button bgChoice1;
	private Button bgChoice2;
	private Button bgChoice3;
	private Button bgChoice4;
	private Button bgChoice5;
	private Button bgChoice6;
	private Button bgChoice7;
	private ImageButton themeButton1;
	private ImageButton themeButton2;
	private ImageButton themeButton3;
	private ImageButton themeButton4;
	private ImageButton themeButton5;
	private ImageButton customBgImage;	// 封面预览图片
	private ImageButton bgOptionImage;
	private RelativeLayout customBgRow;
	private Button customBgButton;		// 自定义封面
	
	
	int selectedOption;                 // 选择哪一项背景：1~6为内置背景，100为自定义背景
	/**
	 * Set from LogoSettings.isThumbnailMode() after the custom-background activity returns, and
	 * passed as the second argument of loadBitmap.
	 */
	private boolean hasCustomBg;        // 加载自定义背景时是否使用缩略图
	/**
	 * Cache for the decoded custom image; null means applyCustomBackground must decode the file
	 * again, which onActivityResult forces by clearing it.
	 */
	private Bitmap customBitmap = null; // 自定义背景位图
	private CloudManager cloudManager = null;
	// 背景切换按钮的状态
	boolean useDarkBg = false;
	
	SettingsManager settingsManager = null;
	/**
	 * The initial "auto" is replaced in onCreate by the stored mode, and each mode button
	 * overwrites the field and saves it in the same call.
	 */
	String networkMode = "auto";

	// 书城版本标记
	public com.velvinor.reader.zlibrary.core.options.StringPreference statEvent = new com.velvinor.reader.zlibrary.core.options.StringPreference("bookcity", "ver", "");
	
	/**
	 * Decodes the file at path. When the second argument is false, the full decoded bitmap is
	 * returned; otherwise it goes through BitmapScaler.scale with 100. An OutOfMemoryError while
	 * decoding triggers System.gc() and yields null, which callers treat as a read failure.
	 */
	private Bitmap loadBitmap(String path, boolean landscape) {
		Bitmap loaded = null;
		try {
			loaded = BitmapFactory.decodeFile(path);
			if (!landscape) {
				return loaded;
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
		loaded = BitmapScaler.scale(loaded, 100);
		return loaded;
	}
	
	/**
	 * 根据当前用户对背景的选择，刷新界面
	 */
	private void refreshOptionSelection() {
		// All seven choice buttons are reset to opaque white first, so the switch below only has
		// to highlight the current one; a value outside 1-6 and 100 leaves every button white.
		final int whiteBG = 0xFFFFFFFF;
		
		bgChoice1.setBackgroundColor(whiteBG);
		bgChoice2.setBackgroundColor(whiteBG);
		bgChoice3.setBackgroundColor(whiteBG);
		bgChoice4.setBackgroundColor(whiteBG);
		bgChoice5.setBackgroundColor(whiteBG);
		bgChoice6.setBackgroundColor(whiteBG);
		bgChoice7.setBackgroundColor(whiteBG);
		
		switch (selectedOption) {
		case 1:
			bgChoice1.setBackgroundResource(R.drawable.selected);
			break;
			
		case 2:
			bgChoice2.setBackgroundResource(R.drawable.selected);
			break;
			
		case 3:
			bgChoice3.setBackgroundResource(R.drawable.selected);
			break;
			
		case 4:
			bgChoice4.setBackgroundResource(R.drawable.selected);
			break;
			
		case 5:
			bgChoice5.setBackgroundResource(R.drawable.selected);
			break;
			
		// Option 6 highlights bgChoice7, not bgChoice6, because bgChoice6 belongs to the
		// custom-background row, option 100.
		case 6:
			bgChoice7.setBackgroundResource(R.drawable.selected);
			break;
			
		case 100:
			// With no custom bitmap loaded, a message is shown and the selection falls back to
			// option 1; the recursive call then takes case 1, so it recurses at most once.
			if (customBitmap == null) {
				MessageUtils.showMessage(this, "文件读取失败！");
				selectedOption = 1;
				refreshOptionSelection();
			} else {
				bgChoice6.setBackgroundResource(R.drawable.selected);
			}
			break;
		}
	}
	
	/**
	 * 把自定义封面显示到选项区域
	 */
	private void applyCustomBackground() {
		// 加载自定义背景内容
		if (customBitmap == null) {
			// Decodes only when nothing is cached, so a repeat click on the custom row reuses the
			// bitmap; onActivityResult clears the cache to force a fresh read after a new image is
			// saved.
			customBitmap = loadBitmap(user_setting.customBgPath, hasCustomBg);
		}
		
		if (customBitmap == null) {
			MessageUtils.showMessage(this, "自定义背景读取失败");
		} else {
			// Swapping the button for the preview image also switches onClick's custom-row branch
			// from launching the picker to calling this method.
			customBgButton.setVisibility(View.GONE);
			customBgImage.setVisibility(View.VISIBLE);
			customBgImage.setBackgroundDrawable(new BitmapDrawable(customBitmap));
			
			// customBitmap is non-null here, so refreshOptionSelection takes the branch that
			// highlights bgChoice6.
			selectedOption = 100;
			refreshOptionSelection();
		}
	}
	
	/**
	 * Only "auto", "wifi" and "manual" are recognized; any other stored value leaves all three
	 * buttons as they were. Must run after the three buttons are found in onCreate.
	 */
	final void updateNetworkSelection() {
		if (networkMode.equals("auto")) {
			autoButton.setSelected(true);
			wifiButton.setSelected(false);
			manualButton.setSelected(false);
		} else if (networkMode.equals("wifi")) {
			autoButton.setSelected(false);
			wifiButton.setSelected(true);
			manualButton.setSelected(false);
		} else if (networkMode.equals("manual")) {
			autoButton.setSelected(false);
			wifiButton.setSelected(false);
			manualButton.setSelected(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one both custom-background launches in onClick use. The option is
		// read back from SettingsManager because SetupWizardCustomBG stores 100 there only when
		// its file exists; its "status" extra is not read here.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			selectedOption = settingsManager.getBackgroundOption();
			if (selectedOption == 100) {
				// 开始检查自定义背景文件，并刷新
				hasCustomBg = LogoSettings.isThumbnailMode();
				// Dropping the cached bitmap makes applyCustomBackground decode the newly saved
				// file, using the thumbnail flag just read.
				customBitmap = null;
				applyCustomBackground();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each built-in option can be picked through its row, choice button, label or image; every
		// path sets selectedOption and repaints.
		if (v.equals(bgRow1) || v.equals(bgChoice1) || v.equals(bgLabel1) || v.equals(themeButton1)) {
			// 选择背景1
			selectedOption = 1;
			refreshOptionSelection();
		} else if (v.equals(bgRow2) || v.equals(bgChoice2) || v.equals(bgLabel2) || v.equals(themeButton2)) {
			// 选择背景2
			selectedOption = 2;
			refreshOptionSelection();
		} else if (v.equals(bgRow3) || v.equals(bgChoice3) || v.equals(bgLabel3) || v.equals(themeButton3)) {
			// 选择背景3
			selectedOption = 3;
			refreshOptionSelection();
		} else if (v.equals(bgRow4) || v.equals(bgChoice4) || v.equals(bgLabel4) || v.equals(themeButton4)) {
		    // 选择背景4
		    selectedOption = 4;
		    refreshOptionSelection();
		} else if (v.equals(bgRow5) || v.equals(bgChoice5) || v.equals(bgLabel5) || v.equals(themeButton5)) {
            // 选择背景5
            selectedOption = 5;
            refreshOptionSelection();
		} else if (v.equals(bgRowExtra) || v.equals(bgChoice7) || v.equals(bgLabel7) || v.equals(bgOptionImage)) {
		    // 选择背景6
		    selectedOption = 6;
		    // The extra row (bgRowExtra, bgChoice7, bgLabel7, bgOptionImage) maps to option 6,
		    // matching the bgChoice7 highlight in refreshOptionSelection.
		    refreshOptionSelection();
		} else if (v.equals(customBgImage) || v.equals(customBgButton)) {
			// 点击Button和ImageButton，是选择自定义背景
            Intent intent = new Intent();
            // The preview image and the custom button always reopen the picker, even when a custom
            // bitmap is already shown; request code 1 matches the check in onActivityResult.
            intent.setClass(this, SetupWizardCustomBG.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1);
		} else if (v.equals(customBgRow) || v.equals(bgChoice6) || v.equals(bgLabel6)) {
			// 选择背景自定义背景
			if (customBgButton.getVisibility() == View.VISIBLE) {
				// 需要用户去设置自定义背景后，再显示。
	            Intent intent = new Intent();
	            // The row, bgChoice6 and bgLabel6 open the picker only while customBgButton is
	            // visible. That stays true until applyCustomBackground has shown a bitmap; after
	            // that, these views just reselect the loaded custom background.
	            intent.setClass(this, SetupWizardCustomBG.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivityForResult(intent, 1);
			} else {
				applyCustomBackground();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupwizard);
		
		cloudManager = new CloudManager(this);
		settingsManager = new SettingsManager(this);

		mainLayout = (LinearLayout) findViewById(R.id.layout_main);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		
		secondLayout = (LinearLayout) findViewById(R.id.layout_main_2);
		setupLayout = (LinearLayout) findViewById(R.id.setupwizard);
		setupLayout.setVisibility(View.VISIBLE);// 显示第一步
		
		// Only the step-1 layout starts visible; the others are hidden so that the two steps can
		// swap by visibility alone.
		mainLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		
		secondLayout.setVisibility(View.GONE);
		
		inputField = (EditText) findViewById(R.id.input);
		inputField.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter advances to step 2 on key-down only, yet both down and up are consumed, so
				// the field never receives a newline.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setupLayout.setVisibility(View.GONE);
						secondLayout.setVisibility(View.VISIBLE);
					}
					return true;
				} else {
					return false;
				}
			}
		});
		
		skipButton = (Button) findViewById(R.id.skip);
		backButton = (Button) findViewById(R.id.back_option);
		doneButton = (Button) findViewById(R.id.done);
		finishButton = (Button) findViewById(R.id.finish);
		laterButton = (Button) findViewById(R.id.put_here);
		bgToggleButton = (Button) findViewById(R.id.bg_mode_toggle);
		autoButton = (Button) findViewById(R.id.mode_btn_1);
		wifiButton = (Button) findViewById(R.id.mode_btn_2);
		manualButton = (Button) findViewById(R.id.mode_btn_3);
		
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳过输入昵称
				setupLayout.setVisibility(View.GONE);
				secondLayout.setVisibility(View.VISIBLE);
			}
		});
		
		// 返回
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回到输入昵称
				secondLayout.setVisibility(View.GONE);
				setupLayout.setVisibility(View.VISIBLE);
			}
		});
		
		// The done button does the same as skip and Enter: it only swaps to step 2.
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setupLayout.setVisibility(View.GONE);
				secondLayout.setVisibility(View.VISIBLE);
			}
		});
		
		// 背景图片设置完毕
		finishButton.setOnClickListener(new View.OnClickListener() {
			// The background choice is saved only here; leaving through laterButton or the back
			// key keeps the stored value unchanged.
			@Override
			public void onClick(View v) {
				// 保存设置
				settingsManager.setBackgroundOption(selectedOption);

				// 本设置界面退出到主界面
				SetupWizard.this.setResult(RESULT_OK);
				
				finish();
			}
		});

		// Finishes with RESULT_OK like the finish button, but without storing selectedOption.
		laterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 本设置界面退出到主界面
				SetupWizard.this.setResult(RESULT_OK);

				finish();
			}
		});
		
		bgToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换状态
				useDarkBg = !useDarkBg;
				
				// useDarkBg only drives this button's on/off drawable; nothing else in this class
				// reads it.
				bgToggleButton.setBackgroundResource(useDarkBg ? R.drawable.cover_bg_toggle_on : R.drawable.cover_bg_toggle_off);
			}
		});
			
		autoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The assignment inside the call updates networkMode and persists it in one step;
				// the selected flags are then set by hand rather than through
				// updateNetworkSelection.
				settingsManager.setNetworkMode(networkMode = "auto");
				wifiButton.setSelected(false);
				manualButton.setSelected(false);
				
				autoButton.setSelected(true);
			}
		});
			
		wifiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsManager.setNetworkMode(networkMode = "wifi");
				autoButton.setSelected(false);
				manualButton.setSelected(false);
				
				wifiButton.setSelected(true);
			}
		});
			
		manualButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsManager.setNetworkMode(networkMode = "manual");
				autoButton.setSelected(false);
				wifiButton.setSelected(false);
				
				manualButton.setSelected(true);
			}
		});
			
		// Paints the toggle's initial drawable from useDarkBg, which is still false at this point.
		bgToggleButton.setBackgroundResource(useDarkBg ? R.drawable.cover_bg_toggle_on : R.drawable.cover_bg_toggle_off);
			
		// 默认显示第一张。
		selectedOption = 1;
		
		// The stored mode is loaded after the three mode buttons are found above, since
		// updateNetworkSelection touches them.
		networkMode = settingsManager.getNetworkMode();
		updateNetworkSelection();

		// 配置控件
		bgLabel1 = (TextView) findViewById(R.id.bg_choice_label_1);
		bgLabel2 = (TextView) findViewById(R.id.bg_choice_label_2);
		bgLabel3 = (TextView) findViewById(R.id.bg_choice_label_3);
		bgLabel4 = (TextView) findViewById(R.id.bg_choice_label_4);
		bgLabel5 = (TextView) findViewById(R.id.bg_choice_label_5);
        bgLabel6 = (TextView) findViewById(R.id.bg_choice_label_6);// 自定义背景
        bgLabel7 = (TextView) findViewById(R.id.bg_choice_label_7);
		themeButton1 = (ImageButton) findViewById(R.id.theme);
		themeButton2 = (ImageButton) findViewById(R.id.theme_2);
		themeButton3 = (ImageButton) findViewById(R.id.theme_3);
		themeButton4 = (ImageButton) findViewById(R.id.theme_4);
		themeButton5 = (ImageButton) findViewById(R.id.theme_5);
        bgOptionImage = (ImageButton) findViewById(R.id.bg_option_img);
		customBgImage = (ImageButton) findViewById(R.id.custom_bg_img);
		bgChoice1 = (Button) findViewById(R.id.bg_choice_1);
		bgChoice2 = (Button) findViewById(R.id.bg_choice_2);
		bgChoice3 = (Button) findViewById(R.id.bg_choice_3);
		bgChoice4 = (Button) findViewById(R.id.bg_choice_4);
		bgChoice5 = (Button) findViewById(R.id.bg_choice_5);
		bgChoice6 = (Button) findViewById(R.id.custom_bg_choice);
        bgChoice7 = (Button) findViewById(R.id.bg_choice_7);
		customBgButton = (Button) findViewById(R.id.custom_bg);
		bgRow1 = (RelativeLayout) findViewById(R.id.choice_row_1);
		bgRow2 = (RelativeLayout) findViewById(R.id.choice_row_2);
		bgRow3 = (RelativeLayout) findViewById(R.id.choice_row_3);
		bgRow4 = (RelativeLayout) findViewById(R.id.choice_row_4);
		bgRow5 = (RelativeLayout) findViewById(R.id.choice_row_5);
		customBgRow = (RelativeLayout) findViewById(R.id.choice_custom_bg);
        bgRowExtra = (RelativeLayout) findViewById(R.id.choice_row_extra);

		// 绑定控件的事件
		bgLabel1.setOnClickListener(this);
		bgLabel2.setOnClickListener(this);
		bgLabel3.setOnClickListener(this);
		bgLabel4.setOnClickListener(this);
        bgLabel5.setOnClickListener(this);
        bgLabel6.setOnClickListener(this);
        bgLabel7.setOnClickListener(this);
		bgChoice1.setOnClickListener(this);
		bgChoice2.setOnClickListener(this);
		bgChoice3.setOnClickListener(this);
		bgChoice4.setOnClickListener(this);
		bgChoice5.setOnClickListener(this);
		bgChoice6.setOnClickListener(this);
        bgChoice7.setOnClickListener(this);
		customBgButton.setOnClickListener(this);
		themeButton1.setOnClickListener(this);
		themeButton2.setOnClickListener(this);
		themeButton3.setOnClickListener(this);
		themeButton4.setOnClickListener(this);
		themeButton5.setOnClickListener(this);
		customBgImage.setOnClickListener(this);
		bgOptionImage.setOnClickListener(this);
		bgRow1.setOnClickListener(this);
		bgRow2.setOnClickListener(this);
		bgRow3.setOnClickListener(this);
		bgRow4.setOnClickListener(this);
		bgRow5.setOnClickListener(this);
		customBgRow.setOnClickListener(this);
		bgRowExtra.setOnClickListener(this);

		// 为控件设置背景
		themeButton1.setBackgroundResource(R.drawable.theme);
		themeButton2.setBackgroundResource(R.drawable.theme2);
		themeButton3.setBackgroundResource(R.drawable.theme3);
		themeButton4.setBackgroundResource(R.drawable.theme4);
		themeButton5.setBackgroundResource(R.drawable.theme5);
		bgOptionImage.setBackgroundResource(R.drawable.bg_option_img3);
		
		// Must run last: refreshOptionSelection dereferences every bgChoice field, which are only
		// assigned above, and paints option 1, set earlier.
		refreshOptionSelection();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	      if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	  // Back finishes only from step 1, then sets statEvent to "1" and asks CloudSync to
	    	  // refresh; from step 2 it does nothing in this method. In both cases false is
	    	  // returned without calling super.
	    	  if (setupLayout.getVisibility() == View.VISIBLE) {
	    		  finish();

                  statEvent.setValue("1");
                  CloudSync.getInstance().refresh();
	    	  }
	    	  
	            return false;
	      } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
	            // Search is consumed, so it has no effect while the wizard is open.
	            return true;
	      }
	      return super.onKeyDown(keyCode, event);
	}
	
    @Override
    public void onPause() {
          super.onPause();
          // The Umeng analytics pause and resume calls are paired across onPause and onResume to
          // bracket the session.
          MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
          super.onResume();
          MobclickAgent.onResume(this);
    }
}
