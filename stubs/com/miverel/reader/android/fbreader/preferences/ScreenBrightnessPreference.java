// Stand-in for the FBReader-style engine's screen brightness row: a slider (or the system's brightness) kept in the option and put on the screen at once.
package com.miverel.reader.android.fbreader.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.miverel.reader.zlibrary.core.options.ChoiceOption;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

public class ScreenBrightnessPreference extends Preference {
	private final Activity activity;
	private final ChoiceOption option;

	public ScreenBrightnessPreference(Context context, Activity activity, ChoiceOption option, ZLResource resource,
			String key, ZLAndroidApplication application) {
		super(context);
		this.activity = activity;
		this.option = option;
		setPersistent(false);
		setTitle(resource.getResource(key).getValue());
		showValue();
	}

	private void showValue() {
		int value = option.getValue();
		setSummary(value < 0 ? "跟随系统" : value + "%");
	}

	/** Percent (1..100), or -1 for the system's brightness. */
	void setBrightness(int value) {
		option.setValue(value);
		WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		attrs.screenBrightness = value < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : value / 100f;
		activity.getWindow().setAttributes(attrs);
		showValue();
	}

	@Override
	protected void onClick() {
		final SeekBar bar = new SeekBar(getContext());
		bar.setMax(99);
		bar.setProgress(Math.max(0, option.getValue() - 1));
		new AlertDialog.Builder(getContext()).setTitle(getTitle()).setView(bar)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setBrightness(bar.getProgress() + 1);
					}
				}).setNeutralButton("跟随系统", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setBrightness(-1);
					}
				}).setNegativeButton("取消", null).show();
	}
}
