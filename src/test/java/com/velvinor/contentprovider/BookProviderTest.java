package com.velvinor.contentprovider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import cn.velvinor.account.UserAccount;
import cn.velvinor.app.AppConfig;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.start.TestServer;

import com.velvinor.bookcity.BookDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The older content provider's recent books and user summary, through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class BookProviderTest {
    static {
        TestServer.ensureStarted();
    }

    private static final String BASE = "content://com.velvinor.reader.BeldeRix.BookProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static void shelf(String id, String name, String user, long date, int read, int sortId, String cover) {
        BookDatabase.getInstance(RuntimeEnvironment.getApplication()).execute(
                "INSERT INTO mybooks (bookid, bookname, bookauthor, userid, date, isread, sortid, lastchapter)"
                        + " VALUES (?, ?, '佚名', ?, ?, ?, ?, ?)", new Object[]{id, name, user, date, read, sortId, cover});
    }

    private List<List<String>> rows(String path) {
        List<List<String>> rows = new ArrayList<List<String>>();
        try (Cursor c = resolver.query(Uri.parse(BASE + path), null, null, null, null)) {
            while (c.moveToNext()) {
                List<String> row = new ArrayList<String>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.add(c.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void recentBooksAndTheUserSummaryComeFromTheCurrentUsersShelf() throws Exception {
        String user = "bp" + System.nanoTime();
        BeldeRixApp.iydSysService.putString("user_id", user);
        UserAccount.save(user, "qq", "小明");
        File cover = new File(AppConfig.COVER_DIR, "c" + user);
        cover.getParentFile().mkdirs();
        cover.createNewFile();
        shelf("b1", "旧书", user, 1, 1, 1, "missing");
        shelf("b2", "新书", user, 3, 1, 1, cover.getName());
        shelf("b3", "未读", user, 2, 0, 1, null);
        shelf("b4", "书库", user, 4, 1, 2, null);
        shelf("", "无号", user, 5, 1, 1, null);
        shelf("o1", "别人的", "other", 6, 1, 1, null);

        assertEquals(Arrays.asList(
                Arrays.asList("b2", "新书", "佚名", cover.getPath()),
                Arrays.asList("b3", "未读", "佚名", ""),
                Arrays.asList("b1", "旧书", "佚名", "")), rows("recentbooks"));
        assertEquals(Arrays.asList(Arrays.asList("小明", user, "3", "4")), rows("usrinformation"));
        try {
            rows("mybooks");
            fail("an unknown path has no answer");
        } catch (IllegalArgumentException expected) {
            // as the provider says
        }
    }
}
