package com.belderix.iyddata.data;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.WhereCondition;

/**
 * One table of the data manager, over its greenDAO DAO.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class IydBaseData {

    protected final AbstractDao dao;

    public IydBaseData(AbstractDao dao) {
        this.dao = dao;
    }

    /** Every row. */
    public List queryData() {
        return dao.loadAll();
    }

    public List queryDataByWhere(WhereCondition condition) {
        return dao.queryBuilder().where(condition).list();
    }

    /** The first row that matches, or null. */
    public Object querySingleData(WhereCondition condition) {
        List list = dao.queryBuilder().where(condition).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void insertData(Object entity) {
        if (entity != null) {
            dao.insert(entity);
        }
    }

    public void updateData(Object entity) {
        if (entity != null) {
            dao.update(entity);
        }
    }

    public void deleteAllData() {
        dao.deleteAll();
    }

    public void deleteInTxData(Object[] entities) {
        if (entities != null && entities.length > 0) {
            dao.deleteInTx(Arrays.asList(entities));
        }
    }
}
