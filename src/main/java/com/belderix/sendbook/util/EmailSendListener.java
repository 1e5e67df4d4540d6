/*
 * Callbacks that EmailSender posts to the main thread: onStart, then onSuccess or onFail.
 */
package com.belderix.sendbook.util;

public interface EmailSendListener {

    public void onStart();

    public void onSuccess();

    public void onFail();

}
