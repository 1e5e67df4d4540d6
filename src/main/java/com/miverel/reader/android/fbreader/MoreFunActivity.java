/*
 * Shows the reading settings panel with font size presets and a custom slider, page-turn effect,
 * rotation, paint-line mode, a return button and full-text search. onCreate looks up the views and
 * reads the screen density. It then calls refreshFontSize, which sets the sample text, slider and
 * button highlights from the stored options, and attaches listeners that each receive this
 * activity, some also the reader app. Static helpers write base-style options through
 * ZLOptionsManager, and applyFontSize also relays out and repaints the reader. markRefreshPending
 * sets a flag that makes the next onPause decrement the refresh count and apply the reader's
 * pending changes once.
 */
package com.miverel.reader.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.velvinor.bookcity.shujia;
import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.fbreader.fbreader.FontSizeOption;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.miverel.reader.zlibrary.core.library.ZLContextHolder;
import com.miverel.reader.zlibrary.text.view.style.ZLOptionsManager;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;

public class MoreFunActivity extends Activity 
{
	private FrameLayout rootFrame;
	private FrameLayout backgroundFrame;
	/**
	 * Preview text whose pixel size refreshFontSize sets to the current font size.
	 */
	TextView sampleText;

	Button fontSize1Button;
	Button fontSize2Button;
	Button fontSize3Button;
	Button fontSize4Button;
	private Button fontSizeCustomButton;
	private Button emulateButton;
	private Button horSlideButton;
	private Button verSlideButton;
	private Button nullEffectButton;
	private Button returnButton;
	private Button allTextSearchButton;
	private Button rotate0Button;
	private Button rotate1Button;
	private Button rotate2Button;
	private Button paintLine0Button;
	private Button paintLine1Button;
	private Button paintLine2Button;

	TextView seekBarValueText;

	SeekBar  fontSizeSeekBar;
	
	LinearLayout seekBarLayout;

	/**
	 * Font size as a whole number, recorded by refreshFontSize only inside the two density
	 * branches.
	 */
	int currentFontSize;
	/**
	 * Set equal to fontSizeProgress each time refreshFontSize runs one of its density branches.
	 */
	int lastProgress;
	/**
	 * Slider position derived from the font size, scaled to the range of the current density
	 * table.
	 */
	int fontSizeProgress;
	
	/**
	 * Chooses the font size table in refreshFontSize; it must be set before that method first
	 * runs.
	 */
	int densityDpi;

	boolean fontChanged = false;

	/**
	 * Captured once when the activity object is constructed; onCreate instead hands a freshly
	 * fetched instance to its listeners.
	 */
	final FBReaderApp fbReader = (FBReaderApp) ZLApp.getInstance();

	/**
	 * Set only through markRefreshPending and cleared by onPause once the pending changes are
	 * applied.
	 */
	boolean refreshPending = false;

	// Disables the button of the current rotation, enables the others
	final void updateRotateButtons() {
		// The stored rotation value maps to a button one step higher: -1 disables rotate0, 0
		// disables rotate1, 1 disables rotate2, and any other value leaves all three enabled.
		switch (ZLAndroidActivity.rotationOption.getValue()) {
			case -1:
				rotate0Button.setEnabled(false);
				rotate1Button.setEnabled(true);
				rotate2Button.setEnabled(true);
				break;
			case 0:
				rotate1Button.setEnabled(false);
				rotate0Button.setEnabled(true);
				rotate2Button.setEnabled(true);
				break;
			case 1:
				rotate2Button.setEnabled(false);
				rotate0Button.setEnabled(true);
				rotate1Button.setEnabled(true);
				break;
			default:
				rotate0Button.setEnabled(true);
				rotate1Button.setEnabled(true);
				rotate2Button.setEnabled(true);
				break;
		}
	}

