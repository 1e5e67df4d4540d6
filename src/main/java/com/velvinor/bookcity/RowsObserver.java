package com.velvinor.bookcity;

import android.database.DataSetObserver;
import android.view.View;

/** Watches a LinearLayoutForListView's adapter: when its rows change the row views are made anew. */
class RowsObserver extends DataSetObserver {
    private final LinearLayoutForListView layout;
    private final View.OnClickListener[] listeners;

    RowsObserver(LinearLayoutForListView layout, View.OnClickListener[] listeners) {
        this.layout = layout;
        this.listeners = listeners;
    }

    @Override
    public void onChanged() {
        layout.removeAllViews();
        layout.addItemViews(listeners);
    }
}
