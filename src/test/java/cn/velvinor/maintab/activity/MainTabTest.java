package cn.velvinor.maintab.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.velvinor.bookdownload.BookDownLoadUtil;
import cn.velvinor.bookdownload.BookDownloadService;
import cn.velvinor.cmreadbookdownload.CMBookDownloadService;
import cn.velvinor.maintab.controller.TabContentController;
import cn.velvinor.start.TestServer;

import com.miverel.sunshinereader.logo.logo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainTab's deep links (request_action, TAG_TAB, BOOK_SOURCE 3) and leaving it; ShelfTest has its shelf tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<MainTab> controller =
            Robolectric.buildActivity(MainTab.class, new Intent().putExtras(new Bundle()));

    /** The next service the app started of that class, dropping the others started before it. */
    private Intent nextService(Class<?> type) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private void deepLink(String action, String source, String... more) {
        Intent intent = new Intent(app, MainTab.class).putExtra("request_action", action)
                .putExtra("source", source).putExtra("bookid", "10001");
        for (int i = 0; i < more.length; i += 2) {
            intent.putExtra(more[i], more[i + 1]);
        }
        controller.newIntent(intent);
    }

    @Test
    public void requestActionsRouteToTheDownloadServicesAndTheBookInfoScreen() {
        MainTab tab = controller.setup().get();
        nextService(Void.class); // drops the services onCreate started
        deepLink("open_book", "jidi", "cmbookid", "380001", "cmchapterid", "38000101");
        assertEquals("38000101", nextService(CMBookDownloadService.class).getStringExtra("cmChapterId"));

        deepLink("open_downloadbook", "iyd");
        assertTrue(nextService(BookDownloadService.class).getBooleanExtra("mIsAllChapterDownload", false));

        deepLink("open_bookcatalogue", "iyd", "url", "http://reader.example/book/10001");
        Intent info = shadowOf(tab).getNextStartedActivity();
        assertEquals("com.velvinor.bookcity.bookinfo", info.getComponent().getClassName());
        assertTrue(info.getBooleanExtra("goCategory", false));
        assertEquals("http://reader.example/book/10001", info.getStringExtra("url"));

        deepLink("open_book", "");
        assertNull(nextService(BookDownloadService.class));

        controller.newIntent(new Intent(app, MainTab.class).putExtra("TAG_TAB", 3));
        assertEquals(3, TabContentController.getInstance().getCurrentTab());
    }

    @Test
    public void launchWithBookSource3OpensTheBookOnTheShelfTab() {
        Intent launch = new Intent(app, MainTab.class).putExtra("bookid", "10002").putExtra(logo.BOOK_SOURCE, 3);
        MainTab tab = Robolectric.buildActivity(MainTab.class, launch).setup().get();
        Intent reader = shadowOf(tab).getNextStartedActivity();
        assertEquals("cn.velvinor.webreader.ui.WebReaderActivity", reader.getComponent().getClassName());
        assertEquals("10002", reader.getStringExtra("bookid"));
        assertEquals(0, TabContentController.getInstance().getCurrentTab());
    }

    @Test
    public void launchWithoutExtrasStartsAndShowsATab() {
        MainTab tab = Robolectric.buildActivity(MainTab.class, new Intent(app, MainTab.class)).setup().get();
        assertFalse(tab.isFinishing());
        assertNotNull(TabContentController.getInstance().getCurrentView());
    }

    @Test
    public void openBookDownloadsTheChapterAndOpensTheReaderOnceSaved() {
        MainTab tab = controller.setup().get();
        nextService(Void.class); // drops the services onCreate started
        deepLink("open_book", "iyd", "chapterid", "1");
        Robolectric.buildService(BookDownloadService.class, nextService(BookDownloadService.class)).create().startCommand(0, 1);
        assertTrue(until(() -> tab.mDownloadHashMap.get("10001") == null));
        Intent reader = shadowOf(tab).getNextStartedActivity();
        assertEquals("cn.velvinor.webreader.ui.WebReaderActivity", reader.getComponent().getClassName());
        assertEquals("10001", reader.getStringExtra("bookid"));
        assertEquals("1", reader.getStringExtra("chapterid"));
    }

    @Test
    public void backTwiceWithin4sWarnsOfRunningDownloadsThenExitsAndAddsTheShortcut() {
        MainTab tab = controller.setup().get();
        BookDownLoadUtil.setDownloadState("10009", true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tab.isFinishing());

        tab.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有图书正在通知栏下载，确认退出？", shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(tab::isFinishing));
        assertTrue(BookDownLoadUtil.isEmpty());

        List<Intent> shortcuts = new ArrayList<Intent>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                shortcuts.add(i);
            }
        }
        assertEquals(1, shortcuts.size());
        Intent start = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.miverel.sunshinereader.logo.logo", start.getComponent().getClassName());
    }
}
