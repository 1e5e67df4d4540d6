package cn.velvinor.webreader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.bookdownload.BookDownloadService;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.provider.data.WebBookmarkStore;
import cn.velvinor.service.util.WebReaderUtil;
import cn.velvinor.start.TestServer;
import cn.velvinor.ui.shelf.BookOpener;
import cn.velvinor.user.UserManager;
import cn.velvinor.webreader.epub.ChapterEntry;
import cn.velvinor.webreader.menu.ReaderMenuPanel;
import cn.velvinor.webreader.menu.WebColorPickerView;
import cn.velvinor.webreader.reader.ReaderColorStyle;
import cn.velvinor.webreader.reader.Bookmark;
import cn.velvinor.webreader.reader.SaveMode;
import cn.velvinor.webreader.reader.WebReaderJsInterFace;
import cn.velvinor.webreader.ui.WebReaderActivity;

import com.velvinor.reader.BeldeRix.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static android.os.Looper.getMainLooper;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web reader opened from the shelf. Under Robolectric the page script does not
 * run, so the tests answer for it through the reader's own script interface ("WebReader"), and the
 * web view's record of what it was given is the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebReaderTest.RecordingWebView.class)
public class WebReaderTest {
    static {
        TestServer.ensureStarted();
    }

    /** Keeps every script call the reader makes on its page. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> calls = new ArrayList<String>();

        @Implementation
        protected void loadUrl(String url) {
            calls.add(url);
            super.loadUrl(url);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String user = UserManager.getUSER();
    private ActivityController<WebReaderActivity> controller;
    private WebReaderActivity reader;
    private ShadowWebView web;

    private WebReaderActivity open(Intent intent) {
        RecordingWebView.calls.clear();
        // A shelf page of an earlier test class in this JVM still hears cloud syncs: only this test's pages may.
        cn.velvinor.cloud.CloudManager.getInstance().setHandler(null);
        controller = Robolectric.buildActivity(WebReaderActivity.class, intent).setup();
        reader = controller.get();
        web = shadowOf((WebView) reader.readerView.getChildAt(0));
        idle(0);
        return reader;
    }

    private void close() {
        controller.pause().stop().destroy();
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private WebReaderJsInterFace page() {
        return (WebReaderJsInterFace) web.getJavascriptInterface("WebReader");
    }

    /** What the page script tells once it has laid the chapter out in that many pages. */
    private void laidOut(int pages) {
        page().refreshPage(pages * reader.readerView.getWidth(), "");
        idle(300);
    }

    private String shown() {
        return web.getLastLoadedUrl();
    }

    private String chapterUrl() {
        return web.getLastLoadDataWithBaseURL().baseUrl;
    }

    private void key(int code) {
        reader.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle(300);
    }

