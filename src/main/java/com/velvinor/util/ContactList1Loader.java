package com.velvinor.util;

/**
 * Reads the contacts of ContactList1 off the main thread.
 */
public class ContactList1Loader implements Runnable {
    private final ContactList1 list;

    public ContactList1Loader(ContactList1 list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.loadContacts();
    }
}
