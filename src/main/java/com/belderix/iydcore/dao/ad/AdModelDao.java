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
        public final static Property Cdate = new Property(5, String.class, "cdate", false, "CDATE");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property Expiredate = new Property(7, String.class, "expiredate", false, "EXPIREDATE");
        public final static Property Close = new Property(8, Integer.class, "close", false, "CLOSE");
        public final static Property Skip = new Property(9, Integer.class, "skip", false, "SKIP");
        public final static Property Action = new Property(10, String.class, "action", false, "ACTION");
        public final static Property Type = new Property(11, String.class, "type", false, "TYPE");
        public final static Property ResId = new Property(12, String.class, "resId", false, "RES_ID");
        public final static Property Staytime = new Property(13, String.class, "staytime", false, "STAYTIME");
        public final static Property Download_url = new Property(14, String.class, "download_url", false, "DOWNLOAD_URL");
        public final static Property Description = new Property(15, String.class, "description", false, "DESCRIPTION");
        public final static Property Target_url = new Property(16, String.class, "target_url", false, "TARGET_URL");
        public final static Property ExtStrA = new Property(17, String.class, "extStrA", false, "EXT_STR_A");
        public final static Property ExtStrB = new Property(18, String.class, "extStrB", false, "EXT_STR_B");
        public final static Property ExtLongA = new Property(19, Long.class, "extLongA", false, "EXT_LONG_A");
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
                "\"AD_URL\" TEXT," +
                "\"CDATE\" TEXT," +
                "\"STATUS\" INTEGER," +
                "\"EXPIREDATE\" TEXT," +
                "\"CLOSE\" INTEGER," +
                "\"SKIP\" INTEGER," +
                "\"ACTION\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"RES_ID\" TEXT," +
                "\"STAYTIME\" TEXT," +
                "\"DOWNLOAD_URL\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"TARGET_URL\" TEXT," +
                "\"EXT_STR_A\" TEXT," +
                "\"EXT_STR_B\" TEXT," +
                "\"EXT_LONG_A\" INTEGER" +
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
        String cdate = entity.getCdate();
        if (cdate != null) {
            stmt.bindString(6, cdate);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
        String expiredate = entity.getExpiredate();
        if (expiredate != null) {
            stmt.bindString(8, expiredate);
        }
        Integer close = entity.getClose();
        if (close != null) {
            stmt.bindLong(9, close);
        }
        Integer skip = entity.getSkip();
        if (skip != null) {
            stmt.bindLong(10, skip);
        }
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(11, action);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }
        String resId = entity.getResId();
        if (resId != null) {
            stmt.bindString(13, resId);
        }
        String staytime = entity.getStaytime();
        if (staytime != null) {
            stmt.bindString(14, staytime);
        }
        String download_url = entity.getDownload_url();
        if (download_url != null) {
            stmt.bindString(15, download_url);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(16, description);
        }
        String target_url = entity.getTarget_url();
        if (target_url != null) {
            stmt.bindString(17, target_url);
        }
        String extStrA = entity.getExtStrA();
        if (extStrA != null) {
            stmt.bindString(18, extStrA);
        }
        String extStrB = entity.getExtStrB();
        if (extStrB != null) {
            stmt.bindString(19, extStrB);
        }
        Long extLongA = entity.getExtLongA();
        if (extLongA != null) {
            stmt.bindLong(20, extLongA);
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
        entity.setCdate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setExpiredate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClose(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSkip(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setAction(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setResId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStaytime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDownload_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDescription(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTarget_url(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtStrA(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtStrB(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtLongA(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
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
