package com.miverel.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.start.TestServer;

import com.miverel.reader.android.fbreader.MenuActivity;
import com.miverel.reader.android.fbreader.MoreFunActivity;
import com.miverel.reader.android.fbreader.TextSearchActivity;
import com.miverel.reader.android.fbreader.preferences.BookInfoActivity;
import com.miverel.reader.android.fbreader.preferences.DisplayPreferenceActivity;
import com.miverel.reader.android.fbreader.preferences.SleepPreferenceActivity;
import com.miverel.reader.fbreader.fbreader.AddBookmarksActivity;
import com.miverel.reader.fbreader.fbreader.BookmarksActivity;
import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.fbreader.library.Book;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;
import com.miverel.reader.zlibrary.ui.android.view.ZLAndroidWidget;
import com.velvinor.reader.BeldeRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FBReader-style reader screens over the engine's reading screen (ZLAndroidActivity),
 * its menu, search, settings, bookmarks and page widget. Page turns need native graphics: a bitmap drawn
 * at a negative x throws in Robolectric's default mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderScreensTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** A plain-text book of 200 paragraphs; "灯塔" stands only in paragraph 150. */
    private File book(String name) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append("第").append(i).append("段，").append(i == 150 ? "灯塔" : "海面").append("上的风吹过长长的堤岸和沙滩。\n");
        }
        File f = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();
        return f;
    }

    private ActivityController<ZLAndroidActivity> open(File f) {
        return Robolectric.buildActivity(ZLAndroidActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(f))).setup();
    }

    private static FBReaderApp reader() {
        return (FBReaderApp) ZLApp.getInstance();
    }

    private static int startParagraph() {
        return reader().getTextView().getStartCursor().getParagraphIndex();
    }

    /** The screen that "from" started last, built as Android builds it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void key(Activity screen, int code) {
        screen.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** The title of a bookmark screen's slot row. */
    private static Object slot(Activity screen, int position) {
        return ((Map<?, ?>) ((ListView) screen.findViewById(R.id.listviewx)).getItemAtPosition(position)).get("title");
    }

    private static void clickRow(PreferenceActivity screen, int position) {
        click(screen.getListView(), position);
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void menuKeyOpensTheReaderMenuWhoseEntryRunsItsAction() throws Exception {
        ZLAndroidActivity readerScreen = open(book("menu.txt")).get();
        key(readerScreen, KeyEvent.KEYCODE_MENU);
        MenuActivity menu = next(readerScreen, MenuActivity.class);
        AdapterView<?> grid = (AdapterView<?>) menu.findViewById(R.id.gridview);
        assertEquals(10, grid.getCount());
        int more = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            Object text = ((Map<?, ?>) grid.getItemAtPosition(i)).get("ItemText");
            assertFalse(String.valueOf(text).isEmpty());
            if ("更多设置".equals(String.valueOf(text))) {
                more = i;
            }
        }
        assertEquals("10秒翻页", ((Map<?, ?>) grid.getItemAtPosition(3)).get("ItemText"));
        click(grid, more);
        assertTrue(menu.isFinishing());
        next(readerScreen, MoreFunActivity.class);
    }

    @Test
    public void moreFunChangesFontSizeTurnEffectAndRotationOfTheReader() throws Exception {
        ZLAndroidActivity readerScreen = open(book("more.txt")).get();
        MoreFunActivity more = Robolectric.buildActivity(MoreFunActivity.class).setup().get();
        more.findViewById(R.id.buttonFontSize3).performClick();
        assertEquals(27, app.getSharedPreferences("Style", 0).getInt("fontSize", 0));

        more.findViewById(R.id.buttonNullEffect).performClick();
        assertFalse(app.getSharedPreferences("Options", 0).getBoolean("pageAnimation", true));

        more.findViewById(R.id.rotate2).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, readerScreen.getRequestedOrientation());
        assertFalse(more.findViewById(R.id.rotate2).isEnabled());
        assertTrue(more.findViewById(R.id.rotate0).isEnabled());
    }

    @Test
    public void searchGoesToTheTextFoundAndTellsWhenThereIsNone() throws Exception {
        open(book("search.txt"));
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "灯塔");
        assertTrue(Robolectric.buildActivity(TextSearchActivity.class, search).setup().get().isFinishing());
        assertEquals(150, startParagraph());
        assertEquals("灯塔", reader().searchPatternOption.getValue());

        search.putExtra(SearchManager.QUERY, "鲸鱼");
        Robolectric.buildActivity(TextSearchActivity.class, search).setup();
        assertEquals("没有找到该文字", ShadowToast.getTextOfLatestToast());
        assertEquals(150, startParagraph());
    }

    @Test
    public void preferenceScreensSaveTheirOptionsAndTheReaderUsesThem() throws Exception {
        ActivityController<ZLAndroidActivity> readerScreen = open(book("prefs.txt"));
        PreferenceActivity display = Robolectric.buildActivity(DisplayPreferenceActivity.class).setup().get();
        clickRow(display, 1);
        assertTrue(app.getSharedPreferences("LookNFeel", 0).getBoolean("dontTurnScreenOff", false));
        clickRow(display, 0);
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, app.getSharedPreferences("LookNFeel", 0).getInt("brightness", -1));
        readerScreen.pause().resume();
        WindowManager.LayoutParams attrs = readerScreen.get().getWindow().getAttributes();
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(0.01f, attrs.screenBrightness, 0.001f);

        PreferenceActivity sleep = Robolectric.buildActivity(SleepPreferenceActivity.class).setup().get();
        clickRow(sleep, 0);
        assertTrue(app.getSharedPreferences("Options", 0).getBoolean("breakReminder", false));

        PreferenceActivity info = Robolectric.buildActivity(BookInfoActivity.class).setup().get();
        int title = 0;
        while (!(info.getPreferenceScreen().getPreference(title) instanceof EditTextPreference)) {
            title++;
        }
        EditTextPreference titleRow = (EditTextPreference) info.getPreferenceScreen().getPreference(title);
        assertEquals("prefs", titleRow.getText());
        clickRow(info, title);
        titleRow.getEditText().setText("海边的书");
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("海边的书", Book.getById(reader().model.book.getId()).getTitle());
    }

    @Test
    public void bookmarkIsAddedWithANoteListedOpenedAndDeleted() throws Exception {
        open(book("marks.txt"));
        reader().getTextView().gotoPosition(150, 0);
        AddBookmarksActivity add = Robolectric.buildActivity(AddBookmarksActivity.class).setup().get();
        click((ListView) add.findViewById(R.id.listviewx), 1);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(note).getView()).setText("灯塔一节");
        confirm(note);
        assertTrue(add.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        reader().getTextView().gotoPosition(0, 0);
        BookmarksActivity marks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ListView list = (ListView) marks.findViewById(R.id.listviewx);
        Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(1);
        assertEquals("2.灯塔一节", row.get("title"));
        assertEquals("75%", row.get("info"));
        assertEquals("1.空", slot(marks, 0));
        click(list, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(marks.isFinishing());
        assertEquals(150, startParagraph());

        marks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        list = (ListView) marks.findViewById(R.id.listviewx);
        click(list, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("2.空", slot(marks, 1));
        assertEquals("2.空", slot(Robolectric.buildActivity(BookmarksActivity.class).setup().get(), 1));
    }

    @Test
    public void filledSlotIsReplacedOnlyAfterAskingAndOtherBooksMarksAreNotListed() throws Exception {
        open(book("slots.txt"));
        AddBookmarksActivity add = Robolectric.buildActivity(AddBookmarksActivity.class).setup().get();
        click((ListView) add.findViewById(R.id.listviewx), 0);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(note).getView()).setText("开头");
        confirm(note);

        add = Robolectric.buildActivity(AddBookmarksActivity.class).setup().get();
        assertEquals("1.开头", slot(add, 0));
        click((ListView) add.findViewById(R.id.listviewx), 0);
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定替换该书签吗？", shadowOf(replace).getMessage().toString());
        confirm(replace);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        add = Robolectric.buildActivity(AddBookmarksActivity.class).setup().get();
        assertEquals("1.开头", slot(add, 0));
        click((ListView) add.findViewById(R.id.listviewx), 0);
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(note).getView()).setText("重写");
        confirm(note);
        add = Robolectric.buildActivity(AddBookmarksActivity.class).setup().get();
        assertEquals("1.重写", slot(add, 0));

        open(book("other.txt"));
        BookmarksActivity marks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        assertEquals("1.空", slot(marks, 0));
    }

    @Test
    public void widgetDrawsThePageAndTurnsItBySlideAndByCurlRememberingWhereTheBookIsRead() throws Exception {
        File f = book("turn.txt");
        ZLAndroidActivity readerScreen = open(f).get();
        ZLAndroidWidget widget = (ZLAndroidWidget) readerScreen.findViewById(R.id.main_view);
        assertTrue(widget.getWidth() > 0 && widget.getHeight() > 0);
        Bitmap screen = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        widget.draw(canvas);
        assertEquals("turn", ((TextView) readerScreen.findViewById(R.id.reader_title)).getText().toString());
        assertEquals(0, reader().viewState.pageIndex);

        key(readerScreen, KeyEvent.KEYCODE_VOLUME_UP);
        widget.draw(canvas);
        assertEquals(0, reader().viewState.pageIndex);
        key(readerScreen, KeyEvent.KEYCODE_VOLUME_DOWN);
        for (int i = 0; i < 100 && reader().viewState.pageIndex != 1; i++) {
            widget.draw(canvas);
        }
        assertEquals(1, reader().viewState.pageIndex);

        widget.turnPageOption.setValue(true);
        widget.draw(canvas);
        long t = SystemClock.uptimeMillis();
        float x = widget.getWidth() - 5;
        float y = widget.getHeight() - 40;
        widget.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        widget.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        for (int i = 0; i < 100 && reader().viewState.pageIndex != 2; i++) {
            widget.draw(canvas);
        }
        assertEquals(2, reader().viewState.pageIndex);
        t += 1000;
        widget.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 40, 0));
        widget.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 40, 0));
        for (int i = 0; i < 100 && reader().viewState.pageIndex != 3; i++) {
            widget.draw(canvas);
        }
        assertEquals(3, reader().viewState.pageIndex);
        int paragraph = startParagraph();
        assertTrue(paragraph > 0);

        readerScreen.finish();
        open(f);
        assertEquals(paragraph, startParagraph());
    }
}
