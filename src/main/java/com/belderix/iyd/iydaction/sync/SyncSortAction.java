/*
 * Serves sync-sort requests from SyncSortEvent by action code against the SYNC_SORT store. Queries
 * post the full list back, and inserts store event.sort without a reply. Deletes remove rows by
 * sort id, or empty the table, and then post a DELETE event with no payload.
 */
package com.belderix.iyd.iydaction.sync;

import android.content.Context;

import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.DaoAction;
import com.belderix.iydcore.dao.sync.SyncSort;
import com.belderix.iydcore.dao.sync.SyncSortDao;
import com.belderix.iydcore.event.sync.SyncSortEvent;
import com.belderix.iyddata.data.DataType;
import com.belderix.iyddata.data.IydBaseData;
import com.belderix.iydtools.app.IydBaseAction;

import java.util.List;

public class SyncSortAction extends IydBaseAction {

    public SyncSortAction(Context context) {
        super(context);
    }

    public void onEventBackgroundThread(SyncSortEvent event) {
        if (event.isRequest()) {
        	IydBaseData data = ((IydVenusApp) mIydApp).getDataManager().getData(DataType.SYNC_SORT);
            int type = event.action;

            if (type == DaoAction.QUERY) {
                List sorts = data.queryData();

                mEventBus.post(new SyncSortEvent(type, sorts));
            } else if (type == DaoAction.INSERT) {
                insert(event, data);
            } else if (type == DaoAction.DELETE) {
                delete(event, data);
            }
        }
    }

    /**
     * Ids here are matched against SortId, not a book id, and a null array deletes every row. Each
     * id's matches are removed with one deleteInTxData call, and the DELETE reply is posted once
     * at the end, even if no rows matched.
     */
    private void delete(SyncSortEvent event, IydBaseData data) {
        String[] uuids = event.ids;
        if (uuids == null) {
        	data.deleteAllData();
        } else {
            for (int i = 0; i < uuids.length; i++) {
                String uuid = uuids[i];
                List list = data.queryDataByWhere(SyncSortDao.Properties.SortId.eq(uuid));
                if (list != null) {
                	data.deleteInTxData((SyncSort[]) list.toArray(new SyncSort[list.size()]));
                }
            }
        }
        mEventBus.post(new SyncSortEvent(DaoAction.DELETE, null));
    }

    private void insert(SyncSortEvent event, IydBaseData data) {
        data.insertData(event.sort);
    }

}
