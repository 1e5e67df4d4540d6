// Stand-in for the FBReader-style engine's book change notifier: tells the listeners that a book's description (title, language) was edited.
package com.miverel.reader.zlibrary.text.model;

import java.util.ArrayList;
import java.util.List;

public final class BookChangeNotifier {
	public interface Listener {
		void onBookChanged(String path);
	}

	private static final BookChangeNotifier instance = new BookChangeNotifier();

	private final List<Listener> listeners = new ArrayList<Listener>();

	public static BookChangeNotifier getInstance() {
		return instance;
	}

	public synchronized void addListener(Listener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void onBookChanged(String path) {
		List<Listener> copy;
		synchronized (this) {
			copy = new ArrayList<Listener>(listeners);
		}
		for (Listener listener : copy) {
			listener.onBookChanged(path);
		}
	}
}
