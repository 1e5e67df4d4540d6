/*
 * Builds the info screen for the book currently open in the reader, then reports any edits when
 * the screen is paused.
 */
package com.miverel.reader.android.fbreader.preferences;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.fbreader.library.Book;
import com.miverel.reader.zlibrary.text.model.BookChangeNotifier;

public class BookInfoActivity extends PreferenceScreenActivity {
    public BookInfoActivity() {
        super("BookInfo");
    }

    /**
     * Set in buildPreferences and read in onPause, so onPause relies on the screen having been
     * built first.
     */
    private Book book;

    @Override
    protected final void buildPreferences() {
        final PreferenceScreen screen = getScreen();
        book = ((FBReaderApp)FBReaderApp.getInstance()).model.book;
	
        // The file-name row appears only when the book file has a parent, while the title and
        // language rows are always added and edit the book object itself.
        if (book.file.getParent() != null) {
            screen.addPreference(
				 new BookTitlePreference(
							 this,
							 screen.resource.getResource("fileName").getValue(),
							 book.file.getName()
							 )
				 );
        }
        screen.addPreference(
			     new TitlePreference(
						 this,
						 screen.resource,
						 "title",
						 book
						 )
			     );
        screen.addPreference(
			     new LanguagePreference(
						    this,
						    screen.resource,
						    "language",
						    book
						    )
			     );
    }
	
    @Override
    protected void onPause() {
        super.onPause();
        if (book.hasChanges()) {
            BookChangeNotifier.getInstance().onBookChanged(book.getPath());
        }
    }
}
