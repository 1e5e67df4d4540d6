package com.belderix.iydcore.dao.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.belderix.iydcore.dao.DaoSession;

/**
 * greenDAO DAO of table "SYNC_SORT" (SyncSort).
 */
public class SyncSortDao extends AbstractDao<SyncSort, Long> {

    public static final String TABLENAME = "SYNC_SORT";

    /** The columns, for query conditions. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SortId = new Property(1, String.class, "sortId", false, "SORT_ID");
        public final static Property SortName = new Property(2, String.class, "sortName", false, "SORT_NAME");
        public final static Property Action = new Property(3, Integer.class, "action", false, "ACTION");
        public final static Property UpdateTime = new Property(4, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public SyncSortDao(DaoConfig config) {
        super(config);
    }

    public SyncSortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYNC_SORT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"SORT_ID\" TEXT," +
                "\"SORT_NAME\" TEXT," +
                "\"ACTION\" INTEGER NOT NULL," +
                "\"UPDATE_TIME\" INTEGER NOT NULL" +
                ");");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNC_SORT\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SyncSort entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sortId = entity.getSortId();
        if (sortId != null) {
            stmt.bindString(2, sortId);
        }
        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(3, sortName);
        }
        stmt.bindLong(4, entity.getAction());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SyncSort readEntity(Cursor cursor, int offset) {
        SyncSort entity = new SyncSort();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SyncSort entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSortId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAction(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(SyncSort entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SyncSort entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
