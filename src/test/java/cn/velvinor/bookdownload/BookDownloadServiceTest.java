package cn.velvinor.bookdownload;

import android.app.Application;
import android.content.Intent;

import cn.velvinor.app.AppConfig;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.start.TestServer;
import cn.velvinor.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belderix.BusProbe.settle;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Books from the stand-in server through BookDownloadService, and the statuses it reports. */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadServiceTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Book files other tests saved (the app's data folder outlives each test) go first. */
    @Before
    public void noBookSavedYet() {
        delete(new File(AppConfig.dataPath, "book"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private void start(Object... extras) {
        Intent intent = new Intent(app, BookDownloadService.class);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        Robolectric.buildService(BookDownloadService.class, intent).create().startCommand(0, 1);
    }

    /** The statuses broadcast for the book, leaving out the throttled progress ones (2, 3, 7, 8). */
    private List<Integer> statuses(String bookId) {
        List<Integer> found = new ArrayList<Integer>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            int status = i.getIntExtra("status", -1);
            if ("action.cn.iyd.book.download".equals(i.getAction()) && bookId.equals(i.getStringExtra("bookId"))
                    && !Arrays.asList(2, 3, 7, 8).contains(status)) {
                found.add(status);
            }
        }
        return found;
    }

    /** The book's saved files, without the download's own work folder. */
    private static List<String> saved(String bookId) {
        String[] names = new File(AppConfig.getBookDir(bookId)).list((dir, name) -> !name.startsWith("."));
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    @Test
    public void freeChaptersAreFetchedOneAtATimeSavedAndPutOnTheShelf() {
        start("bookid", "10001", "chapterid", "1", "getbookinfo", false);
        assertTrue(until(() -> statuses("10001").contains(10)));
        // first package: start, fetched, saved (0); the next one: 9, 15, 6; then the queue ends (10)
        assertEquals(Arrays.asList(4, 4, 15, 0, 9, 15, 6, 10), statuses("10001"));
        assertEquals(Arrays.asList("1.txt", "2.txt", "chapterList"), saved("10001"));
        BookItem shelved = new BookProvider().queryBook(app, "10001", UserManager.getUSER());
        assertEquals("江边夜话", shelved.name);
        assertEquals("iyd", shelved.bookType);
    }

    @Test
    public void aStartForAnotherBookLeavesTheRunningQueueWithItsOwnBook() {
        ServiceController<BookDownloadService> service = Robolectric.buildService(BookDownloadService.class,
                new Intent(app, BookDownloadService.class).putExtra("bookid", "10001").putExtra("chapterid", "1"))
                .create().startCommand(0, 1);
        assertTrue(until(() -> statuses("10001").contains(4)));
        service.withIntent(new Intent(app, BookDownloadService.class).putExtra("bookid", "99999")
                .putExtra("getbookinfo", true)).startCommand(0, 2);
        assertTrue(until(() -> statuses("10001").contains(10)));
        assertEquals(Arrays.asList("1.txt", "2.txt", "chapterList"), saved("10001"));
        assertFalse(new File(AppConfig.getBookDir("99999")).exists());
    }

    @Test
    public void wholeBookComesAsOnePackage() {
        start("bookid", "10002", "getbookinfo", true, "mIsAllChapterDownload", true);
        assertTrue(until(() -> statuses("10002").contains(0)));
        assertEquals(Arrays.asList(4, 4, 15, 0), statuses("10002"));
        // only the free chapter: the paid ones are not in the package
        assertEquals(Arrays.asList("1.txt", "chapterList"), saved("10002"));
    }

    @Test
    public void paidChapterWaitsForThePayAnswerAndAnUnpaidAnswerEndsIt() {
        start("bookid", "10002", "chapterid", "2", "getbookinfo", false);
        Intent[] payScreen = new Intent[1];
        assertTrue(until(() -> (payScreen[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals("cn.velvinor.recharge.RechargeActivityQuick", payScreen[0].getComponent().getClassName());
        settle();
        assertFalse(statuses("10002").contains(0));

        Intent answer = new Intent("action.cn.iyd.pay").putExtra("requestCode", payScreen[0].getIntExtra("requestCode", 0))
                .putExtra("BookDownloadPayInfo", payScreen[0].getSerializableExtra("BookDownloadPayInfo"))
                .putExtra("resultCode", 0);
        app.sendBroadcast(answer);
        assertTrue(until(() -> statuses("10002").contains(11)));
        assertFalse(new File(AppConfig.getBookDir("10002"), "2.txt").exists());
    }

    @Test
    public void unknownBookFailsWithStatus1AndStaysOffTheShelf() {
        start("bookid", "99999", "getbookinfo", true);
        assertTrue(until(() -> statuses("99999").contains(1)));
        settle();
        assertFalse(statuses("99999").contains(0));
        assertNull(new BookProvider().queryBook(app, "99999", UserManager.getUSER()));
    }
}
