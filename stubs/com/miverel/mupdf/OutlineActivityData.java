// Stand-in for MuPDF's outline holder: the outline of the open document, shared by the catalogue screens.
package com.miverel.mupdf;

public class OutlineActivityData {
	private static OutlineActivityData singleton;

	public OutlineItem[] items;

	public static synchronized OutlineActivityData get() {
		if (singleton == null) {
			singleton = new OutlineActivityData();
		}
		return singleton;
	}
}
