package com.belderix.sendbook.adapter;

import android.view.View;

/**
 * The empty share group's button: back to the app, where the book city is.
 */
class EmptyListClickListener implements View.OnClickListener {

    private final SendBookAdapter adapter;

    EmptyListClickListener(SendBookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.mContext.finish();
    }
}