    private void tap(float x) {
        View pages = reader.readerView.getChildAt(1);
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 100, 0));
        idle(300);
    }

    private BookItem shelf(String id) {
        return new BookProvider().queryBook(app, id, user);
    }

    /** Catalogue book 10004 (an EPUB of three chapters) downloaded to the shelf as the store does. */
    private BookItem downloadedEpub() {
        Robolectric.buildService(BookDownloadService.class, new Intent(app, BookDownloadService.class)
                .putExtra("bookid", "10004").putExtra("getbookinfo", true).putExtra("mIsAllChapterDownload", true))
                .create().startCommand(0, 1);
        // The shelf database and book folder outlive a test in this JVM, so only the service's
        // "saved" broadcast (status 0) tells that this download has written them.
        assertTrue(until(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "action.cn.iyd.book.download".equals(i.getAction()) && "10004".equals(i.getStringExtra("bookId"))
                        && i.getIntExtra("status", -1) == 0)));
        return shelf("10004");
    }

    /** A file imported to the shelf; the shelf's opener builds the reader's intent. */
    private Intent imported(String name, byte[] content) throws IOException {
        File file = new File(app.getFilesDir(), name);
        write(file, content);
        BookItem b = new BookItem();
        b.bookid = "local-" + name;
        b.name = name;
        b.bookType = "local";
        b.url = file.getPath();
        new BookProvider().addBook(app, user, b);
        return BookOpener.buildReaderIntent(app, b);
    }

    private Intent htmlBook() throws IOException {
        return imported("夜读.html", "<html><head><title>夜读</title></head><body><p>灯下读书。</p></body></html>"
                .getBytes("UTF-8"));
    }

    private static void write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
    }

    private static byte[] zip(String... entries) throws IOException {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buf);
        for (int i = 0; i < entries.length; i += 2) {
            zip.putNextEntry(new ZipEntry(entries[i]));
            zip.write(entries[i + 1].getBytes("UTF-8"));
        }
        zip.close();
        return buf.toByteArray();
    }

    private static File png(File file) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    // ---- reading from the shelf

    @Test
    public void downloadedEpubOpensFromTheShelfTurnsPagesAndChaptersAndReopensWhereItWasLeft() throws IOException {
        BookItem book = downloadedEpub();
        new BookProvider().updateCover(app, png(new File(app.getFilesDir(), "cover.png")).getPath(), "10004", user);

        open(BookOpener.buildReaderIntent(app, book));
        View cover = reader.findViewById(R.id.web_reader_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        idle(3000);
        assertEquals(View.GONE, cover.getVisibility());
        assertTrue(chapterUrl().endsWith("/book/10004/OEBPS/1.xhtml"));
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("第一章 春雨") && html.contains("file:///android_asset/webreader/reader.js"));

        laidOut(3);
        assertEquals("javascript:goToPage(0)", shown());
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("javascript:goToPage(1)", shown());
        tap(300);
        assertEquals("javascript:goToPage(2)", shown());
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(chapterUrl().endsWith("OEBPS/2.xhtml"));
        laidOut(2);
        assertEquals("javascript:goToPage(0)", shown());
        // back from a chapter's first page: the previous chapter, on its last page
        tap(20);
        assertTrue(chapterUrl().endsWith("OEBPS/1.xhtml"));
        laidOut(3);
        assertEquals("javascript:goToPage(2)", shown());
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        laidOut(2);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("javascript:goToPage(1)", shown());
        close();

        BookItem left = shelf("10004");
        assertEquals("2.xhtml", left.chapterId);
        assertEquals(1f, left.readProgress, 0.001f);
        open(BookOpener.buildReaderIntent(app, left));
        assertEquals(View.GONE, reader.findViewById(R.id.web_reader_cover).getVisibility());
        assertTrue(chapterUrl().endsWith("OEBPS/2.xhtml"));
        laidOut(2);
        assertEquals("javascript:goToPage(1)", shown());
    }

    @Test
    public void anImportedEpubReadToItsThirdChapterIsReopenedThereFromTheShelf() throws IOException {
        String opf = "<package xmlns=\"http://www.idpf.org/2007/opf\"><manifest><item id=\"a\" href=\"1.xhtml\"/>"
                + "<item id=\"b\" href=\"2.xhtml\"/><item id=\"c\" href=\"3.xhtml\"/></manifest><spine>"
                + "<itemref idref=\"a\"/><itemref idref=\"b\"/><itemref idref=\"c\"/></spine></package>";
        open(imported("三章.epub", zip("META-INF/container.xml",
                "<container><rootfiles><rootfile full-path=\"book.opf\"/></rootfiles></container>", "book.opf", opf,
                "1.xhtml", "<html><head></head><body>一</body></html>", "2.xhtml", "<html><head></head><body>二</body></html>",
                "3.xhtml", "<html><head></head><body>三</body></html>")));
        laidOut(1);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        laidOut(1);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        laidOut(3);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(chapterUrl().endsWith("/3.xhtml"));
        close();

        BookItem left = shelf("local-三章.epub");
        assertEquals("3.xhtml", left.chapterId);
        assertEquals(0.5f, left.readProgress, 0.001f);
        Intent again = BookOpener.buildReaderIntent(app, left);
        assertEquals("3.xhtml", again.getStringExtra("chapterid"));
        assertEquals(0.5f, again.getFloatExtra("percent", 0), 0.001f);
    }

    @Test
    public void readerMenuSetsTextStylesColoursPickedColoursNightAndAPictureBackgroundAndTheHelpShowsOnce() throws IOException {
        Intent book = htmlBook();
        open(book);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.web_reader_help_tip1).getVisibility());
        key(KeyEvent.KEYCODE_MENU);
        View menu = reader.getFragment("fragment_web_reader_menu").getView();

        RecordingWebView.calls.clear();
        menu.findViewById(R.id.menu_font_larger).performClick();
        menu.findViewById(R.id.menu_line_more).performClick();
        menu.findViewById(R.id.menu_letter_more).performClick();
        idle(0);
        assertEquals("20", ((TextView) menu.findViewById(R.id.menu_font_size)).getText().toString());
        assertTrue(RecordingWebView.calls.contains("javascript:setFontSize('20px')"));
        assertTrue(RecordingWebView.calls.contains("javascript:setLineHeight('1.95em')"));
        assertTrue(RecordingWebView.calls.contains("javascript:setLetterSpacing('0.05em')"));

        ReaderMenuPanel.current.getChildAt(1).performClick();
        idle(0);
        assertEquals("javascript:setColorStyle('#ffffff','#000000')", shown());
        menu.findViewById(R.id.menu_night).performClick();
        idle(0);
        assertEquals(1, WebReaderActivity.getDayNightMode());
        assertEquals("javascript:setColorStyle('#1c1c1c','#7d7d7d')", shown());
        menu.findViewById(R.id.menu_night).performClick();
        idle(0);

        // picked colours: a tap on the picker's page-colour handle (at a third of the palette's width)
        int edge = (int) (13 * app.getResources().getDisplayMetrics().density + 0.5f);
        int x = edge + (app.getResources().getDisplayMetrics().widthPixels - 2 * edge) / 3;
        WebColorPickerView.currentInstance.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, edge, 0));
        WebColorPickerView.currentInstance.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, edge, 0));
        idle(0);
        String text = ReaderColorStyle.toHex(BeldeRixApp.iydSysService.getInt("fontColor", 1));
        assertEquals("javascript:setColorStyle('" + ReaderColorStyle.toHex(BeldeRixApp.iydSysService.getInt("bgColor", 1))
                + "','" + text + "')", shown());

        // picture background: pick, crop into the reader's background file, then the page shows it
        menu.findViewById(R.id.menu_background).performClick();
        Intent pick = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.fromFile(png(new File(app.getFilesDir(), "picked.png")));
        shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        assertEquals(Uri.fromFile(new File(AppConfig.cropOutputPath)), crop.getParcelableExtra("output"));
        png(new File(AppConfig.cropOutputPath));
        shadowOf(reader).receiveResult(crop, Activity.RESULT_OK, null);
        idle(0);
        assertTrue(reader.readerView.getBackground() instanceof BitmapDrawable);
        assertEquals("javascript:setColorStyle('transparent','" + text + "')", shown());
        close();

        open(book);
        assertEquals(View.GONE, reader.findViewById(R.id.web_reader_help_tip1).getVisibility());
    }

    @Test
    public void notesFromThePageAreEditedInTheDialogAndABookmarkIsAddedAndJumpedTo() throws IOException {
        open(htmlBook());
        laidOut(3);
        String bookId = reader.readerView.getBookId();
        page().saveNote(WebReaderUtil.encode("[{\"keywords\":\"灯 下\",\"note\":\"安静\",\"start\":0,\"end\":2,"
                + "\"color\":\"#f6d365\",\"operateId\":\"n1\",\"richKeywords\":\"灯下\"}]"));
        idle(200);
        assertEquals("安静", WebBookmarkStore.forWorkDir(0).getNoteText("n1"));

        reader.findViewById(R.id.web_reader_note_button).performClick();
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        EditText text = (EditText) editor.findViewById(R.id.dialog_edit_text);
        assertEquals("安静", text.getText().toString());
        text.setText("安静的夜");
        editor.findViewById(R.id.dialog_ok_button).performClick();
        assertEquals("安静的夜", WebBookmarkStore.forWorkDir(0).getNoteText("n1"));

        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        reader.findViewById(R.id.web_reader_add_bookmark).performClick();
        assertEquals(1, WebBookmarkStore.forWorkDir(0).queryBookmarks(bookId).size());
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("javascript:goToPage(2)", shown());
        reader.findViewById(R.id.web_reader_bookmarks).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(0);
        laidOut(3);
        assertEquals("javascript:goToPage(1)", shown());

        reader.findViewById(R.id.web_reader_delete_note).performClick();
        idle(0);
        assertNull(WebBookmarkStore.forWorkDir(0).getNoteText("n1"));
    }

    @Test
    public void memberBooksCloseForReadersWhoAreNoMembers() throws IOException {
        Intent intent = htmlBook().putExtra("work_dir", 1);
        open(intent);
        assertTrue(reader.isFinishing());
    }

    // ---- the rules these rest on

    @Test
    public void epubChapterListFollowsTheSpineWithTheTableOfContentsTitlesAndAStoreDirReadsItsChapterList()
            throws IOException {
        String opf = "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\"><metadata>"
                + "<dc:title xmlns:dc=\"http://purl.org/dc/elements/1.1/\">山中</dc:title></metadata><manifest>"
                + "<item id=\"ncx\" href=\"toc.ncx\"/><item id=\"a\" href=\"a.xhtml\"/><item id=\"b\" href=\"b%20two.xhtml\"/>"
                + "<item id=\"gone\" href=\"gone.xhtml\"/></manifest><spine toc=\"ncx\"><itemref idref=\"b\"/>"
                + "<itemref idref=\"gone\"/><itemref idref=\"a\"/></spine></package>";
        String ncx = "<ncx><navMap><navPoint><navLabel><text>序</text></navLabel><content src=\"b%20two.xhtml#s\"/>"
                + "</navPoint></navMap></ncx>";
        open(imported("山中.epub", zip("META-INF/container.xml",
                "<container><rootfiles><rootfile full-path=\"OPS/book.opf\"/></rootfiles></container>",
                "OPS/book.opf", opf, "OPS/toc.ncx", ncx,
                "OPS/a.xhtml", "<html><head></head><body>甲</body></html>",
                "OPS/b two.xhtml", "<html><head></head><body>乙</body></html>")));
        assertEquals("山中", reader.readerView.getBookKey());
        List<?> chapters = reader.readerView.getChapterList();
        assertEquals(2, chapters.size());
        assertEquals("b two.xhtml", ((ChapterEntry) chapters.get(0)).chapterKey);
        assertEquals("序", ((ChapterEntry) chapters.get(0)).label);
        assertEquals("a", ((ChapterEntry) chapters.get(1)).label);
        assertTrue(web.getLastLoadDataWithBaseURL().data.startsWith("<html><head>"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/webreader/reader.css\"/>"));
        close();

        File dir = new File(AppConfig.getBookDir("20001"));
        write(new File(dir, "chapterList"), "[{\"chapterId\":\"1\",\"name\":\"一\"},{\"chapterId\":\"2\",\"name\":\"二\"}]"
                .getBytes("UTF-8"));
        write(new File(dir, "1.txt"), "a<b\n\n第二行".getBytes("UTF-8"));
        BookItem stored = new BookItem();
        stored.bookid = "20001";
        stored.name = "存";
        stored.bookType = "iyd";
        new BookProvider().addBook(app, user, stored);
        open(BookOpener.buildReaderIntent(app, stored));
        assertEquals(1, reader.readerView.getChapterList().size());
        assertEquals("存", reader.readerView.getBookKey());
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h3>一</h3><p>a&lt;b</p><p>第二行</p>"));
    }

    @Test
    public void notesRoundTripThroughThePageScriptPerChapterAndByTheirOperateId() throws Exception {
        // the page sees only what carries the annotation
        for (java.lang.reflect.Method m : WebReaderJsInterFace.class.getDeclaredMethods()) {
            assertEquals(m.getName(), java.lang.reflect.Modifier.isPublic(m.getModifiers()),
                    m.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        }
        open(htmlBook());
        laidOut(1);
        String second = "[{\"keywords\":\"乙\",\"note\":\"“引号”和 100%\",\"start\":9,\"end\":10,\"color\":\"#ff0000\","
                + "\"operateId\":\"n2\",\"richKeywords\":\"<i>乙</i>\"}]";
        page().saveNote(WebReaderUtil.encode(second));
        page().saveNote(WebReaderUtil.encode(second.replace("#ff0000", "#00ff00")));
        page().saveNote(WebReaderUtil.encode("[{\"keywords\":\"甲\",\"note\":\"\",\"start\":1,\"end\":2,\"color\":\"#f6d365\","
                + "\"operateId\":\"n1\",\"richKeywords\":\"甲\"}]"));
        Bookmark elsewhere = reader.readerView.getBookmark().copy();
        elsewhere.setChapterKey("other.html");
        elsewhere.noteId = "n3";
        WebBookmarkStore.forWorkDir(0).saveNote(elsewhere);

        JSONArray notes = new JSONArray(WebReaderUtil.decode(page().getNoteByChapter()));
        assertEquals(2, notes.length());
        assertEquals("n1", notes.getJSONObject(0).getString("operateId"));
        assertEquals("“引号”和 100%", notes.getJSONObject(1).getString("note"));
        assertEquals("#00ff00", notes.getJSONObject(1).getString("color"));
        assertEquals("<i>乙</i>", notes.getJSONObject(1).getString("richKeywords"));
        assertNull(WebBookmarkStore.forWorkDir(1).getNoteText("n2"));

        page().delNote("[{\"operateId\":\"n2\"}]");
        assertEquals(1, new JSONArray(WebReaderUtil.decode(page().getNoteByChapter())).length());
    }

    @Test
    public void positionInsideAChapterBecomesItsPageAndAnUnknownChapterOpensTheFirst() throws IOException {
        Intent book = downloadedEpubIntent();
        open(book.putExtra("chapterid", "2.xhtml").putExtra("percent", 0.5f));
        assertTrue(chapterUrl().endsWith("OEBPS/2.xhtml"));
        laidOut(11);
        assertEquals("javascript:goToPage(5)", shown());
        close();

        open(book.putExtra("chapterid", "9.xhtml").putExtra("percent", 0.7f));
        assertTrue(chapterUrl().endsWith("OEBPS/1.xhtml"));
        laidOut(4);
        assertEquals("javascript:goToPage(0)", shown());

        Bookmark mark = reader.readerView.getBookmark();
        mark.setTotalPages(5);
        mark.setCurrentPage(2);
        assertEquals(0.5f, mark.getProgress(), 0.001f);
        mark.setProgress(3f);
        assertEquals(1f, mark.getProgress(), 0.001f);
        WebBookmarkStore store = WebBookmarkStore.forWorkDir(0);
        store.saveBookmark(mark, SaveMode.AUTO);
        mark.setProgress(0.25f);
        store.saveBookmark(mark, SaveMode.AUTO);
        assertEquals(0.25f, store.getAutoBookmark("10004").getProgress(), 0.001f);
        assertEquals(0.25f, shelf("10004").readProgress, 0.001f);
        assertTrue(store.queryBookmarks("10004").isEmpty());
    }

    private Intent downloadedEpubIntent() {
        return BookOpener.buildReaderIntent(app, downloadedEpub());
    }
}
