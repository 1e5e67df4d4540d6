package com.velvinor.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * What 0 = the contacts of ContactList1 are read: the list shows them and the wait dialog closes.
 */
public class ContactList1Handler extends Handler {
    private final ContactList1 list;

    public ContactList1Handler(ContactList1 list) {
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
