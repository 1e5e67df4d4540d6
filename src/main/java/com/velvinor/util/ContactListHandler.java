package com.velvinor.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * What 0 = the contacts of ContactList are read: the list shows them and the wait dialog closes.
 */
public class ContactListHandler extends Handler {
    private final ContactList list;

    public ContactListHandler(ContactList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            list.contactListView.setAdapter(list.adapter);
            list.layout.setVisibility(View.VISIBLE);
            list.progressDialog.dismiss();
        }
    }
}
