/*
 * First-run wizard over three panels: a wifi notice, a shelf background picker and a virtual
 * library name form, with the wifi panel shown first. The picker offers four built-in backgrounds
 * and a custom one. selectedOption holds the choice, and updateSelection marks the matching row
 * and passes the value to shujia.setShelfBackground. A custom background is made by
 * SetupWizardCustomBG, started for request 1. When it reports success, onActivityResult takes the
 * type from user_setting.bgTypeOption, and applyCustomBackground loads the bitmap from
 * user_setting.customBgPath and caches it in customBackground. The cancel, ok, next and skip
 * buttons are handled by separate listener classes that each get this activity.
 */
package com.miverel.user;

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

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.shujia;

public class SetupWizard extends Activity implements View.OnClickListener
{
	LinearLayout wifiLayout;
	LinearLayout bgLayout; // 显示选择背景的界面
	LinearLayout nameLayout;
	EditText libraryNameInput; // 输入图书馆名称

	Button cancelButton;
	Button okButton;
	Button nextButton1; // 下一步
	Button nextButton2;
	Button skipButton;

	private Button leftButton1;
	private Button leftButton2;
	private Button leftButton3;
	private Button leftButton4;
	private Button leftButton6;
	private Button customBgToggle; // 替换按钮，允许用户选用自定义背景

	private TextView step1Text;
	private TextView step2Text;
	private TextView step3Text;
	private TextView step4Text;
	private TextView step6Text;

	private ImageButton option1Button;
	private ImageButton option2Button;
	private ImageButton option3Button;
	private ImageButton option4Button;
	private ImageButton customBgButton;

	private RelativeLayout step1Layout;
	private RelativeLayout step2Layout;
	private RelativeLayout step3Layout;
	private RelativeLayout step4Layout;
	private RelativeLayout step6Layout;

	int selectedOption; // 选择的虚拟书架背景

	/**
	 * Read only in onCreate to pick the skip button's look.
	 */
	boolean useDefault = true; // 是否是添加默认虚拟书架，默认添加

	/**
	 * Cached custom bitmap; null means it must be loaded from user_setting.customBgPath on the
	 * next applyCustomBackground.
	 */
	private Bitmap customBackground = null;
	/**
	 * Stays -2 until onActivityResult copies user_setting.bgTypeOption; -1 makes
	 * applyCustomBackground scale the decoded bitmap.
	 */
	private int customBgType = -2;

	/**
	 * Used only by onKeyDown, when back is pressed on the wifi panel.
	 */
	public com.miverel.reader.zlibrary.a.k.h configStore = new com.miverel.reader.zlibrary.a.k.h("bookcity", "ver", "");

	/**
	 * Every left marker is reset to white, then only the one for selectedOption gets the
	 * user_set_1 background.
	 */
	private void updateSelection()
	{
		leftButton1.setBackgroundColor(0XFFFFFFFF);
		leftButton2.setBackgroundColor(0XFFFFFFFF);
		leftButton3.setBackgroundColor(0XFFFFFFFF);
		leftButton4.setBackgroundColor(0XFFFFFFFF);
		leftButton6.setBackgroundColor(0XFFFFFFFF);
		// The value goes to shujia before the custom case is checked, so a failed custom choice
		// sends 0 or -1 first and then 1 on the retry.
		shujia.setShelfBackground(selectedOption);

		switch (selectedOption)
		{
			// -1 and 0 are the custom types. For example, selectedOption 0 with no cached bitmap
			// shows a toast, switches to 1 and runs again, which marks leftButton1; the recursion
			// stops there because case 1 never recurses. A value that matches no case, such as -2,
			// leaves every marker white.
			case -1:
			case 0:
			{
				if (customBackground != null)
				{
					leftButton6.setBackgroundResource(R.drawable.user_set_1);
				}
				else
				{
					// 自定义背景不可用，退回第一款背景
					ToastUtil.show(this, "文件读取失败！");
					selectedOption = 1;
					updateSelection();
				}
			}
				break;
			case 1:
			{
				leftButton1.setBackgroundResource(R.drawable.user_set_1);
			}
				break;
			case 2:
			{
				leftButton2.setBackgroundResource(R.drawable.user_set_1);
			}
				break;
			case 3:
			{
				leftButton3.setBackgroundResource(R.drawable.user_set_1);
			}
				break;
			case 4:
			{
				leftButton4.setBackgroundResource(R.drawable.user_set_1);
			}
				break;
		}
	}

