package com.miverel.reader.android.fbreader;

import android.view.View;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.fbreader.fbreader.FontSizeOption;
import com.miverel.reader.zlibrary.core.library.ZLContextHolder;

/**
 * One of the page turn effect buttons of MoreFunActivity: curl ("emulate"), sideways slide, up
 * and down slide, or no animation. The next turn of the reader uses it.
 */
abstract class TurnEffectListener implements View.OnClickListener {
	private final MoreFunActivity activity;
	private final FBReaderApp fbReader;
	private final boolean animated;
	private final boolean emulate;
	private final boolean horizontal;

	TurnEffectListener(MoreFunActivity activity, FBReaderApp fbReader, boolean animated, boolean emulate,
			boolean horizontal) {
		this.activity = activity;
		this.fbReader = fbReader;
		this.animated = animated;
		this.emulate = emulate;
		this.horizontal = horizontal;
	}

	public void onClick(View v) {
		FontSizeOption.getInstance().animationOption.setValue(animated);
		FontSizeOption.getInstance().horizontalOption.setValue(horizontal);
		ZLContextHolder.getInstance().getViewOptions().emulateEffectOption.setValue(emulate);
		activity.refreshFontSize();
		if (fbReader != null) {
			fbReader.repaintView();
		}
	}
}
