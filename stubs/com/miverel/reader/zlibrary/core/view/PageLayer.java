// Stand-in for the FBReader-style engine's page strip (the footer): a band of fixed height painted below the text.
package com.miverel.reader.zlibrary.core.view;

import com.miverel.reader.zlibrary.ui.android.view.PageRenderContext;

public abstract class PageLayer {
	public abstract int getHeight();

	public abstract void paint(PageRenderContext context);
}
