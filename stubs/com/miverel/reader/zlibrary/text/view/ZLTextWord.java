// Stand-in for the FBReader-style engine's word: length characters of data from offset.
package com.miverel.reader.zlibrary.text.view;

public class ZLTextWord extends ZLTextElement {
	public final char[] data;
	public final int offset;
	public final int length;

	public ZLTextWord(char[] data, int offset, int length) {
		this.data = data;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public String toString() {
		return new String(data, offset, length);
	}
}
