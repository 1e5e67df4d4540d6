// Stand-in for the FBReader-style engine's read-only row: a title and a value (the book's file name).
package com.miverel.reader.android.fbreader.preferences;

import android.content.Context;
import android.preference.Preference;

public class BookTitlePreference extends Preference {
	public BookTitlePreference(Context context, String title, String summary) {
		super(context);
		setPersistent(false);
		setSelectable(false);
		setTitle(title);
		setSummary(summary);
	}
}
