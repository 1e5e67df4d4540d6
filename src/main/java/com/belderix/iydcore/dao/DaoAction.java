package com.belderix.iydcore.dao;

/**
 * What a table request asks the sync actions to do.
 */
public class DaoAction {
    public static final int QUERY = 0;
    public static final int INSERT = 1;
    public static final int DELETE = 2;
}
