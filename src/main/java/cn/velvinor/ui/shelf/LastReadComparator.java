package cn.velvinor.ui.shelf;

import java.util.Comparator;

import cn.velvinor.bookcity.BookItem;

/** Last read first (BookItem.lastReadTime, descending). */
class LastReadComparator implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        long ta = ((BookItem) a).lastReadTime;
        long tb = ((BookItem) b).lastReadTime;
        return ta < tb ? 1 : ta > tb ? -1 : 0;
    }
}
