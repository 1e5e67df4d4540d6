package com.belderix.sendbook.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Hides the send-book pop-up's view (message 0) once a send has started; the send's callback then
 * closes the pop-up.
 */
class PopHandler extends Handler {

    private final WeakReference<SendBookPopFragment> fragment;

    PopHandler(SendBookPopFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = new WeakReference<SendBookPopFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        SendBookPopFragment pop = fragment.get();
        if (msg.what == 0 && pop != null && pop.mContentView != null) {
            pop.mContentView.setVisibility(View.GONE);
        }
    }
}
