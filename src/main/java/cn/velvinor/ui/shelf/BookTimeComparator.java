package cn.velvinor.ui.shelf;

import java.util.Comparator;

import cn.velvinor.bookcity.BookItem;

/** Newest on the shelf first (BookItem.timestamp, descending). */
class BookTimeComparator implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        long ta = ((BookItem) a).timestamp;
        long tb = ((BookItem) b).timestamp;
        return ta < tb ? 1 : ta > tb ? -1 : 0;
    }
}
