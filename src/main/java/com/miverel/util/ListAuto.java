/*
 * List activity base holding paging state: page number from 0, page size 5.
 */
package com.miverel.util;

import android.app.ListActivity;

public class ListAuto extends ListActivity {

    public int pageNumber = 0;

    public int pageSize = 5;

}
