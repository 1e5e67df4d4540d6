package cn.velvinor.ui.shelf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.bookdownload.BookDownloadService;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.maintab.activity.MainTab;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.start.TestServer;
import cn.velvinor.ui.ShelfListener;

import com.velvinor.reader.BeldeRix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The combined shelf page of MainTab: modes, sort, edit and delete, opening a book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp") // room for every test book on screen
public class ShelfTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final BookProvider provider = new BookProvider();
    private final String user = "shelf" + System.nanoTime();
    private MainTab tab;

    @After
    public void forgetShelfSettings() {
        CloudManager.release();
    }

    /** Shelf books of a user of the test's own, so the books of other tests stay out. */
    private void book(String id, String name, String type, String url, long time) {
        BeldeRixApp.iydSysService.putString("user_id", user);
        BookItem b = new BookItem();
        b.bookid = id;
        b.name = name;
        b.bookType = type;
        b.url = url;
        b.timestamp = time;
        provider.addBook(app, user, b);
    }

    private static File write(String path) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write("text");
        w.close();
        return f;
    }

    private List<String> shown() {
        List<String> names = new ArrayList<String>();
        collect(tab.getWindow().getDecorView(), names);
        return names;
    }

    private static void collect(View v, List<String> into) {
        if (v instanceof TextView && v.isShown()) {
            into.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), into);
        }
    }

    private void showShelf(String... names) {
        tab = Robolectric.buildActivity(MainTab.class, new Intent().putExtras(new Bundle())).setup().get();
        tab.findViewById(R.id.maintab_tab_shelf).performClick();
        assertTrue(until(() -> shown().containsAll(Arrays.asList(names))));
    }

    private View cell(String name) {
        ArrayList<View> found = new ArrayList<View>();
        tab.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    @Test
    public void editModeDeletesTheSelectedBooksWithTheAppsFilesButNotTheUsersOwnFile() throws Exception {
        File own = write(app.getFilesDir() + "/mine/旧书.txt");
        File imported = write(AppConfig.getImportDir("imp1") + "云书.txt");
        File chapter = write(AppConfig.getBookDir("10901") + "1.txt");
        book("own1", "旧书", "local", own.getPath(), 1);
        book("imp1", "云书", "cloud", imported.getPath(), 2);
        book("10901", "店书", "iyd", AppConfig.getBookDir("10901"), 3);
        showShelf("旧书", "云书", "店书");

        cell("店书").performLongClick();
        assertTrue(until(() -> shown().contains("全选")));
        tab.findViewById(2131230857).performClick(); // 全选
        tab.findViewById(2131230796).performClick(); // 删除
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除选中图书？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(until(() -> "已删除3本图书".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(provider.queryBooks(app, user).isEmpty());
        assertFalse(imported.getParentFile().exists());
        assertFalse(chapter.getParentFile().exists());
        assertTrue(own.exists());
        assertTrue(until(() -> !shown().contains("全选") && !shown().contains("店书")));
    }

    @Test
    public void styleSwitchGivesTheListAndNameSortPutsPinyinOrderWithOtherNamesLast() {
        book("s1", "1984", "local", null, 3);
        book("s2", "阿里", "local", null, 1);
        book("s3", "Zoo", "local", null, 2);
        showShelf("Zoo");
        ComBinedBookShelfView shelf = ComBinedBookShelfView.instance;
        ShelfListener.perform(shelf, ShelfListener.MSG_SWITCH_STYLE, null);
        assertTrue(until(() -> ((HeaderViewListAdapter) shelf.gridShelf2.listView.getAdapter())
                .getWrappedAdapter() instanceof ListModeAdapter));
        assertEquals(Arrays.asList("1984", "Zoo", "阿里"), order());

        ShelfListener.perform(shelf, ShelfListener.MSG_SORT, null);
        assertTrue(until(() -> order().equals(Arrays.asList("阿里", "Zoo", "1984"))));
    }

    private List<String> order() {
        List<String> names = shown();
        names.retainAll(Arrays.asList("1984", "阿里", "Zoo"));
        return names;
    }

    @Test
    public void aStoreBookWithNothingSavedIsDownloadedThenOpenedInTheReader() {
        BookOpener.deleteTree(new File(AppConfig.getBookDir("10004"))); // left by other tests
        book("10004", "山居笔记", "iyd", null, 5);
        showShelf("山居笔记");
        cell("山居笔记").performClick();
        Intent download = shadowOf(app).getNextStartedService();
        while (!BookDownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals("正在下载《山居笔记》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        Robolectric.buildService(BookDownloadService.class, download).create().startCommand(0, 1);
        Intent[] reader = new Intent[1];
        assertTrue(until(() -> (reader[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(BookOpener.WEB_READER, reader[0].getComponent().getClassName());
        assertEquals("10004", reader[0].getStringExtra("bookid"));
        assertEquals(1, provider.queryBook(app, "10004", user).readFlag);
    }
}
