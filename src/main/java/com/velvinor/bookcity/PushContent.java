package com.velvinor.bookcity;

/** The first item of a push message: its type decides what AccioPushReceiver does. */
class PushContent {
    int type;

    PushContent(AccioPushReceiver receiver) {
    }
}
