// Stand-in for MuPDF's native document core: checks the file is a PDF and draws its pages with Android's PdfRenderer (a page it cannot draw stays blank).
package com.miverel.mupdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MuPDFCore {
	private final File file;
	private ParcelFileDescriptor fd;
	private PdfRenderer renderer;
	private boolean rendererFailed;

	/** Throws when the file is missing or does not start as a PDF ("%PDF-"). */
	public MuPDFCore(String path) throws IOException {
		file = new File(path);
		byte[] head = new byte[5];
		InputStream in = new FileInputStream(file);
		try {
			if (in.read(head) != head.length || !"%PDF-".equals(new String(head, "ISO-8859-1"))) {
				throw new IOException("not a PDF: " + path);
			}
		} finally {
			in.close();
		}
	}

	private synchronized PdfRenderer renderer() {
		if (renderer == null && !rendererFailed) {
			try {
				fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				renderer = new PdfRenderer(fd);
			} catch (Throwable t) {
				t.printStackTrace();
				rendererFailed = true;
			}
		}
		return renderer;
	}

	/** Number of pages (0 when the renderer cannot read the document). */
	public int countPages() {
		PdfRenderer r = renderer();
		return r == null ? 0 : r.getPageCount();
	}

	/** Page index (0-based) drawn on white at the given width, keeping the page's aspect; null when it cannot be drawn. */
	public synchronized Bitmap drawPage(int index, int width) {
		PdfRenderer r = renderer();
		if (r == null || index < 0 || index >= r.getPageCount()) {
			return null;
		}
		PdfRenderer.Page page = r.openPage(index);
		try {
			int w = Math.max(1, width);
			int h = Math.max(1, w * page.getHeight() / Math.max(1, page.getWidth()));
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			return bitmap;
		} finally {
			page.close();
		}
	}

	/** The document outline; the renderer reads none, so null (= the document has no outline). */
	public OutlineItem[] getOutline() {
		return null;
	}

	public synchronized void onDestroy() {
		if (renderer != null) {
			renderer.close();
			renderer = null;
		}
		if (fd != null) {
			try {
				fd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			fd = null;
		}
	}
}