	/**
	 * Can be called without an activity instance; it writes the global base style and then updates
	 * the reader if one exists.
	 */
	public static void applyFontSize(float fontSize) {
		

		// The cast truncates, so a size of 27.9 is stored as 27.
		ZLOptionsManager.getInstance().getBaseStyle().fontSizeOption.setValue((int) fontSize);
		// Every font size change also resets the line space to 10, overwriting any value set
		// through setLineSpace.
		ZLOptionsManager.getInstance().getBaseStyle().lineSpaceOption.setValue(10);

		final FBReaderApp fbReader = (FBReaderApp) ZLApp.getInstance();
		if (fbReader != null) {
			// The page index is set to -1 before resetLayout and repaintView, so the relayout runs
			// with the index already cleared.
			fbReader.viewState.pageIndex = -1;
			fbReader.resetLayout();
			fbReader.repaintView();
		}
	}

	static void setLineSpace(int value) {
		ZLOptionsManager.getInstance().getBaseStyle().lineSpaceOption.setValue(value);
	}

	// Disables the button of the current paint line mode, enables the others
	final void updatePaintLineButtons() {
		// Here the stored value matches the button number directly: 0, 1 and 2 disable paintLine0,
		// paintLine1 and paintLine2, and any other value enables all three.
		switch (ZLAndroidActivity.paintLineOption.getValue()) {
			case 0:
				paintLine0Button.setEnabled(false);
				paintLine1Button.setEnabled(true);
				paintLine2Button.setEnabled(true);
				break;
			case 1:
				paintLine0Button.setEnabled(true);
				paintLine1Button.setEnabled(false);
				paintLine2Button.setEnabled(true);
				break;
			case 2:
				paintLine0Button.setEnabled(true);
				paintLine1Button.setEnabled(true);
				paintLine2Button.setEnabled(false);
				break;
			default:
				paintLine0Button.setEnabled(true);
				paintLine1Button.setEnabled(true);
				paintLine2Button.setEnabled(true);
				break;
		}
	}

	static void setAlignment(int value) {
		ZLOptionsManager.getInstance().getBaseStyle().alignmentOption.setValue(value);
	}

	// Shows the current font size and page turn effect on the sample text and buttons
	final void refreshFontSize() 
	{
		// Reads the current base-style font size plus three flags that only pick the page-turn
		// effect highlight, not the text style.
		float fontSize  = ZLOptionsManager.getInstance().getBaseStyle().fontSizeOption.getValue();
		boolean bold    = FontSizeOption.getInstance().animationOption.getValue();
		boolean italic  = ZLContextHolder.getInstance().getViewOptions().emulateEffectOption.getValue();
		boolean serif   = FontSizeOption.getInstance().horizontalOption.getValue();
		
		// Effect index: animation off gives 3; animation on with emulation gives 0; animation on
		// without emulation gives 1 when horizontal is set and 2 when it is not. For example true,
		// false, true yields 1, the horizontal slide button.
		int     fontStyle = bold ? italic ? 0 : serif ? 1 : 2 : 3;
		
		// A stored custom-size flag makes most preset sizes highlight the custom button instead of
		// their own preset; it defaults to false.
		SharedPreferences customSizeFlag = getSharedPreferences("customSizeFlag",Context.MODE_PRIVATE);
		boolean isCustomSize = customSizeFlag.getBoolean("isCustomSize", false);
						          
		// Dense screens use presets 27, 31, 43 and 65 and low-density screens 18, 23, 27 and 39;
		// densities from 161 to 239 skip both branches, so only the effect buttons are refreshed.
		if(densityDpi >= 240)
		{
		
			// Slider position scales the range 18 to 65 onto 0 to 100; for size 31, 13 times 100
			// divided by 47 is 27.66, truncated to 27.
			fontSizeProgress = (int) (((fontSize - 18) * 100) / 47);// 设置滚动条初始值
			currentFontSize = (int) fontSize; // 记录当前字体大小
			lastProgress = fontSizeProgress;
	
			switch ((int) fontSize) 
			{
				case 27 :   // 中字体
					sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27);
					seekBarValueText.setText(String.valueOf((int) fontSize));
					fontSizeSeekBar.setProgress(fontSizeProgress);
	
					if (isCustomSize) 
					{
						selectFontSizeButton(4);
					} 
					else 
					{
						selectFontSizeButton(0);
					}
					break;
	
				// Unlike the other presets, this case ignores isCustomSize.
				case 31 :   //大字体
					selectFontSizeButton(1);
					sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 31);
					seekBarValueText.setText(String.valueOf((int) fontSize));
					fontSizeSeekBar.setProgress(fontSizeProgress);
					break;
	
				case 43 :   //特大字体
					sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43);
					seekBarValueText.setText(String.valueOf((int) fontSize));
					fontSizeSeekBar.setProgress(fontSizeProgress);
	
