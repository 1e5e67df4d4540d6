package com.velvinor.util;

/**
 * Reads the contacts of ContactList off the main thread.
 */
public class ContactListLoader implements Runnable {
    private final ContactList list;

    public ContactListLoader(ContactList list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.loadContacts();
    }
}
