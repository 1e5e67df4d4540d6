package com.belderix.sendbook.adapter;

import android.view.View;

/**
 * "马上添加" of the empty send group: back to the shelf, where books are imported.
 */
class AddBookClickListener implements View.OnClickListener {

    private final SendBookAdapter adapter;

    AddBookClickListener(SendBookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.mContext.finish();
    }
}
