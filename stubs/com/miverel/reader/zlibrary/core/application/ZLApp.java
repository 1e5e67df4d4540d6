// Stand-in for the FBReader-style engine's application object: the one reader instance, its actions by id and its key bindings.
package com.miverel.reader.zlibrary.core.application;

import com.miverel.reader.zlibrary.core.view.ReaderView;

import java.util.HashMap;
import java.util.Map;

public abstract class ZLApp {
	private static ZLApp instance;

	private final Map<String, ZLAction> actions = new HashMap<String, ZLAction>();
	private final Map<String, String> keyBindings = new HashMap<String, String>();

	protected ZLApp() {
		instance = this;
	}

	/** The reader's application object, or null before the reader was first opened. */
	public static ZLApp getInstance() {
		return instance;
	}

	public abstract ReaderView getCurrentView();

	/** The page at rest has been drawn. */
	public void onRepaintFinished() {
	}

	public final void addAction(String actionId, ZLAction action) {
		actions.put(actionId, action);
	}

	/** Key names are those of the view ("<VolumeDown>", "<Back>", ...). */
	public final void bindKey(String key, String actionId) {
		keyBindings.put(key, actionId);
	}

	public final boolean isActionVisible(String actionId) {
		ZLAction action = actions.get(actionId);
		return action != null && action.isVisible();
	}

	public final boolean isActionEnabled(String actionId) {
		ZLAction action = actions.get(actionId);
		return action != null && action.isEnabled();
	}

	/** Runs the action when it is there and enabled; tells whether it ran. */
	public final boolean doAction(String actionId) {
		ZLAction action = actions.get(actionId);
		if (action == null || !action.isEnabled()) {
			return false;
		}
		action.run();
		return true;
	}

	public final boolean doActionByKey(String key) {
		String actionId = keyBindings.get(key);
		return actionId != null && doAction(actionId);
	}
}
