package cn.velvinor.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every provider of the manifest, through the ContentResolver: query,
 * insert, update, delete and bulkInsert on one of its tables, each change notified on the
 * provider's own URI; then the transaction rules of IydAbstractProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    /** authority, table, a text column of it. */
    private static final String[][] PROVIDERS = {
            {"com.belderix.iydpay", "payment", "payid"},
            {"com.belderix.cloud", "Cloud_setting", "name"},
            {"com.belderix.bookupdate", "mybooks", "bookid"},
            {"com.belderix.subscriptionbookcity", "chapterlist", "chapterid"},
            {"com.belderix.webreader", "web_bookmark", "_book_id"},
            {"com.belderix.webreaderedit", "bookNoteEditAction", "_operate_id"},
            {"com.belderix.subscriptionWebreader", "web_bookmark", "_book_id"},
            {"com.belderix.subscriptionLastReadBook", "bookcitybook", "bookid"},
            {"com.belderix.note105", "bookmark", "bookid"},
            {"com.belderix.search", "searchContent_search", "content"},
            {"com.belderix.knowledge", "knowledgeFavorite", "knowledgeid"},
            {"com.belderix.lastReadBook", "importbook", "bookid"},
            {"com.velvinor.reader.BeldeRix.JFQProvider", "jfq", "url"},
    };

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final ShadowContentResolver shadow = shadowOf(resolver);

    @Test
    public void everyProviderServesItsTableAndNotifiesItsOwnUri() {
        for (String[] p : PROVIDERS) {
            Uri table = Uri.parse("content://" + p[0] + "/" + p[1]);
            String column = p[2];
            int notified = notifications();
            Uri row = resolver.insert(table, values(column, "a"));
            assertTrue(p[0] + " insert", row != null && row.toString().startsWith(table + "/"));
            assertNotifiedOn(p[0], notified);
            assertEquals(p[0], 1, count(table, column, "a"));

            notified = notifications();
            assertEquals(p[0] + " update", 1, resolver.update(table, values(column, "b"), column + "=?", new String[]{"a"}));
            assertNotifiedOn(p[0], notified);
            assertEquals(p[0], 1, count(table, column, "b"));

            notified = notifications();
            assertEquals(p[0] + " bulkInsert", 3, resolver.bulkInsert(table,
                    new ContentValues[]{values(column, "c"), values(column, "c"), values(column, "c")}));
            assertNotifiedOn(p[0], notified);
            assertEquals(p[0], 3, count(table, column, "c"));

            notified = notifications();
            assertEquals(p[0] + " delete", 4, resolver.delete(table, column + " IN (?, ?)", new String[]{"b", "c"}));
            assertNotifiedOn(p[0], notified);
            assertEquals(p[0], 0, count(table, null, null));
        }
    }

    @Test
    public void insertOnARowUriWritesNothingAndReturnsNoRow() {
        Uri table = Uri.parse("content://com.belderix.bookupdate/mybooks");
        assertNull(resolver.insert(Uri.withAppendedPath(table, "5"), values("bookid", "a")));
        assertEquals(0, count(table, null, null));
    }

    @Test
    public void aFailingBatchRollsBackItsWritesAndNotifiesNothing() throws Exception {
        Uri table = Uri.parse("content://com.belderix.iydpay/payment");
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        batch.add(ContentProviderOperation.newInsert(table).withValues(values("payid", "p1")).build());
        batch.add(ContentProviderOperation.newInsert(table).withValues(values("payid", "p2")).build());
        batch.add(ContentProviderOperation.newAssertQuery(table).withExpectedCount(5).build());
        int notified = notifications();
        try {
            resolver.applyBatch("com.belderix.iydpay", batch);
            fail("the assertion must fail");
        } catch (OperationApplicationException expected) {
            // rolled back
        }
        assertEquals(0, count(table, null, null));
        assertEquals(notified, notifications());

        batch.remove(2);
        assertEquals(2, resolver.applyBatch("com.belderix.iydpay", batch).length);
        assertEquals(2, count(table, null, null));
        assertNotifiedOn("com.belderix.iydpay", notified);
    }

    @Test
    public void aLongBatchMustOfferYieldPoints() throws Exception {
        Uri table = Uri.parse("content://com.velvinor.reader.BeldeRix.JFQProvider/jfq");
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i <= IydAbstractProvider.MAX_OPERATIONS_PER_YIELD_POINT; i++) {
            batch.add(ContentProviderOperation.newInsert(table).withValues(values("url", "u" + i)).build());
        }
        try {
            resolver.applyBatch(table.getAuthority(), batch);
            fail("501 operations without a yield point");
        } catch (OperationApplicationException expected) {
            // rolled back
        }
        assertEquals(0, count(table, null, null));

        batch.set(250, ContentProviderOperation.newInsert(table).withValues(values("url", "u250")).withYieldAllowed(true).build());
        resolver.applyBatch(table.getAuthority(), batch);
        assertEquals(IydAbstractProvider.MAX_OPERATIONS_PER_YIELD_POINT + 1, count(table, null, null));
    }

    private static ContentValues values(String column, String value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        return v;
    }

    private int count(Uri table, String column, String value) {
        try (Cursor c = resolver.query(table, null, column == null ? null : column + "=?",
                column == null ? null : new String[]{value}, null)) {
            return c.getCount();
        }
    }

    private int notifications() {
        return shadow.getNotifiedUris().size();
    }

    /** A change was notified since, and the last one on content://authority. */
    private void assertNotifiedOn(String authority, int before) {
        List<ShadowContentResolver.NotifiedUri> uris = shadow.getNotifiedUris();
        assertTrue(authority + " notified", uris.size() > before);
        assertEquals(Uri.parse("content://" + authority), uris.get(uris.size() - 1).uri);
    }
}
