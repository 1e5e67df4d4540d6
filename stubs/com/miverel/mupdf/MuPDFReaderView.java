// Stand-in for MuPDF's page view: shows one page of the document; a tap on the right or left third turns to the next or previous page.
package com.miverel.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MuPDFReaderView extends ImageView {
	private final MuPDFCore core;
	private int pageIndex;

	public MuPDFReaderView(Context context, MuPDFCore core) {
		super(context);
		this.core = core;
		setScaleType(ScaleType.FIT_CENTER);
	}

	public int getDisplayedViewIndex() {
		return pageIndex;
	}

	public void setDisplayedViewIndex(int index) {
		if (index < 0 || index >= core.countPages()) {
			return;
		}
		pageIndex = index;
		showPage();
	}

	/** Turns the page by the given degrees (0 = as the document is). */
	public void setSDpi(int degrees) {
		setRotation(degrees);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		showPage();
	}

	private void showPage() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		Bitmap page = core.drawPage(pageIndex, width);
		setImageBitmap(page);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getX() > getWidth() * 2 / 3) {
				setDisplayedViewIndex(pageIndex + 1);
			} else if (event.getX() < getWidth() / 3) {
				setDisplayedViewIndex(pageIndex - 1);
			}
		}
		return true;
	}
}
