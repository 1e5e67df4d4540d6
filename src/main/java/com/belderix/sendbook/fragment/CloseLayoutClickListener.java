package com.belderix.sendbook.fragment;

import android.view.View;

/**
 * The list's close button leaves the send-book screen.
 */
class CloseLayoutClickListener implements View.OnClickListener {

    private final SendBookListFragment fragment;

    CloseLayoutClickListener(SendBookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
