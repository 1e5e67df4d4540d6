// Stand-in for the FBReader-style engine's menu holder: the reader menu's items, each with the engine action it runs, in menu order.
package com.miverel.reader.zlibrary.ui.android.library;

import android.view.Menu;
import android.view.MenuItem;

import com.miverel.reader.zlibrary.core.application.ZLMenuAction;

import java.util.LinkedHashMap;
import java.util.Map;

public class MenuHolder {
	private final Map<MenuItem, ZLMenuAction> menuMap = new LinkedHashMap<MenuItem, ZLMenuAction>();

	public Map<MenuItem, ZLMenuAction> getMenuMap() {
		return menuMap;
	}

	public void clear() {
		menuMap.clear();
	}

	/** Adds the entry to menu (title and icon) and remembers its action. */
	public void add(Menu menu, ZLMenuAction action, int iconId) {
		MenuItem item = menu.add(action.getTitle());
		item.setIcon(iconId);
		menuMap.put(item, action);
	}
}
