package com.velvinor.netlibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * FriendList's contacts (maps of name and number): a row per contact with its name, ticked when
 * its number is chosen. The chosen numbers start as the screen's selectedNumbers.
 */
final class ContactAdapter extends SimpleAdapter {
    private final FriendList activity;
    private final List<? extends Map<String, ?>> contacts;
    private final Set<String> checked = new LinkedHashSet<String>();
    private final int nameView;

    ContactAdapter(Context context, FriendList activity, List<? extends Map<String, ?>> contacts, int layout,
            String[] from, int[] to) {
        super(context, contacts, layout, from, to);
        this.activity = activity;
        this.contacts = contacts;
        this.nameView = to[0];
        for (int i = 0; activity.selectedNumbers != null && i < activity.selectedNumbers.length; i++) {
            checked.add(activity.selectedNumbers[i]);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        View name = row.findViewById(nameView);
        if (name instanceof Checkable) {
            ((Checkable) name).setChecked(checked.contains(number(getItem(position))));
        }
        return row;
    }

    /** The number of a contact map. */
    String number(Object contact) {
        Object n = contact instanceof Map ? ((Map) contact).get(activity.numberKey) : null;
        return n == null ? null : n.toString();
    }

    /** Ticks or unticks the contact's number. */
    void toggle(Object contact) {
        String n = number(contact);
        if (n != null && !checked.remove(n)) {
            checked.add(n);
        }
        notifyDataSetChanged();
    }

    void check(Object contact) {
        String n = number(contact);
        if (n != null) {
            checked.add(n);
        }
        notifyDataSetChanged();
    }

    /** The chosen numbers. */
    String[] getCheckedNumbers() {
        List<String> numbers = new ArrayList<String>(checked);
        return numbers.toArray(new String[numbers.size()]);
    }
}
