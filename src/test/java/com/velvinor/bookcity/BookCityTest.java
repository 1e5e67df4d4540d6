package com.velvinor.bookcity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.start.TestServer;

import com.recharge.sdk.RechargeActivity;
import com.velvinor.iyd.ReaderActivity;
import com.velvinor.iyd.menu.PopuEndDialog;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book city (ClassificationRank, bookinfo) and buying and downloading a book. */
@RunWith(RobolectricTestRunner.class)
public class BookCityTest {
    static {
        TestServer.ensureStarted();
    }

    /** A book city tab of shujia_new (2 tradition, 3 net) with the Intent shujia_new gives it. */
    private static ClassificationRank bookCity(String user, int tab) {
        BeldeRixApp.iydSysService.putString("user_id", user);
        shujia_new.selectTab(tab);
        Robolectric.setupActivity(shujia_new.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationRank.class)
                .putExtra("type", 0).putExtra("bookStore", tab == 2 ? "tradition" : "net");
        return Robolectric.buildActivity(ClassificationRank.class, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The detail screen of a book of the book city's first page; the book is not on the device yet. */
    private static bookinfo detail(ClassificationRank city, String bookId) {
        File[] files = new File(AppConfig.bookDir + bookId + ".iyd/").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        assertTrue(until(() -> city.bookList.size() > 0));
        for (int i = 0; i < city.bookList.size(); i++) {
            if (bookId.equals(((BookInfo) city.bookList.get(i)).bookId)) {
                ((ListView) city.findViewById(R.id.imgListview)).performItemClick(null, i, i);
                return next(city, bookinfo.class);
            }
        }
        throw new AssertionError(bookId + " not listed");
    }

    private static List<String> ids(ClassificationRank list) {
        assertTrue(until(() -> list.bookList.size() > 0));
        List<String> ids = new ArrayList<String>();
        for (Object b : list.bookList) {
            ids.add(((BookInfo) b).bookId);
        }
        return ids;
    }

    private static int count(Activity a, String sql, String... args) {
        BookDatabase db = BookDatabase.getInstance(a);
        db.open();
        Cursor c = db.rawQuery(sql, args);
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    @Test
    public void aBookFoundInTheBookCityDownloadsShowsOnTheShelfAndOpensInTheReader() throws IOException {
        bookinfo info = detail(bookCity("u1001", 2), "10001");
        assertEquals("江边夜话", ((TextView) info.findViewById(R.id.bookinfo_name)).getText().toString());

        info.findViewById(R.id.bookinfo_read).performClick();
        BookDownLoad download = next(info, BookDownLoad.class);
        assertTrue(until(() -> shadowOf(download).peekNextStartedActivity() != null));
        Intent read = shadowOf(download).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), read.getComponent().getClassName());
        String dir = AppConfig.bookDir + "10001.iyd/";
        assertEquals(dir, read.getDataString());
        assertTrue(new File(dir, "list.iyd2").isFile());
        byte[] onDisk = Files.readAllBytes(new File(dir, "1.iyd2").toPath());
        assertFalse("chapters are ciphered on disk", new String(onDisk, StandardCharsets.UTF_8).contains("摆渡"));
        assertEquals(1, count(download, "SELECT * FROM mybooks WHERE bookid=? AND userid=? AND url=?", "10001", "u1001", dir));
        assertEquals(2, count(download, "SELECT * FROM chapterlist WHERE bookid=? AND userid=?", "10001", "u1001"));

        shujia shelf = Robolectric.setupActivity(shujia.class);
        assertEquals("10001", shelf.books.get(0)[0]);

        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, read).setup().get();
        assertEquals("1", ReaderActivity.bookView.getChapterId());
        assertTrue(ReaderActivity.bookView.getPageText().contains("摆渡"));
    }

    @Test
    public void theBookCityListsEachKindOfListAndReopensAtTheCategoryPicked() {
        ClassificationRank city = bookCity("u1001", 2);
        assertEquals(Arrays.asList("10001"), ids(city));
        String[][] lists = {{"10001", "10004", "10003"}, {"-1-1", "10001"}, {"10001"}, {"10001"}};
        for (int menu = 1; menu <= 4; menu++) {
            shadowOf(shujia_new.instance).clickMenuItem(menu);
            assertEquals(Arrays.asList(lists[menu - 1]), ids(next(shujia_new.instance, ClassificationRank.class)));
        }

        city.onCategoryClick(null, null, 1, 1);
        assertTrue(until(() -> ids(city).equals(Arrays.asList("10004"))));
        assertEquals(Arrays.asList("10004"), ids(bookCity("u1001", 2)));
    }

    @Test
    public void aVoteIsCountedOnceADay() {
        BeldeRixApp.iydSysService.putString("user_id", "voter" + System.nanoTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteBallot.class).putExtra("bookid", "10004");
        VoteBallot ballot = Robolectric.buildActivity(VoteBallot.class, intent).setup().get();
        assertTrue(until(() -> "每人每天只能投一次票".contentEquals(ballot.statusText.getText())));
        ballot.voteButton.performClick();
        assertTrue(until(() -> "投票成功，感谢您的支持".contentEquals(ballot.statusText.getText())));

        VoteBallot again = Robolectric.buildActivity(VoteBallot.class, intent).setup().get();
        assertTrue(until(() -> again.statusText.getText().toString().startsWith("您今天已经投过一票了")));
        again.voteButton.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPackNotPaidForIsOfferedAtTheEndOfReadingAndTheRechargeLeavesItUnpaid() {
        bookinfo info = detail(bookCity("u1001", 3), "10002");
        info.findViewById(R.id.bookinfo_read).performClick();
        BookDownLoad first = next(info, BookDownLoad.class);
        assertTrue(until(() -> shadowOf(first).peekNextStartedActivity() != null));
        ReaderActivity reader = next(first, ReaderActivity.class);
        assertEquals(3, ReaderActivity.bookView.getChapterCount());
        for (int i = ReaderActivity.bookView.getPageCount(); i > 0; i--) {
            reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        BookDownLoad more = next(reader, BookDownLoad.class);
        assertTrue(until(() -> shadowOf(more).peekNextStartedActivity() != null));
        Intent offer = shadowOf(more).getNextStartedActivity();
        assertEquals(PopuEndDialog.class.getName(), offer.getComponent().getClassName());
        assertEquals("第二章 旧账", offer.getStringExtra("fromname"));
        assertEquals(10, offer.getIntExtra("fee_sum", 0));

        info.findViewById(R.id.bookinfo_whole).performClick();
        BookDownLoad whole = next(info, BookDownLoad.class);
        assertTrue(until(() -> shadowOf(whole).peekNextStartedActivity() != null));
        Intent ask = shadowOf(whole).getNextStartedActivity();
        assertEquals(downloadDialog.class.getName(), ask.getComponent().getClassName());
        assertEquals("您的余额不足，请先充值", ask.getStringExtra("message"));
        shadowOf(whole).receiveResult(ask, Activity.RESULT_OK, new Intent());
        Intent pay = shadowOf(whole).getNextStartedActivity();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, pay).setup().get();
        shadowOf(whole).receiveResult(pay, shadowOf(recharge).getResultCode(), null);
        assertTrue(whole.isFinishing());
        assertFalse(new File(AppConfig.bookDir + "10002.iyd/2.iyd2").exists());
    }
}
