/*
 * A ListActivity holding paging state: the current page from 0 and 5 rows per load.
 */
package com.velvinor.util;

import android.app.ListActivity;

public class ListAuto extends ListActivity {
    /**
     * 当前页数
     */
    public int currentPage = 0;
    /**
     * 每次载入页面条数
     */
    public int pageLimit = 5;

}
