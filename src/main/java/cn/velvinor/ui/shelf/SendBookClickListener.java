package cn.velvinor.ui.shelf;

import android.view.View;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.ui.shelf.sendbook.SendBookFragment;

/**
 * "送书" opens the page for sending shelf books to friends; its red point goes away.
 */
class SendBookClickListener implements View.OnClickListener {
    private final ComBinedBookShelfView view;

    SendBookClickListener(ComBinedBookShelfView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showSendBookRedPoint = false;
        BeldeRixApp.iydSysService.putBoolean("showSendBookShelfRedPoint", false);
        ((IydBaseActivity) v.getContext()).showIydFragment(SendBookFragment.class, "sendbookfragment", true, null);
    }
}
