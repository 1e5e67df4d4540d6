package com.belderix.iydcore.event.sync;

import com.belderix.iydcore.dao.sync.SyncSort;
import com.belderix.iydtools.app.BaseEvent;
import java.util.List;

/**
 * A request on the SyncSort sync table (tag 0): action DaoAction.QUERY, INSERT (sort) or DELETE
 * (ids; null: all rows). QUERY and DELETE are answered with tag 1 (QUERY with list).
 */
public class SyncSortEvent extends BaseEvent {

    public int action;
    public SyncSort sort;
    public String[] ids;
    public List list;

    /** A request. */
    public SyncSortEvent(int action) {
        this.action = action;
    }

    /** The answer of the sync action. */
    public SyncSortEvent(int action, List list) {
        this.tag = 1;
        this.action = action;
        this.list = list;
    }
}
