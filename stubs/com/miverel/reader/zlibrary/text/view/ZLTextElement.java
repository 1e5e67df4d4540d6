// Stand-in for the FBReader-style engine's text element: one piece of a paragraph under a cursor.
package com.miverel.reader.zlibrary.text.view;

public abstract class ZLTextElement {
}
