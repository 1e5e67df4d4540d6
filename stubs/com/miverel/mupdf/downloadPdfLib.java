// Stand-in for MuPDF's plug-in downloader: the stand-in viewer renders with Android's PdfRenderer and needs no native library, so there is nothing to fetch and the download ends at once.
package com.miverel.mupdf;

import android.content.Context;

public class downloadPdfLib {
	/** Told when the PDF plug-in is in place. */
	public interface finishDownload {
		void completeDownload();
	}

	public downloadPdfLib(Context context) {
	}

	public void downLib() {
		downLib(null);
	}

	public void downLib(finishDownload listener) {
		if (listener != null) {
			listener.completeDownload();
		}
	}
}
