package com.belderix.iydcore.event.sync;

import com.belderix.iydcore.dao.sync.SyncBook;
import com.belderix.iydtools.app.BaseEvent;
import java.util.List;

/**
 * A request on the SyncBook sync table (tag 0): action DaoAction.QUERY, INSERT (book) or DELETE
 * (ids; null: all rows). QUERY and DELETE are answered with tag 1 (QUERY with list).
 */
public class SyncBookEvent extends BaseEvent {

    public int action;
    public SyncBook book;
    public String[] ids;
    public List list;

    /** A request. */
    public SyncBookEvent(int action) {
        this.action = action;
    }

    /** The answer of the sync action. */
    public SyncBookEvent(int action, List list) {
        this.tag = 1;
        this.action = action;
        this.list = list;
    }
}
