package com.shared.res.drawable;

import com.velvinor.reader.BeldeRix.R;

/**
 * Icons of the reader menu that MenuActivity finds by name ("ic_menu_" + the lowercased action
 * id) through reflection, beyond the ones it names itself.
 */
public final class DrawableIds {
	public static final int ic_menu_addbookmark = R.drawable.ic_menu_addbookmark;
	public static final int ic_menu_preferences = R.drawable.ic_menu_preferences;
	public static final int ic_menu_breakreminder = R.drawable.ic_menu_breakreminder;
	public static final int ic_menu_bookinfo = R.drawable.ic_menu_bookinfo;

	private DrawableIds() {
	}
}
