package com.velvinor.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A tapped contact of ContactList1: its number goes back to the caller as "phonenum".
 */
public class ContactList1ItemClickListener implements AdapterView.OnItemClickListener {
    private final ContactList1 list;

    public ContactList1ItemClickListener(ContactList1 list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactList1.selectedNumber = (String) ((Map) ContactList1.contacts.get(position)).get("cxy_num");
        Intent data = new Intent();
        data.putExtra("phonenum", ContactList1.selectedNumber);
        list.setResult(Activity.RESULT_OK, data);
        list.finish();
    }
}
