// Stand-in for the FBReader-style engine's paragraph cursor: one paragraph of the model.
package com.miverel.reader.zlibrary.text.view;

import com.miverel.reader.zlibrary.text.model.ZLTextModel;

public class ZLTextParagraphCursor {
	private final ZLTextModel model;
	private final int index;

	ZLTextParagraphCursor(ZLTextModel model, int index) {
		this.model = model;
		this.index = index;
	}

	/** The paragraph opens a new section (a chapter heading), so the text before it ends one. */
	public boolean isEndOfSection() {
		return model.isHeading(index);
	}
}
