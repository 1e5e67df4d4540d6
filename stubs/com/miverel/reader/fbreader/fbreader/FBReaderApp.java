// Stand-in for the FBReader-style engine's reader object: the open book and its text view, the reader's options, page turn actions and key bindings, opening books and bookmarks.
package com.miverel.reader.fbreader.fbreader;

import android.graphics.Bitmap;
import android.view.View;

import com.miverel.reader.fbreader.bookmodel.BookModel;
import com.miverel.reader.fbreader.library.Book;
import com.miverel.reader.fbreader.library.Bookmark;
import com.miverel.reader.zlibrary.core.application.ZLAction;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.miverel.reader.zlibrary.core.filesystem.LocalFile;
import com.miverel.reader.zlibrary.core.options.BooleanOption;
import com.miverel.reader.zlibrary.core.options.ChoiceOption;
import com.miverel.reader.zlibrary.core.options.ZLStringOption;
import com.miverel.reader.zlibrary.core.view.ReaderView;
import com.miverel.reader.zlibrary.text.model.BookChangeNotifier;
import com.miverel.reader.zlibrary.text.model.ZLTextModel;
import com.miverel.reader.zlibrary.text.view.ZLTextCursor;
import com.miverel.reader.zlibrary.text.view.ZLTextView;
import com.miverel.reader.zlibrary.ui.android.view.ZLViewWidget;

import java.io.IOException;

public class FBReaderApp extends ZLApp {
	/** Night pages: the strips around the page shadows are drawn lighter. */
	public static final BooleanOption overlayOption = new BooleanOption("Options", "nightOverlay", false);

	public static final class ViewState {
		/** Index of the page shown among the laid out pages; -1 = to be found again from the position. */
		public int pageIndex = -1;
	}

	public static final class PageOptions {
		public final ZLStringOption colorProfile = new ZLStringOption("Options", "colorProfile", ColorScheme.DAY);
	}

	/** The reader's floating bars (views of the reader screen), shown while the menu is open. */
	public static final class Panel {
		private View[] views = new View[0];

		public void setViews(View... views) {
			this.views = views;
		}

		public void show() {
			setVisibility(View.VISIBLE);
		}

		public void hide() {
			setVisibility(View.GONE);
		}

		private void setVisibility(int visibility) {
			for (View view : views) {
				if (view != null) {
					view.setVisibility(visibility);
				}
			}
		}
	}

	public static final class Toolbar {
		public final Panel panel = new Panel();
	}

	public BookModel model;
	public final ViewState viewState = new ViewState();
	public final Toolbar toolbar = new Toolbar();

	/** 0 = no footer under the page, else the footer with title and position. */
	public final ChoiceOption footerOption = new ChoiceOption("Options", "footer", 1);
	public final BooleanOption landscapeOption = new BooleanOption("Options", "landscape", false);
	public final ChoiceOption refreshCountOption = new ChoiceOption("Options", "refreshCount", 0);
	/** Screen brightness in percent; -1 = the system's. */
	public final ChoiceOption brightnessOption = new ChoiceOption("LookNFeel", "brightness", -1);
	/** Remind the reader to rest after an hour of reading. */
	public final BooleanOption breakReminderOption = new BooleanOption("Options", "breakReminder", false);
	public final ZLStringOption searchPatternOption = new ZLStringOption("TextSearch", "pattern", "");

	private final PageOptions pageOptions = new PageOptions();
	private final ZLTextView textView = new ZLTextView(this);
	private ZLViewWidget widget;

	public FBReaderApp() {
		addAction("nextPage", new TurnAction(true));
		addAction("previousPage", new TurnAction(false));
		bindKey("<VolumeDown>", "nextPage");
		bindKey("<PadRight>", "nextPage");
		bindKey("<VolumeUp>", "previousPage");
		bindKey("<PadLeft>", "previousPage");
		bindKey("<PadCenter>", "showmenu");
		bindKey("<Enter>", "showmenu");
		bindKey("<Back>", "quit");
		BookChangeNotifier.getInstance().addListener(new BookChangeNotifier.Listener() {
			public void onBookChanged(String path) {
				if (model != null && model.book.getPath().equals(path)) {
					repaintView();
				}
			}
		});
	}

	private final class TurnAction extends ZLAction {
		private final boolean forward;

		TurnAction(boolean forward) {
			this.forward = forward;
		}

		@Override
		public boolean isEnabled() {
			return model != null;
		}

		@Override
		public void run() {
			textView.turn(forward);
		}
	}

	@Override
	public ReaderView getCurrentView() {
		return textView;
	}

	public ZLTextView getTextView() {
		return textView;
	}

	public PageOptions getPageOptions() {
		return pageOptions;
	}

	public void setWidget(ZLViewWidget widget) {
		this.widget = widget;
	}

	public ZLViewWidget getWidget() {
		return widget;
	}

	public void resetLayout() {
		textView.resetLayout();
	}

	public void repaintView() {
		if (widget != null) {
			widget.repaint();
		}
	}

	/** Changed page settings take effect: pages are laid out again and repainted. */
	public void applyPendingChanges() {
		resetLayout();
		repaintView();
	}

	/** Opens the book file where it was last read; false when it cannot be read. */
	public boolean openFile(String path) {
		return openBook(Book.getByFile(new LocalFile(path)), null);
	}

	/** Opens the book at the bookmark, or where it was last read (bookmark null). */
	public boolean openBook(Book book, Bookmark bookmark) {
		ZLTextModel text;
		try {
			text = ZLTextModel.read(book.getPath(), book.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		model = new BookModel(book, text);
		if (bookmark != null) {
			textView.setModel(text, bookmark.getParagraphIndex(), bookmark.getElementIndex());
		} else {
			textView.setModel(text, book.getParagraphIndex(), book.getElementIndex());
		}
		repaintView();
		return true;
	}

	public void gotoBookmark(Bookmark bookmark) {
		textView.gotoPosition(bookmark.getParagraphIndex(), bookmark.getElementIndex());
		repaintView();
	}

	/** The page shown is where the book is read: it is remembered for the next opening. */
	@Override
	public void onRepaintFinished() {
		if (model != null) {
			ZLTextCursor start = textView.getStartCursor();
			model.book.storePosition(start.getParagraphIndex(), start.getElementIndex());
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
