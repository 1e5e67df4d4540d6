package com.velvinor.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/** The SMS invitation's contact picker: a tickable row per number. */
final class ContactAdapter extends BaseAdapter {
    private final Context context;
    final List<Contact> contacts;

    ContactAdapter(Context context, RecommendFriendsSMS activity, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final Contact contact = contacts.get(position);
        row.setOnCheckedChangeListener(null);
        row.setText(contact.name + "  " + contact.phoneNumber);
        row.setChecked(contact.selected);
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                contact.selected = checked;
            }
        });
        return row;
    }

    /** The ticked contacts. */
    List<Contact> getSelected() {
        List<Contact> selected = new ArrayList<Contact>();
        for (Contact c : contacts) {
            if (c.selected) {
                selected.add(c);
            }
        }
        return selected;
    }
}
