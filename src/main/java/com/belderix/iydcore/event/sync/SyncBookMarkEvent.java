package com.belderix.iydcore.event.sync;

import com.belderix.iydcore.dao.sync.SyncBookMark;
import com.belderix.iydtools.app.BaseEvent;
import java.util.List;

/**
 * A request on the SyncBookMark sync table (tag 0): action DaoAction.QUERY, INSERT (bookMark) or
 * DELETE (ids; null: all rows). QUERY, INSERT and DELETE are answered with tag 1 (QUERY with list).
 */
public class SyncBookMarkEvent extends BaseEvent {

    public int action;
    public SyncBookMark bookMark;
    public String[] ids;
    public List list;

    /** A request. */
    public SyncBookMarkEvent(int action) {
        this.action = action;
    }

    /** The answer of the sync action. */
    public SyncBookMarkEvent(int action, List list) {
        this.tag = 1;
        this.action = action;
        this.list = list;
    }
}
