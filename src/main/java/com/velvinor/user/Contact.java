package com.velvinor.user;

/** One phone number of the address book, as the SMS invitation's picker lists it. */
final class Contact {
    final RecommendFriendsSMS activity;
    String name;
    String phoneNumber;
    boolean selected;

    Contact(RecommendFriendsSMS activity) {
        this.activity = activity;
    }
}
