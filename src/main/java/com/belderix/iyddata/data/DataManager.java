package com.belderix.iyddata.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belderix.iydcore.dao.DaoMaster;
import com.belderix.iydcore.dao.DaoSession;

import java.util.EnumMap;
import java.util.Map;

/**
 * The one data manager of the com.belderix generation: a greenDAO database with the bookshelf, ad
 * and sync tables, each served as an {@link IydBaseData}.
 */
public class DataManager {

    public static final String DB_NAME = "iydvenus.db";

    private final DaoSession session;
    private final Map<DataType, IydBaseData> tables = new EnumMap<DataType, IydBaseData>(DataType.class);

    public DataManager(Context context, String dbName) {
        SQLiteDatabase db = new DaoMaster.OpenHelper(context, dbName, null).getWritableDatabase();
        session = new DaoMaster(db).newSession();
        tables.put(DataType.BOOK, new IydBaseData(session.getBookDao()));
        tables.put(DataType.AD, new AdData(session.getAdModelDao()));
        tables.put(DataType.SYNC_BOOK, new IydBaseData(session.getSyncBookDao()));
        tables.put(DataType.SYNC_BOOKMARK, new IydBaseData(session.getSyncBookMarkDao()));
        tables.put(DataType.SYNC_SORT, new IydBaseData(session.getSyncSortDao()));
    }

    public IydBaseData getData(DataType type) {
        return tables.get(type);
    }

    public DaoSession getSession() {
        return session;
    }
}
