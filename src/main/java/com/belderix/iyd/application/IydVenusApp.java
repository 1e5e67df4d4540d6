package com.belderix.iyd.application;

import com.belderix.iyd.iydaction.book.BookListAction;
import com.belderix.iyd.iydaction.ad.AdDataAction;
import com.belderix.iyd.iydaction.bookCity.CMBookDownloadAction;
import com.belderix.iyd.iydaction.bookCity.CMChapterReaderAction;
import com.belderix.iyd.iydaction.bookCity.CMWapBookDownloadAction;
import com.belderix.iyd.iydaction.bookCity.SubscribeTipAction;
import com.belderix.iyd.iydaction.bookCity.UCRechargeAdAction;
import com.belderix.iyd.iydaction.bookCity.UpdateHtmlCacheAction;
import com.belderix.iyd.iydaction.sync.SyncBookAction;
import com.belderix.iyd.iydaction.sync.SyncBookMarkAction;
import com.belderix.iyd.iydaction.sync.SyncSortAction;
import com.belderix.iydbooklist.activity.activity.action.ChangeBooklistCoverAction;
import com.belderix.iydbooklist.activity.activity.action.OpenAddBookActivityAction;
import com.belderix.iydbooklist.activity.activity.action.OpenBookListMorePopAction;
import com.belderix.iydbooklist.activity.activity.action.OpenChooseBookListActivityAction;
import com.belderix.iydbooklist.activity.activity.action.OpenCreatBookListActivityAction;
import com.belderix.iydbooklist.activity.activity.action.OpenEditBookListActivityAction;
import com.belderix.iydbooklist.activity.activity.action.OpenGetBookListBooksActivityAction;
import com.belderix.iyddata.data.DataManager;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.net.FileResponseHandler;

/**
 * The Application of the com.belderix generation: it owns the data manager (the greenDAO database
 * behind the actions) and creates every bus action once; each action registers itself on the bus.
 */
public class IydVenusApp extends IydBaseApplication {

    private DataManager mDataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        initDataManager(null);
        createActions();
    }

    @Override
    public void onTerminate() {
        synchronized (this) {
            if (mDataManager != null) {
                mDataManager.getSession().getDatabase().close();
                mDataManager = null;
            }
        }
        super.onTerminate();
    }

    /** Each action registers itself on the bus (IydBaseAction), which keeps it. */
    private void createActions() {
        new SyncBookAction(this);
        new SyncBookMarkAction(this);
        new SyncSortAction(this);
        new SubscribeTipAction(this);
        new UpdateHtmlCacheAction(this);
        new UCRechargeAdAction(this);
        new CMChapterReaderAction(this);
        new CMBookDownloadAction(this);
        new cn.velvinor.iydaction.InitCMAction(this);
        new CMWapBookDownloadAction(this);
        new AdDataAction(this);
        new BookListAction(this);
        new ChangeBooklistCoverAction(this);
        new OpenAddBookActivityAction(this);
        new OpenBookListMorePopAction(this);
        new OpenChooseBookListActivityAction(this);
        new OpenCreatBookListActivityAction(this);
        new OpenEditBookListActivityAction(this);
        new OpenGetBookListBooksActivityAction(this);
    }

    /**
     * Opens the data manager once, on the named database (null: the app's own database).
     */
    public synchronized void initDataManager(String dbName) {
        if (mDataManager == null) {
            mDataManager = new DataManager(this, dbName == null ? DataManager.DB_NAME : dbName);
        }
    }

    public synchronized DataManager getDataManager() {
        initDataManager(null);
        return mDataManager;
    }

    /**
     * The listener that every download the HTTP client runs also reports to (null: none).
     */
    public void setDownloadListener(FileResponseHandler listener) {
        getHttpClient().setDownloadListener(listener);
    }
}