					if (isCustomSize) 
					{
						selectFontSizeButton(4);
					} 
					else 
					{
						selectFontSizeButton(2);
					}
					break;
	
				case 65 :   // 巨大字体
					sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 65);
					seekBarValueText.setText(String.valueOf((int) fontSize));
					fontSizeSeekBar.setProgress(fontSizeProgress);
	
					if (isCustomSize) 
					{
						selectFontSizeButton(4);
					} 
					else 
					{
						selectFontSizeButton(3);
					}
					break;
	
				// A size outside the presets selects the custom button and resizes the sample, but
				// leaves the slider position and value text untouched.
				default :
					selectFontSizeButton(4);
					sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
					break;
			}
		}
		if(densityDpi <= 160){
			// Here 18 to 39 maps onto 0 to 100; size 23 gives 500 divided by 21, about 23.8,
			// truncated to 23.
			fontSizeProgress = (int) (((fontSize - 18) * 100) / 21);// 设置滚动条初始值
			currentFontSize = (int) fontSize; // 记录当前字体大小
			lastProgress = fontSizeProgress;
	
			switch ((int) fontSize) {
				case 18 :   // 中字体
					sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
					seekBarValueText.setText(String.valueOf((int) fontSize));
					fontSizeSeekBar.setProgress(fontSizeProgress);
	
					if (isCustomSize) {
						selectFontSizeButton(4);
					} else {
						selectFontSizeButton(0);
					}
					break;
	
				case 23 :   // 大字体
					selectFontSizeButton(1);
					sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
					seekBarValueText.setText(String.valueOf((int) fontSize));
					fontSizeSeekBar.setProgress(fontSizeProgress);
					break;
	
				case 27 :   //特大字体
					sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27);
					seekBarValueText.setText(String.valueOf((int) fontSize));
					fontSizeSeekBar.setProgress(fontSizeProgress);
	
					if (isCustomSize) {
						selectFontSizeButton(4);
					} else {
						selectFontSizeButton(2);
					}
					break;

				case 39 :   // 巨大字体
					sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39);
					seekBarValueText.setText(String.valueOf((int) fontSize));
					fontSizeSeekBar.setProgress(fontSizeProgress);
	
					if (isCustomSize) {
						selectFontSizeButton(4);
					} else {
						selectFontSizeButton(3);
					}
					break;
	
				default :
					selectFontSizeButton(4);
					sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
					break;
			}
		}
		// Highlights the effect button chosen by fontStyle; as it only takes 0 to 3, one of the
		// cases always applies.
		switch (fontStyle) {
			case 0 :
				selectEffectButton(0);
				break;
	
			case 1 :
				selectEffectButton(1);
				break;
	
			case 2 :
				selectEffectButton(2);
				break;
	
			case 3 :
				selectEffectButton(3);
				break;
		}
	}

	// 按index高亮字体大小按钮
	//index值0,1,2,3分别为中，大,特大,巨大;4为自定义
	final void selectFontSizeButton(int index) {
		// Selected button gets the matching down background for its left, middle or right shape
		// and all others the up background; an index outside 0 to 4 changes nothing.
		switch (index) {
			case 0 :
				fontSize2Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSize3Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSize4Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSizeCustomButton.setBackgroundResource(R.drawable.bookcity_button_right_up);
				fontSize1Button.setBackgroundResource(R.drawable.bookcity_button_left_down);
				break;
			case 1 :
				fontSize1Button.setBackgroundResource(R.drawable.bookcity_button_left_up);
				fontSize3Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSize4Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSizeCustomButton.setBackgroundResource(R.drawable.bookcity_button_right_up);
				fontSize2Button.setBackgroundResource(R.drawable.bookcity_button_middle_down);
				break;
			case 2 :
				fontSize1Button.setBackgroundResource(R.drawable.bookcity_button_left_up);
				fontSize2Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSize4Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSizeCustomButton.setBackgroundResource(R.drawable.bookcity_button_right_up);
				fontSize3Button.setBackgroundResource(R.drawable.bookcity_button_middle_down);
				break;
			case 3 :
				fontSize1Button.setBackgroundResource(R.drawable.bookcity_button_left_up);
				fontSize2Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSize3Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSizeCustomButton.setBackgroundResource(R.drawable.bookcity_button_right_up);
				fontSize4Button.setBackgroundResource(R.drawable.bookcity_button_middle_down);
				break;
			case 4 :
				fontSize1Button.setBackgroundResource(R.drawable.bookcity_button_left_up);
				fontSize2Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSize3Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSize4Button.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				fontSizeCustomButton.setBackgroundResource(R.drawable.bookcity_button_right_down);
				break;
		}
	}

	// 按index高亮翻页效果按钮
	// 0,1,2,3分别为仿真，水平，垂直，无效果
	 
	final void selectEffectButton(int fontStyle) {
		// Emulate sits on the left, horizontal and vertical slide in the middle and no effect on
		// the right; a value outside 0 to 3 changes nothing.
		switch (fontStyle) {
	
			case 0 :
				horSlideButton.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				verSlideButton.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				nullEffectButton.setBackgroundResource(R.drawable.bookcity_button_right_up);
				emulateButton.setBackgroundResource(R.drawable.bookcity_button_left_down);
				break;
	
			case 1 :
				emulateButton.setBackgroundResource(R.drawable.bookcity_button_left_up);
				verSlideButton.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				nullEffectButton.setBackgroundResource(R.drawable.bookcity_button_right_up);
				horSlideButton.setBackgroundResource(R.drawable.bookcity_button_middle_down);
				break;
			
			case 2 :
				emulateButton.setBackgroundResource(R.drawable.bookcity_button_left_up);
				horSlideButton.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				nullEffectButton.setBackgroundResource(R.drawable.bookcity_button_right_up);
				verSlideButton.setBackgroundResource(R.drawable.bookcity_button_middle_down);
				break;
			
			case 3 :			         
				emulateButton.setBackgroundResource(R.drawable.bookcity_button_left_up);
				horSlideButton.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				verSlideButton.setBackgroundResource(R.drawable.bookcity_button_middle_up);
				nullEffectButton.setBackgroundResource(R.drawable.bookcity_button_right_down);			   
				break;
		}
	}

	/**
	 * Static so code holding only the activity reference can schedule the refresh that runs in
	 * onPause.
	 */
	static void markRefreshPending(MoreFunActivity activity) {
		activity.refreshPending = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
							
        setContentView(R.layout.reader_popupmenu_morefunc);

		// 样本文字
		sampleText = (TextView) findViewById(R.id.editTextSample);
		fontSize1Button  = (Button) findViewById(R.id.buttonFontSize1);    //设为中字体按钮
		fontSize2Button  = (Button) findViewById(R.id.buttonFontSize2);    //设为大字体按钮
		fontSize3Button  = (Button) findViewById(R.id.buttonFontSize3);    //设为特大字体按钮
		fontSize4Button  = (Button) findViewById(R.id.buttonFontSize4);    //设为巨大字体按钮  
		fontSizeCustomButton = (Button) findViewById(R.id.buttonFontSizeCustom);  //自定义字体大小

		emulateButton    = (Button) findViewById(R.id.buttonEmulate);      //仿真模式按钮
		horSlideButton   = (Button) findViewById(R.id.buttonHorSlide);     //水平模式按钮
		verSlideButton   = (Button) findViewById(R.id.buttonVerSlide);     //垂直模式按钮
		nullEffectButton = (Button) findViewById(R.id.buttonNullEffect);   //无效果模式按钮
		
		returnButton   = (Button) findViewById(R.id.Button_return_formore);  //返回上级菜单按钮
		allTextSearchButton = (Button) findViewById(R.id.buttonAllTextSearch);

		rotate0Button = (Button) findViewById(R.id.rotate0);
		rotate1Button = (Button) findViewById(R.id.rotate1);
		rotate2Button = (Button) findViewById(R.id.rotate2);

		seekBarValueText = (TextView) findViewById(R.id.seekBarValue);      //显示自定义字体大小的内容

		fontSizeSeekBar = (SeekBar) findViewById(R.id.seekForFontSize);
		
		seekBarLayout = (LinearLayout)  findViewById(R.id.seekBarLinear);   

		rootFrame = (FrameLayout) findViewById(R.id.FrameLayout01);
		// Both frames take their backgrounds from shujia before any size or effect state is drawn.
		rootFrame.setBackgroundResource(shujia.readerBackground);

		backgroundFrame = (FrameLayout) findViewById(R.id.layout_bg);
		shujia.applyBackground(this, backgroundFrame);
		
		final FBReaderApp fbReader = (FBReaderApp) ZLApp.getInstance();
		
		
		// Density comes from the main reader activity's resources and must be read before
		// refreshFontSize, which branches on it.
		DisplayMetrics displayMetrics = ZLAndroidActivity.instance.getResources().getDisplayMetrics();
		densityDpi = displayMetrics.densityDpi;
		
		// Runs before any listener is attached, so setting the slider progress here happens
		// without a seek bar listener.
		refreshFontSize();     // 更新显示字体大小
		

		fontSize1Button.setOnClickListener(new FontSize1Listener(this));
		fontSize2Button.setOnClickListener(new FontSize2Listener(this));
		fontSize3Button.setOnClickListener(new FontSize3Listener(this));
		fontSize4Button.setOnClickListener(new FontSize4Listener(this));

		fontSizeCustomButton.setOnClickListener(new FontSizeCustomListener(this));
		
		fontSizeSeekBar.setOnSeekBarChangeListener(new FontSeekBarListener(this));
		
		emulateButton.setOnClickListener(new EmulateListener(this, fbReader));
		horSlideButton.setOnClickListener(new HorSlideListener(this, fbReader));
		verSlideButton.setOnClickListener(new VerSlideListener(this, fbReader));
		nullEffectButton.setOnClickListener(new NullEffectListener(this, fbReader));
		
		returnButton.setOnClickListener(new ReturnListener(this));
		allTextSearchButton.setOnClickListener(new AllTextSearchListener(this, fbReader));
		rotate0Button.setOnClickListener(new Rotate0Listener(this));
		rotate1Button.setOnClickListener(new Rotate1Listener(this));
		rotate2Button.setOnClickListener(new Rotate2Listener(this));
		// Called only after all three rotate buttons are found, because it enables and disables
		// each of them.
		updateRotateButtons();

		// The paint-line buttons are looked up here, after the rotate setup;
		// updatePaintLineButtons below needs them assigned.
		paintLine0Button = (Button) findViewById(R.id.paintLine0);
		paintLine1Button = (Button) findViewById(R.id.paintLine1);
		paintLine2Button = (Button) findViewById(R.id.paintLine2);
		
		paintLine0Button.setOnClickListener(new PaintLine0Listener(this, fbReader));
		paintLine1Button.setOnClickListener(new PaintLine1Listener(this, fbReader));
		paintLine2Button.setOnClickListener(new PaintLine2Listener(this));
		updatePaintLineButtons();
		
	}
	@Override
	public void onPause() 
	{
		super.onPause();
		
		// The flag is cleared first so a later pause does not apply the same changes again unless
		// it is set again.
		if (refreshPending) 
		{
			refreshPending = false;
			final FBReaderApp fbReader = (FBReaderApp) ZLApp.getInstance();
			// Each pending refresh lowers the stored refresh count by one before the reader
			// applies its pending changes.
			fbReader.refreshCountOption.setValue(fbReader.refreshCountOption.getValue() - 1);
			fbReader.applyPendingChanges();
		}
	}

}
