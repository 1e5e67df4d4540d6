/*
 * Callbacks that WeiXinSender posts to the main thread, including not-installed and oversized-file
 * outcomes.
 */
package com.belderix.sendbook.util;

public interface WeiXinSendListener {

    public void onStart();

    public void onSuccess();

    public void onFail();
    
    public void onWeiXinNotInstalled();

    public void onSendFileIsToBig();
}
