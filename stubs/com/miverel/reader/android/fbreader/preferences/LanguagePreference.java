// Stand-in for the FBReader-style engine's book language row: picks the open book's language and saves it to the library.
package com.miverel.reader.android.fbreader.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

import com.miverel.reader.fbreader.library.Book;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;

import java.util.Locale;

public class LanguagePreference extends ListPreference {
	private static final String[] CODES = { "zh", "en", "ja", "ko", "fr", "de", "ru", "es" };

	public LanguagePreference(Context context, ZLResource resource, String key, final Book book) {
		super(context);
		setPersistent(false);
		String title = resource.getResource(key).getValue();
		setTitle(title);
		setDialogTitle(title);
		final String[] names = new String[CODES.length];
		for (int i = 0; i < CODES.length; i++) {
			names[i] = new Locale(CODES[i]).getDisplayLanguage(Locale.CHINESE);
		}
		setEntries(names);
		setEntryValues(CODES);
		setValue(book.getLanguage());
		setSummary(getEntry());
		setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				book.setLanguage((String) newValue);
				book.save();
				setSummary(names[findIndexOfValue((String) newValue)]);
				return true;
			}
		});
	}
}
