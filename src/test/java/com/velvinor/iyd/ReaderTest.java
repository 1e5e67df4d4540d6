package com.velvinor.iyd;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.velvinor.app.BeldeRixApp;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.reader.android.fbreader.Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading (Reader / ReaderActivity over readeriyd.BookView, TOCActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /** A file opened from a file manager: the Reader's VIEW entry of the manifest. */
    private static ActivityController<Reader> open(File file) {
        BeldeRixApp.iydSysService.putString("user_id", "u1001");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClass(BeldeRixApp.getInstance(), Reader.class);
        return Robolectric.buildActivity(Reader.class, intent).create();
    }

    private static ActivityController<Reader> view(File file) {
        return open(file).start().postCreate(null).resume().visible();
    }

    private static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    @Test
    public void aTextFileGoesOnTheShelfTurnsPagesWithTheVolumeKeysAndReopensWhereItWasLeft() throws IOException {
        File txt = file("夜航.txt");
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 200; i++) {
            text.append("第").append(i).append("段，船在夜里慢慢地走，岸上的灯一盏一盏地退到后面去。\n");
        }
        Files.write(txt.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

        ActivityController<Reader> reader = view(txt);
        assertTrue(ReaderActivity.bookView.getPageCount() > 2);
        assertTrue(ReaderActivity.bookView.getPageText().startsWith("第1段"));
        reader.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, ReaderActivity.bookView.getPageIndex());
        String page = ReaderActivity.bookView.getPageText();
        reader.pause().stop().destroy();

        BookDatabase db = BookDatabase.getInstance(BeldeRixApp.getInstance());
        db.open();
        Cursor c = db.rawQuery("SELECT * FROM mybooks WHERE url=? AND userid=?", new String[]{txt.getPath(), "u1001"});
        assertEquals(1, c.getCount());
        c.close();
        db.close();

        view(txt);
        assertEquals(1, ReaderActivity.bookView.getPageIndex());
        assertEquals(page, ReaderActivity.bookView.getPageText());
    }

    @Test
    public void anEpubOpensAtItsFirstChapterAndTheCatalogueOpensAnother() throws IOException {
        File epub = file("山居.epub");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub));
        String[][] entries = {
                {"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>"},
                {"OEBPS/book.opf", "<package><manifest><item id=\"a\" href=\"a.html\"/><item id=\"b\" href=\"b.html\"/>"
                        + "</manifest><spine><itemref idref=\"a\"/><itemref idref=\"b\"/></spine></package>"},
                {"OEBPS/a.html", "<html><body><h1>春雨</h1><p>雨落在屋檐上。</p></body></html>"},
                {"OEBPS/b.html", "<html><body><h1>夏夜</h1><p>萤火在草间。</p></body></html>"}};
        for (String[] e : entries) {
            zip.putNextEntry(new ZipEntry(e[0]));
            zip.write(e[1].getBytes(StandardCharsets.UTF_8));
        }
        zip.close();

        Reader reader = view(epub).get();
        assertEquals(2, ReaderActivity.bookView.getChapterCount());
        assertTrue(ReaderActivity.bookView.getPageText().contains("雨落在屋檐上"));

        reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent tocIntent = shadowOf(reader).getNextStartedActivity();
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class, tocIntent).setup().get();
        ListView catalogue = (ListView) toc.findViewById(R.id.catalog_list);
        assertEquals(2, catalogue.getAdapter().getCount());
        catalogue.performItemClick(null, 1, 1);
        assertTrue(toc.isFinishing());
        assertEquals("夏夜", ReaderActivity.bookView.getChapterName());
        assertTrue(ReaderActivity.bookView.getPageText().contains("萤火在草间"));
    }

    @Test
    public void aMissingFileIsNotOpened() {
        Reader reader = open(file("不存在.txt")).get();
        assertTrue(reader.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件不存在"));
    }
}
