package com.belderix.iydcore.dao;

import android.database.sqlite.SQLiteDatabase;

import com.belderix.iydcore.dao.ad.AdModel;
import com.belderix.iydcore.dao.ad.AdModelDao;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.BookDao;
import com.belderix.iydcore.dao.sync.SyncBook;
import com.belderix.iydcore.dao.sync.SyncBookDao;
import com.belderix.iydcore.dao.sync.SyncBookMark;
import com.belderix.iydcore.dao.sync.SyncBookMarkDao;
import com.belderix.iydcore.dao.sync.SyncSort;
import com.belderix.iydcore.dao.sync.SyncSortDao;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO session holding one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final BookDao bookDao;
    private final AdModelDao adModelDao;
    private final SyncBookDao syncBookDao;
    private final SyncBookMarkDao syncBookMarkDao;
    private final SyncSortDao syncSortDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        bookDao = new BookDao(config(daoConfigMap, BookDao.class, type), this);
        adModelDao = new AdModelDao(config(daoConfigMap, AdModelDao.class, type), this);
        syncBookDao = new SyncBookDao(config(daoConfigMap, SyncBookDao.class, type), this);
        syncBookMarkDao = new SyncBookMarkDao(config(daoConfigMap, SyncBookMarkDao.class, type), this);
        syncSortDao = new SyncSortDao(config(daoConfigMap, SyncSortDao.class, type), this);
        registerDao(Book.class, bookDao);
        registerDao(AdModel.class, adModelDao);
        registerDao(SyncBook.class, syncBookDao);
        registerDao(SyncBookMark.class, syncBookMarkDao);
        registerDao(SyncSort.class, syncSortDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public AdModelDao getAdModelDao() {
        return adModelDao;
    }

    public SyncBookDao getSyncBookDao() {
        return syncBookDao;
    }

    public SyncBookMarkDao getSyncBookMarkDao() {
        return syncBookMarkDao;
    }

    public SyncSortDao getSyncSortDao() {
        return syncSortDao;
    }
}
