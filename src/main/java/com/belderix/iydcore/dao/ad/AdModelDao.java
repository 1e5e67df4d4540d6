package com.belderix.iydcore.dao.ad;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.belderix.iydcore.dao.DaoSession;

/**
 * greenDAO DAO of table "AD_MODEL" (AdModel).
 */
public class AdModelDao extends AbstractDao<AdModel, Long> {

    public static final String TABLENAME = "AD_MODEL";

    /** The columns, for query conditions. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdId = new Property(1, String.class, "adId", false, "AD_ID");
        public final static Property AdName = new Property(2, String.class, "adName", false, "AD_NAME");
        public final static Property Position = new Property(3, String.class, "position", false, "POSITION");
        public final static Property AdUrl = new Property(4, String.class, "adUrl", false, "AD_URL");
    }

    public AdModelDao(DaoConfig config) {
        super(config);
    }

    public AdModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"AD_ID\" TEXT," +
                "\"AD_NAME\" TEXT," +
                "\"POSITION\" TEXT," +
                "\"AD_URL\" TEXT" +
                ");");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AdModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(2, adId);
        }
        String adName = entity.getAdName();
        if (adName != null) {
            stmt.bindString(3, adName);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(4, position);
        }
        String adUrl = entity.getAdUrl();
        if (adUrl != null) {
            stmt.bindString(5, adUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdModel readEntity(Cursor cursor, int offset) {
        AdModel entity = new AdModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAdUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(AdModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdModel entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
