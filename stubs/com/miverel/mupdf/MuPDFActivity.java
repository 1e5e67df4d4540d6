// Stand-in for the MuPDF viewer activity (native MuPDF renderer): opens the PDF of the intent's data with Android's PdfRenderer; the menu key opens the rotation popup.
package com.miverel.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.velvinor.reader.zlibrary.core.view.ViewOptions;

public class MuPDFActivity extends Activity {
	public static MuPDFActivity instance;
	public static MuPDFCore core;
	public static String pdfPath;
	public static MuPDFReaderView reader;
	public static MuPDFReaderView mDocView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		String path = uri == null ? null : uri.getPath();
		MuPDFCore opened = null;
		try {
			opened = path == null ? null : new MuPDFCore(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (opened == null) {
			Toast.makeText(this, "无法打开该PDF文件", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		instance = this;
		pdfPath = path;
		core = opened;
		reader = mDocView = new MuPDFReaderView(this, core);
		reader.setSDpi(ViewOptions.getInstance().EYePraticalRotate);
		setContentView(reader);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			PopupPdfMoreFuncMenu.getInstance().showMoreFunMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			core.onDestroy();
			instance = null;
		}
	}
}
