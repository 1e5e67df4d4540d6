package com.belderix.iyd.iydaction.sync;

import com.belderix.BusProbe;
import com.belderix.iydcore.dao.DaoAction;
import com.belderix.iydcore.dao.sync.SyncBook;
import com.belderix.iydcore.dao.sync.SyncBookMark;
import com.belderix.iydcore.dao.sync.SyncSort;
import com.belderix.iydcore.event.sync.SyncBookEvent;
import com.belderix.iydcore.event.sync.SyncBookMarkEvent;
import com.belderix.iydcore.event.sync.SyncSortEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.belderix.BusProbe.post;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sync actions that the app creates answer requests on their own tables. */
@RunWith(RobolectricTestRunner.class)
public class SyncActionsTest {

    private final BusProbe probe = BusProbe.listen();

    @Test
    public void eachTableAnswersAQueryWithItsOwnRows() {
        SyncBookEvent book = new SyncBookEvent(DaoAction.INSERT);
        book.book = book("b1");
        post(book);
        post(insert(mark("b2", 0, "c1")));
        post(insert(sort("s1")));
        post(new SyncBookEvent(DaoAction.QUERY));
        post(new SyncBookMarkEvent(DaoAction.QUERY));
        post(new SyncSortEvent(DaoAction.QUERY));

        assertTrue(until(() -> !sorts().isEmpty()));
        assertEquals("b1", ((SyncBook) only(books().get(0).list)).getBookId());
        assertEquals("b2", ((SyncBookMark) only(marks().get(0).list)).getBookId());
        assertEquals("s1", ((SyncSort) only(sorts().get(0).list)).getSortId());
        assertEquals(1, books().size()); // a reply (tag 1) is not taken up again as a request
    }

    @Test
    public void deleteRemovesTheRowsOfEachIdOrElseAllRows() {
        for (String id : new String[] {"b1", "b1", "b2"}) {
            SyncBookEvent insert = new SyncBookEvent(DaoAction.INSERT);
            insert.book = book(id);
            post(insert);
            post(insert(sort(id)));
        }
        SyncBookEvent deleteBook = new SyncBookEvent(DaoAction.DELETE);
        deleteBook.ids = new String[] {"b1"};
        post(deleteBook);
        SyncSortEvent deleteSort = new SyncSortEvent(DaoAction.DELETE);
        deleteSort.ids = new String[] {"b2"};
        post(deleteSort);
        post(new SyncBookEvent(DaoAction.QUERY));
        post(new SyncSortEvent(DaoAction.QUERY));
        assertTrue(until(() -> !sorts().isEmpty()));
        assertEquals("b2", ((SyncBook) only(books().get(0).list)).getBookId());
        assertEquals(2, sorts().get(0).list.size());
        assertEquals(1, probe.of(SyncBookEvent.class, e -> e.isSuccess() && e.action == DaoAction.DELETE).size());

        post(new SyncBookEvent(DaoAction.DELETE));
        post(new SyncBookEvent(DaoAction.QUERY));
        assertTrue(until(() -> books().size() == 2));
        assertTrue(books().get(1).list.isEmpty());
    }

    @Test
    public void aBookmarkOverwritesAStoredStatus102MarkAndIsAddedBesideAnyOther() {
        post(insert(mark("b1", 102, "c1")));
        post(insert(mark("b1", 0, "c2")));
        post(insert(mark("b3", 5, "c1")));
        post(insert(mark("b3", 0, "c9")));
        post(new SyncBookMarkEvent(DaoAction.QUERY));
        assertTrue(until(() -> !marks().isEmpty()));

        List<String> rows = new ArrayList<String>();
        for (Object o : marks().get(0).list) {
            SyncBookMark m = (SyncBookMark) o;
            rows.add(m.getBookId() + "/" + m.getChapterId() + "/" + m.getStatus());
        }
        assertEquals("[b1/c2/102, b3/c1/5, b3/c9/0]", rows.toString());
        assertEquals(4, probe.of(SyncBookMarkEvent.class, e -> e.isSuccess() && e.action == DaoAction.INSERT).size());
    }

    private List<SyncBookEvent> books() {
        return probe.of(SyncBookEvent.class, e -> e.isSuccess() && e.action == DaoAction.QUERY);
    }

    private List<SyncBookMarkEvent> marks() {
        return probe.of(SyncBookMarkEvent.class, e -> e.isSuccess() && e.action == DaoAction.QUERY);
    }

    private List<SyncSortEvent> sorts() {
        return probe.of(SyncSortEvent.class, e -> e.isSuccess() && e.action == DaoAction.QUERY);
    }

    private static Object only(List<?> rows) {
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static SyncBook book(String id) {
        SyncBook b = new SyncBook();
        b.setBookId(id);
        return b;
    }

    private static SyncBookMarkEvent insert(SyncBookMark mark) {
        SyncBookMarkEvent event = new SyncBookMarkEvent(DaoAction.INSERT);
        event.bookMark = mark;
        return event;
    }

    private static SyncSortEvent insert(SyncSort sort) {
        SyncSortEvent event = new SyncSortEvent(DaoAction.INSERT);
        event.sort = sort;
        return event;
    }

    private static SyncBookMark mark(String bookId, int status, String chapterId) {
        SyncBookMark m = new SyncBookMark();
        m.setBookId(bookId);
        m.setStatus(status);
        m.setChapterId(chapterId);
        return m;
    }

    private static SyncSort sort(String id) {
        SyncSort s = new SyncSort();
        s.setSortId(id);
        return s;
    }
}
