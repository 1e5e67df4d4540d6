// Stand-in for the FBReader-style engine's text cursor: a word position (paragraph, word) in the text model.
package com.miverel.reader.zlibrary.text.view;

import com.miverel.reader.zlibrary.text.model.ZLTextModel;

public class ZLTextCursor {
	private final ZLTextModel model;
	private int paragraph;
	private int element;

	public ZLTextCursor(ZLTextModel model, int paragraph, int element) {
		this.model = model;
		this.paragraph = paragraph;
		this.element = element;
	}

	public ZLTextCursor(ZLTextCursor cursor) {
		this(cursor.model, cursor.paragraph, cursor.element);
	}

	public boolean isNull() {
		return model == null || paragraph >= model.getParagraphsNumber();
	}

	public int getParagraphIndex() {
		return paragraph;
	}

	public int getElementIndex() {
		return element;
	}

	public boolean isEndOfParagraph() {
		return element >= model.getWordCount(paragraph);
	}

	/** Moves to the start of the next paragraph; false (and no move) at the last one. */
	public boolean nextParagraph() {
		if (paragraph + 1 >= model.getParagraphsNumber()) {
			return false;
		}
		paragraph++;
		element = 0;
		return true;
	}

	public void nextWord() {
		if (!isEndOfParagraph()) {
			element++;
		}
	}

	public ZLTextParagraphCursor getParagraphCursor() {
		return new ZLTextParagraphCursor(model, paragraph);
	}

	/** The word under the cursor, or null at the end of the paragraph. */
	public ZLTextElement getElement() {
		if (isEndOfParagraph()) {
			return null;
		}
		return new ZLTextWord(model.getData(paragraph), model.getWordStart(paragraph, element),
				model.getWordLength(paragraph, element));
	}
}
