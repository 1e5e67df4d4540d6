// Stand-in for the FBReader-style engine's book title row: edits the open book's title and saves it to the library.
package com.miverel.reader.android.fbreader.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.miverel.reader.fbreader.library.Book;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;

public class TitlePreference extends EditTextPreference {
	public TitlePreference(Context context, ZLResource resource, String key, final Book book) {
		super(context);
		setPersistent(false);
		String title = resource.getResource(key).getValue();
		setTitle(title);
		setDialogTitle(title);
		setText(book.getTitle());
		setSummary(book.getTitle());
		setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String value = ((String) newValue).trim();
				if (value.length() == 0) {
					return false;
				}
				book.setTitle(value);
				book.save();
				setSummary(value);
				return true;
			}
		});
	}
}