	/**
	 * Decodes the file only when no bitmap is cached, then shows the bitmap and selects it.
	 */
	private void applyCustomBackground()
	{
		if (customBackground == null)
		{
			String imageurl = user_setting.customBgPath;
			// decodeFile returns null when the file can't be read or decoded, and the null check
			// below turns that into a toast.
			Bitmap bitmap = BitmapFactory.decodeFile(imageurl);
			if (customBgType == -1)
			{
				// Only type -1 is passed through BitmapScaler.scale before caching.
				bitmap = BitmapScaler.scale(bitmap);
			}
			customBackground = bitmap;
		}

		if (customBackground == null)
		{
			ToastUtil.show(this, "自定义背景读取失败");
		}
		else
		{
			// Hiding the toggle is what onClick later uses to tell that a custom background is
			// ready; customBgButton shows the bitmap in its place.
			customBgToggle.setVisibility(View.GONE);
			customBgButton.setVisibility(View.VISIBLE);
			customBgButton.setBackgroundDrawable(new BitmapDrawable(customBackground));

			// 选中自定义的背景
			selectedOption = customBgType;
			// updateSelection finds the cache just filled, so a custom type of -1 or 0 marks
			// leftButton6.
			updateSelection();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Request code 1 matches the SetupWizardCustomBG launches in onClick.
		if (resultCode == Activity.RESULT_OK && requestCode == 1)
		{
			final Bundle extras = data.getExtras();
			// A missing bundle or a false or absent "status" changes nothing.
			if (extras != null && extras.getBoolean("status"))
			{
				// 自定义背景制作成功，切换背景
				customBgType = user_setting.bgTypeOption.getValue();
				// Clearing the cache forces applyCustomBackground to decode the newly made file
				// instead of reusing the old bitmap.
				customBackground = null;
				applyCustomBackground();
			}
		}
	}

	@Override
	public void onClick(final View v)
	{
		// Each built-in row has four touch targets (layout, left marker, text, thumbnail), and all
		// of them select the same option, 1 to 4.
		if (v.equals(step1Layout) || v.equals(leftButton1) || v.equals(step1Text) || v.equals(option1Button))
		{
			selectedOption = 1;
			updateSelection();
		}
		else if (v.equals(step2Layout) || v.equals(leftButton2) || v.equals(step2Text) || v.equals(option2Button))
		{
			selectedOption = 2;
			updateSelection();
		}
		else if (v.equals(step3Layout) || v.equals(leftButton3) || v.equals(step3Text) || v.equals(option3Button))
		{
			selectedOption = 3;
			updateSelection();
		}
		else if (v.equals(step4Layout) || v.equals(leftButton4) || v.equals(step4Text) || v.equals(option4Button))
		{
			selectedOption = 4;
			updateSelection();
		}
		else if (v.equals(customBgButton) || v.equals(customBgToggle))
		{
			// The custom thumbnail and the toggle always open the creator, even when a custom
			// bitmap is already loaded.
			final Intent intent = new Intent();
			intent.setClass(this, SetupWizardCustomBG.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing SetupWizardCustomBG
			// in the task instead of stacking another.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1);
		}
		else if (v.equals(step6Layout) || v.equals(leftButton6) || v.equals(step6Text))
		{
			// The toggle stays visible until applyCustomBackground succeeds, so a visible toggle
			// means there is no custom background yet and the creator opens; otherwise the cached
			// bitmap is reapplied and selected.
			if (customBgToggle.getVisibility() == View.VISIBLE)
			{
				final Intent intent = new Intent();
				intent.setClass(this, SetupWizardCustomBG.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1);
			}
			else
			{
				applyCustomBackground();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_setup_wizard);

		wifiLayout = (LinearLayout) findViewById(R.id.linearlayout_wifi);
		bgLayout = (LinearLayout) findViewById(R.id.linearlayout_bg);
		nameLayout = (LinearLayout) findViewById(R.id.linearlayout_name);

		wifiLayout.setVisibility(View.VISIBLE); // 显示wifi提示界面
		bgLayout.setVisibility(View.GONE); // 隐藏书架背景选择界面
		nameLayout.setVisibility(View.GONE); // 隐藏制作虚拟书架界面

		libraryNameInput = (EditText) findViewById(R.id.editText_libraryname);

		cancelButton = (Button) findViewById(R.id.button_cancel);
		okButton = (Button) findViewById(R.id.button_ok);
		nextButton1 = (Button) findViewById(R.id.button_next_1);
		nextButton2 = (Button) findViewById(R.id.button_next_2);
		skipButton = (Button) findViewById(R.id.button_7_2);

		cancelButton.setOnClickListener(new SetupCancelClick(SetupWizard.this));
		okButton.setOnClickListener(new SetupOkClick(SetupWizard.this));
		nextButton1.setOnClickListener(new SetupNext1Click(SetupWizard.this));
		nextButton2.setOnClickListener(new SetupNext2Click(SetupWizard.this));
		skipButton.setOnClickListener(new SetupSkipClick(SetupWizard.this));
		// useDefault is still true here, so the skip button starts with usre_click_no.
		skipButton.setBackgroundResource(useDefault ? R.drawable.usre_click_no : R.drawable.usre_click_yes);
		selectedOption = 1;// 默认选择第一款背景

		step1Text = (TextView) findViewById(R.id.textview_01);
		step2Text = (TextView) findViewById(R.id.textview_02);
		step3Text = (TextView) findViewById(R.id.textview_03);
		step4Text = (TextView) findViewById(R.id.textview_04);
		step6Text = (TextView) findViewById(R.id.textview_06);

		option1Button = (ImageButton) findViewById(R.id.imagebutton_01);
		option2Button = (ImageButton) findViewById(R.id.imagebutton_02);
		option3Button = (ImageButton) findViewById(R.id.imagebutton_03);
		option4Button = (ImageButton) findViewById(R.id.imagebutton_04);
		customBgButton = (ImageButton) findViewById(R.id.imagebutton_06);

		leftButton1 = (Button) findViewById(R.id.button_left_1);
		leftButton2 = (Button) findViewById(R.id.button_left_2);
		leftButton3 = (Button) findViewById(R.id.button_left_3);
		leftButton4 = (Button) findViewById(R.id.button_left_4);
		leftButton6 = (Button) findViewById(R.id.button_left_6);
		customBgToggle = (Button) findViewById(R.id.button_06);

		step1Layout = (RelativeLayout) findViewById(R.id.relativelayout01);
		step2Layout = (RelativeLayout) findViewById(R.id.relativelayout02);
		step3Layout = (RelativeLayout) findViewById(R.id.relativelayout03);
		step4Layout = (RelativeLayout) findViewById(R.id.relativelayout04);
		step6Layout = (RelativeLayout) findViewById(R.id.relativelayout06);

		step1Text.setOnClickListener(this);
		step2Text.setOnClickListener(this);
		step3Text.setOnClickListener(this);
		step4Text.setOnClickListener(this);
		step6Text.setOnClickListener(this);

		leftButton1.setOnClickListener(this);
		leftButton2.setOnClickListener(this);
		leftButton3.setOnClickListener(this);
		leftButton4.setOnClickListener(this);
		leftButton6.setOnClickListener(this);
		customBgToggle.setOnClickListener(this);

		option1Button.setOnClickListener(this);
		option2Button.setOnClickListener(this);
		option3Button.setOnClickListener(this);
		option4Button.setOnClickListener(this);
		customBgButton.setOnClickListener(this);

		step1Layout.setOnClickListener(this);
		step2Layout.setOnClickListener(this);
		step3Layout.setOnClickListener(this);
		step4Layout.setOnClickListener(this);
		step6Layout.setOnClickListener(this);

		// Only the four built-in thumbnails get images here; customBgButton gets one when a custom
		// bitmap is applied.
		option1Button.setBackgroundResource(R.drawable.shelf_bg_s_1);
		option2Button.setBackgroundResource(R.drawable.shelf_bg_s_2);
		option3Button.setBackgroundResource(R.drawable.shelf_bg_s_3);
		option4Button.setBackgroundResource(R.drawable.shelf_bg_s_4);

		// Must run after every left marker has been found, since it sets their backgrounds; with
		// selectedOption 1 it marks leftButton1 and passes 1 to shujia.
		updateSelection();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		// super is not called for back, so the default back handling is skipped; only on the wifi
		// panel does the key close the wizard.
		if (paramInt == KeyEvent.KEYCODE_BACK)
		{ // 后退
			if (wifiLayout.getVisibility() == View.VISIBLE)
			{ // 是第一个界面，直接退出，并设置标志位为1.
				this.finish();
				// finish only schedules the close, so this call still runs after it.
				configStore.c("1");
			}

			return false;
		}
		else if (paramInt == KeyEvent.KEYCODE_SEARCH)
		{ // 搜索键
			// Returning true consumes the search key, so it does nothing on this screen.
			return true;
		}
		else
		{

			// Every other key keeps the default Activity handling.
			return super.onKeyDown(paramInt, paramKeyEvent);

		}

	}

}
