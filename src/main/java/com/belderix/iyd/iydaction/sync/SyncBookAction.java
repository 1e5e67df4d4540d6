/*
 * Handles sync-book requests carried by SyncBookEvent, sending each request by its action code to
 * a query, insert or delete on the SYNC_BOOK data store that the application's data manager
 * supplies. Queries and deletes answer by posting a new SyncBookEvent on the same bus, while
 * inserts post nothing.
 */
package com.belderix.iyd.iydaction.sync;

import android.content.Context;

import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.DaoAction;
import com.belderix.iydcore.dao.sync.SyncBook;
import com.belderix.iydcore.dao.sync.SyncBookDao;
import com.belderix.iydcore.event.sync.SyncBookEvent;
import com.belderix.iyddata.data.DataType;
import com.belderix.iyddata.data.IydBaseData;
import com.belderix.iydtools.app.IydBaseAction;

import java.util.List;

public class SyncBookAction extends IydBaseAction {

    public SyncBookAction(Context context) {
        super(context);
    }

    /**
     * Events whose isRequest() is false are ignored, and action codes other than QUERY, INSERT and
     * DELETE fall through with no work and no reply.
     */
    public void onEventBackgroundThread(SyncBookEvent event) {
        if (event.isRequest()) {
            IydBaseData data = ((IydVenusApp) mIydApp).getDataManager().getData(DataType.SYNC_BOOK);
            int type = event.action;

            if (type == DaoAction.QUERY) {
                List books = data.queryData();

                mEventBus.post(new SyncBookEvent(type, books));
            } else if (type == DaoAction.INSERT) {
                insert(event, data);
            } else if (type == DaoAction.DELETE) {
                delete(event, data);
            }
        }
    }

    /**
     * A null id array empties the whole table. Otherwise each id is matched against BookId, and
     * that id's matching rows are removed with one deleteInTxData call. One DELETE event with no
     * payload is posted after all ids are processed, even when no row matched.
     */
    private void delete(SyncBookEvent event, IydBaseData data) {
        String[] ids = event.ids;

        if (ids == null) {
            data.deleteAllData();
        } else {
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                List list = data.queryDataByWhere(SyncBookDao.Properties.BookId.eq(id));
                if (list != null) {
                	data.deleteInTxData((SyncBook[]) list.toArray(new SyncBook[list.size()]));
                }
            }
        }
        mEventBus.post(new SyncBookEvent(DaoAction.DELETE, null));
    }

    /**
     * Stores event.book as given, with no lookup for an existing row and no reply event.
     */
    private void insert(SyncBookEvent event, IydBaseData data) {
        data.insertData(event.book);
    }
}
