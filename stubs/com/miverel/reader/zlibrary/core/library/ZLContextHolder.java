// Stand-in for the FBReader-style engine's context holder: hands out the engine's Android context (its view options).
package com.miverel.reader.zlibrary.core.library;

import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidContext;

public final class ZLContextHolder {
	private static ZLAndroidContext context;

	private ZLContextHolder() {
	}

	public static synchronized ZLAndroidContext getInstance() {
		if (context == null) {
			context = new ZLAndroidContext();
		}
		return context;
	}
}
