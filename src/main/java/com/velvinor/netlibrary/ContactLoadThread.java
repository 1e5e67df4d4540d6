package com.velvinor.netlibrary;

/** Reads FriendList's address book off the screen's thread, then tells its handler (LOADED). */
final class ContactLoadThread extends Thread {
    private final FriendList activity;
    private final String[] numbers;

    ContactLoadThread(FriendList activity, String[] numbers) {
        this.activity = activity;
        this.numbers = numbers;
    }

    @Override
    public void run() {
        activity.readContacts(numbers);
        activity.handler.obtainMessage(FriendListHandler.LOADED, numbers).sendToTarget();
    }
}
