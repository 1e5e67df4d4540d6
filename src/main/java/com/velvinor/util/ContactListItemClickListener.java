package com.velvinor.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A tapped contact of ContactList: its number goes back to the caller as "phonenum".
 */
public class ContactListItemClickListener implements AdapterView.OnItemClickListener {
    private final ContactList list;

    public ContactListItemClickListener(ContactList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactList.selectedNumber = (String) ((Map) ContactList.contacts.get(position)).get("cxy_num");
        Intent data = new Intent();
        data.putExtra("phonenum", ContactList.selectedNumber);
        list.setResult(Activity.RESULT_OK, data);
        list.finish();
    }
}
