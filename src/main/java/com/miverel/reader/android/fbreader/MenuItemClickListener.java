package com.miverel.reader.android.fbreader;

import android.view.View;
import android.widget.AdapterView;

import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.miverel.reader.zlibrary.core.application.ZLMenuAction;

import java.util.Map;

/**
 * A tap on a grid entry of the reader menu closes the menu and runs the entry's reader action.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
	private final MenuActivity activity;

	MenuItemClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZLMenuAction action = (ZLMenuAction) ((Map<?, ?>) activity.menuItems.get(position)).get("PlainItem");
		activity.finish();
		ZLApp.getInstance().doAction(action.getActionId());
	}
}
