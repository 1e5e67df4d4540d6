/*
 * Serves sync-bookmark requests arriving as SyncBookMarkEvent, routing each by action code to a
 * query, an insert-or-update or a delete on the SYNC_BOOKMARK store. Before inserting, it looks up
 * a stored bookmark with the same book id and may overwrite that record instead. Inserts and
 * deletes each post an event of their own action with no payload when done, and queries post the
 * full list back.
 */
package com.belderix.iyd.iydaction.sync;

import android.content.Context;

import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.DaoAction;
import com.belderix.iydcore.dao.sync.SyncBookMark;
import com.belderix.iydcore.dao.sync.SyncBookMarkDao;
import com.belderix.iydcore.event.sync.SyncBookMarkEvent;
import com.belderix.iyddata.data.DataType;
import com.belderix.iyddata.data.IydBaseData;
import com.belderix.iydtools.app.IydBaseAction;

import java.util.List;

public class SyncBookMarkAction extends IydBaseAction {

    public SyncBookMarkAction(Context context) {
        super(context);
    }

    /**
     * Non-request events and unknown action codes are ignored.
     */
    public void onEventBackgroundThread(SyncBookMarkEvent event) {
        if (event.isRequest()) {
        	IydBaseData data = ((IydVenusApp) mIydApp).getDataManager().getData(DataType.SYNC_BOOKMARK);
            int type = event.action;

            if (type == DaoAction.QUERY) {
                List books = data.queryData();

                mEventBus.post(new SyncBookMarkEvent(type, books));
            } else if (type == DaoAction.INSERT) {
                insert(event, data);
            } else if (type == DaoAction.DELETE) {
                delete(event, data);
            }
        }
    }

    /**
     * A null bookmark is dropped without any reply. Otherwise querySingleData fetches the stored
     * record for the same BookId. If none is found, the new bookmark is inserted. A stored record
     * whose status is anything other than 102 also leads to an insert, which adds the new bookmark
     * beside it. Only the 102 case updates the old row.
     */
    private void insert(SyncBookMarkEvent event, IydBaseData data) {
        SyncBookMark bookdMark = event.bookMark;
        if (bookdMark != null) {
            SyncBookMark lastBookMark = (SyncBookMark) data.querySingleData(SyncBookMarkDao.Properties.BookId.eq(bookdMark.getBookId()));
            if (lastBookMark == null) {
                data.insertData(bookdMark);
            } else if (lastBookMark.getStatus() == 102) {
                // a stored record with status 102 is overwritten in place
                lastBookMark.setChapterId(bookdMark.getChapterId());
                lastBookMark.setPosition(bookdMark.getPosition());
                lastBookMark.setAction(bookdMark.getAction());
                lastBookMark.setAddTime(bookdMark.getAddTime());
                lastBookMark.setUpdateTime(bookdMark.getUpdateTime());
                lastBookMark.setPercent(bookdMark.getPercent());
                lastBookMark.setChapterName(bookdMark.getChapterName());
                // The book id and status are not copied, so the stored row keeps its own values
                // for both.
                data.updateData(lastBookMark);
            } else {
                data.insertData(bookdMark);
            }
            // Posted after every non-null insert, whichever branch ran.
            mEventBus.post(new SyncBookMarkEvent(DaoAction.INSERT, null));
        }
    }

    /**
     * Same per-id removal as for books, keyed on BookId; a null id array empties the table before
     * the DELETE reply.
     */
    private void delete(SyncBookMarkEvent event, IydBaseData data) {
    	String[] ids = event.ids;

    	if (ids == null) {
    		data.deleteAllData();
    	} else {
    		for (int i = 0; i < ids.length; i++) {
    			String id = ids[i];
    			List list = data.queryDataByWhere(SyncBookMarkDao.Properties.BookId.eq(id));
    			if (list != null) {
    				data.deleteInTxData((SyncBookMark[]) list
    						.toArray(new SyncBookMark[list.size()]));
    			}
    		}
    	}
        mEventBus.post(new SyncBookMarkEvent(DaoAction.DELETE, null));
    }

}
