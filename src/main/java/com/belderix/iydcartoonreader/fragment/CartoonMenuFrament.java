/*
 * Shows the cartoon reader's overlay menu and connects its buttons and day/night checkbox to
 * listener classes that each receive this fragment. The host activity, cast in onCreate, supplies
 * the reader mode, brightness values and brightness setter, so onCreate must run before
 * onCreateView reads the mode. The choice between system and custom brightness is saved in
 * preferences separately for day (mode 0) and night (mode 1).
 */
package com.belderix.iydcartoonreader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belderix.iydcartoonreader.IydCartoonReaderActivity;
import com.belderix.iydcartoonreader.R;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.app.IydBaseFragment;

public class CartoonMenuFrament extends IydBaseFragment {

	public static String READER_MODE_KEY = "reader_mode";

	IydCartoonReaderActivity activity;

	private ImageView backView;
	private ImageView markView;
	private LinearLayout catalogView;
	private LinearLayout jumpView;
	private RelativeLayout blankView;
	private LinearLayout lightView;
	private LinearLayout settingView;
	private LinearLayout moreView;

	private CheckBox readerModeBox;

	boolean isDayMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (IydCartoonReaderActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cartoon_reader_menu, null);
		// Touches on the root view go to CartoonMenuTouchListener. Views are looked up before
		// listeners are attached because setListeners uses the fields that initViews fills.
		view.setOnTouchListener(new CartoonMenuTouchListener(this));
		initViews(view);
		setListeners();
		return view;
	}

	public void initViews(View view) {
		backView = (ImageView) view.findViewById(R.id.menu_back);
		markView = (ImageView) view.findViewById(R.id.menu_mark);
		catalogView = (LinearLayout) view.findViewById(R.id.menu_catalog);
		jumpView = (LinearLayout) view.findViewById(R.id.menu_jump);
		lightView = (LinearLayout) view.findViewById(R.id.menu_light);
		moreView = (LinearLayout) view.findViewById(R.id.menu_more);
		settingView = (LinearLayout) view.findViewById(R.id.menu_setting);
		blankView = (RelativeLayout) view.findViewById(R.id.menu_blank);
		readerModeBox = (CheckBox) view.findViewById(R.id.reader_menu_mode_box);

		// Only mode 0 counts as day; any other value, not just 1, counts as night, so the box is
		// checked whenever the reader is not in mode 0.
		isDayMode = activity.getReaderMode() == 0 ? true : false;

		readerModeBox.setChecked(!isDayMode);
	}

	public void setListeners() {
		backView.setOnClickListener(new MenuBackClickListener(this));
		markView.setOnClickListener(new MenuMarkClickListener(this));
		// the second listener replaces the first one
		readerModeBox
				.setOnCheckedChangeListener(new ReaderModeChangeListener(this));
		readerModeBox
				.setOnCheckedChangeListener(new ReaderModeCheckListener(this));
		catalogView.setOnClickListener(new MenuCatalogClickListener(this));
		jumpView.setOnClickListener(new MenuJumpClickListener(this));
		lightView.setOnClickListener(new MenuLightClickListener(this));
		moreView.setOnClickListener(new MenuMoreClickListener(this));
		settingView.setOnClickListener(new MenuSettingClickListener(this));
		blankView.setOnClickListener(new MenuBlankClickListener(this));
	}

	/**
	 * Chooses system or custom brightness by comparing the caller's flag with the value stored for
	 * the current mode, which defaults to true. Example: in day mode with nothing stored,
	 * applyLight(false) picks custom light and stores false; a second applyLight(false) then
	 * matches the stored value, so it switches to system light and stores true. Modes other than 0
	 * and 1 do nothing.
	 */
	final void applyLight(boolean isSystemLight) {
		if (activity.getReaderMode() == 0) {
			if (com.belderix.iydtools.PrefUtil.getBoolean(SPKey.CARTOON_IS_SYSTEM_LIGHT_DAY,
					true) == isSystemLight) {
				setAsSystemLight();
			} else {
				setAsCustomLight();
			}
		} else if (activity.getReaderMode() == 1) {
			if (com.belderix.iydtools.PrefUtil.getBoolean(SPKey.CARTOON_IS_SYSTEM_LIGHT_NIGHT,
					true) == isSystemLight) {
				setAsSystemLight();
			} else {
				setAsCustomLight();
			}
		}
	}

	/**
	 * The window picks up the changed screenBrightness only once setAttributes is called with the
	 * params.
	 */
	private void setAsSystemLight() {
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.screenBrightness = activity.getSystemBrightness();
		window.setAttributes(layoutParams);
		saveLightSetting(true);
	}

	/**
	 * Brightness is applied through the activity here, whereas setAsSystemLight writes the window
	 * attributes directly.
	 */
	private void setAsCustomLight() {
		activity.setBrightness(activity.getCustomBrightness());
		saveLightSetting(false);
	}

	/**
	 * Modes other than 0 and 1 store nothing.
	 */
	private void saveLightSetting(boolean isSystemLight) {
		if (activity.getReaderMode() == 0) {
			com.belderix.iydtools.PrefUtil.putBoolean(
					SPKey.CARTOON_IS_SYSTEM_LIGHT_DAY, isSystemLight);
		} else if (activity.getReaderMode() == 1) {
			com.belderix.iydtools.PrefUtil.putBoolean(
					SPKey.CARTOON_IS_SYSTEM_LIGHT_NIGHT, isSystemLight);
		}
	}

}
