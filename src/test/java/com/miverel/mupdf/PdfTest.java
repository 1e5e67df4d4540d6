package com.miverel.mupdf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import cn.velvinor.start.TestServer;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.reader.zlibrary.core.view.ViewOptions;
import com.velvinor.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A PDF from another app goes on the shelf and opens in the PDF viewer, whose popup turns the page. */
@RunWith(RobolectricTestRunner.class)
public class PdfTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private File file(String name, String content) throws IOException {
        File f = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(content.getBytes("ISO-8859-1"));
        out.close();
        return f;
    }

    /** A file manager's VIEW of the file: the manifest's filter offers PDFforExternalActivity, which is started. */
    private Activity view(File f) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/pdf");
        boolean offered = false;
        for (ResolveInfo r : app.getPackageManager().queryIntentActivities(intent, 0)) {
            offered |= PDFforExternalActivity.class.getName().equals(r.activityInfo.name);
        }
        assertTrue(offered);
        return Robolectric.buildActivity(PDFforExternalActivity.class, intent).setup().get();
    }

    private int shelfRows(File f) {
        BookDatabase db = BookDatabase.getInstance(app);
        db.open();
        Cursor c = db.rawQuery("SELECT isread FROM mybooks WHERE url=? AND userid=?",
                new String[] { f.getPath(), UserInfo.getUserId() });
        int n = 0;
        while (c.moveToNext()) {
            assertEquals("1", c.getString(0));
            n++;
        }
        c.close();
        db.close();
        return n;
    }

    @Test
    public void pdfFromAnotherAppIsShelvedOnceAndOpensInTheViewerWhosePopupTurnsThePage() throws Exception {
        File pdf = file("手册.PDF", "%PDF-1.4\n1 0 obj<<>>endobj\n%%EOF\n");
        assertEquals(PDFforExternalActivity.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf)), 0).activityInfo.name);
        Activity external = view(pdf);
        Intent open = shadowOf(external).getNextStartedActivity();
        assertTrue(external.isFinishing());
        assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(pdf.getPath(), open.getData().getPath());
        assertEquals(1, shelfRows(pdf));

        view(pdf);
        assertEquals(1, shelfRows(pdf));

        MuPDFActivity viewer = Robolectric.buildActivity(MuPDFActivity.class, open).setup().get();
        viewer.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.rotate_left).performClick();
        assertEquals(0, ViewOptions.getInstance().getRotation());
        assertEquals(270f, MuPDFActivity.reader.getRotation(), 0f);
        assertTrue(!popup.isShowing());

        viewer.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rotate_default).performClick();
        assertEquals(-1, ViewOptions.getInstance().getRotation());
        assertEquals(0f, MuPDFActivity.reader.getRotation(), 0f);
    }

    @Test
    public void missingEmptyAndNonPdfFilesAreNotShelvedNorOpened() throws Exception {
        File missing = new File(app.getFilesDir(), "无.pdf");
        Activity a = view(missing);
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件不存在"));
        assertNull(shadowOf(a).getNextStartedActivity());

        File empty = file("空.pdf", "%PDF");
        a = view(empty);
        assertEquals("文件为空或已损坏", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, shelfRows(empty));

        Intent notPdf = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file("书.txt", "0123456789abc")));
        a = Robolectric.buildActivity(PDFforExternalActivity.class, notPdf).setup().get();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
