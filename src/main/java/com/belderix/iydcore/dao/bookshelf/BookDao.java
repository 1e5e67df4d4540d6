package com.belderix.iydcore.dao.bookshelf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.belderix.iydcore.dao.DaoSession;

/**
 * greenDAO DAO of table "BOOK" (Book).
 */
public class BookDao extends AbstractDao<Book, Long> {

    public static final String TABLENAME = "BOOK";

    /** The columns, for query conditions. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property BookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        public final static Property CustomName = new Property(3, String.class, "customName", false, "CUSTOM_NAME");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property Detail = new Property(5, String.class, "detail", false, "DETAIL");
        public final static Property CoverUri = new Property(6, String.class, "coverUri", false, "COVER_URI");
        public final static Property CustomCoverUri = new Property(7, String.class, "customCoverUri", false, "CUSTOM_COVER_URI");
        public final static Property FirstLetter = new Property(8, String.class, "firstLetter", false, "FIRST_LETTER");
        public final static Property BookStars = new Property(9, Float.class, "bookStars", false, "BOOK_STARS");
        public final static Property MyStars = new Property(10, Float.class, "myStars", false, "MY_STARS");
        public final static Property AddedDate = new Property(11, Date.class, "addedDate", false, "ADDED_DATE");
        public final static Property LastReadDate = new Property(12, Date.class, "lastReadDate", false, "LAST_READ_DATE");
        public final static Property Downloaded = new Property(13, Boolean.class, "downloaded", false, "DOWNLOADED");
        public final static Property ExtIntA = new Property(14, Integer.class, "extIntA", false, "EXT_INT_A");
        public final static Property CmBookId = new Property(15, String.class, "cmBookId", false, "CM_BOOK_ID");
        public final static Property AddedFrom = new Property(16, Byte.class, "addedFrom", false, "ADDED_FROM");
        public final static Property FilePath = new Property(17, String.class, "filePath", false, "FILE_PATH");
        public final static Property ExtStrA = new Property(18, String.class, "extStrA", false, "EXT_STR_A");
        public final static Property ShelfFlag = new Property(19, Byte.class, "shelfFlag", false, "SHELF_FLAG");
    }

    public BookDao(DaoConfig config) {
        super(config);
    }

    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"BOOK_ID\" TEXT," +
                "\"BOOK_NAME\" TEXT," +
                "\"CUSTOM_NAME\" TEXT," +
                "\"AUTHOR\" TEXT," +
                "\"DETAIL\" TEXT," +
                "\"COVER_URI\" TEXT," +
                "\"CUSTOM_COVER_URI\" TEXT," +
                "\"FIRST_LETTER\" TEXT," +
                "\"BOOK_STARS\" REAL NOT NULL," +
                "\"MY_STARS\" REAL NOT NULL," +
                "\"ADDED_DATE\" INTEGER," +
                "\"LAST_READ_DATE\" INTEGER," +
                "\"DOWNLOADED\" INTEGER NOT NULL," +
                "\"EXT_INT_A\" INTEGER NOT NULL," +
                "\"CM_BOOK_ID\" TEXT," +
                "\"ADDED_FROM\" INTEGER NOT NULL," +
                "\"FILE_PATH\" TEXT," +
                "\"EXT_STR_A\" TEXT," +
                "\"SHELF_FLAG\" INTEGER NOT NULL" +
                ");");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Book entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
        String customName = entity.getCustomName();
        if (customName != null) {
            stmt.bindString(4, customName);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(6, detail);
        }
        String coverUri = entity.getCoverUri();
        if (coverUri != null) {
            stmt.bindString(7, coverUri);
        }
        String customCoverUri = entity.getCustomCoverUri();
        if (customCoverUri != null) {
            stmt.bindString(8, customCoverUri);
        }
        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            stmt.bindString(9, firstLetter);
        }
        stmt.bindDouble(10, entity.getBookStars());
        stmt.bindDouble(11, entity.getMyStars());
        Date addedDate = entity.getAddedDate();
        if (addedDate != null) {
            stmt.bindLong(12, addedDate.getTime());
        }
        Date lastReadDate = entity.getLastReadDate();
        if (lastReadDate != null) {
            stmt.bindLong(13, lastReadDate.getTime());
        }
        stmt.bindLong(14, entity.getDownloaded() ? 1L : 0L);
        stmt.bindLong(15, entity.getExtIntA());
        String cmBookId = entity.getCmBookId();
        if (cmBookId != null) {
            stmt.bindString(16, cmBookId);
        }
        stmt.bindLong(17, entity.getAddedFrom());
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(18, filePath);
        }
        String extStrA = entity.getExtStrA();
        if (extStrA != null) {
            stmt.bindString(19, extStrA);
        }
        stmt.bindLong(20, entity.getShelfFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        Book entity = new Book();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCustomName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDetail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoverUri(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCustomCoverUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFirstLetter(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBookStars(cursor.getFloat(offset + 9));
        entity.setMyStars(cursor.getFloat(offset + 10));
        entity.setAddedDate(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setLastReadDate(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setDownloaded(cursor.getShort(offset + 13) != 0);
        entity.setExtIntA(cursor.getInt(offset + 14));
        entity.setCmBookId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAddedFrom((byte) cursor.getShort(offset + 16));
        entity.setFilePath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtStrA(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShelfFlag((byte) cursor.getShort(offset + 19));
    }

    @Override
    protected Long updateKeyAfterInsert(Book entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Book entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
