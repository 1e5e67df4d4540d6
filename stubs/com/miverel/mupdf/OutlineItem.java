// Stand-in for MuPDF's outline entry: one title of the document outline, its depth and its page.
package com.miverel.mupdf;

public class OutlineItem {
	public final int level;
	public final String title;
	public final int page;

	public OutlineItem(int level, String title, int page) {
		this.level = level;
		this.title = title;
		this.page = page;
	}
}
