// Stand-in for the FBReader-style engine's menu entry: the id of the action an entry of the reader menu runs, and its title.
package com.miverel.reader.zlibrary.core.application;

public class ZLMenuAction {
	private final String actionId;
	private final String title;

	public ZLMenuAction(String actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public String getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
