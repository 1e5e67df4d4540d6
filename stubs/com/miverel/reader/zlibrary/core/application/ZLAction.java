// Stand-in for the FBReader-style engine's action: something the reader does on a menu entry, key or tap.
package com.miverel.reader.zlibrary.core.application;

public abstract class ZLAction {
	public boolean isVisible() {
		return true;
	}

	public boolean isEnabled() {
		return isVisible();
	}

	public abstract void run();
}
