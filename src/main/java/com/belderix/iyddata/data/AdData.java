package com.belderix.iyddata.data;

import de.greenrobot.dao.AbstractDao;

/**
 * The ad table (AdModel rows) of the data manager.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdData extends IydBaseData {

    public AdData(AbstractDao dao) {
        super(dao);
    }

    /** Inserts the ad, or replaces the row with its id. */
    public void insertOrReplaceData(Object entity) {
        if (entity != null) {
            dao.insertOrReplace(entity);
        }
    }
}
