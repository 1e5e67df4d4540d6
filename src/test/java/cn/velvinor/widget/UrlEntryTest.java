package cn.velvinor.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.velvinor.maintab.activity.MainTab;
import cn.velvinor.start.TestServer;

import com.miverel.sunshinereader.logo.logo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIEW links that WebUseActivity and OpenUrlActivity take, and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class UrlEntryTest {
    static {
        TestServer.ensureStarted();
    }

    /** Android's way in: the VIEW intent resolved through the manifest, the screen run, what it started. */
    private static Intent open(String link, Class<? extends Activity> expected) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(expected.getName(), found.activityInfo.name);
        Activity screen = Robolectric.buildActivity(expected, view).setup().get();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertTarget(Class<?> target, Intent started) {
        assertEquals(target.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anH5LinkOpensTheBookInMainTabAndAStoreUrlOpensItsBookId() {
        Intent book = open("belderix://app?action=open_book&source=jidi&bookid=10001&chapterid=3&cmbookid=cm7&cmchapterid=cm8",
                WebUseActivity.class);
        assertTarget(MainTab.class, book);
        assertEquals("open_book", book.getStringExtra("request_action"));
        assertEquals("jidi", book.getStringExtra("source"));
        assertEquals("10001", book.getStringExtra("bookid"));
        assertEquals("3", book.getStringExtra("chapterid"));
        assertEquals("cm7", book.getStringExtra("cmbookid"));
        assertEquals("cm8", book.getStringExtra("cmchapterid"));

        Intent store = open("http://s.bookstore.example/book/10002/read", OpenUrlActivity.class);
        assertTarget(MainTab.class, store);
        assertEquals("10002", store.getStringExtra("bookid"));
        assertEquals(0, store.getIntExtra("TAG_TAB", -1));
    }

    @Test
    public void briefAndCatalogueLinksGetThePagesOfTheirSourceAndOthersGetNone() {
        Intent iyd = open("belderix://app?action=open_brief&source=iyd&bookid=7", WebUseActivity.class);
        assertEquals("http://s.bookstore.example/mobile/reader/bs/book/bookInfo?book_id=7", iyd.getStringExtra("url"));
        assertEquals("http://s.bookstore.example/mobile/reader/bs/book/chapterList?book_id=7&is_split=false",
                iyd.getStringExtra("catalogueUrl"));
        assertEquals("书籍详情", iyd.getStringExtra("bookname"));

        Intent jidi = open("belderix://app?action=open_bookcatalogue&source=jidi&bookid=8", WebUseActivity.class);
        assertEquals("open_bookcatalogue", jidi.getStringExtra("request_action"));
        assertEquals("http://s.bookstore.example/mobile/reader/bs/jidi/bookInfo?book_id=8", jidi.getStringExtra("url"));
        assertEquals("http://s.bookstore.example/mobile/reader/bs/jidi/book/chapterList?book_id=8&is_split=false",
                jidi.getStringExtra("catalogueUrl"));

        Intent unknownSource = open("belderix://app?action=open_brief&bookid=9", WebUseActivity.class);
        assertTarget(MainTab.class, unknownSource);
        assertNull(unknownSource.getStringExtra("source"));
        assertEquals("", unknownSource.getStringExtra("url"));
        assertEquals("", unknownSource.getStringExtra("catalogueUrl"));
    }

    @Test
    public void downloadLinksPassNoChapterAndTheCmBookOnlyForJidi() {
        Intent jidi = open("belderix://app?action=open_downloadbook&source=jidi&bookid=5&cmbookid=cm5&chapterid=2",
                WebUseActivity.class);
        assertTarget(MainTab.class, jidi);
        assertEquals("cm5", jidi.getStringExtra("cmbookid"));
        assertFalse(jidi.hasExtra("chapterid"));

        Intent iyd = open("belderix://app?action=open_book&source=iyd&bookid=5&cmbookid=cm5", WebUseActivity.class);
        assertFalse(iyd.hasExtra("cmbookid"));
    }

    @Test
    public void theSoftwareActionAndUnknownActionsOpenTheAppAtItsStart() {
        assertTarget(logo.class, open("belderix://app?action=open_software", WebUseActivity.class));
        Intent unknown = open("belderix://app?action=share", WebUseActivity.class);
        assertTarget(logo.class, unknown);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                unknown.getFlags());
        Activity bare = Robolectric.buildActivity(WebUseActivity.class, new Intent()).setup().get();
        assertTarget(logo.class, shadowOf(bare).getNextStartedActivity());
    }

    @Test
    public void aStoreUrlWithoutABookSegmentStartsNothing() {
        assertNull(open("http://s.bookstore.example", OpenUrlActivity.class));
        Activity noData = Robolectric.buildActivity(OpenUrlActivity.class, new Intent()).setup().get();
        assertTrue(noData.isFinishing());
        assertNull(shadowOf(noData).getNextStartedActivity());
    }
}
